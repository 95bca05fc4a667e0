/*
 * Parses and rewrites a simple SELECT statement at the text level, by searching for " FROM ", "
 * WHERE " and alias markers rather than by a grammar. getColumnsPart and getTablesPart cut out the
 * select list and the table list at top-level keywords, using getBraceDepth to skip keywords
 * nested in parentheses. parseString then splits those lists on commas, and getAliasParts turns
 * each item into a name and alias pair. The other helpers build on these pairs to resolve table
 * aliases, to add or drop a table and its columns, and to derive output ColumnInfo entries with
 * metadata copied from known input or datasource columns. An instance keeps one query string,
 * which addTable, removeTable and updateFromQuery replace.
 */
package com.lanronia.dt.shared.util;

import com.lanronia.dt.shared.constants.SharedConstants;
import com.lanronia.dt.shared.objects.ColumnInfo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * This class holds a SELECT SQL query string.
 * Static helper methods are provided to split the query into its columns,
 * tables and where parts, to add or remove tables, to resolve aliases and
 * to derive output columns with their metadata.
 */
public class SQLQuery {
	/**
	 * The query every instance method reads; addTable, removeTable and updateFromQuery overwrite
	 * it with the rewritten text.
	 */
	String sqlQuery=null;
	ArrayList<ColumnInfo> inputCols=new ArrayList<ColumnInfo>();
	ArrayList<ColumnInfo> outputCols=new ArrayList<ColumnInfo>();
	ArrayList<String[]> tableAlias=new ArrayList<String[]>();
	ArrayList<String[]> columnAlias=new ArrayList<String[]>();

	public SQLQuery(String query){
		sqlQuery=query;
		ArrayList<String[]> columns=getColumns(sqlQuery);
		getTables(sqlQuery);
		tableAlias.clear();
		columnAlias.clear();
		for(int i=0;i<columns.size();i++){
			
		}
	}
	
	/**
	 * Replaces the stored query with the result of the static addTable, which reads the TABLENAME
	 * and SELECTQUERY properties.
	 */
	public void addTable(Properties dbProps){
		sqlQuery=addTable(sqlQuery,dbProps);
	}
	
	public boolean addTableAlias(String table,String alias){
		return true;
	}
	
	public boolean addColumnAlias(String column,String alias){
		return true;
	}
	
	public Hashtable getTableAliasMap(){
		return null;
	}

	public Hashtable getColumnAliasMap(){
		return null;
	}
	
	public void setInputColumns(ColumnInfo[] cols){
	}
	
	public void setOutputColumns(ColumnInfo[] cols){
	}
	
	public boolean updateFromQuery(String query){
		sqlQuery=query;
		return true;
	}
	
	public String getSQLQuery(){
		return sqlQuery;
	}
		
	public void removeTable(String tableName){
		sqlQuery=removeTable(sqlQuery,tableName);
	}
	
	public class ColumnsFromQuery {
		public String name;
		public String alias;
		public boolean userDefined;
	}

	public String getAliasName(boolean table,String tblName) {
		return getAliasName(table, sqlQuery, tblName);
	}

	public void moveColumns(boolean inputToOutput,ColumnInfo col){
		
	}

