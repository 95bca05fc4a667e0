/*
 * Builds an XML task-definition document from a TaskDefinition and returns it as a pretty-printed
 * string. getTDF keeps the definition in a field, creates the DTTaskDefinition root, then appends
 * user info, one ComponentInfo entry per distinct component type, a Task element holding task
 * properties and one Component element per component, and finally attachments unless the filter
 * says to skip them. Each step reads the shared document, root and definition fields, so the steps
 * must run in this order. appendTaskProperties sets isEncrypted, and appendComponent passes it to
 * getComponentNode to decide whether component properties are encrypted.
 */
package com.lanronia.dt.console.communication.dataobjects.task;

import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.shared.objects.ColumnInfo;
import com.lanronia.dt.shared.objects.LinkInfo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class TDFGenerator {
   /**
    * Replaced on every getTDF call by createRoot, so one instance builds one document at a time.
    */
   private Document tdfDoc;

   private Element docRoot;

   private TaskDefinition taskDef;
   
   private TaskDefinitionFilter filter;

   public static void main(String[] args) {
   }
       
   /**
    * Set from the IS_ENCRYPTED task property in appendTaskProperties and read afterwards by
    * appendComponent; compared against "true" ignoring case.
    */
   private String isEncrypted="false";

   public TDFGenerator() {
      this(null);
   }
   
   /**
    * A null filter is replaced by a default TaskDefinitionFilter, so filter is never null
    * afterwards.
    */
   public TDFGenerator(TaskDefinitionFilter filter) {
      if(filter==null)
         this.filter = new TaskDefinitionFilter();
      else
         this.filter = filter;
   }
   
   /**
    * Child elements appear under the root in call order: UserInfo, ComponentInfo entries, Task,
    * then Attachments. If pretty-printing throws, the method returns null.
    */
   public String getTDF(TaskDefinition taskDef) {
       this.taskDef = taskDef;
       createRoot();
       appendUserInfo();
       appendComponentInfo();
       appendTask();
       if(!filter.isIgnoreAttachments())
          appendAttachments();       
	   String xmlDoc = null;
	   try{
	xmlDoc = XMLUtility.prettyPrintXML(tdfDoc);
		}catch(Exception e){
	   	
		}
       return xmlDoc;
   }

   private void createRoot() {
       try {
           tdfDoc = XMLUtility.getDocument();
       } catch (XMLException e) {
       }
       docRoot = tdfDoc.createElement("DTTaskDefinition");
       // The TDF attribute carries the task name, the same value later written as the Task
       // element's TaskId.
       docRoot.setAttribute("TDF", taskDef.getTaskName());
       boolean isTaskSegment = taskDef.isTaskSegment();
       // IsTaskSegment is written only when true; for an ordinary task the attribute is absent.
       if (isTaskSegment)
           docRoot.setAttribute("IsTaskSegment", Boolean.toString(isTaskSegment));
       tdfDoc.appendChild(docRoot);
   }

   private void appendUserInfo() {
       Element userInfo = tdfDoc.createElement("UserInfo");
       Element userProp = tdfDoc.createElement("Property");
       userProp.setAttribute("name", "userId");
       userProp.setAttribute("value", taskDef.getUserId());
       userInfo.appendChild(userProp);
       docRoot.appendChild(userInfo);
   }

   private void appendComponentInfo() {
       ComponentInfo[] compInfo = taskDef.getComponentInfoList();
       // Records types already written so each type yields a single ComponentInfo element;
       // components of types A, B, A give two elements, A then B, in first-seen order.
       Hashtable ht = new Hashtable();
       for (int i = 0; i < compInfo.length; i++) {
           if (!ht.containsKey(compInfo[i].getComponentType())) {
               Element cmpInfo = tdfDoc.createElement("ComponentInfo");
               // Segment instances and the TaskSegmentData type get a fixed class name and an
               // empty jar name instead of the component's own; the type check ignores case.
               if (compInfo[i].isSegmentInstance()) {
                   cmpInfo.setAttribute("ComponentName", compInfo[i].getComponentType());
                   cmpInfo.setAttribute("ComponentClass",
                           "TaskSegmentInstance");
                   cmpInfo.setAttribute("ComponentJar", "");
               } else if (compInfo[i].getComponentType().equalsIgnoreCase(
                       "TaskSegmentData")) {
                   cmpInfo.setAttribute("ComponentName", compInfo[i].getComponentType());
                   cmpInfo.setAttribute("ComponentClass",
                           "TaskSegmentData");
                   cmpInfo.setAttribute("ComponentJar", "");
               } else {

                   cmpInfo.setAttribute("ComponentName", compInfo[i].getComponentType());
                   cmpInfo.setAttribute("ComponentClass", compInfo[i].getClassName());
                   cmpInfo.setAttribute("ComponentJar", compInfo[i].getJarFileName());
               }
               docRoot.appendChild(cmpInfo);
               ht.put(compInfo[i].getComponentType(), "junk");
           }
       }
   }

   private void appendTask() {
       int noOfComps = taskDef.getComponentInfoList().length;
       Element taskNode = tdfDoc.createElement("Task");
       taskNode.setAttribute("TaskId", taskDef.getTaskName());
       // Counts every component, including repeats of a type, so three components of two types
       // give NumOfComponents="3" but only two ComponentInfo elements.
       taskNode.setAttribute("NumOfComponents", new Integer(noOfComps).toString());
       docRoot.appendChild(taskNode);
       appendTaskProperties(taskNode);
       appendComponent(taskNode);
   }

   private void appendTaskProperties(Element task) {
       Hashtable ht = taskDef.getTaskProperties();
       Enumeration props = ht.keys();
       // Reset on each call so an IS_ENCRYPTED value from an earlier task does not carry over to
       // this one.
       isEncrypted = "false";
       String description = taskDef.getDescription();

       // A Description element is added only when the description is non-null and non-empty.
       if (description != null && !description.equals("")) {
           Element taskDesc = tdfDoc.createElement("Description");
           Text descVal = tdfDoc.createTextNode(description);
           taskDesc.appendChild(descVal);
           task.appendChild(taskDesc);
       }
       // Hashtable key order is unspecified, so the order of Property elements can differ between
       // runs. Keys and values are cast to String.
       while (props.hasMoreElements()) {
           Element taskProp = tdfDoc.createElement("Property");
           String name = (String) props.nextElement();
           // The key is matched ignoring case; the value is stored as given and compared with
           // "true" later.
           if(name.equalsIgnoreCase("IS_ENCRYPTED"))
        	   isEncrypted=(String)ht.get(name);
           taskProp.setAttribute("name", name);
           taskProp.setAttribute("value", (String) ht.get(name));
           task.appendChild(taskProp);
       }
   }

   private void appendComponent(Element taskNode) {
       ComponentInfo[] taskComp = taskDef.getComponentInfoList();
       Element compNode = null;
       for (int i = 0; i < taskComp.length; i++) {
           // ColumnMapTransformer components get updateTDFAttachment called before their node is
           // built.
           if(taskComp[i].getComponentType().equalsIgnoreCase("ColumnMapTransformer")){
        	   taskComp[i].updateTDFAttachment();
           }
           compNode = getComponentNode(tdfDoc, taskDef, taskComp[i],isEncrypted);
           if (compNode != null)
               taskNode.appendChild(compNode);
       }

   }

   /**
    * Static, so callers can build a single Component element without a generator. With a null
    * taskDef, segment connector attributes and all properties are left out, and index texts come
    * straight from the links.
    */
   public static Element getComponentNode(Document tdfDoc, TaskDefinition taskDef,
           ComponentInfo taskComp, String isEncrypted) {
       Element compNode = null;
       compNode = tdfDoc.createElement("Component");
       compNode.setAttribute("TaskComponentId", taskComp.getComponentName());
       compNode.setAttribute("ComponentName", taskComp.getComponentType());

       
       if (taskComp.isSegmentInstance()) {
           compNode.setAttribute("IsSegmentInstance", Boolean.toString(taskComp
                   .isSegmentInstance()));
       }
       String description = taskComp.getDescription();
       if (description != null && !description.equals("")) {
           Element compDesc = tdfDoc.createElement("Description");
           Text descVal = tdfDoc.createTextNode(description);
           compDesc.appendChild(descVal);
           compNode.appendChild(compDesc);
       }

       if (taskComp.getPreCondition() != null) {
           Element preCondElement = tdfDoc.createElement("PreCondition");
           preCondElement.appendChild(tdfDoc.createTextNode(taskComp.getPreCondition()));
           compNode.appendChild(preCondElement);
       }
       LinkInfo[] links = taskComp.getLinkList();
       Element linksNode = tdfDoc.createElement("Links");
       // A null link list still yields an empty Links element.
       for (int j = 0;links!=null && j < links.length; j++) {
           Element linkNode = tdfDoc.createElement("Link");
           // The link id gets an "L" prefix, so id 4 becomes "L4".
           linkNode.setAttribute("LinkId", new StringBuffer("L").append(links[j].getLinkId()).toString());
           linkNode.setAttribute("TaskComponentId", links[j].getComponentId());
           Element stIndex = tdfDoc.createElement("StartIndex");
           String indexValue = null;
           // In a full task, not a segment, a link from a segment instance uses a fixed start
           // index "1" and records the connector name as an attribute.
           if (taskDef != null && !taskDef.isTaskSegment() && taskComp.isSegmentInstance()) {
               stIndex.setAttribute("TaskSegmentConnectorName", links[j].getStartIndexConnector().tsdConnectorName);
               indexValue = "1";
           } else {
               indexValue = links[j].getStartIndex();
           }
           Text stIndexVal = tdfDoc.createTextNode(indexValue);
           stIndex.appendChild(stIndexVal);
           linkNode.appendChild(stIndex);
           Element endIndex = tdfDoc.createElement("EndIndex");
           indexValue = links[j].getEndIndex();
           ComponentInfo info = null;
           String compId = links[j].getComponentId();
           // The end side checks the target component, found by id in the task definition, rather
           // than the current one.
           if (taskDef != null && compId != null) {
               info = taskDef.getComponentInfo(compId);
           }
           if (taskDef != null && !taskDef.isTaskSegment() && info != null && info.isSegmentInstance()) {
               endIndex.setAttribute("TaskSegmentConnectorName", links[j].getEndIndexConnector().tsdConnectorName);
           }
           Text endIndexVal = tdfDoc.createTextNode(indexValue);
           endIndex.appendChild(endIndexVal);
           linkNode.appendChild(endIndex);
           ColumnInfo[] colInfo = links[j].getColumnInfo();
           if (colInfo!=null && colInfo.length > 0) {
               Element linkMetadata = tdfDoc.createElement("Metadata");
               for (int col = 0; col < colInfo.length; col++) {
                   Element eleColInfo = tdfDoc.createElement("ColumnInfo");
                   eleColInfo.setAttribute("Name", colInfo[col].getColumnName());
                   // OrdinalPosition is 1-based array order, so the third column gets "3".
                   eleColInfo.setAttribute("OrdinalPosition", Integer.toString(col + 1));
                   eleColInfo.setAttribute("Type", colInfo[col].getJDBCType());
			        int value=colInfo[col].getPrecision();
			        // Negative precision, scale or size become an empty string: -1 gives "", 10
			        // gives "10".
			        eleColInfo.setAttribute("Precision", 		value < 0 ? "" : String.valueOf(value));
			        value=colInfo[col].getScale();
			        eleColInfo.setAttribute("Scale", 			value < 0 ? "" : String.valueOf(value));
			        value=colInfo[col].getSize();
			        eleColInfo.setAttribute("Size",				value < 0 ? "" : String.valueOf(value));

                   linkMetadata.appendChild(eleColInfo);
               }
               linkNode.appendChild(linkMetadata);
           }
           linksNode.appendChild(linkNode);
       }
       compNode.appendChild(linksNode);
       Properties props = taskComp.getProperties();
       if (taskDef != null && props != null) {
    	   // When the task-level IS_ENCRYPTED is "true" in any case, the properties written are
    	   // those returned by TaskDefinition.encryptProperties.
    	   if(isEncrypted.equalsIgnoreCase("true"))
    		   props = TaskDefinition.encryptProperties(props);
           // propertyNames also lists keys from the Properties defaults, so inherited entries are
           // written too.
           Enumeration propEnum = props.propertyNames();
           while (propEnum.hasMoreElements()) {
               String name = (String) propEnum.nextElement();
               String value = (String) props.getProperty(name);
               Element propNode = tdfDoc.createElement("Property");
               propNode.setAttribute("name", name);
               propNode.setAttribute("value", value);
               compNode.appendChild(propNode);
           }
       }
       LogicalDatasource[] lds = taskComp.getDatasources();
       for (int i = 0; lds!=null && i < lds.length; i++) {
           String name = lds[i].getDataSourceName();
       }
       return compNode;
   }

   private void appendAttachments() {
       Element attachment = null;
       DTTaskAttachmentInfo[] attachs = taskDef.getAttachmentInfoList();

       // Each attachment becomes its own Attachments element directly under the root, with its
       // content in a CDATA section.
       for (int i = 0; i < attachs.length; i++) {
           
           attachment = tdfDoc.createElement("Attachments");
           attachment.setAttribute("AttachmentName", attachs[i].getAttachmentName());
           String attachType = attachs[i].getAttachmentType();
           boolean attachCompressed = attachs[i].isCompressed();
           attachment.setAttribute("Type", attachType);
           attachment.setAttribute("Compressed", new Boolean(attachCompressed).toString());
           CDATASection content = tdfDoc.createCDATASection(attachs[i].getContent());
           attachment.appendChild(content);
           docRoot.appendChild(attachment);
       }
   }
}
