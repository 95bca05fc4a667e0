/*
 * Reads an exported XML document with a SAX parser, collecting the text of each ExportTask element
 * into a task or task-segment table and each ExportTaskChain element into a chain table, keyed by
 * the element's name attribute. importData parses first, then fetches the engine config and
 * properties from the server, then deploys segments, tasks and chains in that order through the
 * shared ServerHandle. Names that deploy are recorded in success lists so doRollback can delete
 * them in reverse group order. With ignore set, task and segment failures go to a not-loaded list
 * instead of aborting. The SAX callbacks share the buffer and the current-name fields, so one
 * handler parses one document at a time.
 */
package com.lanronia.dt.console.communication.util;

import com.lanronia.dt.console.communication.accessor.ServerPropertiesAccessor;
import com.lanronia.dt.console.communication.accessor.TaskAccessor;
import com.lanronia.dt.console.communication.accessor.TaskChainAccessor;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.ParsingException;
import com.lanronia.dt.console.communication.common.ValidationException;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ImportHandler extends DefaultHandler {

    private static final String HEADER = "Header";

    private static final String EXPORTEDTASKS = "ExportedTasks";

    private static final String EXPORTEDTASKCHAINS = "ExportedTaskChains";

    private static final String REPOSITORYVERSION = "RepositoryVersion";

    private static final String ENGINEVERSION = "EngineVersion";

    private static final String EXPORTTASK = "ExportTask";

    private static final String EXPORTTASKCHAIN = "ExportTaskChain";

    private static final String TASKNAME = "TaskName";

    private static final String CHAINNAME = "ChainName";

    /**
     * Attribute on ExportTask whose value "true" files the element under task segments instead of
     * tasks.
     */
    private static final String ATT_IS_TASK_SEGMENT = "IsTaskSegment";

    private static final String REPOSITORY_VERSION = "com.lanronia.dt.repository.version";

    /**
     * Task XML text by TaskName, for ExportTask elements not marked as segments; a later element
     * with the same name replaces the earlier one.
     */
    private Hashtable taskInfoTable = null;

    /**
     * Segment XML text by TaskName, filled the same way as the task table.
     */
    private Hashtable taskSegmentTable = null;

    /**
     * Chain XML text by ChainName, one entry per ExportTaskChain element.
     */
    private Hashtable taskChainTable = null;

    /**
     * Names deployed in the current import; doRollback deletes what these lists hold.
     */
    Vector taskSuccessList = null;

    Vector taskSegmentSuccessList = null;

    Vector taskChainSuccessList = null;

    /**
     * Task and segment names whose deployment failed while ignore was set; unlike the success
     * lists it is only created in the constructor, so it accumulates across imports on one
     * handler.
     */
    Vector taskNotLoadedList = null;

    private String taskName = null;

    private String chainName = null;

    /**
     * Text of the export element being read; replaced at each ExportTask or ExportTaskChain start
     * tag.
     */
    private StringBuffer buffer = null;

    private boolean isTaskSegment = false;

    private boolean isTask = false;

    private boolean isChain = false;

    private ServerHandle handle;

    private String engineVer;

    private String repVer;

    /**
     * Only stores the handle and creates empty tables and lists; nothing is sent to the server
     * until an import runs.
     */
    public ImportHandler(ServerHandle handle) throws DTConsoleException {
        this.handle = handle;
        taskInfoTable = new Hashtable();
        taskSegmentTable = new Hashtable();
        taskChainTable = new Hashtable();
        taskSuccessList = new Vector();
        taskSegmentSuccessList = new Vector();
        taskChainSuccessList = new Vector();
        taskNotLoadedList = new Vector();
    }

    public void importData(String data) throws DTConsoleException {
        importData(data, false);
    }

    /**
     * Parses the string's bytes in the platform default charset, then contacts the server and
     * deploys; null data is rejected before any parsing. Unlike the stream form, it prints nothing
     * about skipped tasks.
     */
    public void importData(String data, boolean ignore) throws DTConsoleException {
        if (data != null) {
            loadFile(new ByteArrayInputStream(data.getBytes()));
        } else {
            throw new DTConsoleException(MessageFormatter.getMessage("ERROR_INVALID_INPUT_DATA"));
        }

        if (checkVersion()) {
            doImport(ignore);
        } else {
            throw new DTConsoleException(MessageFormatter.getMessage("ERROR_IMPORT_VERSION_MISMATCH"));
        }
    }

    public void importData(InputStream dataStream) throws DTConsoleException {
        importData(dataStream, false);
    }

    /**
     * Same parse-then-deploy sequence as the string form, and afterwards prints each name that was
     * skipped because ignore was set.
     */
    public void importData(InputStream dataStream, boolean ignore) throws DTConsoleException {
        loadFile(dataStream);

        if (checkVersion()) {
            doImport(ignore);

            if (!taskNotLoadedList.isEmpty()) {
                Enumeration enumTask = taskNotLoadedList.elements();
                String taskName = null;
                Object taskObjName = null;

                System.out
                        .println("Since the following tasks or task segments were existing in the repository, \nthey are not imported:");
                while (enumTask.hasMoreElements()) {
                    taskObjName = enumTask.nextElement();
                    if (taskObjName != null)
                        taskName = (String) taskObjName;
                    System.out.println(taskName);
                }
            }
        } else {
            throw new DTConsoleException(MessageFormatter.getMessage("ERROR_IMPORT_VERSION_MISMATCH"));
        }
    }

    /**
     * Deletes chains first, then tasks, then segments, the reverse of the order doImport deployed
     * them. A failed delete does not stop the loops; its name is appended with a trailing comma,
     * so chain c1 and task t2 failing give "c1,t2,", and that text is thrown once all deletes have
     * been tried.
     */
    public void doRollback() throws DTConsoleException {
        TaskAccessor acc = new TaskAccessor();
        TaskChainAccessor chAcc = new TaskChainAccessor();
        StringBuffer rollbackList = new StringBuffer();

        if ((taskSegmentSuccessList.size() > 0) || (taskSuccessList.size() > 0) || (taskChainSuccessList.size() > 0)) {
            System.out.println("\nThe already imported task segments/tasks/taskchains will be rolled-back...");
        }

        for (int i = 0; i < taskChainSuccessList.size(); i++) {
            try {
                chAcc.deleteTaskChain(handle, (String) taskChainSuccessList.get(i));
            }
            catch (DTConsoleException dtce) {
                rollbackList.append((String) taskChainSuccessList.get(i));
                rollbackList.append(",");
            }
        }
        for (int i = 0; i < taskSuccessList.size(); i++) {
            try {
                acc.deleteTask(handle, (String) taskSuccessList.get(i));
            }
            catch (DTConsoleException dtce) {
                rollbackList.append((String) taskSuccessList.get(i));
                rollbackList.append(",");

            }
        }
        for (int i = 0; i < taskSegmentSuccessList.size(); i++) {
            try {
                acc.deleteTask(handle, (String) taskSegmentSuccessList.get(i));
            }
            catch (DTConsoleException dtce) {
                rollbackList.append((String) taskSegmentSuccessList.get(i));
                rollbackList.append(",");
            }
        }
        if ((rollbackList.length() != 0)) {

            Object[] obj = { rollbackList.toString() };
            throw new DTConsoleException(MessageFormatter.getMessage("ERROR_FAILED_TO_ROLLBACK_IMPORT", obj));
        }
    }

    /**
     * Returns task names only, not segments or chains, in Hashtable enumeration order, which need
     * not match the file order; the array is empty before loadFile has run.
     */
    public String[] getImportTaskList() {

        String[] taskList = new String[taskInfoTable.size()];
        int ctr = 0;
        Enumeration taskEnum = taskInfoTable.keys();
        while (taskEnum.hasMoreElements()) {
            taskList[ctr++] = (String) taskEnum.nextElement();
        }
        return taskList;
    }

    /**
     * Chain names in Hashtable enumeration order; the array is empty before loadFile has run.
     */
    public String[] getImportTaskChainList() {

        String[] taskChainList = new String[taskChainTable.size()];
        int ctr = 0;
        Enumeration taskChainEnum = taskChainTable.keys();
        while (taskChainEnum.hasMoreElements()) {
            taskChainList[ctr++] = (String) taskChainEnum.nextElement();
        }
        return taskChainList;
    }

    /**
     * Fetches the engine configuration and then the properties from the server; a
     * DTConsoleException from either call propagates out of importData before anything is
     * deployed.
     */
    private boolean checkVersion() throws DTConsoleException {
        boolean isValid = true;
        ServerPropertiesAccessor spAcc = new ServerPropertiesAccessor();
        spAcc.getEngineConfig(handle);

        spAcc.getProperties(handle);
        return isValid;
    }

    /**
     * Deploys each group in its own loop, segments before tasks and tasks before chains; within a
     * group the order is Hashtable enumeration order. A task or segment failure throws at once
     * unless ignore is set, leaving the earlier successes in the lists for doRollback.
     */
    private void doImport(boolean ignore) throws DTConsoleException {
        TaskAccessor acc = new TaskAccessor();
        TaskChainAccessor chAcc = new TaskChainAccessor();
        String tData = null;
        String tName = null;

        // Import task-segments
        taskSegmentSuccessList = new Vector();
        Enumeration taskSegmentEnum = taskSegmentTable.keys();
        while (taskSegmentEnum.hasMoreElements()) {
            tName = (String) taskSegmentEnum.nextElement();
            tData = (String) taskSegmentTable.get(tName);
            try {
                acc.deployTaskTDF(handle, tData);
                taskSegmentSuccessList.add(tName);
            } catch (DTConsoleException dtce) {
                if (!ignore) {
                    Object[] obj = { tName, dtce.getMessage() };
                    throw new DTConsoleException(MessageFormatter.getMessage("ERROR_IMPORT_TASK", obj), dtce
                            .getDetailedMessage());
                } else {
                    taskNotLoadedList.add(tName);
                }
            }
        }

        // Import tasks
        Enumeration taskEnum = taskInfoTable.keys();

        // Each success list is replaced just before its group is deployed, so it holds only names
        // from this run's group.
        taskSuccessList = new Vector();
        while (taskEnum.hasMoreElements()) {
            tName = (String) taskEnum.nextElement();
            tData = (String) taskInfoTable.get(tName);
            try {
                acc.deployTaskTDF(handle, tData);
                taskSuccessList.add(tName);
            } catch (DTConsoleException dtce) {
                if (!ignore) {
                    Object[] obj = { tName, dtce.getMessage() };
                    throw new DTConsoleException(MessageFormatter.getMessage("ERROR_IMPORT_TASK", obj), dtce
                            .getDetailedMessage());
                } else {
                    taskNotLoadedList.add(tName);
                }
            }
        }

        // Import task-chains
        Enumeration tcEnum = taskChainTable.keys();
        String tcName = null;
        String tcData = null;
        taskChainSuccessList = new Vector();
        while (tcEnum.hasMoreElements()) {
            tcName = (String) tcEnum.nextElement();
            tcData = (String) taskChainTable.get(tcName);
            // Chain failures abort the import whether or not ignore is set.
            try {
                chAcc.addTaskChain(handle, tcData);
            } catch (DTConsoleException dtce) {
                Object[] obj = { tcName, dtce.getMessage() };
                throw new DTConsoleException(MessageFormatter.getMessage("ERROR_IMPORT_TASKCHAIN", obj), dtce
                        .getDetailedMessage());
            }
            // Reached only after addTaskChain returns, because a failing call throws out of the
            // loop first.
            taskChainSuccessList.add(tcName);
        }
    }

    @Override
    public void startElement(String uri, String name, String qName, Attributes attributes) throws SAXException {
        String attrValue = null;
        if (name.equals(HEADER)) {
            engineVer = attributes.getValue(ENGINEVERSION);
            repVer = attributes.getValue(REPOSITORYVERSION);
        } else if (name.equals(EXPORTTASK)) {
            attrValue = attributes.getValue(ImportHandler.ATT_IS_TASK_SEGMENT);
            if (attrValue != null) {
                // Boolean.valueOf is true only for "true" in any letter case; any other value,
                // such as "yes", makes it a plain task, as does a missing attribute.
                if (Boolean.valueOf(attrValue).booleanValue()) {
                    isTaskSegment = true;
                } else {
                    isTask = true;
                }
            } else {
                isTask = true;
            }
            taskName = attributes.getValue(TASKNAME);
            buffer = new StringBuffer();
        } else if (name.equals(EXPORTTASKCHAIN)) {
            isChain = true;
            chainName = attributes.getValue(CHAINNAME);
            buffer = new StringBuffer();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // The parser may deliver one element's text in several calls, so text is appended rather
        // than assigned.
        buffer.append(ch, start, length);
    }

    @Override
    public void endElement(String namespaceURI, String name, String qName) throws SAXException {
        String content = null;

        if (name.equals(EXPORTTASK)) {
            content = buffer.toString();
            // isTaskSegment picks the table and is cleared here, so the next ExportTask is a plain
            // task unless it carries the attribute again.
            if (isTaskSegment) {
                taskSegmentTable.put(taskName, content);
                isTaskSegment = false;
            } else {
                taskInfoTable.put(taskName, content);
                isTask = false;
            }

        } else if (name.equals(EXPORTTASKCHAIN)) {
            content = buffer.toString();
            taskChainTable.put(chainName, content);
            isChain = false;
        }
    }

    /**
     * Parses the stream with this object as the content handler, filling the three tables. IO and
     * SAX failures are gathered into one message buffer and reported as a single exception after
     * parse returns, instead of escaping as checked exceptions.
     */
    void loadFile(InputStream data) throws DTConsoleException {
        XMLReader cmdReader = null;
        InputSource inputXML = null;
        boolean isValid = true;
        boolean isError = false;
        StringBuffer errorBuffer = new StringBuffer();

        try {
            cmdReader = XMLUtility.getSAXParser(true);
        } catch (XMLException xe) {
            isError = true;
            errorBuffer.append(xe.getMessage());
        }
        cmdReader.setContentHandler(this);
        // Don't resolve external entities or load external DTDs in the import data
        disableFeature(cmdReader, "http://xml.org/sax/features/external-general-entities");
        disableFeature(cmdReader, "http://xml.org/sax/features/external-parameter-entities");
        disableFeature(cmdReader, "http://apache.org/xml/features/nonvalidating/load-external-dtd");

        try {
            inputXML = new InputSource(data);
        } catch (Exception ie) {
            isError = true;
            errorBuffer.append(ie.getMessage());
        }

        try {
            cmdReader.parse(inputXML);
        } catch (IOException ioe) {
            isError = true;
            errorBuffer.append(ioe.getMessage());
        } catch (SAXException se) {
            isError = true;
            isValid = false;
            errorBuffer.append(se.getMessage());
        }

        if (isError) {
            throw new ParsingException(MessageFormatter.getMessage("ERROR_IN_PARSING_IMPORT_DATA"), errorBuffer
                    .toString());
        }

        if (!isValid) {
            throw new ValidationException(MessageFormatter.getMessage("ERROR_IN_VALIDATING_IMPORT_DATA"), errorBuffer
                    .toString());
        }
    }

    /**
     * A parser that does not recognise or support the feature signals it with
     * SAXNotRecognizedException or SAXNotSupportedException, both subclasses of SAXException, so
     * one catch covers both.
     */
    private static void disableFeature(XMLReader reader, String feature) {
        try {
            reader.setFeature(feature, false);
        } catch (SAXException fe) {
            // the parser keeps its default handling for this feature
        }
    }
}
