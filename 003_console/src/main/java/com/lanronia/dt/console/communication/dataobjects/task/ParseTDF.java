/*
 * Turns a task definition XML string into a TaskDefinition by streaming it through a SAX handler.
 * parse sets up a reader whose content and error callbacks both go to the inner handler, which
 * fills the shared taskDef field as elements open and close. An I/O failure during reading becomes
 * a ParsingException and any SAXException becomes a ValidationException. The handler tracks which
 * section is open through PROP_IS and a set of boolean flags, so document order matters. The Task
 * element must come before its Component elements, and ComponentInfo entries must come before the
 * components that look them up.
 */
package com.lanronia.dt.console.communication.dataobjects.task;

import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.ParsingException;
import com.lanronia.dt.console.communication.common.ValidationException;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.socket.ServerContext;
import com.lanronia.dt.console.communication.util.TypeUtil;
import com.lanronia.dt.shared.objects.ColumnInfo;
import com.lanronia.dt.shared.objects.LinkInfo;
import com.lanronia.dt.shared.util.DESUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ParseTDF {
	/**
	 * Result under construction; replaced at the start of each parse call and filled in by the
	 * inner handler through its enclosing instance.
	 */
	TaskDefinition taskDef = null;
	private ServerContext m_Ctx = null;
	/**
	 * This buffer and the two flags below are only set and never cleared in this class, so their
	 * state from earlier calls on the same instance stays.
	 */
	protected StringBuffer errorBuffer = new StringBuffer();
	private boolean errorInParsing = false;
	private boolean invalidTDF = false;

	public ParseTDF() {

	}

	public TaskDefinition parse(String tdf) throws ParsingException, ValidationException{

		taskDef = new TaskDefinition(null, false);
		XMLReader tdfReader = null;
		try{
			tdfReader = XMLUtility.getSAXParser(true);
		}catch(XMLException xe){
			throw new ParsingException(xe.getMessage(),xe.getDetailedMessage());
		}
		// Because the handler also receives error callbacks, a SAXException thrown from
		// startElement ends parsing here just like a malformed document does.
		tdfParser tdfP = new tdfParser();
		tdfReader.setContentHandler(tdfP);
		tdfReader.setErrorHandler(tdfP);
		InputSource tdfXML = new InputSource(new StringReader(tdf));
		try{
			tdfReader.parse(tdfXML);
		}catch(IOException ioe){
			errorInParsing = true;
			errorBuffer.append(ioe.getMessage());
		}catch(SAXException se){
			invalidTDF = true;
			errorBuffer.append(se.getMessage());
		}

		//In case of errors, throw error object
		if(errorInParsing){
			throw new ParsingException(MessageFormatter.getMessage("ERROR_IN_PARSING_RESPONSE"),errorBuffer.toString());

		}

		if(invalidTDF){
			throw new ValidationException(MessageFormatter.getMessage("ERROR_IN_VALIDATING_RESPONSE"),errorBuffer.toString());

		}

		return taskDef;
	}

	private class tdfParser extends DefaultHandler {

		/**
		 * Class and jar names per component type, collected from ComponentInfo elements and
		 * searched when each Component element starts.
		 */
		private ArrayList componentInfoArrayList = new ArrayList();

		private ArrayList linksArrayList;

		private Properties componentProps;

		/**
		 * Counts every Component element, kept or not. With NumOfComponents="2", the third
		 * Component sees a counter of 2 and is skipped.
		 */
		private int componentCounter = 0;

		private int numberOfComponents;

		private boolean isAttachment = false;

		private String attachmentName = null;

		private String attachmentType = null;

		private boolean attachCompressed = false;

		private StringBuffer preConditionBuffer = null;

		private int PROP_FOR_NONE = 0;

		private int PROP_FOR_USER = 1;

		private int PROP_FOR_COMPONENT = 2;

		private int PROP_FOR_TASK = 3;

		/**
		 * Names the open section, which decides where Property and Description content goes. It
		 * returns to none when UserInfo, Component or Task closes.
		 */
		private int PROP_IS = PROP_FOR_NONE;

		/**
		 * Column info for the current Metadata element, keyed by the raw OrdinalPosition string.
		 * It is created once and emptied at the end of each Metadata.
		 */
		private HashMap linkMetaData;

		private DTTaskAttachmentInfo attachmentInfo = null;

		private StringBuffer attachContent = null;

		private int dataSize = 0;

		ArrayList compArrayList;

		ComponentInfo currentComp;

		private Hashtable compid_instancename_map = new Hashtable();

		public void startElement(String uri, String name, String qName,
				Attributes attributes)throws SAXException {

			if (name.equals("DTTaskDefinition")) {
				taskDef.setTaskName(attributes.getValue("TDF"));

				String attValue = attributes.getValue("IsTaskSegment");
				if (attValue != null) {
					// Kept for the check on segment instances in later Component elements, so this
					// attribute has effect only because the root element opens first.
					isTaskSegment = Boolean.valueOf(attValue);
					taskDef.setTaskSegment(isTaskSegment);
				}
			}

			else if (name.equals("UserInfo")) {
				PROP_IS = PROP_FOR_USER;
			}

			else if (name.equals("ComponentInfo")) {
				String clsVal = attributes.getValue("ComponentClass");
				boolean isSegmentInstance = false;
				if ("TaskSegmentInstance".equals(clsVal))
				{
				isSegmentInstance = true;
				}
				ComponentInfo componentInfo = new ComponentInfo(attributes
						.getValue("ComponentName"),isSegmentInstance);
				componentInfo.setParentTask(taskDef);
				if (isSegmentInstance) {
					componentInfo.setComponentType(attributes
							.getValue("ComponentName"));
				}
				componentInfo.setClassName(attributes
						.getValue("ComponentClass"));
				componentInfo.setJarFileName(attributes
						.getValue("ComponentJar"));
				componentInfoArrayList.add(componentInfo);
			}
			else if (name.equals("Task")) {

				PROP_IS = PROP_FOR_TASK;

				String taskIdGot = attributes.getValue("TaskId");
				taskDef.setTaskName(taskIdGot);

				String compCount = attributes.getValue("NumOfComponents");
				numberOfComponents = Integer.parseInt(compCount);
				// The count and list are created here, so a Component before any Task would find
				// compArrayList unset.
				compArrayList = new ArrayList();
			} else if (name.equals("Component")) {

				isPreCondition = false;
				PROP_IS = PROP_FOR_COMPONENT;

				if (linksArrayList == null)
					linksArrayList = new ArrayList();
				else
					linksArrayList.clear();

				componentProps = new Properties();

				// Components past the declared count return early. Their properties still collect
				// into the fresh componentProps and are then dropped in endElement.
				if (componentCounter < numberOfComponents) {

					String attValue = attributes.getValue("IsSegmentInstance");
					boolean isSegmentInstance = false;
					if ("true".equalsIgnoreCase(attValue))
					{
						isSegmentInstance = true;
					}
					currentComp = new ComponentInfo(attributes.getValue("ComponentName"),isSegmentInstance);
					currentComp.setParentTask(taskDef);
					if (isSegmentInstance) {
						currentComp.setComponentType (attributes.getValue("ComponentName"));
					}
					// The first registered entry with a matching type supplies class and jar. If
					// nothing matches, both stay unset.
					int i = 0;
					for (i = 0; i < componentInfoArrayList.size(); i++) {
						ComponentInfo cinfo = (ComponentInfo) componentInfoArrayList.get(i);
						if (cinfo.getComponentType().equals(currentComp.getComponentType())) {
							currentComp.setClassName(cinfo.getClassName());
							currentComp.setJarFileName(cinfo.getJarFileName());
							break;
						}
					}
				if (attValue != null)
					{
						currentComp.setIsSegmentInstance(isSegmentInstance);
                        // A segment instance inside a task segment is rejected. The SAXException
                        // reaches parse and becomes a ValidationException.
                        if ((isSegmentInstance) && (isTaskSegment))
                        {
                            Object[]os = { currentComp.getComponentName(), taskDef.getTaskName()};
                            throw new SAXException ("Bad Task Segment");
                        }
					}

					// The name is replaced by TaskComponentId only after the type lookup, so the
					// lookup used ComponentName.
					currentComp.setComponentName(attributes.getValue("TaskComponentId"));

					if (currentComp.getComponentType().equalsIgnoreCase("TaskSegmentData"))
						isTSDComponent = true;
				} else {
					return;
				}
			}else if (name.equals("PreCondition")) {
				preConditionBuffer = new StringBuffer();
				isPreCondition = true;
			} else if (name.equals("Link")) {
				link = new LinkInfo ();
				// substring(1) drops the first character, so LinkId="L7" is stored as "7". The
				// link starts at the current component, named by its TaskComponentId.
				link.setLinkId(attributes.getValue("LinkId").substring(1));
				link.setComponentId(attributes.getValue("TaskComponentId"));
				link.setFromComponent(currentComp.getComponentName());

			} else if (name.equals("StartIndex")) {
				isStartIndex = true;
				String attrValue = attributes.getValue("TaskSegmentConnectorName");
				if (attrValue != null && attrValue.length() > 0) {
					// The connector name holds only until the matching StartIndex or EndIndex
					// closes, where it is cleared.
					tsdConnectorName = attrValue;
				}
			} else if (name.equals("EndIndex")) {
				isEndIndex = true;
				String attrValue = attributes.getValue("TaskSegmentConnectorName");
				if (attrValue != null && attrValue.length() > 0) {
					tsdConnectorName = attrValue;
				}
			} else if (name.equals("Metadata")) {
				if (linkMetaData == null) {
					linkMetaData = new HashMap();
				}
			} else if (name.equals("ColumnInfo")) {
				String columnName = attributes.getValue("Name");
				String dataTypeName = attributes.getValue("Type");
				int dataType = (TypeUtil.getSqlType(dataTypeName));
				String ordinalPos = attributes.getValue("OrdinalPosition");
				String scale = attributes.getValue("Scale");
				String size = attributes.getValue("Size");
				String precision = attributes.getValue("Precision");

				int columnSize = 0;
				int columnScale = 0;
				int columnPrecision = 0;

				// Integer.parseInt throws NumberFormatException on null as well as on non-numeric
				// text. A missing or bad Size, Scale or Precision therefore becomes -1, for
				// example Size="abc" gives -1.
				try {
					columnSize = Integer.parseInt(size);
				} catch (NumberFormatException nfe) {
					columnSize = -1;
				}

				try {
					columnScale = Integer.parseInt(scale);
				} catch (NumberFormatException nfe) {
					columnScale = -1;
				}

				try {
					columnPrecision = Integer.parseInt(precision);
				} catch (NumberFormatException nfe) {
					columnPrecision = -1;
				}

				ColumnInfo colInfo = new ColumnInfo();
				colInfo.setName(columnName);
				colInfo.setColumnDataType(dataTypeName);
				colInfo.setColumnDataType(dataType);
				colInfo.setSize(columnSize);
				colInfo.setPrecision(columnPrecision);
				colInfo.setScale(columnScale);
				// OrdinalPosition has no fallback, so it must be a valid integer. The raw string
				// is used as the map key.
				colInfo.setOrdinalPosition(Integer.parseInt(ordinalPos));

				// A repeated ordinal position replaces the earlier column.
				linkMetaData.put(ordinalPos, colInfo);
			} else if (name.equals("Property")) {
				// Properties inside UserInfo are ignored.
				if (PROP_IS != PROP_FOR_USER) {
					if (PROP_IS == PROP_FOR_TASK) {

						// DEPLOY_MODE goes into a field of the handler instead of the task
						// properties.
						if (attributes.getValue("name").equals("DEPLOY_MODE"))
						    deployMode = attributes.getValue("value");
						else
						    taskDef.addTaskProperty(attributes.getValue("name"),attributes.getValue("value"));

					} else if (PROP_IS == PROP_FOR_COMPONENT) {

						String key = attributes.getValue("name");
						String value = attributes.getValue("value");
						// Decryption depends on the IS_ENCRYPTED task property already being
						// recorded, so it must appear before the component properties in document
						// order.
						if(key.equals("PASSWORD") && "true".equalsIgnoreCase(taskDef.getTaskProperties().getProperty("IS_ENCRYPTED"))){
							value = DESUtil.decryptForTDF(value);
						}

						componentProps.setProperty(key, value );
					}
				}

			} else if (name.equals("Attachments")) {

				isAttachment = true;

				String attachFormat = null;
				attachmentName = attributes.getValue("AttachmentName");
				attachmentType = attributes.getValue("Type");
				attachFormat = attributes.getValue("Compressed");

				// Compressed must be present because trim is called on it. Only "true", in any
				// case and after trimming, counts as compressed.
				if (attachFormat.trim().equalsIgnoreCase("true"))
					attachCompressed = true;
				else
					attachCompressed = false;

				if ((attachmentType == null) || (attachmentType.trim().equals("")))
					attachmentType = "";
				attachmentInfo = new DTTaskAttachmentInfo();
				attachmentInfo.setAttachmentName(attachmentName);
				attachmentInfo.setAttachmentType(attachmentType);
				attachmentInfo.setCompressed(attachCompressed);
				// Filled by characters until Attachments closes.
				attachContent = new StringBuffer(dataSize);
			} else if (name.equals("Description")) {
					if(PROP_IS == PROP_FOR_TASK)
						isTaskDesc = true;
					else if(PROP_IS == PROP_FOR_COMPONENT)
						isTransformerDesc = true;
			}

		}

		/**
		 * Text goes to the first active flag in this order. SAX may split one text node into
		 * several calls, so the buffered and description cases append.
		 */
		public void characters(char[] ch, int start, int length) throws SAXException {
			if (isStartIndex) {
				String value = new String(ch, start, length);
				value = value.trim();
				if (tsdConnectorName != null) {
					link.setStartIndex(new LinkInfo.ConnectorIndex(value, tsdConnectorName));
					link.setTaskSegmentConnectorName(tsdConnectorName);
				} else {
					link.setStartIndex(value);
				}
			}

			else if(isEndIndex) {
				String value = new String(ch, start, length);
				value = value.trim();
				if (tsdConnectorName != null) {
					link.setEndIndex(new LinkInfo.ConnectorIndex(value, tsdConnectorName));
					link.setTaskSegmentConnectorName(tsdConnectorName);
				}else {
					link.setEndIndex(value);
				}
			}
			else if (isPreCondition) {
				preConditionBuffer.append(ch, start, length);
			}else if (isAttachment) {
				attachContent.append(ch, start, length);
			} else if (isTaskDesc) {
				String desc = new String(ch, start, length);
				// The first chunk starts the task description and later chunks are appended to it.
				taskDef.setDescription(taskDef.getDescription() == null ? desc : taskDef.getDescription() + desc);
			}else if (isTransformerDesc) {
				String desc = new String(ch, start, length);
				currentComp.setDescription(currentComp.getDescription() + desc);
			}
		}

		private boolean isTaskSegment = false;
		private boolean isStartIndex = false;
		private boolean isEndIndex = false;
		private boolean isTSDComponent = false;
		private String tsdConnectorName = null;
		private boolean isPreCondition = false;
		private boolean isTaskDesc = false;
		private boolean isTransformerDesc = false;
		private LinkInfo link;
		private String deployMode = null;
		private Properties curProps = null;

		public void endElement(String namespaceURI, String name,
				String qName) throws SAXException {

			if (name.equals("UserInfo")) {
				PROP_IS = PROP_FOR_NONE;
			}

			else if(name.equals("Component")) {
				PROP_IS = PROP_FOR_NONE;
				// Same guard as startElement, so skipped components are not added. The counter
				// still advances for each Component.
				if (componentCounter < numberOfComponents) {
					currentComp.setProperties(componentProps);
					compArrayList.add(currentComp);
				}
				componentCounter++;
			}
			else if (name.equals("Metadata")) {
				// Rebuilds the columns in ordinal order, expecting keys "1" to "n". With three
				// columns keyed "1", "2" and "3", slots 0 to 2 are filled and each column goes to
				// both the component's output columns and the current link.
				int total = linkMetaData.size();
				int count = 1;
				ColumnInfo[] colInfoArr = new ColumnInfo[total];

				// columns are keyed by their 1-based ordinal position
				while (count <= total) {
					colInfoArr[count - 1] = (ColumnInfo) linkMetaData.get("" + count);
					currentComp.setOutColumnInfo(colInfoArr[count - 1], false);
					link.addColumnInfo(colInfoArr[count - 1]);
					count++;
				}
				linkMetaData.clear();

			}
			else if (name.equals("Link")) {
				// The link is added on close, after its indices and metadata have been filled.
				currentComp.addLinkInfo(link, false, false, null, true);
			} else if (name.equals("PreCondition")) {
				currentComp.setPreCondition(preConditionBuffer.toString());
				isPreCondition = false;
			}

			// This is a separate if rather than an else-if, so the chain below starts again at
			// EndIndex.
			if (name.equals("StartIndex")) {
				isStartIndex = false;
				tsdConnectorName = null;
			}

			if (name.equals("EndIndex")) {
				isEndIndex = false;
				tsdConnectorName = null;
			}

			else if (name.equals("Task")) {

				PROP_IS = PROP_FOR_NONE;
				// The component list is attached to the task only when Task closes.
				taskDef.setComponentInfoList(compArrayList);
			} else if (name.equals("Attachments")) {

				String content = null;
				content = attachContent.toString();
				attachmentInfo.setContent(content);
				taskDef.addAttachmentInfo(attachmentInfo);

				// Clearing the flag stops later text from going into the attachment buffer.
				attachContent = null;
				isAttachment = false;
			} else if (name.equals("Description")) {

				if(PROP_IS == PROP_FOR_TASK)
					isTaskDesc = false;
				else if(PROP_IS == PROP_FOR_COMPONENT)
					isTransformerDesc = false;
			}
		}

	}

	public static void main(String args[]) {
	}

}