	/**
	 * Merges dbProps' SELECTQUERY into sqlquery: the new select list and TABLENAME are appended
	 * after the existing columns and tables, and the original WHERE text is re-added at the end.
	 * For "SELECT a FROM t1 WHERE x=1" with SELECTQUERY "SELECT b FROM t2" and TABLENAME "t2", the
	 * result is "SELECT a,b FROM t1,t2 WHERE x=1".
	 */
	public static String addTable(String sqlquery, Properties dbProps) {
		if(dbProps!=null){
			String s=(String)dbProps.get("TABLENAME");
		}
		if (sqlquery != null && sqlquery.length() > 0) {
			String wherePart=getWherePart(sqlquery);

			int index = sqlquery.toUpperCase().indexOf(" FROM ");
			if (index >= 0) {
				int whereIndex=-1;
				if(wherePart!=null && wherePart.length()>0){
					// Subtracting 7, the length of " WHERE ", gives the keyword's start, so str2
					// runs from " FROM " up to but not including the WHERE clause.
					whereIndex=sqlquery.indexOf(wherePart)-7;
				}
				String str1 = sqlquery.substring(0, index);
				String str2="";
				if(whereIndex>0){
					str2=sqlquery.substring(index,whereIndex);
				}else{
					str2=sqlquery.substring(index);
				}

				String str3 = "";
				String sqlNew=(String)dbProps.get("SELECTQUERY");
				if (sqlNew != null) {
					index = sqlNew.toUpperCase().indexOf(" FROM ");
					if (index >= 0) {
						// Offset 7 skips "SELECT ", leaving only the new query's select list.
						str3 = sqlNew.substring(7, index);
					}
				}

				String tblName=((String)dbProps.get("TABLENAME"));
				// Without a table name, or when the current query has no FROM, the whole
				// SELECTQUERY replaces the query.
				if (tblName == null) {
					sqlquery = (String)dbProps.get("SELECTQUERY");
				} else {
					// An empty select list ("SELECT" alone) takes the new columns and table
					// without the separating commas.
					if (str1.trim().equalsIgnoreCase("SELECT")) {
						sqlquery = str1 + str3 + str2 + tblName;
					} else {
						sqlquery = str1 + "," + str3 + str2 + "," + tblName;
					}
					if(wherePart!=null&&wherePart.length()>0){
						sqlquery+=" WHERE "+wherePart;
					}
				}
			} else {
				sqlquery = (String)dbProps.get("SELECTQUERY");
			}
		}
		return sqlquery;
	}
        
	/**
	 * Drops tableName and every column qualified by it or by its alias, then rebuilds "SELECT cols
	 * FROM tables" and re-appends the WHERE text. For "SELECT t1.a, x.b FROM t1, t2 x" and "t2",
	 * the alias is x and the result is "SELECT t1.a FROM t1". An empty string is returned when the
	 * query, its columns part or its tables part is empty.
	 */
	public static String removeTable(String sqlquery, String tableName) {
                String newquery="";
		if (sqlquery != null && sqlquery.length() > 0) {
                        String oldcols=getColumnsPart(sqlquery);
                        String oldtables=getTablesPart(sqlquery);
                        if(oldcols.length()>0 && oldtables.length()>0){

                            String alias=null;
                            ArrayList<String[]> tables=getTables(sqlquery);
                            for(int i=0;i<tables.size();i++){
                                // There is no break, so with several matches the last table
                                // entry's alias wins; only the last dotted segment of the table
                                // name is compared.
                                if(getColumnPart(tables.get(i)[0].trim()).equals(tableName)){
                                    alias=tables.get(i)[1].trim();
                                }
                            }

                            String newcols="";
                            Tokenizer tkn=new Tokenizer(oldcols,",");
                            String[] tokens=tkn.getTokens();
                            for(int i=0;i<tokens.length;i++){
                                String[] tokenParts;
                                String token=tokens[i].trim();
                                tokenParts=token.split("\\.");
                                if(tokenParts.length>1){
                                    // The qualifier is the segment just before the column name, so
                                    // both "t2.b" and "dbo.t2.b" match "t2"; unqualified columns
                                    // are always kept.
                                    if(tokenParts[tokenParts.length-2].equals(tableName) || tokenParts[tokenParts.length-2].equals(alias)){
                                        token="";
                                    }
                                }
                                if(token.length()>0){
                                    if(newcols.length()>0){
                                        newcols+=", ";
                                    }
                                    newcols+=token;
                                }
                            }

                            String newtables="";
                            tkn=new Tokenizer(oldtables,",");
                            tokens=tkn.getTokens();
                            for(int i=0;i<tokens.length;i++){
                                String[] tokenParts=getAliasParts(tokens[i].trim())[0].trim().split("\\.");
                                // Tables are matched on the last dotted segment of the name after
                                // any alias is stripped.
                                if(!tokenParts[tokenParts.length-1].equals(tableName)){
                                    if(newtables.length()>0){
                                        newtables+=", ";
                                    }
                                    newtables+=tokens[i].trim();
                                }
                            }
                            newquery="SELECT "+newcols+" FROM "+newtables;
                            if(getWherePart(sqlquery).length()>0){
                                newquery+=" WHERE "+getWherePart(sqlquery);
                            }
                            return newquery;
                        }
                }
		return newquery;
        }

