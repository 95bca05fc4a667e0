/*
 * Maps the four schema type names to the integer codes 1 to 4 that Restriction stores, and maps
 * the codes back to names.
 */
package com.lanronia.dt.shared.parser;

/**
 * Utility class for type conversion for schema types to Java
 * representation.
 */
public class TypeConverter {
  
  private static final String BOOLEAN = "boolean";
  private static final String INTEGER = "integer";
  private static final String DECIMAL = "decimal";
  private static final String STRING  = "string";
  
  public static int getJavaType(String schemaType) {
    // Matching is exact and case-sensitive, so Boolean gives -1; a null schemaType throws.
    if ( schemaType.equals(BOOLEAN)) {
      return 1;
    } else if (schemaType.equals(INTEGER)) {
      return 2;
    } else if (schemaType.equals(DECIMAL)) {
      return 3;
    } else if (schemaType.equals(STRING)) {
      return 4;
    } else {
      return -1;
    }
  }

  public static String getTypeString( int dataType ) {
    switch( dataType ) {
    case 1:
      return BOOLEAN;
    case 2:
      return INTEGER;
    case 3:
      return DECIMAL;
    case 4:
      return STRING;
    // Codes outside 1 to 4, such as the -1 from getJavaType, give null.
    default:
      return null;
    }
  }
}
