/*
 * Describes a rowset's columns as an ordered Vector of ColumnInfo entries filled by addColumn. It
 * answers questions about them: the count, the names, the types, copies of the entries, and
 * whether another description has the same names and types in the same order.
 */
package com.lanronia.dt.console.communication.dataobjects;

import com.lanronia.dt.shared.objects.ColumnInfo;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

public class RowsetMetadata implements Cloneable, Serializable {

	private Vector columns = null;

	public RowsetMetadata() {
		columns = new Vector();
	}

	public void addColumn(ColumnInfo c){
		columns.addElement(c);
	}

	/**
	 * Returns the internal Vector itself, so changes made by the caller change this object.
	 */
	public Vector getColumns(){
		return (columns);
	}

	public int getNumberOfColumns()
	{
		return columns.size();
	}

	public String[] getColumnNames()
	{
		String [] names = new String[columns.size()];
		ColumnInfo col = null;
		for(int i = 0; i < columns.size(); i++)
		{
			col = (ColumnInfo) columns.elementAt(i);
			names[i] = col.getColumnName();
		}

		return names;
	}

	public String[] getColumnTypes()
	{
		String [] types = new String[columns.size()];
		ColumnInfo col = null;
		for(int i = 0; i < columns.size(); i++)
		{
			col = (ColumnInfo) columns.elementAt(i);
			types[i] = col.getType();
		}
		return types;
	}

	/**
	 * Unlike getColumns, returns a new array whose elements come from each entry's clone().
	 */
	public ColumnInfo[] getColumnInfo(){
		ColumnInfo colInfo[] = new ColumnInfo[columns.size()];
		ColumnInfo col = null;
		for(int i = 0; i < columns.size(); i++)
		{
			col = (ColumnInfo) columns.elementAt(i);
			colInfo[i] = (ColumnInfo)col.clone();
		}
		return colInfo;
	}

	/**
	 * Each copied column is a fresh ColumnInfo made from only the original's name and type,
	 * through the two-argument constructor.
	 */
	public Object clone(){
		RowsetMetadata newObj = new RowsetMetadata();
		// Replaces the Vector the constructor already made with another empty one.
		newObj.columns = new Vector();
		for(int i =0 ; i < columns.size(); i ++)
		{
			ColumnInfo col = (ColumnInfo)columns.elementAt(i);
			ColumnInfo newCol = new ColumnInfo(col.getColumnName(), col.getType());
			newObj.columns.add(newCol);
		}

		return newObj;
	}

	public String toString(){
		StringBuffer sb = new StringBuffer();

		sb.append("Column Name/Type/Size\n");
		sb.append("-----------------------\n");
		for(int i = 0; i < columns.size(); i++)
		{
			ColumnInfo info = (ColumnInfo) columns.elementAt(i);
			sb.append("\n");
		}

		return(sb.toString());
	}

	/**
	 * This overload takes a RowsetMetadata, so it is chosen only when the argument's static type
	 * is RowsetMetadata; Object.equals stays inherited. Matching is position by position, so [a
	 * INT, b CHAR] against [b CHAR, a INT] has the same count but fails at index 0.
	 */
	public boolean equals(RowsetMetadata metadata){
		//compare 2 columninfo objects - name, type
		//compare number of columns first
		if( (this.getNumberOfColumns()) != (metadata.getNumberOfColumns()) ){
			return false;
		}
		//here the column number is equal, so compare corresponding attributes.
		Vector vec1 = metadata.getColumns();
		Vector vec2 = this.getColumns();
		ColumnInfo colInfo1 = null, colInfo2 = null;
		int size = metadata.getNumberOfColumns();
		for(int i=0; i<size; i++){
			colInfo1 = (ColumnInfo)vec1.elementAt(i);
			colInfo2 = (ColumnInfo)vec2.elementAt(i);
			// Names are compared with String.equals on this argument's name and types with
			// Objects.equals, so two null types count as equal.
			if( (!(colInfo1.getColumnName().equals(colInfo2.getColumnName()))) || (!Objects.equals(colInfo1.getType(), colInfo2.getType()))){
				return false;
			}
		}
		return true;
	}
}