	/**
	 * Returns everything after the first case-insensitive " WHERE ", an empty string when there is
	 * none, and null for null or empty input. Unlike getTablesPart, it does not skip a WHERE
	 * nested in parentheses.
	 */
	public static String getWherePart(String sqlquery) {
		if(sqlquery==null || sqlquery.length()==0){
			return null;
		}
		String subStr="";
		int indexWhere=sqlquery.toUpperCase().indexOf(" WHERE ");
		if(indexWhere>0){
			subStr=sqlquery.substring(indexWhere+7);
		}
		return subStr;
	}

	
	/**
	 * These four helpers split a dotted name such as "db.dbo.orders.id" from the right: the column
	 * is the last segment (id), the table the second last (orders), the owner the third (dbo) and
	 * the catalog the fourth (db).
	 */
	public static String getColumnPart(String token) {
		if (token.contains(".")) {
			String[] tokenParts = token.split("\\.");
			return (tokenParts[tokenParts.length - 1]);
		}else{
			return token;
		}
	}

	/**
	 * Returns null when there are fewer than three segments, but returns the whole token when it
	 * has no dot at all.
	 */
	public static String getOwnerPart(String token) {
		if (token.contains(".")) {
			String[] tokenParts = token.split("\\.");
			if(tokenParts.length > 2) {
				return (tokenParts[tokenParts.length - 3]);
			}else {
				return null;	
			}
		}else{
			return token;
		}
	}

	/**
	 * Needs at least four segments, otherwise null; an undotted token is returned unchanged.
	 */
	public static String getCatalogPart(String token) {
		if (token.contains(".")) {
			String[] tokenParts = token.split("\\.");
			if(tokenParts.length > 3) {
				return (tokenParts[tokenParts.length - 4]);
			}else {
				return null;
			}
		}else{
			return token;
		}
	}

	/**
	 * An undotted token is returned whole, as the table name.
	 */
	public static String getTablePart(String token) {
		if (token.contains(".")) {
			String[] tokenParts = token.split("\\.");
			return (tokenParts[tokenParts.length - 2]);
		}else{
			return token;
		}
	}
		
	/**
	 * Each entry is a getAliasParts result for one top-level select item: index 0 holds the
	 * expression, and index 1 holds the alias or an empty string.
	 */
	public static ArrayList<String[]> getColumns(String sqlquery) {
		if(sqlquery==null || sqlquery.length()==0){
			return new ArrayList<String[]>();
		}
		String columnStr=getColumnsPart(sqlquery);
		return parseString(columnStr,",");
	}

	/**
	 * Same shape for the FROM list: the table name at index 0 and the alias at index 1.
	 */
	public static ArrayList<String[]> getTables(String sqlquery) {
		if(sqlquery==null || sqlquery.length()==0){
			return new ArrayList<String[]>();
		}
		String tableStr=getTablesPart(sqlquery);
		return parseString(tableStr,",");
	}

		/**
		 * Splits on delimiter, which String.split treats as a regular expression, and glues parts
		 * back together while parentheses are open, so "a, fn(b, c) AS d" yields ["a",""] and
		 * ["fn(b,c)","d"]. Parts are trimmed before rejoining, so spaces after inner commas are
		 * lost. A trailing item whose parentheses never close is not added.
		 */
		public static ArrayList<String[]> parseString(String query,String delimiter) {
		query=query.trim();
		String[] parts=query.split(delimiter);
		for(int i=0;i<parts.length;i++){
			parts[i]=parts[i].trim().replace("\n"," ");
		}
		
		ArrayList<String[]> tokens=new ArrayList<String[]>();
		boolean nexttoken=true;
		int braceDepth=0;
		String[] token=null;
		for(int i=0;i<parts.length;i++){
			if(nexttoken){				
				token=new String[2];
				token[0]=parts[i];
			}else{
				token[0]+=delimiter+parts[i];
			}
			// Depth is recomputed over the whole accumulated text each time, so it reaches zero
			// only once every '(' has been closed.
			braceDepth=getBraceDepth(token[0],token[0].length());
			if(braceDepth==0){
				nexttoken=true;
				token=getAliasParts(token[0].trim());
				tokens.add(token);
			}else{
				nexttoken=false;
			}
		}
                
		return tokens;
                
	}
		
