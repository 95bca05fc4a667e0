package com.lanronia.dt.console.communication.dataobjects;

import com.lanronia.dt.console.communication.dataobjects.task.DTTaskAttachmentInfo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class contains the data for the preview
 * command request.
 * All the required parameters for the preview object
 * are encapsulated in this object.
 */
public class PreviewRequestDataObject {
	/**
	 * Public and also set through setVersion. getPreviewElement branches on this value, so 0 and
	 * positive values produce differently shaped XML.
	 */
	public int protocolVersion = 0;
	
	public static String COMMAND = "Command";
	public static String OLD_PREVIEW_CMD = "oldPreviewCommand";
	public static String STAGE_EXECUTION_CMD = "StageExecutionCommand";
	public static String TASK_NAME = "TaskName";
	
	public static String COMPONENT_NAME = "ComponentName";
	public static String ROWSET_COUNT = "RowsetCount";
	public static String ROWSET_PREFIX = "Rowset_";
	
	/**
	 * Field that holds the No: of records to return.
	 */
	private String noOfRecords = null;
	
	
	/**
	 * Field that holds the property
	 * name value elements.
	 */
	private Properties properties = new Properties();
	
	/**
	 * List of attachments.
	 */
	private List attachmentList = new ArrayList();

	/**
	 * Field that holds the componentInfo object.
	 */
	private ComponentInfo componentInfo = null;

	/**
	 * Returns the live table, not a copy, so changes made through it show up in the next
	 * getPreviewElement call.
	 */
	public Properties getProperties() {
		return this.properties;
	}
	/**
	 * This method is used to add an individual property
	 * @param propName
	 * @param propValue
	 */
	public void addProperty(String propName, String propValue) {
		// setProperties can store null, and then the pair is dropped without any notice.
		if (properties != null) {
			properties.put(propName, propValue);
		}
	}
	
