/*
 * Describes one link from a source component to a target component, with a connector index at each
 * end and the ordered list of columns the link carries. Columns enter only as clones through
 * addColumnInfo, which rejects a second column with the same short name, so each ColumnInfo in the
 * list belongs to this link alone. equals compares the column lists in order, along with the ids,
 * component names and connectors. clone copies the connectors and every column, so the copy can be
 * changed without touching this one.
 */
package com.lanronia.dt.shared.objects;

import com.lanronia.dt.shared.util.GeneralUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * JavaBean responsible for to store Link Info  
 * 
 */
public class LinkInfo implements Cloneable {

	// containers
	private String linkId;
	private String fromComponent;
	private String toComponent;
	private ConnectorIndex startIndex;
	private ConnectorIndex endIndex;
	private String taskSegmentConnectorName;
	/**
	 * Order matters here: sameMetadata compares the list position by position, and positional adds
	 * renumber ordinal positions from it.
	 */
	private List<ColumnInfo> colInfos = new ArrayList<ColumnInfo>();
	
	public ColumnInfo[] getColumnInfo() {
		// Returns a new array, but its elements are the link's own ColumnInfo objects.
		return colInfos.toArray(new ColumnInfo[0]);
	}

	public boolean equals(Object lnObj){
		if ( ! (lnObj instanceof LinkInfo)){
			return false;
		}
		LinkInfo ln = (LinkInfo) lnObj;
		if (!sameMetadata(ln.getColumnInfo())) {return false;}
		if (!GeneralUtil.compareValues(linkId, ln.getLinkId())) {return false;}
		if (!GeneralUtil.compareValues(fromComponent, ln.getFromComponent())) {return false;}
		if (!GeneralUtil.compareValues(toComponent, ln.getComponentId())) {return false;}
		if (!GeneralUtil.compareValues(taskSegmentConnectorName, ln.getTaskSegmentConnectorName())) {return false;}
		// Connectors are compared through ConnectorIndex.equals(ConnectorIndex); two null ends
		// count as equal, and a single null as unequal.
		if (startIndex == null ? ln.getStartIndexConnector() != null : (ln.getStartIndexConnector() == null || !startIndex.equals(ln.getStartIndexConnector()))){return false;}
		if (endIndex == null ? ln.getEndIndexConnector() != null : (ln.getEndIndexConnector() == null || !endIndex.equals(ln.getEndIndexConnector()))){return false;}

		
		return true;
	}

	/**
	 * True only when both arrays have the same length and each column equals the one at the same
	 * index, so the same columns in a different order do not match.
	 */
	public boolean sameMetadata(ColumnInfo cols[]) {
		ColumnInfo[] myCols = getColumnInfo();
		if (myCols.length != cols.length) { return false; }
		for (int i = 0; i < cols.length; i++) {
			if (! cols[i].equals(myCols[i]))
				return false;
		}
		return true;
	}
	
	/**
	 * Add ColumnInfo
	 * @param columnInfo
	 */
	public void addColumnInfo(ColumnInfo columnInfo) {
		addColumnInfo(columnInfo, -1);
	}
	
	/**
	 * Add columnInfo at a specific position
	 * @param columnInfo
	 * @param position
	 */
	public void addColumnInfo(ColumnInfo columnInfo, int position) {
		// Check for duplicates
		String name = columnInfo.getColumnName();
		// Duplicates are found by short column name, case-sensitive, so "t1.id" is skipped when
		// "t2.id" is already present.
		for (int i=0;i<colInfos.size();i++){
			if (name.equals(colInfos.get(i).getColumnName())){
				return;		
			}		
		}	
		
		// The position is 1-based and must lie between 1 and the list size plus one, otherwise
		// ArrayList throws IndexOutOfBoundsException. Inserting C at position 1 into [A, B] gives
		// [C, A, B] with ordinals 1, 2, 3.
		if (position != -1){
			colInfos.add(position-1, (ColumnInfo)columnInfo.clone());
			// reorder everything
			for (int i=0;i<colInfos.size();i++){
				colInfos.get(i).setOrdinalPosition(i+1);
			}			
		}else{
			// Appending keeps whatever ordinal position the clone already had.
			colInfos.add((ColumnInfo)columnInfo.clone());
		}
	}
	
	
	/***
	 * Remove all the columns that are RowId Columns
	 */
	public void removeRowIdColumns() {
		for (int i=0;i<colInfos.size();i++){
			ColumnInfo columnInfo = colInfos.get(i);
			if (columnInfo.isRowIdColumn()){
				colInfos.remove(i);
				// Stepping back re-checks the slot that the next element shifted into after the
				// removal.
				i--;
			}		
		}	
	}

	/**
	 * Remove ColumnInfo by Column name
	 * @param name
	 * @return
	 */
	public ColumnInfo removeColumnInfo(String name) {
		ColumnInfo returnVal = null;
		for (int i=0;i<colInfos.size();i++){
			// Matches the short column name exactly, removes only the first match, and returns
			// null when nothing matches.
			if (colInfos.get(i).getName().equals(name)){
				returnVal=colInfos.remove(i);
				break;
			}		
		}
		
		return returnVal;
	}
	