		/**
		 * Counts unmatched '(' in str before index by walking the next '(' and ')' positions in
		 * order. A ')' at depth 0 is ignored, so the result never goes negative. For "f(a(b)" the
		 * depth at the end is 1, and a negative index gives 0.
		 */
		public static int getBraceDepth(String str,int index){
			int depth=0;
			if(index<0){
				return depth;
			}
			String str1=str.substring(0,index);
			int nextOpen=str1.indexOf("(");
			int nextClose=str1.indexOf(")");
			while(nextOpen>=0 || nextClose>=0){
				if(nextClose>=0 && (nextClose<nextOpen || nextOpen<0)){
					nextClose=str1.indexOf(")",nextClose+1);
					if(depth>0) depth--;
				}else if(nextOpen>=0){
					depth++;
					nextOpen=str1.indexOf("(",nextOpen+1);
				}
				continue;
			}
			return depth;
		}

        /**
         * Returns the select list between "SELECT " and the first top-level " FROM ", or an empty
         * string when there is no FROM; newlines count as spaces. In "SELECT (SELECT 1 FROM d) AS
         * x FROM t", the inner FROM is at depth 1 and is skipped, giving "(SELECT 1 FROM d) AS x".
         */
        public static String getColumnsPart(String sqlquery) {
            if(sqlquery==null || sqlquery.length()==0){
                return null;
            }
            sqlquery=sqlquery.replace("\n"," ");
            String subStr="";
            int indexFrom=sqlquery.toUpperCase().indexOf(" FROM ");
            // When no further FROM is found, indexFrom becomes -1, for which getBraceDepth returns
            // 0, and the loop ends.
            while(getBraceDepth(sqlquery,indexFrom)>0){
                    indexFrom=sqlquery.toUpperCase().indexOf(" FROM ",indexFrom+1);
            }
            if(indexFrom>=0){
                    // Offset 7 assumes the query starts with exactly "SELECT ".
                    subStr=sqlquery.substring(7,indexFrom);
            }
            return subStr;
        }

	/**
	 * Returns the text from after the top-level " FROM " up to the top-level " WHERE ", or to the
	 * end when no such WHERE follows; both keywords are matched case-insensitively.
	 */
	public static String getTablesPart(String sqlquery) {
		if(sqlquery==null || sqlquery.length()==0){
			return null;
		}
		sqlquery=sqlquery.replace("\n"," ");
		String subStr="";
		int indexFrom=sqlquery.toUpperCase().indexOf(" FROM ");
                
		while(indexFrom>=0 && getBraceDepth(sqlquery,indexFrom)>0){
			indexFrom=sqlquery.toUpperCase().indexOf(" FROM ",indexFrom+1);
		}
		// Adds the length of " FROM " so the table list starts after the keyword.
		indexFrom+=6;

		int indexWhere=sqlquery.toUpperCase().indexOf(" WHERE ");
		while(indexWhere>=0&&getBraceDepth(sqlquery,indexWhere)>0){
			indexWhere=sqlquery.toUpperCase().indexOf(" WHERE ",indexWhere+1);
		}
		if(indexWhere>indexFrom){
			subStr=sqlquery.substring(indexFrom,indexWhere);
		}else{
			subStr=sqlquery.substring(indexFrom);
		}
		return subStr;
	}

