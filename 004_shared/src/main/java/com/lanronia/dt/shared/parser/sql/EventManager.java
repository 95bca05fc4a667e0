/*
 * Maps the integer statement-type ids declared below to display names and to category strings, and
 * tests whether a word is in a fixed reserved-word list. Both lookups are static switches whose
 * case labels are the literal values of the constants, so the constants, the names and the
 * categories must be kept in step by hand. The keyword list is a static list shared by every
 * caller. isKeyword builds it through loadReservedTokenNames on first use and afterwards only
 * reads it. Each instance holds two listener vectors that the constructor creates empty, while
 * every lookup is static and needs no instance.
 */
package com.lanronia.dt.shared.parser.sql;

import java.util.ArrayList;
import java.util.Vector;

public class EventManager
{

  /**
   * Raw Vector created empty by the constructor, so any object type can be stored in it.
   */
  private Vector listeners;
  /**
   * Shared by all instances. It stays null until the first isKeyword call fills it through
   * loadReservedTokenNames, and from then on it holds the upper-case reserved words.
   */
  private static ArrayList keys = null;
  /**
   * A second raw Vector, also created empty by the constructor and kept separate from listeners.
   */
  private Vector tokenEventListeners;

  /**
   * Statement-type ids run without gaps from -1 to 111. getStatementType and getStatementCategory
   * switch on these literal numbers, so renumbering a constant means editing both switches.
   * Example: SELECT_STMT_TYPE is 98, which getStatementType maps to "SELECT" and
   * getStatementCategory maps to DML_CATEGORY.
   */
  public static final int UNKNOWN_STMT_TYPE = -1;
  /**
   * Id 0 is not a statement. Both lookups return the string "PARSER_COMPLETED" for it rather than
   * a name or a category.
   */
  public static final int PARSER_COMPLETED_TOKEN_TYPE = 0;
  public static final int ALTER_TABLE_STMT_TYPE = 1;
  public static final int ALTER_CLUSTER_STMT_TYPE = 2;
  public static final int ALTER_FUNCTION_STMT_TYPE = 3;
  public static final int ALTER_DIMENSION_STMT_TYPE = 4;
  public static final int ALTER_INDEX_STMT_TYPE = 5;
  public static final int ALTER_JAVA_STMT_TYPE = 6;
  public static final int ALTER_MATERIALIZED_VIEW_LOG_STMT_TYPE = 7;
  public static final int ALTER_MATERIALIZED_VIEW_STMT_TYPE = 8;
  public static final int ALTER_DATABASE_STMT_TYPE = 9;
  public static final int ALTER_OUTLINE_STMT_TYPE = 10;
  public static final int ALTER_PACKAGE_STMT_TYPE = 11;
  public static final int ALTER_PROCEDURE_STMT_TYPE = 12;
  public static final int ALTER_PROFILE_STMT_TYPE = 13;
  public static final int ALTER_RESOURCE_COST_STMT_TYPE = 14;
  public static final int ALTER_ROLE_STMT_TYPE = 15;
  public static final int ALTER_ROLLBACK_SEGMENT_STMT_TYPE = 16;
  public static final int ALTER_SEQUENCE_STMT_TYPE = 17;
  public static final int ALTER_SESSION_STMT_TYPE = 18;
  public static final int ALTER_SYSTEM_STMT_TYPE = 19;
  public static final int ALTER_TABLESPACE_STMT_TYPE = 20;
  public static final int ALTER_TRIGGER_STMT_TYPE = 21;
  public static final int ALTER_TYPE_STMT_TYPE = 22;
  public static final int ALTER_USER_STMT_TYPE = 23;
  public static final int ALTER_VIEW_STMT_TYPE = 24;
  public static final int ANALYZE_STMT_TYPE = 25;
  public static final int ASSOCIATE_STMT_TYPE = 26;
  public static final int AUDIT_STMT_TYPE = 27;
  public static final int CALL_STMT_TYPE = 28;
  public static final int COMMENT_STMT_TYPE = 29;
  public static final int COMMIT_STMT_TYPE = 30;
  public static final int CREATE_TABLE_STMT_TYPE = 31;
  public static final int CREATE_VIEW_STMT_TYPE = 32;
  public static final int CREATE_SCHEMA_STMT_TYPE = 33;
  public static final int CREATE_INDEX_STMT_TYPE = 34;
  public static final int CREATE_INDEXTYPE_STMT_TYPE = 35;
  public static final int CREATE_CLUSTER_STMT_TYPE = 36;
  public static final int CREATE_CONTEXT_STMT_TYPE = 37;
  public static final int CREATE_CONTROLFILE_STMT_TYPE = 38;
  public static final int CREATE_DATABASELINK_STMT_TYPE = 39;
  public static final int CREATE_DATABASE_STMT_TYPE = 40;
  public static final int CREATE_DIRECTORY_STMT_TYPE = 41;
  public static final int CREATE_DIMENSION_STMT_TYPE = 42;
  public static final int CREATE_FUNCTION_STMT_TYPE = 43;
  public static final int CREATE_JAVA_STMT_TYPE = 44;
  public static final int CREATE_LIBRARY_STMT_TYPE = 45;
  public static final int CREATE_MATERIALIZED_VIEW_LOG_STMT_TYPE = 46;
  public static final int CREATE_MATERIALIZED_VIEW_STMT_TYPE = 47;
  public static final int CREATE_OPERATOR_STMT_TYPE = 48;
  public static final int CREATE_OUTLINE_STMT_TYPE = 49;
  public static final int CREATE_PACKAGE_BODY_STMT_TYPE = 50;
  public static final int CREATE_PACKAGE_STMT_TYPE = 51;
  public static final int CREATE_PROCEDURE_STMT_TYPE = 52;
  public static final int CREATE_PROFILE_STMT_TYPE = 53;
  public static final int CREATE_ROLE_STMT_TYPE = 54;
  public static final int CREATE_ROLLBACK_SEGMENT_STMT_TYPE = 55;
  public static final int CREATE_SEQUENCE_STMT_TYPE = 56;
  public static final int CREATE_SYNONYM_STMT_TYPE = 57;
  public static final int CREATE_TABLESPACE_STMT_TYPE = 58;
  public static final int CREATE_TEMPTABLESPACE_STMT_TYPE = 59;
  public static final int CREATE_TRIGGER_STMT_TYPE = 60;
  public static final int CREATE_TYPE_BODY_STMT_TYPE = 61;
  public static final int CREATE_TYPE_STMT_TYPE = 62;
  public static final int CREATE_USER_STMT_TYPE = 63;
  public static final int DISASSOCIATE_STATISTICS_STMT_TYPE = 64;
  public static final int DROP_TABLE_STMT_TYPE = 65;
  public static final int DROP_VIEW_STMT_TYPE = 66;
  public static final int DROP_INDEX_STMT_TYPE = 67;
  public static final int DROP_CLUSTER_STMT_TYPE = 68;
  public static final int DROP_CONTEXT_STMT_TYPE = 69;
  public static final int DROP_DATABASELINK_STMT_TYPE = 70;
  public static final int DROP_DIMENSION_STMT_TYPE = 71;
  public static final int DROP_DIRECTORY_STMT_TYPE = 72;
  public static final int DROP_FUNCTION_STMT_TYPE = 73;
  public static final int DROP_INDEXTYPE_STMT_TYPE = 74;
  public static final int DROP_JAVA_STMT_TYPE = 75;
  public static final int DROP_LIBRARY_STMT_TYPE = 76;
  public static final int DROP_MATERIALIZED_VIEW_LOG_STMT_TYPE = 77;
  public static final int DROP_MATERIALIZED_VIEW_STMT_TYPE = 78;
  public static final int DROP_OPERATOR_STMT_TYPE = 79;
  public static final int DROP_OUTLINE_STMT_TYPE = 80;
  public static final int DROP_PACKAGE_STMT_TYPE = 81;
  public static final int DROP_PROCEDURE_STMT_TYPE = 82;
  public static final int DROP_PROFILE_STMT_TYPE = 83;
  public static final int DROP_ROLE_STMT_TYPE = 84;
  public static final int DROP_ROLLBACK_SEGMENT_STMT_TYPE = 85;
  public static final int DROP_SEQUENCE_STMT_TYPE = 86;
  public static final int DROP_SYNONYM_STMT_TYPE = 87;
  public static final int DROP_TABLESPACE_STMT_TYPE = 88;
  public static final int DROP_TRIGGER_STMT_TYPE = 89;
  public static final int DROP_TYPE_BODY_STMT_TYPE = 90;
  public static final int DROP_TYPE_STMT_TYPE = 91;
  public static final int DROP_USER_STMT_TYPE = 92;
  public static final int DELETE_STMT_TYPE = 93;
  public static final int EXPLAIN_PLAN_STMT_TYPE = 94;
  public static final int GRANT_STMT_TYPE = 95;
  public static final int INSERT_STMT_TYPE = 96;
  public static final int LOCK_TABLE_STMT_TYPE = 97; 
  public static final int SELECT_STMT_TYPE = 98;
  public static final int UPDATE_STMT_TYPE = 99;
  public static final int NO_AUDIT_SQL_STATEMENTS_STMT_TYPE = 100;  // noaudit sql statements
  public static final int NO_AUDIT_SCHEMA_OBJECT_STMT_TYPE = 101;   // noaudit schema objects
  public static final int RENAME_STMT_TYPE = 102;
  public static final int REVOKE_STMT_TYPE = 103;
  public static final int ROLLBACK_STMT_TYPE = 104;
  public static final int SET_CONSTRAINTS_STMT_TYPE = 105;
  public static final int SET_ROLE_STMT_TYPE = 106;
  public static final int SET_TRANSACTION_STMT_TYPE = 107;
  public static final int SAVEPOINT_STMT_TYPE = 108;
  public static final int TRUNCATE_STMT_TYPE = 109;
  /**
   * The two comment ids, 110 and 111, are the only ids that getStatementCategory maps to
   * COMMENTS_CATEGORY.
   */
  public static final int SINGLE_LINE_COMMENT_STMT_TYPE = 110;
  public static final int MULTI_LINE_COMMENT_STMT_TYPE = 111;



