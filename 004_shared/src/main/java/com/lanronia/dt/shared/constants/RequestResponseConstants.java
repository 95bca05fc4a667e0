/*
 * Gathers the string names used to build and read request and response messages. The only group
 * here is the one for data-type mapping.
 */
package com.lanronia.dt.shared.constants;

/**
 * Contains Request/Response masks
 */
public class RequestResponseConstants {
	
	/**
	 * The ATT_ constants name the attributes of the "DataTypeMap" entry, such as the precision and
	 * scale ranges. The others name the source and target map info, the valid-type list and its
	 * items, the error details and the exported data.
	 */
	public class DataTyepMap {
		
		public static final String VALIDDATATYPE = "DataTypeMap";
		public static final String ATT_VALIDDATATYPE_DNAME = "dbName";
		public static final String ATT_VALIDDATATYPE_DATATYPE = "dataType";
		public static final String ATT_VALIDDATATYPE_PRECISIONFROM = "precisionFrom";
		public static final String ATT_VALIDDATATYPE_PRECISIONTO = "precisionTo";
		public static final String ATT_VALIDDATATYPE_SCALEFROM = "scaleFrom";
		public static final String ATT_VALIDDATATYPE_SCALETO = "scaleTo";
		public static final String VALIDDATATYPE_SOURCEMAPINFO = "SourceMapInfo";
		public static final String VALIDDATATYPE_TARGETMAPINFO = "TargetMapInfo";
		public static final String VALIDDATATYPE_VALIDDATATYPES = "ValidDataTypes";
		public static final String VALIDDATATYPE_VALIDDATATYPE = "ValidDataType";
		public static final String ERROR_CODE = "ErrorCode";
		public static final String ERROR_INFO="ErrorInfo";
		public static final String ERROR_MESSAGE="ErrorMessage";
		public static final String EXPORTED_DATA="ExportedData";

	}
	
}