	/**
	 * Builds one ColumnInfo per select item. An aliased item whose expression matches no input
	 * column is marked user defined: it keeps the expression and takes the alias as its name.
	 * Otherwise the alias-resolved column text is the name. Metadata comes from the first input
	 * column whose alias-resolved full name ends the token, or else from the outInfos entry with
	 * the same column name. An item whose name repeats an earlier output column is dropped, so the
	 * first occurrence wins.
	 */
	public static List<ColumnInfo> getOutputColumnsFromQuery(String sqlquery, ColumnInfo[] infos, ColumnInfo[] outInfos) {
		List<ColumnInfo> m_OutputColumns=new ArrayList<ColumnInfo>();
		if(sqlquery==null || sqlquery.length()==0){
			return m_OutputColumns;
		}
		ArrayList<String[]> tokens=getColumns(sqlquery);
		ArrayList<String[]> tables=getTables(sqlquery);
		for(int k=0;k<tokens.size();k++){
			String token=tokens.get(k)[0];
			ColumnInfo colInfo=new ColumnInfo();
			if(tokens.get(k)[1].length()>0){
				//Token with alias defined e.g., Column as Alias
				boolean userDefined=true;
				String alias=tokens.get(k)[1];
				/** Check if the column is user defined by comparing with existing
				 *  columns. If an existing column matches it as a suffix (either
				 *  way), it is an actual column; otherwise it is user defined.
				 */
				//Convert from Table Alias to complete table name
				token=replaceTableAlias(token,tables,false);
				for (int i = 0; (infos != null) && (i < infos.length); i++) {
						if (!isUserDefinedColumn(infos[i],token)) {//Actual Column
								userDefined=false;
								break;
						}
				}
				if(userDefined){
					colInfo.setUserDefined(true);
					colInfo.setExpression(token);
					colInfo.setColumnName(alias);
				}else{
					colInfo.setColumnName(token);	//Actual name of column in table
				}
				colInfo.setAlias(alias);	//Alias of column in select query
			}else{
				//Convert from Table Alias to complete table name
				token=replaceTableAlias(token,tables,false);
				colInfo.setColumnName(token);
			}
			//Match the column with available input column
			//and then update metadata
			ColumnInfo origColInfo=null;
			for (int i = 0; (infos != null) && (i < infos.length); i++) {
				String colName = infos[i].getFullName();
				// The input column's name is expanded the same way, so both sides of the suffix
				// test use table names rather than aliases.
				colName=replaceTableAlias(colName,tables,false);
				if(token.endsWith(colName)){
					origColInfo=infos[i];
					break;
				}
			}
			if(origColInfo==null){
				//Could not find column in function datasource
				//and is dependent on some table.
				if(token.indexOf("\\.")>0){
					continue;
				}
				//Lookup in datasource for column name
				for (int i = 0; (outInfos != null) && (i < outInfos.length); i++) {
					// Compared by exact column name, which for a user-defined column is its alias.
					if(colInfo.getColumnName().equals(outInfos[i].getColumnName())){
						colInfo.setColumnDataType(outInfos[i].getJDBCType());
						colInfo.setColumnScale(outInfos[i].getScale());
						colInfo.setColumnSize(outInfos[i].getSize());
						colInfo.setOrdinalPosition(outInfos[i].getOrdinalPosition());
						break;
					}
				}
			}else{
				// Only a match among input columns copies the native type; the outInfos path
				// copies the JDBC type as the data type instead.
				colInfo.setColumnNativeType(origColInfo.getColumnNativeType());
				colInfo.setColumnDataType(origColInfo.getColumnDataType());
				colInfo.setColumnScale(origColInfo.getScale());
				colInfo.setColumnSize(origColInfo.getSize());
				colInfo.setOrdinalPosition(origColInfo.getOrdinalPosition());
			}
			//Add derived output column unless one with the same name exists
			boolean added=false;
			for (int i = 0; i < m_OutputColumns.size(); i++) {
				// Names are compared exactly and case-sensitively.
				if(m_OutputColumns.get(i).getColumnName().equals(colInfo.getColumnName())){
					added=true;
					break;
				}
			}

			if(!added){
				m_OutputColumns.add(colInfo);
			}
		}

		return m_OutputColumns;
	}


	/**
	 * The suffix test works on raw text in both directions and is not bounded by dots, so a token
	 * "x.id" matches a column whose full name is "id", and "xid" matches it as well.
	 */
	public static boolean isUserDefinedColumn(ColumnInfo colInfo,String token){
		/** Check if a column is user defined by comparing with an existing
		 *  column. If the existing column matches it as a suffix (either
		 *  way), it is an actual column; otherwise it is user defined.
		 */
		boolean retVal=true;

		if(colInfo.getNameWithTable().equals(token)){//SingleTable
			retVal = false;//Actual Column
		}else if(token.endsWith(colInfo.getFullName()) || colInfo.getFullName().endsWith(token)){//Multiple Table or Owner
			retVal = false;
		}
		return retVal;
	}
		