  /**
   * Marker token types use their own negative range, -100 down to -103, so they cannot collide
   * with statement ids -1..111. If one is passed to getStatementType or getStatementCategory, it
   * falls to the default branch and gives "UNKNOWN".
   */
  public static final int STATEMENT_PARSE_START_TOKEN_TYPE = -100;
  public static final int STATEMENT_PARSE_END_TOKEN_TYPE = -101;

  public static final int PARAMETER_LIST_START_TOKEN_TYPE = -102;
  public static final int PARAMETER_LIST_END_TOKEN_TYPE = -103;
  
  /**
   * Values returned by getStatementCategory. Callers receive these exact strings (TC_CATEGORY, for
   * example, is "TRANSACTION CONTROL"), so comparisons should go through the constants rather than
   * retyped text.
   */
  public static final String DDL_CATEGORY = "DDL";
  public static final String DML_CATEGORY = "DML";
  public static final String TC_CATEGORY = "TRANSACTION CONTROL";
  public static final String SC_CATEGORY = "SESSION CONTROL";
  public static final String SYS_CATEGORY = "SYSTEM CONTROL";
  public static final String COMMENTS_CATEGORY = "COMMENTS";
  /**
   * Returned only for id -1. Any id outside -1..111 yields the plain string "UNKNOWN" instead, so
   * comparing a result with this constant does not catch unmapped ids.
   */
  public static final String UNKNOWN_CATEGORY = "UNKNOWN_CATEGORY";

