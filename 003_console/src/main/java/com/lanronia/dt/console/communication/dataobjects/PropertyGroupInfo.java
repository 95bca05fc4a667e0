package com.lanronia.dt.console.communication.dataobjects;

import com.lanronia.dt.console.communication.util.ColumnMetadata;
import com.lanronia.dt.console.communication.util.Table;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This class represents PropertyGroup information
 *
 */
public class PropertyGroupInfo implements Serializable {
	
	/**
	 * field that represents the propertyGroupId
	 */
	private int propertyGroupId;
	
	/**
	 * field that represents the propertyGroupName
	 */
	private String propertyGroupName = null;
	
	/**
	 * field that represents the propertyGroupType
	 */
	private String propertyGroupType = null;
	
	/**
	 * field that represents the createdBy
	 */
	private String createdBy = null;
	
	/**
	 * field that represents the modifiedBy
	 */
	private String modifiedBy = null;
	
	/**
	 * field that represents the CreationDate
	 */
	private Timestamp creationDate = null;
	
	/**
	 * field that represents the ModificationDate
	 */
	private Timestamp modificationDate = null;
	
	/**
	 * The Properties of the PropertyGroup.
	 */
	private Properties propertyGroupProperties = null;
	
	/**
	 * The reference to the PropertyGroup that exists.
	 */
	private String referenceName = null;
	
	/**
	 * The description for the PropertyGroup.
	 */
	private String propertyGroupDesc = null;

	/**
	 * Known type names. setPropertyGroupType stores any string without checking it against these.
	 */
	public static final String GENERAL_TYPE = "GENERAL";
	public static final String JMSSOURCE_TYPE = "JMS";
	public static final String TASK_RUNTIME_PROPERTIES_TYPE="TASK_RUNTIME";
	public static final String TASK_CHAIN_RUNTIME_PROPERTIES_TYPE="TASK_CHAIN_RUNTIME";	
	public static final String TASK_DATAPROFILE_TYPE = "TASK_DATAPROFILE";
	public static final String TASK_DATASOURCE_TYPE = "TASK_DATASOURCE";
	public static final String SELECTION_LIST_TYPE = "SELECTION_LIST";

	/**
	 * This method sets the PropertyGroupId
	 * @param propertyGroupId
	 */
	public void setPropertyGroupId(int propertyGroupId) {
		this.propertyGroupId = propertyGroupId;
	}
	
	/**
	 * This method sets the PropertyGroup Name.
	 * @param propertyGroupName
	 */
	public void setPropertyGroupName(String propertyGroupName) {
		this.propertyGroupName = propertyGroupName;
	}
	
	/**
	 * This method sets the PropertyGroupType for the PropertyGroup.
	 * @param propertyGroupType
	 */
	public void setPropertyGroupType(String propertyGroupType) {
		this.propertyGroupType = propertyGroupType;
	}
	
	/**
	 * This method sets the CreatedBy
	 * @param createdBy
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	
	/**
	 * This method sets the CreationDate
	 * @param creationDate
	 */
	public void setCreationDate(Timestamp creationDate) {
		this.creationDate = creationDate;
	}
	/**
	 * This method sets the ModifiedBy
	 * @param modifiedBy
	 */
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
	
	/**
	 * This method sets the ModificationDate
	 * @param modificationDate
	 */
	public void setModificationDate(Timestamp modificationDate) {
		this.modificationDate = modificationDate;
	}

	/**
	 * this method returns the PropertyGroupId
	 * @return
	 */
	public int getPropertyGroupId() {
		return this.propertyGroupId;
	}
	
	/**
	 * this method returns the PropertyGroupName
	 * @return
	 */
	public String getPropertyGroupName() {
		return this.propertyGroupName;
	}
	
	/**
	 * this method returns the propertyGroupType
	 * @return
	 */
	public String getPropertyGroupType() {
		return this.propertyGroupType;
	}
	