	/**
	 * Looks up the alias given to name in the FROM list (when table is set) or in the select list,
	 * matching an item exactly or by suffix; e.g. "dbo.orders o" gives "o" for "orders". Returns
	 * an empty string when the query is empty, when name does not occur in the text after position
	 * 0, or when the matching item has no alias.
	 */
	public static String getAliasName(boolean table,String sqlquery,String name) {
		String retVal="";
		if(sqlquery==null || sqlquery.length()==0){
			return retVal;
		}
		int index=sqlquery.indexOf(name);
		if(index<=0){
			return retVal;
		}
		
		String subStr=null;
		if(table){
			subStr=getTablesPart(sqlquery);
		}else{
			subStr=getColumnsPart(sqlquery);
		}
		
		if(subStr!=null && subStr.trim().length()>0){
			// StringTokenizer splits on every comma, including commas inside parentheses, unlike
			// parseString.
			StringTokenizer tokenizer=new StringTokenizer(subStr,",");
			while(tokenizer.hasMoreTokens()){
				String token=tokenizer.nextToken();
				String[] tokenParts=null;
				tokenParts=getAliasParts(token.trim());
				if(tokenParts[1].length()>0){
					if(tokenParts[0].equals(name)){
						retVal=tokenParts[1];
						break;
					}else if(tokenParts[0].endsWith(name)){
						retVal=tokenParts[1];
						break;
					}
				}
			}
		}
		return retVal;
	}
		
		/**
		 * Tries " AS ", then " as ", then a single space; an item with none of these gets an empty
		 * alias. So "orders o" gives ["orders","o"], and "orders" gives ["orders",""]. Items with
		 * more spaces, such as the mixed-case "a As b", split into more than two elements.
		 */
		public static String[] getAliasParts(String token){
			String[] tokenParts=token.split(" AS ");
			if(tokenParts.length<=1){
				tokenParts=token.split(" as ");
			}
			if(tokenParts.length<=1){
				tokenParts=token.split(" ");
			}
			if(tokenParts.length<=1){
				tokenParts=new String[2];
				tokenParts[0]=token;
				tokenParts[1]="";
			}
			return tokenParts;
		}
	
		/**
		 * Rewrites the comma-separated names in str. When isTable is set and the table segment
		 * (second from last) equals oldName, that segment becomes newName, so "t1.a,t2.b" with t1
		 * and x gives "x.a,t2.b". Otherwise tokens are rejoined unchanged.
		 */
		public static String replaceWithAlias(String str,String oldName,String newName,boolean isTable) {
			String retVal="";
			if (str != null) {
				StringTokenizer tokenizer = new StringTokenizer(str, ",");
				int i=0;
				while (tokenizer.hasMoreTokens()) {
					String token = tokenizer.nextToken();
					String[] tokens = token.split("\\.");
					if(tokens!=null){
						if(i>0) retVal+=",";
						int len=tokens.length;
						if(isTable && len>1 && oldName!=null){
							if(oldName.equals(tokens[len-2])){
								for(int j=0;j<tokens.length;j++){
									if(j>0) retVal+=".";
									if(j==len-2){
										retVal+=newName;
									}else{
										retVal+=tokens[j];
									}
								}
							}else{
								retVal+=token;
							}
						}else{
							retVal+=token;
						}
					}
					i++;
				}
			}
			return retVal;
		}
	
		/**
		 * tableMap maps table name to alias. With toAlias, the token's table segment is swapped
		 * for its alias; otherwise, the table whose alias equals that segment is put back, so
		 * {orders:o} turns "o.id" into "orders.id". Undotted tokens and unmatched names are
		 * returned as given.
		 */
		public static String replaceTableAlias(String token, Hashtable tableMap, boolean toAlias) {
		if(!token.contains(".")){
			return token;
		}
		String colname=getColumnPart(token);
		String tablename=getTablePart(token);
                String ownerName = getOwnerPart(token);
                String dbName = getCatalogPart(token);
                String newTablename = null;
                String alias = null;
		if(toAlias){
			//Find alias from tablename
			alias = (String)tableMap.get(tablename);
			if(alias!=null && alias.length()>0){
				token=getFullyQualifiedName(dbName,ownerName,alias,colname);
			}
		}else{
                    if(tablename==null || tablename.length()==0){
				return token;
                    }
                    //Find table name from alias
                    for (Enumeration e = tableMap.keys() ; e.hasMoreElements() ;) {
                            String key=(String) e.nextElement();
                            alias = (String)tableMap.get(key);
                            if(tablename.equals(alias)){
				newTablename = key;
                            }
                    }
                    if(newTablename!=null){
                        token=getFullyQualifiedName(dbName,ownerName,newTablename,colname);
                    }
		}
		return token;

		}
        