	public String getProperty(String propName) {
		if (properties != null) {
			// Reads the table directly, so defaults of a Properties passed to setProperties are
			// not consulted here. getPreviewElement does include them, because it walks
			// propertyNames.
			return (String) properties.get(propName);
		} else {
			return null;
		}
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	public void setVersion(int version) {
		protocolVersion = version;
	}
	
	public int getVersion() {
		return protocolVersion;
	}
	
	/**
	 * This method sets the number of records required
	 * by the caller for preview
	 * @param noOfRecords
	 */
	public void setNoOfRecords(String noOfRecords) {
		this.noOfRecords = noOfRecords;
	}
	
	/**
	 * This method returns the No: of rows required
	 * by the caller for the query.
	 * @return noOfRecords
	 */
	public String getNoOfRecords() {
		return this.noOfRecords;
	}

	/**
	 * This method sets the List of attachments.
	 * @param attachmentsList
	 */
	public void setAttachmentList(List attachmentsList) {
		this.attachmentList = attachmentsList;
	}
	/**
	 * This method returns the List of attachments.
	 * @return List of attachments.
	 */
	public List getAttachmentList()	{
		return attachmentList;
	}

	/**
	 * This method adds an attachment to the attachmentList.
	 * @param attachments
	 */
	public void addAttachment(DTTaskAttachmentInfo attachments) {
		attachmentList.add(attachments);
	}

	/**
	 * This method sets the componentInfo object.
	 * @param componentInfo
	 */
	public void setComponentInfo(ComponentInfo componentInfo) {
		this.componentInfo = componentInfo;
	}	
	/**
	 * This method gets the componentInfo object.
	 * @return componentInfo
	 */
	public ComponentInfo getComponentInfo() {
		return this.componentInfo;
	}
	
	/**
	 * This method represents the preview request
	 * as an XML element.
	 * @param doc
	 * @return Element
	 */
	public Element getPreviewElement(Document doc) {
		// Preconditions: properties and attachmentList must be non-null, and componentInfo must be
		// set when protocolVersion is 0.
		Element preview = doc.createElement("Preview");
		preview.setAttribute("NoOfRecords",getNoOfRecords());
		
		// Version 0 omits this attribute but carries ComponentInfo. A positive version carries the
		// attribute and no ComponentInfo. A negative version carries neither.
		if(protocolVersion > 0) {
			preview.setAttribute("Version", String.valueOf(protocolVersion));
		}
		
		if(protocolVersion == 0) {
			preview.appendChild(componentInfo.getComponentInfoElement(doc));	
		}
		
		Enumeration propNames = getProperties().propertyNames();
		while(propNames.hasMoreElements()) {
			String name = (String) propNames.nextElement();
			String value = getProperties().getProperty(name);
			preview.appendChild(this.getPropertyElement(doc,name,value));
		}
		
		List attachmentsList = getAttachmentList();
		int i = attachmentsList.size();

		// Walks from the last index down, so children come out in reverse list order: attachments
		// [a, b, c] become c, b, a. An empty list adds nothing.
		while (--i >= 0) {
		    DTTaskAttachmentInfo attachment = (DTTaskAttachmentInfo) attachmentsList.get(i);
		    preview.appendChild(getAttachmentElement(attachment,doc));
		}

		return preview;
	}

	/**
	 * This method returns a property element.
	 * @param doc
	 * @param name
	 * @param value
	 * @return Element
	 */
	private Node getPropertyElement(Document doc,String name, String value) {
		Element property = doc.createElement("Property");
		property.setAttribute("name",name);
		property.setAttribute("value", value);
		return property;
	}
	 /**
	 * This method is used to get the attachment XML element.
	 * @param attachment
	 * @param doc
	 * @return Element
	 */	
	public static Element getAttachmentElement(DTTaskAttachmentInfo attachment,Document doc)	{
		Element attachmentElement = null;
		attachmentElement = doc.createElement("Attachments");
		attachmentElement.setAttribute("AttachmentName",attachment.getAttachmentName());
		String attachType = attachment.getAttachmentType();
        boolean attachCompressed = attachment.isCompressed();
		attachmentElement.setAttribute("Type",attachType);
		// Concatenation yields the text "true" or "false".
		attachmentElement.setAttribute("Compressed", attachCompressed + "" ); 
		// Content goes in as a CDATA child, not as an attribute.
		CDATASection content = doc.createCDATASection(attachment.getContent());
		attachmentElement.appendChild(content);
		return attachmentElement;
	}
	
	/**
	 * This class represents the componentInfo object.
	 * This object is a wrapper object, which is used
	 * for passing the componentInfo.
	 */
	public class ComponentInfo {
		/**
		 * Field that holds the name of the component.
		 */
		private String componentName = null;
		
		/**
		 * Field that holds the jar name of the component.
		 */
		private String componentJar = null;
		
		/**
		 * field that holds the classname of the component.
		 */
		private String componentClass = null;
		
		/**
		 * This is an inner, non-static class, so an instance needs an enclosing request, as in
		 * request.new ComponentInfo(name, jar, cls).
		 */
		public ComponentInfo(String componentName,String componentJar, String componentClass) {
			this.componentName = componentName;
			this.componentJar = componentJar;
			this.componentClass = componentClass;
		}

		/**
		 * This method sets the componentName.
		 * @param componentName
		 */
		public void setComponentName(String componentName) {
			this.componentName = componentName;	
		}
		
		/**
		 * This method returns the componentName.
		 * @return String
		 */
		public String getComponentName() {
			return this.componentName;
		}
		
		/**
		 * This method sets the componentJar.
		 * @param componentJar
		 */
		public void setComponentJar(String componentJar) {
			this.componentJar = componentJar;
		}
		
		/**
		 * This method returns the componentJar.
		 * @return componentJar
		 */
		public String getComponentJar() {
			return this.componentJar;
		}
		
		/**
		 * This method sets the componentClass
		 * @param componentClass
		 */
		public void setComponentClass(String componentClass) {
			this.componentClass = componentClass;
		}
		
		/**
		 * This method returns the componentClass
		 * @return componentClass
		 */
		public String getComponentClass() {
			return this.componentClass;
		}
		
		/**
		 * All three values become attributes of one ComponentInfo element that has no children.
		 */
		public Element getComponentInfoElement(Document doc) {
			Element componentInfo = doc.createElement("ComponentInfo");
			componentInfo.setAttribute("ComponentName",getComponentName());
			componentInfo.setAttribute("ComponentJar",getComponentJar());
			componentInfo.setAttribute("ComponentClass",getComponentClass());
			return componentInfo;
		}
	}//Class ComponentInfo.
}