	public void removeAllColumnInfo(){
		colInfos.clear();
	}
	
	/**
	 * Get the target componentId
	 * @return
	 */
	public String getComponentId() {
	    return toComponent;
	}
	
	/**
	 * Set the target componentId
	 * @param componentId
	 */
	public void setComponentId(String componentId) {
	    this.toComponent = componentId;
	}
	
	/**
	 * get the source componentId
	 * @return
	 */
	public String getFromComponent() {
        return fromComponent;
    }
	
	/**
	 * Set the source componentId
	 * @param componentId
	 */
    public void setFromComponent(String componentId) {
        this.fromComponent = componentId;
    }
    
    
	/**
	 * the Index of the end point of this link.
	 * 
	 * @return
	 */
	public String getEndIndex() {
		// Requires an end index to have been set.
		return endIndex.toString();
	}
	
	public ConnectorIndex getEndIndexConnector(){
		return this.endIndex;
	}

	/**
	 * Set the link end points position
	 * @param endIndex
	 */
	public void setEndIndex(String endIndex) {
        this.endIndex = new ConnectorIndex (endIndex);
    }
	
	public void setEndIndex(ConnectorIndex endIndex){
		this.endIndex = endIndex;
	}

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getStartIndex() {
        return startIndex.toString();
    }

    public ConnectorIndex getStartIndexConnector(){
    	return startIndex;
    }

    public void setStartIndex(String startIndex) {
        this.startIndex = new ConnectorIndex (startIndex);
    }
    
    public void setStartIndex (ConnectorIndex startIndex) {
        this.startIndex = startIndex;
    }

	public String getTaskSegmentConnectorName() {
		return taskSegmentConnectorName;
	}

	public void setTaskSegmentConnectorName(String taskSegmentConnectorName) {
		this.taskSegmentConnectorName = taskSegmentConnectorName;
	}

	public String toString() {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println("Link Details");
		pw.println("------------");
		pw.println();
		pw.println("LinkId: " + linkId);
		pw.println("ComponentId: " + toComponent);
		pw.println("StartIndex: " + startIndex);
		pw.println("EndIndex: " + endIndex);
		if (taskSegmentConnectorName != null) {
			// print without a newline lets the first column's leading println end this line.
			pw.print("TaskSegmentConnectorName: " + taskSegmentConnectorName);
		}
		for (int i = 0; i < colInfos.size(); i++) {
			ColumnInfo columnInfo = colInfos.get(i);
			if (columnInfo != null) {
				pw.println();
				pw.print(columnInfo.toString());
			}
		}

		return sw.toString();
	}

	public Object clone() {
		LinkInfo info = null;
		try {
			// The connectors are cloned before super.clone, whose shallow copy still shares the
			// column list; that list is then replaced with one made of cloned columns.
			ConnectorIndex newendIndex = null;
			if (this.endIndex != null) {
				newendIndex = (ConnectorIndex) this.endIndex.clone();
			}
			ConnectorIndex newstartIndex = null;
			if (this.startIndex != null) {
				newstartIndex = (ConnectorIndex) this.startIndex.clone();
			}
			info = (LinkInfo) super.clone();
			if (newendIndex != null) {
				info.setEndIndex(newendIndex);
			}
			if (newstartIndex != null) {
				info.setStartIndex(newstartIndex);
			}
			List columnInfos = new ArrayList(this.colInfos.size());
			for (int i = 0; i < this.colInfos.size(); i++) {
				columnInfos.add(this.colInfos.get(i).clone());
			}
			info.colInfos = columnInfos;
			return info;
		} catch (CloneNotSupportedException e) {
			return info;
		}

	}
	
	public static class ConnectorIndex implements Cloneable{
		public String index;
		public boolean isTSDConnector = false;
		public String tsdConnectorName;
		
		public ConnectorIndex(String index){
			// isTSDConnector becomes true only when a connector name is given.
			this(index, null);
		}
		
		public ConnectorIndex(String index, String tsdConnectorName){
			this.index=index;
			if (tsdConnectorName != null){
				this.tsdConnectorName = tsdConnectorName;
				isTSDConnector = true;
			}
		}
		
		public Object clone() {
			try {
				return super.clone();
			} catch (CloneNotSupportedException e) {
			}
			return null;
		}
			
		public String toString(){
			return index;
		}
		
		/**
		 * Takes a ConnectorIndex rather than Object, so it is chosen only when the argument's
		 * static type is ConnectorIndex, as in LinkInfo.equals.
		 */
		public boolean equals (ConnectorIndex ci){
			if (!GeneralUtil.compareValues(index, ci.index)){
				return false;
			}
			if (isTSDConnector != ci.isTSDConnector){
				return false;
			}
			if (!GeneralUtil.compareValues(tsdConnectorName, ci.tsdConnectorName)){
				return false;
			}
			return true;			
		}
	}

}
