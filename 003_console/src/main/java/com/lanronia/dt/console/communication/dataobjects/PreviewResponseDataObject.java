package com.lanronia.dt.console.communication.dataobjects;

import com.lanronia.dt.shared.objects.ColumnInfo;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This is class represents the Preview response object.
 * All child elements associated with this response are
 * available as members of this class.
 * Bean classes & inner classes are used for further
 * abstraction.
 * 	<PreviewData NoOfRecords = "10">
 * 		<Row>
 *           <ColumnData>
 *           </ColumnData>
 *       </Row>
 *		<Metadata>
 *			 <ColumnInfo Name= " " Size = "" Precision = "" Type = "" Scale = "" OrdinalPosition = "">
 *	     </Metadata>
 *   </PreviewData>
 *
 */
public class PreviewResponseDataObject {
	
	/**
	 * Used for versions support.
	 */
	private int version = 0;

	/**
	 * Preview data toplevel element.
	 */
	private PreviewData previewData = null;

	/**
	 * Preview rowset for a component.
	 */
	private Rowset[] rowset = null;

	/**
	 * Used for versions support.
	 * @param version of the string
	 */
	public void setVersion(int version) {
		this.version = version;
	}
	
	/**
	 * Used for versions support.
	 * @return Version
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * This method sets the previewRowset value to the given parameter.
	 * @param inRowset Rowset objects that are populated with the data.
	 */
	public void setPreviewData(Rowset[] inRowset) {
		// Keeps the caller's array itself. A later single-Rowset call builds a new array and
		// leaves the caller's array unchanged.
		rowset = inRowset;
	}
	
	/**
	 * This method appends the given rowset to the previewRowset array.
	 * @param inRowset Rowset object that is populated with the data.
	 */
	public void setPreviewData(Rowset inRowset) {
		this.previewData = previewData;
		// Grows the array by one on every call and copies the old entries each time. Three calls
		// give a length-3 array in call order and copy 0 + 1 + 2 = 3 entries along the way.
		if (rowset != null) {
			Rowset[] oldRowset = rowset;
			rowset = new Rowset[oldRowset.length + 1];
			for (int i = 0; i < oldRowset.length; i++) {
				rowset[i] = oldRowset[i];
			}
			
			rowset[oldRowset.length] = inRowset;
		} else {
			rowset = new Rowset[1];
			rowset[0] = inRowset;
		}
	}

	/**
	 * This method sets the previewData
	 * object to the given parameter.
	 * @param previewData
	 */
	public void setPreviewData(PreviewData previewData) {
		this.previewData = previewData;
	}


	/**
	 * This method returns the rowset array value.
	 * @return Rowset array.
	 */
	public Rowset[] getPreviewRowsetData() {
		// Null until one of the Rowset setters has run.
		return this.rowset;
	}

	/**
	 * This method returns the previewData bean object
	 * @return PreviewData object
	 */
	public PreviewData getPreviewData() {
		return previewData;
	}

	/**
	 * The bean class for the ColumnData element.
	 */
	public class ColumnData {
		private String columnData;

		public String getColumnData() {
			return columnData;
		}

		public void setColumnData(String columnData) {
			this.columnData = columnData;
		}

		public Element getColumnDataElement(Document doc) {
			Element columnData = doc.createElement("ColumnData");
			// The value is sent as CDATA text.
			CDATASection content = doc.createCDATASection(getColumnData());
			columnData.appendChild(content);
			return columnData;	
		}
	}

	/**
	 * The bean class for metadata element.
	 */	
	public class Metadata {
		private List columnInfoList = new ArrayList();

		public void setColumnInfoList(List columnInfoList) {
			this.columnInfoList = columnInfoList;
		}

		public List getColumnInfoList() {
			return columnInfoList;
		}

		public void addColumnInfo(ColumnInfo columnInfo) {
			columnInfoList.add(columnInfo);
		}

		public Element getMetadataElement(Document doc) {
			Element metadata = doc.createElement("Metadata");
			List columnInfoList = getColumnInfoList();
			int i = columnInfoList.size();
	
			// Reverse walk: columns [c1, c2, c3] appear as c3, c2, c1. An empty list gives an
			// empty Metadata element.
			while (--i >=0) {
				ColumnInfo columnInfo = (ColumnInfo) columnInfoList.get(i);
				metadata.appendChild(getColumnInfoElement(columnInfo,doc));
			}

			return metadata;	
		}

		public Element getColumnInfoElement(ColumnInfo columnInfo, Document doc) {
			Element columnInfoElement = doc.createElement("ColumnInfo");
			columnInfoElement.setAttribute("Name",columnInfo.getColumnName());
			columnInfoElement.setAttribute("Size",columnInfo.getSize() + "");
			columnInfoElement.setAttribute("Precision",columnInfo.getPrecision() + "");
			columnInfoElement.setAttribute("Type",columnInfo.getType());
			columnInfoElement.setAttribute("Scale",columnInfo.getScale() + "");
			columnInfoElement.setAttribute("OrdinalPosition",columnInfo.getOrdinalPosition() + "");
			return columnInfoElement;	
		}
	}

	/**
	 * The bean class for the row element
	 */
	public class Row {
		private List columnDataList = new ArrayList();
		
		public void setColumnDataList(List columnDataList) {
			this.columnDataList = columnDataList;
		}	

		public List getColumnDataList() {
			return columnDataList;
		}

		public void addColumnData(ColumnData columnData) {
			columnDataList.add(columnData);
		}

		public Element getRowElement(Document doc) {
			Element row = doc.createElement("Row");
			List columnDataList = getColumnDataList();
			int i = columnDataList.size();
	
			// Same reverse walk as in Metadata: the last column data added becomes the first
			// child.
			while (--i >=0) {
				ColumnData columnData = (ColumnData) columnDataList.get(i);
				row.appendChild(columnData.getColumnDataElement(doc));
			}

			return row;	
		}
	}


	/**
	 * Bean class for previewData element
	 */
	public class PreviewData {
		
		/**
		 * No of records
		 */
		private String noOfRecords = null;
		
		/**
		 * Row List 
		 */
		private List rowList = new ArrayList();

		/**
		 * Metadata
		 */
		private Metadata metadata = null;

		public void setNoOfRecords(String noOfRecords) {
			this.noOfRecords = noOfRecords;
		}

		public String getNoOfRecords() {
			return noOfRecords;
		}
		
		public void setRowList(List rowList) {
			this.rowList = rowList;
		}	

		public List getRowList() {
			return rowList;
		}

		public void addRow(Row row) {
			rowList.add(row);
		}

		public void setMetadata(Metadata metadata) {
			this.metadata = metadata;
		}	

		public Metadata getMetadata() {
			return metadata;
		}

		/**
		 * metadata must be set before this call. Rows go out in reverse order, and one Metadata
		 * element is appended last.
		 */
		public Element getPreviewDataElement(Document doc) {
			Element previewData = doc.createElement("PreviewData");
			previewData.setAttribute("NoOfRecords",getNoOfRecords());
			List rowList = getRowList();
			int i = rowList.size();
	
			while (--i >=0) {
				Row row = (Row) rowList.get(i);
				previewData.appendChild(row.getRowElement(doc));
			}
			previewData.appendChild(metadata.getMetadataElement(doc));
			return previewData;	
		}
	}
}