  /**
   * Each instance gets its own two empty vectors. The static lookups and the keyword list do not
   * depend on construction.
   */
  public EventManager()
  {
    listeners = new Vector();
    tokenEventListeners = new Vector();
  }

  /**
   * Returns the display name for a statement id through a direct switch on its numeric value. Id
   * -1 and every unmapped id, such as 112 or -100, all return "UNKNOWN", so the result cannot tell
   * an explicit unknown from an out-of-range value. Names do not always match the constant names:
   * 16 gives "ALTER ROLLBACK" although its constant is ALTER_ROLLBACK_SEGMENT_STMT_TYPE.
   */
  public static String getStatementType(int inStatementId)
  {
    switch (inStatementId) 
    {
      case -1:
        return "UNKNOWN";

      case 0:
        return "PARSER_COMPLETED";

      case 1:
        return "ALTER TABLE";
      case 2:
        return "ALTER CLUSTER";
      case 3:
        return "ALTER FUNCTION";
      case 4:
        return "ALTER DIMENSION";
      case 5:
        return "ALTER INDEX";
      case 6:
        return "ALTER JAVA";
      case 7:
        // The materialized-view ids 7, 8, 46 and 47 carry a "/SNAPSHOT" part in their names, while
        // the drop ids 77 and 78 return names without it.
        return "ALTER MATERIALIZED VIEW/SNAPSHOT LOG";
      case 8:        
        return "ALTER MATERIALIZED VIEW/SNAPSHOT";
      case 9:
        return "ALTER DATABASE";
      case 10:
        return "ALTER OUTLINE";
      case 11:
        return "ALTER PACKAGE";
      case 12:
        return "ALTER PROCEDURE";
      case 13:
        return "ALTER PROFILE";
      case 14:
        return "ALTER RESOURCE COST";
      case 15:
        return "ALTER ROLE";
      case 16:
        return "ALTER ROLLBACK";
      case 17:
        return "ALTER SEQUENCE";
      case 18:
        return "ALTER SESSION";
      case 19:
        return "ALTER SYSTEM";
      case 20:
        return "ALTER TABLESPACE";
      case 21:
        return "ALTER TRIGGER";
      case 22:
        return "ALTER TYPE";
      case 23:
        return "ALTER USER";
      case 24:
        return "ALTER VIEW";
      case 25:
        return "ANALYZE";
      case 26:
        return "ASSOCIATE";
      case 27:
        return "AUDIT";
      case 28:
        return "CALL";
      case 29:
        return "COMMENT";
      case 30:
        return "COMMIT";
      case 31:
        return "CREATE TABLE";
      case 32:
        return "CREATE VIEW";
      case 33:
        return "CREATE SCHEMA";
      case 34:
        return "CREATE INDEX";
      case 35:
        return "CREATE INDEXTYPE";
      case 36:
        return "CREATE CLUSTER";
      case 37:
        return "CREATE CONTEXT";
      case 38:
        return "CREATE CONTROLFILE";
      case 39:
        return "CREATE DATABASELINK";
      case 40:
        return "CREATE DATABASE";
      case 41:
        return "CREATE DIRECTORY";
      case 42:
        return "CREATE DIMENSION";
      case 43:
        return "CREATE FUNCTION";
      case 44:
        return "CREATE JAVA";
      case 45:
        return "CREATE LIBRARY";
      case 46:
        return "CREATE MATERIALIZED VIEW/SNAPSHOT LOG";
      case 47:
        return "CREATE MATERIALIZED VIEW/SNAPSHOT";
      case 48:
        return "CREATE OPERATOR";
      case 49:
        return "CREATE OUTLINE";
      case 50:
        return "CREATE PACKAGE BODY";
      case 51:
        return "CREATE PACKAGE";
      case 52:
        return "CREATE PROCEDURE";
      case 53:
        return "CREATE PROFILE";
      case 54:
        return "CREATE ROLE";
      case 55:
        return "CREATE ROLLBACK SEGMENT";
      case 56:
        return "CREATE SEQUENCE";
      case 57:
        return "CREATE SYNONYM";
      case 58:
        return "CREATE TABLESPACE";
      case 59:
        return "CREATE TEMPTABLESPACE";
      case 60:
        return "CREATE TRIGGER";
      case 61:
        return "CREATE TYPE BODY";
      case 62:
        return "CREATE TYPE";
      case 63:
        return "CREATE USER";
      case 64:
        return "DISASSOCIATE STATISTICS";
      case 65:
        return "DROP TABLE";
      case 66:
        return "DROP VIEW";
      case 67:
        return "DROP INDEX";
      case 68:
        return "DROP CLUSTER";
      case 69:
        return "DROP CONTEXT";
      case 70:
        return "DROP DATABASELINK";
      case 71:
        return "DROP DIMENSION";
      case 72:
        return "DROP DIRECTORY";
      case 73:
        return "DROP FUNCTION";
      case 74:
        return "DROP INDEXTYPE";
      case 75:
        return "DROP JAVA";
      case 76:
        return "DROP LIBRARY";
      case 77:
        return "DROP MATERIALIZED VIEW LOG";
      case 78:
        return "DROP MATERIALIZED VIEW";
      case 79:
        return "DROP OPERATOR";
      case 80:
        return "DROP OUTLINE";
      case 81:
        return "DROP PACKAGE";
      case 82:
        return "DROP PROCEDURE";
      case 83:
        return "DROP PROFILE";
      case 84:
        return "DROP ROLE";
      case 85:
        return "DROP ROLLBACK SEGMENT";
      case 86:
        return "DROP SEQUENCE";
      case 87:
        return "DROP SYNONYM";
      case 88:
        return "DROP TABLESPACE";
      case 89:
        return "DROP TRIGGER";
      case 90:
        return "DROP TYPE BODY";
      case 91:
        return "DROP TYPE";
      case 92:
        return "DROP USER";
      case 93:
        return "DELETE";
      case 94:
        return "EXPLAIN PLAN";
      case 95:
        return "GRANT";
      case 96:
        return "INSERT";
      case 97:
        return "LOCK TABLE";
      case 98:
        return "SELECT";
      case 99:
        return "UPDATE";
      case 100:
        // Ids 100 and 101 belong to the NOAUDIT constants but are written as "NO AUDIT", with a
        // space.
        return "NO AUDIT SQL STATEMENTS";
      case 101:
        return "NO AUDIT SCHEMA OBJECTS";
      case 102:
        return "RENAME";
      case 103:
        return "REVOKE";
      case 104:
        return "ROLLBACK";
      case 105:
        return "SET CONSTRAINTS";
      case 106:
        return "SET ROLE";
      case 107:
        return "SET TRANSACTION";
      case 108:
        return "SAVEPOINT";
      case 109:
        return "TRUNCATE";
      case 110:
        return "SINGLE LINE COMMENT";
      case 111:
        return "MULTI LINE COMMENT";
      default:
        return "UNKNOWN";
    }
  }
  