		/**
		 * Same mapping over the [name, alias] pairs from getTables, where the first pair with a
		 * non-empty alias that matches wins. Names are compared whole, so an entry "dbo.orders"
		 * does not match the table segment "orders".
		 */
		public static String replaceTableAlias(String token, ArrayList<String[]> tables, boolean toAlias) {
		if(!token.contains(".")){
			return token;
		}
		String colname=getColumnPart(token);
		String tablename=getTablePart(token);
		String ownerName= getOwnerPart(token);
		String dbName= getCatalogPart(token);
		if(tablename==null || tablename.length()==0){
			return token;
		}
		if(toAlias){
			//Find alias from tablename
			String alias=null;
			for (int i=0;i<tables.size();i++) {
				String[] parts=tables.get(i);
				if(parts.length>1 && parts[1].length()>0){
					if(parts[0].equals(tablename)){
						alias=parts[1];
						break;
					}
				}
			}
			if(alias!=null && alias.length()>0){
				token=getFullyQualifiedName(dbName,ownerName,alias,colname);
			}
		}else{
			String newName=null;
			for (int i=0;i<tables.size();i++) {
				String[] parts=tables.get(i);
				if(parts.length>1 && parts[1].length()>0){
					if(parts[1].equals(tablename)){
						newName=parts[0];
						break;
					}
				}
			}
			if(newName!=null && newName.length()>0){
				token=getFullyQualifiedName(dbName,ownerName,newName,colname);
			}
		}
		return token;
	}
		
		/**
		 * Joins the non-empty parts with dots and always appends colName, e.g. (null, "dbo",
		 * "orders", "id") gives "dbo.orders.id".
		 */
		public static String getFullyQualifiedName(String dbName,String ownerName,String tblName,String colName){
			String retVal="";
			if(dbName!=null && dbName.length()>0){
				retVal=dbName+".";
			}

			if(ownerName!=null && ownerName.length()>0){
				retVal+=ownerName+".";
			}

			if(tblName!=null && tblName.length()>0){
				retVal+=tblName+".";
			}

			retVal+=colName;

			return retVal;
		}

		/**
		 * Starts from the alias map SharedConstants builds from props and adds every aliased table
		 * from SELECTQUERY, overwriting any existing alias for the same table. It then writes the
		 * map back to TABLE_ALIAS as comma-separated "table:alias" pairs. When SELECTQUERY is
		 * missing or empty, TABLE_ALIAS is left unchanged.
		 */
		public static Hashtable updateTableAliasFromQuery(Properties props){
			Hashtable tableAliasMap=SharedConstants.getTableAliasMap(props);
			String query=props.getProperty("SELECTQUERY");
			if(query==null || query.length()==0){
				return tableAliasMap;
			}
			ArrayList<String[]> tableAliasList=getTables(query);
			for(int i=0;i<tableAliasList.size();i++){
				String[] tableAlias=tableAliasList.get(i);
				if(tableAlias.length>1 && tableAlias[1].length()>0){
                                        tableAliasMap.put(tableAlias[0], tableAlias[1]);
				}
			}

			//Update to Properties
			Enumeration keys=tableAliasMap.keys();
			String aliasStr="";
			while(keys.hasMoreElements()){
				String tableName=(String)keys.nextElement();
				String alias=(String)tableAliasMap.get(tableName);
				if(aliasStr.length()>0){
					aliasStr+=",";
				}
				aliasStr+=tableName+":"+alias;
			}
			props.setProperty("TABLE_ALIAS", aliasStr);
			return tableAliasMap;
		}
		
		/**
		 * Collapses each run of whitespace, newlines included, into one space without trimming, so
		 * "SELECT\n  a " becomes "SELECT a ".
		 */
		public static String cleanParseQuery(String s) {
			if(s != null) {
	            return s.replaceAll("\\s+", " ");
	        }
			return null;
		}


}