	/**
	 * this method returns the CreatedBy
	 * @return
	 */
	public String getCreatedBy() {
		return this.createdBy;
	}
	
	/**
	 * this method returns the CreationDate, or the current time if none is set.
	 * @return
	 */
	public Timestamp getCreationDate() {
		// The fallback is built on every call and never stored. Two calls on an unset date return
		// different times, and the field stays null.
		return (creationDate == null) ? new Timestamp(System.currentTimeMillis()) : creationDate;
	}
	
	/**
	 * this method returns the ModifiedBy.
	 * @return
	 */
	public String getModifiedBy() {
		return this.modifiedBy;
	}
	
	/**
	 * this method returns the PropertyGroupProperties.
	 * @return
	 */
	public Properties getPropertyGroupProperties() {
		return propertyGroupProperties;
	}
	
	/**
	 * this method sets the Property Group Properties.
	 * @param props
	 */
	public void setPropertyGroupProperties(Properties props) {
		propertyGroupProperties = props;
	}
	
	/**
	 * this method returns the modification date, or the current time if none is set.
	 * @return
	 */
	public Timestamp getModificationDate() {
		// Same fallback as getCreationDate: a fresh current time on each call while the date is
		// unset.
		return (modificationDate == null) ? new Timestamp(System.currentTimeMillis()) : modificationDate;
	}
	
	/**
	 * Same layout as toWriter, but returned as text that starts with an empty line.
	 * propertyGroupProperties must be set, or the enumeration fails.
	 */
	@Override
	public String toString() {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println();
		pw.println("Name: " + propertyGroupName);
		// A null description prints as "Description: " with nothing after it.
		pw.println("Description: " + ((propertyGroupDesc == null)? "" : propertyGroupDesc));
		if (referenceName != null) {
			pw.println("Reference: " + referenceName);
		}
		
		Table table = new Table();
		table.addColumn(new ColumnMetadata("Name"));
		table.addColumn(new ColumnMetadata("Value"));
		// propertyNames also lists default keys, and getProperty reads their values, so defaults
		// appear in the table. Rows follow hash-table order, not insertion order.
		Enumeration pNames = propertyGroupProperties.propertyNames();
		while (pNames.hasMoreElements()) {
			String pName = (String)pNames.nextElement();
			table.addColumnValue("Name", pName);
			table.addColumnValue("Value", propertyGroupProperties.getProperty(pName));
		}
		table.printTable(pw);
		return sw.toString();
	}
	
	/**
	 * Writes to the given writer and flushes it but does not close it, so the caller keeps
	 * ownership.
	 */
	public void toWriter(PrintWriter pw) {
		pw.println();
		pw.println("Name: " + propertyGroupName);
		pw.println("Description: " + ((propertyGroupDesc == null)? "" : propertyGroupDesc));
		if (referenceName != null) {
			pw.println("Reference: " + referenceName);
		}
		Table table = new Table();
		table.addColumn(new ColumnMetadata("Name"));
		table.addColumn(new ColumnMetadata("Value"));
		Enumeration pNames = propertyGroupProperties.propertyNames();
		while (pNames.hasMoreElements()) {
			String pName = (String)pNames.nextElement();
			table.addColumnValue("Name", pName);
			table.addColumnValue("Value", propertyGroupProperties.getProperty(pName));
		}
		table.printTable(pw);
		pw.flush();
	}

	/**
	 * This method returns the propertyGroupDesc
	 * @return
	 */
	public String getPropertyGroupDesc() {
		return propertyGroupDesc;
	}
	
	/**
	 * this method sets the property group description.
	 * @param propertyGroupDesc
	 */
	public void setPropertyGroupDesc(String propertyGroupDesc) {
		this.propertyGroupDesc = propertyGroupDesc;
	}

	public String getReferenceName() {
		return referenceName;
	}
	
	public void setReferenceName(String referenceName) {
		this.referenceName = referenceName;
	}
}