  /**
   * Assigns a statement id to a category by switch fall-through. Most ids between 1 and 111 (95 of
   * them) give DDL_CATEGORY, and the exceptions below are picked out by id. Id -1 returns
   * UNKNOWN_CATEGORY, id 0 returns "PARSER_COMPLETED", and anything else outside the range returns
   * "UNKNOWN".
   */
  public static String getStatementCategory(int inStatementId) 
  {
    switch (inStatementId) {
    case -1:
      return UNKNOWN_CATEGORY;
  
    case 0:
      return "PARSER_COMPLETED";

    case 1:
    case 2:      
    case 3:
    case 4:
    case 5:
    case 6:     
    case 7:
    case 8:     
    case 9:
    case 10:       
    case 11:  
    case 12:   
    case 13:    
    case 14:   
    case 15: 
    case 16:
    case 17:     
      return DDL_CATEGORY; 
    // ALTER SESSION (18) and ALTER SYSTEM (19) split the run of ALTER ids into session control and
    // system control. The DDL run then resumes at 20.
    case 18:
      return SC_CATEGORY;
    case 19:
      return SYS_CATEGORY;
    case 20:   
    case 21:    
    case 22: 
    case 23: 
    case 24:    
    case 25:
    case 26:
    case 27:
      return DDL_CATEGORY;
    // CALL (28) counts as DML and COMMIT (30) as transaction control, while COMMENT (29) between
    // them goes back to DDL.
    case 28:    
      return DML_CATEGORY;
    case 29:
      return DDL_CATEGORY;
    case 30:   
    return TC_CATEGORY;
    case 31:   
    case 32:   
    case 33:   
    case 34:   
    case 35: 
    case 36:     
    case 37:    
    case 38:   
    case 39:   
    case 40:    
    case 41: 
    case 42:
    case 43:     
    case 44:   
    case 45: 
    case 46:   
    case 47:
    case 48:   
    case 49:      
    case 50: 
    case 51:
    case 52:   
    case 53:    
    case 54:   
    case 55: 
    case 56:   
    case 57:  
    case 58: 
    case 59: 
    case 60:
    case 61:
    case 62:
    case 63:
    case 64:
    case 65:   
    case 66:   
    case 67:   
    case 68: 
    case 69:
    case 70:
    case 71:
    case 72:
    case 73:
    case 74:
    case 75:
    case 76:
    case 77:
    case 78:
    case 79:
    case 80:
    case 81:
    case 82:
    case 83:
    case 84:
    case 85:
    case 86:
    case 87:
    case 88:
    case 89:
    case 90:
    case 91:      
    case 92:  
      return DDL_CATEGORY;
    // DELETE (93) and EXPLAIN PLAN (94) are DML, while GRANT (95), right after them, maps to DDL.
    case 93:
    case 94:
      return DML_CATEGORY;
    case 95:
      return DDL_CATEGORY;
      //insert, lock, select, update
    case 96:
    case 97:
    case 98:
    case 99:
      return DML_CATEGORY;
    // The two NOAUDIT ids (100, 101), RENAME (102) and REVOKE (103) are DDL. ROLLBACK (104) then
    // returns to transaction control.
    case 100:
    case 101:
    case 102:
    case 103:
      return DDL_CATEGORY;  
    case 104:
      return TC_CATEGORY;
    // The SET ids do not share one category. SET CONSTRAINTS (105) is DDL, SET ROLE (106) is
    // session control, and SET TRANSACTION (107) with SAVEPOINT (108) is transaction control.
    case 105:
      return DDL_CATEGORY;
    case 106:
      return SC_CATEGORY;
    case 107:
    case 108:
      return TC_CATEGORY;    
    case 109:    
      return DDL_CATEGORY;
    case 110:
    case 111:
      return COMMENTS_CATEGORY;
    // The negative marker token types, such as -100 or -103, also land here and get "UNKNOWN",
    // just like ids above 111.
    default:
      return "UNKNOWN";
    }
  }

  /**
   * Tests a word against the reserved-word list without regard to case. The word is upper-cased
   * and then searched linearly in keys, so "varchar2" and "VarChar2" both return true. A null word
   * throws NullPointerException from toUpperCase. Only exact whole-word matches count: "SELECTS",
   * or " SELECT" with a leading space, returns false.
   */
  public static boolean isKeyword(String word) {
      // The list is loaded lazily on the first call, and later calls go straight to the lookup.
      if (keys == null) {
          loadReservedTokenNames();
      }
      return keys.contains(word.toUpperCase());
  }

  // Fills the list of reserved SQL and PL/SQL words used by isKeyword
  private static void loadReservedTokenNames() {
      // This guard keeps any existing list. isKeyword calls this method only when keys is null, so
      // each word is added once and no duplicates build up.
      if (keys == null)
          keys = new ArrayList();

      // Entries must be upper case, because isKeyword upper-cases its argument before calling
      // contains; a lower-case word added here could never match. The order of entries does not
      // change any result, only how far the linear search runs before finding a word.
      keys.add("ACCESS");
      keys.add("CHAR");
      keys.add("DEFAULT");
      keys.add("ADD");
      keys.add("CHECK");
      keys.add("DELETE");
      keys.add("ALL");
      keys.add("CLUSTER");
      keys.add("DESC");
      keys.add("ALTER");
      keys.add("COLUMN");
      keys.add("DISTINCT");
      keys.add("AND");
      keys.add("COMMENT");
      keys.add("DROP");
      keys.add("ANY");
      keys.add("COMPRESS");
      keys.add("ELSE");
      keys.add("AS");
      keys.add("CONNECT");
      keys.add("EXCLUSIVE");
      keys.add("ASC");
      keys.add("CREATE");
      keys.add("EXISTS");
      keys.add("AUDIT");
      keys.add("CURRENT");
      keys.add("FILE");
      keys.add("BETWEEN");
      keys.add("DATE");
      keys.add("FLOAT");
      keys.add("BY");
      keys.add("DECIMAL");
      keys.add("FOR");
      keys.add("FROM");
      keys.add("NOT");
      keys.add("SHARE");
      keys.add("GRANT");
      keys.add("NOWAIT");
      keys.add("SIZE");
      keys.add("GROUP");
      keys.add("NULL");
      keys.add("SMALLINT");
      keys.add("HAVING");
      keys.add("NUMBER");
      keys.add("START");
      keys.add("IDENTIFIED");
      keys.add("OF");
      keys.add("SUCCESSFUL");
      keys.add("IMMEDIATE");
      keys.add("OFFLINE");
      keys.add("SYNONYM");
      keys.add("IN");
      keys.add("ON");
      keys.add("SYSDATE");
      keys.add("INCREMENT");
      keys.add("ONLINE");
      keys.add("TABLE");
      keys.add("INDEX");
      keys.add("OPTION");
      keys.add("THEN");
      keys.add("INITIAL");
      keys.add("OR");
      keys.add("TO");
      keys.add("INSERT");
      keys.add("ORDER");
      keys.add("TRIGGER");
      keys.add("INTEGER");
      keys.add("PCTFREE");
      keys.add("UID");
      keys.add("INTERSECT");
      keys.add("PRIOR");
      keys.add("UNION");
      keys.add("INTO");
      keys.add("PRIVILEGES");
      keys.add("UNIQUE");
      keys.add("IS");
      keys.add("PUBLIC");
      keys.add("UPDATE");
      keys.add("LEVEL");
      keys.add("RAW");
      keys.add("USER");
      keys.add("LIKE");
      keys.add("RENAME");
      keys.add("VALIDATE");
      keys.add("LOCK");
      keys.add("RESOURCE");
      keys.add("VALUES");
      keys.add("LONG");
      keys.add("REVOKE");
      keys.add("VARCHAR");
      keys.add("MAXEXTENTS");
      keys.add("ROW");
      keys.add("VARCHAR2");
      keys.add("MINUS");
      keys.add("ROWID");
      keys.add("VIEW");
      keys.add("MLSLABEL");
      keys.add("ROWNUM");
      keys.add("WHENEVER");
      keys.add("MODE");
      keys.add("ROWS");
      keys.add("WHERE");
      keys.add("MODIFY");
      keys.add("SELECT");
      keys.add("WITH");
      keys.add("NOAUDIT");
      keys.add("SESSION");
      keys.add("NOCOMPRESS");
      keys.add("SET");
      keys.add("ARRAY");
      keys.add("AT");
      keys.add("AUTHID");
      keys.add("AVG");
      keys.add("BEGIN");
      keys.add("BINARY_INTEGER");
      keys.add("BODY");
      keys.add("BOOLEAN");
      keys.add("BULK");
      keys.add("CHAR_BASE");
      keys.add("CLOSE");
      keys.add("COLLECT");
      keys.add("COMMIT");
      keys.add("CONSTANT");
      keys.add("CURRVAL");
      keys.add("CURSOR");
      keys.add("DAY");
      keys.add("DECLARE");
      keys.add("DO");
      keys.add("ELSIF");
      keys.add("END");
      keys.add("EXCEPTION");
      keys.add("EXECUTE");
      keys.add("EXIT");
      keys.add("EXTENDS");
      keys.add("FALSE");
      keys.add("FETCH");
      keys.add("FORALL");
      keys.add("FUNCTION");
      keys.add("GOTO");
      keys.add("HEAP");
      keys.add("HOUR");
      keys.add("IF");
      keys.add("INDICATOR");
      keys.add("INTERFACE");
      keys.add("INTERVAL");
      keys.add("ISOLATION");
      keys.add("JAVA");
      keys.add("LIMITED");
      keys.add("LOOP");
      keys.add("MAX");
      keys.add("MIN");
      keys.add("MINUTE");
      keys.add("MOD");
      keys.add("MONTH");
      keys.add("NATURAL");
      keys.add("NATURALN");
      keys.add("NEW");
      keys.add("NEXTVAL");
      keys.add("NOCOPY");
      keys.add("NUMBER_BASE");
      keys.add("OCIROWID");
      keys.add("OPAQUE");
      keys.add("OPEN");
      keys.add("OPERATOR");
      keys.add("ORGANIZATION");
      keys.add("OTHERS");
      keys.add("OUT");
      keys.add("PACKAGE");
      keys.add("PARTITION");
      keys.add("PLS_INTEGER");
      keys.add("POSITIVE");
      keys.add("POSITIVEN");
      keys.add("PRAGMA");
      keys.add("PRIVATE");
      keys.add("PROCEDURE");
      keys.add("RAISE");
      keys.add("RANGE");
      keys.add("REAL");
      keys.add("RECORD");
      keys.add("REF");
      keys.add("RELEASE");
      keys.add("RETURN");
      keys.add("REVERSE");
      keys.add("ROLLBACK");
      keys.add("ROWTYPE");
      keys.add("SAVEPOINT");
      keys.add("SECOND");
      keys.add("SEPARATE");
      keys.add("SPACE");
      keys.add("SQL");
      keys.add("SQLCODE");
      keys.add("SQLERRM");
      keys.add("STDDEV");
      keys.add("SUBTYPE");
      keys.add("SUM");
      keys.add("TIME");
      keys.add("TIMESTAMP");
      keys.add("TRUE");
      keys.add("TYPE");
      keys.add("USE");
      keys.add("VARIANCE");
      keys.add("WHEN");
      keys.add("WHILE");
      keys.add("WORK");
      keys.add("WRITE");
      keys.add("YEAR");
      // After this last add, keys is non-null, so isKeyword never calls the loader again.
      keys.add("ZONE");
  }


}
