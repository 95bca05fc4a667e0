/*
 * Models one component of a task definition: its type, name, implementing class and jar, string
 * properties, outgoing links, output column metadata and the key tags of the logical datasources
 * it uses. All of this state lives in an inner ComponentData object so that clone can copy it
 * deeply, while each instance gets its own generated tag. Predecessors, successors, datasources
 * and script attachments are all resolved through the parent TaskDefinition, so setParentTask must
 * come before those calls. Constructing with a type pulls link limits, class, jar and mandatory
 * property defaults from the property definition held by PDDManager. Input columns come from
 * datasources or from the links of predecessors, and output columns come from the component's own
 * list or from its links.
 */
package com.lanronia.dt.console.communication.dataobjects.task;

import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.util.MetadataValidator;
import com.lanronia.dt.console.communication.util.Util;
import com.lanronia.dt.shared.constants.SharedConstants;
import com.lanronia.dt.shared.objects.ColumnInfo;
import com.lanronia.dt.shared.objects.ITaskSegment;
import com.lanronia.dt.shared.objects.LinkInfo;
import com.lanronia.dt.shared.parser.PDDManager;
import com.lanronia.dt.shared.parser.ParsingFailedException;
import com.lanronia.dt.shared.parser.PropertyDefinitionParser;
import com.lanronia.dt.shared.parser.property.validation.Message;
import com.lanronia.dt.shared.parser.property.validation.PropertyValidator;
import com.lanronia.dt.shared.util.GeneralUtil;
import com.lanronia.dt.shared.util.SQLQuery;
import com.lanronia.dt.shared.util.SharedUIMessages;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Equality is decided by the wrapped ComponentData. Cloning gives a deep copy that keeps the
 * source's keyTag but gets a new unique tag.
 */
public class ComponentInfo implements Cloneable {

    /**
     * Holds every per-component value. The private constructor takes the passed ComponentData as
     * its own without copying it.
     */
    private ComponentData compData = null;
    /**
     * Counter shared by all instances. It is incremented once for each instance built by any
     * constructor, clones included, so two instances created in the same millisecond still differ.
     */
    private static long idTag = 0;
    private String uniqueComponentTag;
    /**
     * Starts equal to uniqueComponentTag. clone overwrites it with the source's value, so a copy
     * resolves the same successors in the parent task as its source.
     */
    private String keyTag;

    /* this class is used to store Components data, this is needed for
     * implementing Clone method(Deep Copy).
     */
    private class ComponentData implements Cloneable {
        /**
         * Back-reference to the owning task. super.clone copies only the reference, so clones
         * point at the same TaskDefinition.
         */
        public TaskDefinition parent;
        public String componentType;
        public String componentName;
        public String className = null;
        public String jarFileName = null;
        public boolean isSegmentInstance;
        public boolean configured;
        public String preCondition;
        public String description = "";
        public String javaScript = null;
        /**
         * Outgoing LinkInfo objects in insertion order. Entries whose component id is null are
         * stored here but hidden by getLinkList.
         */
        public List linkList = new ArrayList();
        /**
         * Besides definition properties, this map also carries the isConfigured flag, STATE,
         * JSCLASSNAME, DatasourceCount/DatasourceTagN and every "$$INTERNAL$$"-prefixed entry, so
         * all of them are cloned and compared along with it.
         */
        public Properties properties = new Properties();
        /**
         * Stores datasource key tags as Strings, not datasource objects. getDatasources turns them
         * back into objects through the parent task.
         */
        public ArrayList datasources = new ArrayList();
        /**
         * clone does not replace this map, so a copy and its source share one instance.
         */
        public Properties columnRenameMap = new Properties();
        /**
         * Both limits default to 1 until initFromPDD loads them from the component definition.
         */
        public int maxInputLinks = 1;
        public int maxOutputLinks = 1;
        public int outLinks = 0;
        public int inLinks = 0;
        public int taskComponentId = 0;
        /**
         * Ordered output columns whose ordinal positions are kept 1-based by setOutColumnInfo.
         */
        public List outColumnInfo = new ArrayList();
        /**
         * Read only when the component is a segment instance, and then only through an instanceof
         * ITaskSegment check.
         */
        public Object transformerObj = null;

        /**
         * Compares the strings with compareValues, then the numeric fields, then both property
         * maps, then the three lists element by element in order. parent, isSegmentInstance,
         * configured and transformerObj are not part of the comparison.
         */
        public boolean equals(Object cdObj) {
            if (!(cdObj instanceof ComponentData)) {
                return false;
            }
            ComponentData cd = (ComponentData) cdObj;
            if (!GeneralUtil.compareValues(componentName, cd.componentName)) {
                return false;
            }
            if (!GeneralUtil.compareValues(componentType, cd.componentType)) {
                return false;
            }
            if (!GeneralUtil.compareValues(className, cd.className)) {
                return false;
            }
            if (!GeneralUtil.compareValues(jarFileName, cd.jarFileName)) {
                return false;
            }
            if (!GeneralUtil.compareValues(preCondition, cd.preCondition)) {
                return false;
            }
            if (!GeneralUtil.compareValues(description, cd.description)) {
                return false;
            }
            if (!GeneralUtil.compareValues(javaScript, cd.javaScript)) {
                return false;
            }
            if (maxInputLinks != cd.maxInputLinks ||
                    maxOutputLinks != cd.maxOutputLinks ||
                    outLinks != cd.outLinks || inLinks != cd.inLinks ||
                    taskComponentId != cd.taskComponentId) {
                return false;
            }
            if (!GeneralUtil.compareProperties(properties, cd.properties)) {
                return false;
            }
            if (!GeneralUtil.compareProperties(columnRenameMap,
                    cd.columnRenameMap)) {
                return false;
            }
            // The sizes are checked first so that the index loops below can never read past the
            // end of the other object's list.
            if (linkList.size() != cd.linkList.size()) {
                return false;
            }
            if (datasources.size() != cd.datasources.size()) {
                return false;
            }
            if (outColumnInfo.size() != cd.outColumnInfo.size()) {
                return false;
            }
            for (int i = 0; i < linkList.size(); i++) {
                if (!((LinkInfo)linkList.get(i)).equals(cd.linkList.get(i))) {
                    return false;
                }
            }
            for (int i = 0; i < outColumnInfo.size(); i++) {
                if (!((ColumnInfo)outColumnInfo.get(i)).equals(cd.outColumnInfo.get(i))) {
                    return false;
                }
            }
            for (int i = 0; i < datasources.size(); i++) {
                if (!((String)datasources.get(i)).equals(cd.datasources.get(i))) {
                    return false;
                }
            }
            return true;
        }

        /**
         * super.clone makes a shallow copy, and the lists and property map are then replaced.
         * Columns and links are cloned one by one, and datasource tags, being Strings, are reused.
         * Null entries are dropped, so a copy's list can be shorter than the source's.
         */
        public Object clone() {
            ComponentData copy = null;
            try {
                copy = (ComponentData)super.clone();
            }
            catch (CloneNotSupportedException e) {
                //unreachable
            }
            // The cloned Properties share their String keys and values, which cannot change, so
            // the two maps can be edited independently.
            copy.properties = (Properties)properties.clone();
            List outputColumns = new ArrayList(outColumnInfo.size());
            for (int i = 0; i < outColumnInfo.size(); i++) {
                if (outColumnInfo.get(i) != null) {
                    outputColumns.add(((ColumnInfo)outColumnInfo.get(i)).clone());
                }
            }
            copy.outColumnInfo = outputColumns;
            List linkInfo = new ArrayList(linkList.size());
            for (int i = 0; i < linkList.size(); i++) {
                if (linkList.get(i) != null) {
                    linkInfo.add(((LinkInfo)linkList.get(i)).clone());
                }
            }
            copy.linkList = linkInfo;
            ArrayList sources = new ArrayList(datasources.size());
            for (int i = 0; i < datasources.size(); i++) {
                if (datasources.get(i) != null) {
                    sources.add(datasources.get(i));
                }
            }
            copy.datasources = sources;
            return copy;
        }

        /**
         * Returning a constant keeps the hashCode contract with equals whatever fields differ,
         * because equal objects always produce the same value.
         */
        public int hashCode() {
            return 0;
        }
    }

    public String getKeyTag() {
        return keyTag;
    }

    /**
     * Returned as Object. ComponentInfo.equals hands it to ComponentData.equals, which accepts it
     * through its instanceof check.
     */
    public Object /*ComponentData*/ getComponentData() {
        return compData;
    }

    /**
     * Reads the "isConfigured" property and not the configured field. A missing value counts as
     * false, and "TRUE" in any case counts as true.
     */
    public boolean isConfigured() {
        String value = compData.properties.getProperty("isConfigured");
        boolean isConfigured = (value != null && value.equalsIgnoreCase("true")) ? true : false;
        return isConfigured;
    }

    /**
     * Stored as a property string so the flag is cloned and compared together with the other
     * properties.
     */
    public void setIsConfigured(boolean isConfigured) {
        String value = (isConfigured) ? "true" : "false";
        compData.properties.setProperty("isConfigured", value);
    }

    /**
     * For "IN", counts predecessors and adds the datasources only when STATE is Reader. For "OUT",
     * counts the named outgoing links and adds the datasources only when STATE is Writer. Example:
     * a Reader with one predecessor and two datasources returns 3. The default state
     * "ReaderWriter" matches neither case, and any other direction string returns 0.
     */
    public int getLinks(String inOrOut) {
        int count = 0;
        if (inOrOut.equalsIgnoreCase("IN")) {
            if (getPreviousComponents() != null) {
                count = getPreviousComponents().length;
            }
            if (getState() != null &&
                    getState().equalsIgnoreCase("Reader") &&
                    getDatasources() != null) {
                count += (getDatasources()).length;
            }
        }
        if (inOrOut.equalsIgnoreCase("OUT")) {
            if (getLinkList() != null) {
                count = getLinkList().length;
            }
            if (getState() != null &&
                    getState().equalsIgnoreCase("Writer") &&
                    getDatasources() != null) {
                count += (getDatasources()).length;
            }
        }
        return count;
    }

    /**
     * Any direction other than IN or OUT, in any case, returns 0.
     */
    public int getMaxLinks(String inOrOut) {
        if (inOrOut.equalsIgnoreCase("IN")) {
            return compData.maxInputLinks;
        }
        if (inOrOut.equalsIgnoreCase("OUT")) {
            return compData.maxOutputLinks;
        }
        return 0;
    }

    /**
     * Negative values are ignored, leaving the current limit in place.
     */
    public void setMaxLinks(String inOrOut, int value) {
        if (inOrOut.equalsIgnoreCase("IN") && value >= 0) {
            compData.maxInputLinks = value;
        }
        if (inOrOut.equalsIgnoreCase("OUT") && value >= 0) {
            compData.maxOutputLinks = value;
        }
    }

    /**
     * Used only by clone. It adopts the already copied data and assigns fresh tags, which clone
     * then partly overrides.
     */
    private ComponentInfo(ComponentData cd) {
        compData = cd;
        initComponentInfo();
    }

    public ComponentInfo() {
        this((String) null);
    }

    public ComponentInfo(String compType) {
        this(compType, false);
    }

    /**
     * The segment flag is set before initFromPDD because it decides which definition is looked up.
     * With a null type, nothing is loaded and the component stays empty.
     */
    public ComponentInfo(String compType, boolean isSegment) {
        compData = new ComponentData();
        initComponentInfo();
        if (compType != null) {
            setComponentType(compType);
            if (isSegment) {
                setIsSegmentInstance(true);
            }
            initFromPDD();
        }
    }

    /**
     * The timestamp and counter are joined without a separator. For example, a time of 1000 and a
     * counter of 5 give "10005", and the counter then becomes 6.
     */
    private void initComponentInfo() {
        uniqueComponentTag = String.valueOf(System.currentTimeMillis()) +
                String.valueOf(idTag++);
        keyTag = uniqueComponentTag;
    }

    /**
     * Loads the link limits, class, jar and mandatory property defaults from the definition
     * registered for this type. Segment instances always use the "TaskSegmentInstance" definition
     * instead.
     */
    private void initFromPDD() {
        if (getComponentType() == null) {
            return;
        }
        String compType = getComponentType();
        if (isSegmentInstance()) {
            compType = "TaskSegmentInstance";
        }
        PropertyDefinitionParser compPDD =
            PDDManager.getInstance().getPDD(compType);
        setMaxLinks("IN", compPDD.compMaxInput);
        setMaxLinks("OUT", compPDD.compMaxOutput);
        setClassName(compPDD.compClass);
        setJarFileName(compPDD.compJar);
        // The stored type is replaced by the definition's own name, so it can differ from the
        // string passed to the constructor.
        setComponentType(compPDD.compName);

        com.lanronia.dt.shared.parser.Property[] compProps = null;
        try {
            compProps = compPDD.getRootPropertyGroup().getProperties();
        }
        catch (ParsingFailedException e) {
        }

        // mandatory properties start out with their default values
        for (int i = 0; i < compProps.length; i++) {
            if (compProps[i].isMandatoryProperty()) {
                String pname = compProps[i].getName();
                String value = compProps[i].getRestriction().getDefaultValue();
                // addProperty stores a null default as "". For JSCLASSNAME it tries to load the
                // script, which has no effect here because the parent is not yet set during
                // construction.
                addProperty(pname, value);
            }
        }

    }

    /**
     * Must be called before predecessors, successors, datasources, attachments or validate checks
     * can be resolved.
     */
    public void setParentTask(TaskDefinition taskDef) {
        compData.parent = taskDef;
    }

    public TaskDefinition getParentTask() {
        return compData.parent;
    }

    /**
     * Predecessors are looked up by component name, whereas successors are looked up by keyTag.
     * Returns null when there is no parent.
     */
    public ComponentInfo[] getPreviousComponents() {
        if (compData.parent != null) {
            return compData.parent.getPreviousComps(getComponentName());
        }
        return null;
    }

    public ComponentInfo[] getNextComponents() {
        if (compData.parent != null) {
            return compData.parent.getNextComps(getKeyTag());
        }
        return null;
    }


    /** 
     * Transformer object of a segment instance.
     */
    public void setTransformerObject(Object obj) {
        compData.transformerObj = obj;
    }

    public Object getTransformerObj() {
        return compData.transformerObj;
    }

    public String getComponentUniqueTag() {
        return uniqueComponentTag;
    }

    /**
     * Duplicates are detected by datasource name, but the key tag is what gets stored. Resolving
     * the existing entries goes through the parent task.
     */
    public void addDatasource(LogicalDatasource ds) {
        LogicalDatasource[] ldSources = getDatasources();
        boolean found = false;
        if (ldSources != null && ldSources.length > 0) {
            for (int i = 0; i < ldSources.length; i++) {
                if (ds.getDataSourceName().equals(ldSources[i].getDataSourceName())) {
                    found = true;
                    break;
                }
            }
        }

        if (!found) {
            compData.datasources.add(ds.getDSKeyTag());
        }
    }

    /**
     * Removes the first stored occurrence of the key tag. Nothing happens if the tag is absent.
     */
    public void removeDatasource(LogicalDatasource ds) {
        compData.datasources.remove(ds.getDSKeyTag());
    }

    /**
     * Columns are matched by name only, both in this component's output list and in every named
     * outgoing link.
     */
    public void removeColumnInfo(ColumnInfo col) {
        for (int j = 0; j < compData.outColumnInfo.size(); j++) {
            String name = ((ColumnInfo)compData.outColumnInfo.get(j)).getColumnName();
            if (name.equals(col.getColumnName())) {
                compData.outColumnInfo.remove(j);
            }
        }
        if (getLinkList() == null || getLinkList().length <= 0) {
            return;
        }
        LinkInfo[] links = getLinkList();
        for (int i = 0; i < links.length; i++) {
            links[i].removeColumnInfo(col.getColumnName());
        }
    }

    /**
     * Resolves each stored key tag through the parent task and keeps the stored order. A parent is
     * needed whenever any tag is stored.
     */
    public LogicalDatasource[] getDatasources() {
        List<LogicalDatasource> ds = new ArrayList<LogicalDatasource>();
        for (int i = 0; i < compData.datasources.size(); i++) {
            ds.add(compData.parent.getLogicalDatasourceByDSKeyTag((String)compData.datasources.get(i)));
        }
        return ds.toArray(new LogicalDatasource[0]);

    }

    public String getComponentType() {
        return compData.componentType;
    }


    public void setComponentType(String componentType) {

        compData.componentType = componentType;
    }


    public String getClassName() {
        return compData.className;
    }


    public void setClassName(String cs) {
        compData.className = cs;
    }


    public String getJarFileName() {
        return compData.jarFileName;
    }


    public void setJarFileName(String jf) {
        compData.jarFileName = jf;
    }

    public void setInColumnInfo(ColumnInfo cf) {
    }

    /**
     * Appends at the end and also adds the column to every outgoing link.
     */
    public void setOutColumnInfo(ColumnInfo cf) {
        setOutColumnInfo(cf, -1, true);
    }

    public void setOutColumnInfo(ColumnInfo cf, boolean updateLink) {
        setOutColumnInfo(cf, -1, updateLink);
    }

    /**
     * Ignores null and any column equal to one already held. position is 1-based, so valid values
     * run from 1 to size+1. For example, position 2 in a list of three inserts at index 1 and
     * renumbers the ordinals to 1,2,3,4. With -1, the caller's own object gets ordinal size+1
     * before a clone of it is appended.
     */
    public void setOutColumnInfo(ColumnInfo cf, int position,
            boolean updateLink) {
        if (cf == null) {
            return;
        }
        for (int i = 0; i < compData.outColumnInfo.size(); i++) {
            if (cf.equals(compData.outColumnInfo.get(i))) {
                return;
            }
        }
        if (position != -1) {
            compData.outColumnInfo.add(position - 1, cf.clone());
            for (int i = 0; i < compData.outColumnInfo.size(); i++) {
                ((ColumnInfo)compData.outColumnInfo.get(i)).setOrdinalPosition(i + 1);
            }
        } else {
            cf.setOrdinalPosition(compData.outColumnInfo.size() + 1);
            compData.outColumnInfo.add(cf.clone());
        }
        // deleteLink passes false when it restores a removed link's columns, so that no link is
        // touched.
        if (!updateLink) {
            return;
        }
        if (getLinkList() == null || getLinkList().length <= 0) {
            return;
        }
        LinkInfo[] links = getLinkList();
        for (int i = 0; i < links.length; i++) {
            // The links receive the caller's object rather than the stored clone.
            links[i].addColumnInfo(cf);
        }
    }

    /**
     * Collects clones of every datasource's columns, renamed to fully qualified names built from
     * SOURCEDATABASE, OWNER and the datasource name. Returns null when the component has no
     * datasources.
     */
    private ColumnInfo[] getColumnsFromDatasource() {
        LogicalDatasource[] ds = getDatasources();
        if (ds != null && ds.length > 0) {
            ArrayList colInfo = new ArrayList();
            for (int i = 0; i < ds.length; i++) {
                ColumnInfo[] cinfo = ds[i].getColumnInfo();
                Properties props = ds[i].getProperties();
                String dbName = "";
                String ownerName = "";
                if (props != null) {
                    dbName = props.getProperty("SOURCEDATABASE");
                    ownerName = props.getProperty("OWNER");
                    // With no OWNER, the owner is taken from the first table in SELECTQUERY whose
                    // name ends with the datasource name. For example, "shop.admin.ORDERS" gives
                    // "admin". With database "shop", "admin.ORDERS" gives "admin", while
                    // "shop.ORDERS" leaves the owner null.
                    if (ownerName == null) {
                        // take the owner from the qualified table name in the select query
                        String sqlQuery =
                            props.getProperty("SELECTQUERY");
                        ArrayList<String []> tables =
                            SQLQuery.getTables(sqlQuery);
                        if (tables != null) {
                            for (int j = 0; j < tables.size(); j++) {
                                String[] tableAndAlias = tables.get(j);
                                if (tableAndAlias[0].endsWith(ds[i].getDataSourceName())) {
                                    String[] tableSplits =
                                        tableAndAlias[0].split("\\.");
                                    if (tableSplits.length > 2) {
                                        ownerName = tableSplits[1];
                                        break;
                                    }
                                    if (tableSplits.length > 1 && !tableSplits[0].equals(dbName)) {
                                        ownerName = tableSplits[0];
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }

                for (int k = 0; k < cinfo.length; k++) {
                    // The datasource's column objects are cloned so that renaming them here leaves
                    // the datasource's own columns unchanged.
                    ColumnInfo ci = (ColumnInfo)cinfo[k].clone();
                    ci.setName(SQLQuery.getFullyQualifiedName(dbName, ownerName,
                            ds[i].getDataSourceName(), cinfo[k].getName()));
                    colInfo.add(ci);
                }

            }
            return (ColumnInfo[])colInfo.toArray(new ColumnInfo[0]);
        }

        return null;
    }

    public ColumnInfo[] getColumnInfo(String type) {
        return getColumnInfo(type, null);
    }

    /**
     * IN columns come from the datasources for a Reader, otherwise from the links that
     * predecessors point at this component. OUT columns come from the datasources for a
     * JDBCTransformer Writer, otherwise from the component's own list or its links. Returns null
     * when nothing matches or when type is neither IN nor OUT.
     */
    public ColumnInfo[] getColumnInfo(String type, String tsdName) {
        ColumnInfo[] returnVal = null;
        if (type.equalsIgnoreCase("IN")) {
            if (getState() != null &&
                    getState().equalsIgnoreCase("READER")) {
                return getColumnsFromDatasource();
            }
            ComponentInfo[] comps = getPreviousComponents();
            // With exactly one predecessor, the columns on its link to this component are returned
            // as they are. If that predecessor is a segment instance, its ITaskSegment is asked
            // for the columns of that link's connector instead.
            if (comps.length == 1) {
                LinkInfo[] links = comps[0].getLinkList();
                for (int j = 0; j < links.length; j++) {
                    if (links[j].getComponentId().equals(getComponentName())) {
                        if (!comps[0].isSegmentInstance()) {
                            return links[j].getColumnInfo();
                        } else { // when segment expose the columns
                            Object obj = comps[0].getTransformerObj();
                            if (obj instanceof ITaskSegment) {
                                return ((ITaskSegment)obj).getColumnInfo(links[j].getTaskSegmentConnectorName(),
                                        type);
                            }
                        }
                    }
                }
            } else {
                // With several predecessors, their link columns are cloned and prefixed with the
                // predecessor's name, such as "A.ID", so that same-named columns from different
                // inputs stay distinct.
                ArrayList colInfo = new ArrayList();
                for (int i = 0; i < comps.length; i++) {
                    LinkInfo[] links = comps[i].getLinkList();
                    for (int j = 0; j < links.length; j++) {
                        if (links[j].getComponentId().equals(getComponentName())) {
                            ColumnInfo[] cinfo = links[j].getColumnInfo();
                            for (int k = 0; k < cinfo.length; k++) {
                                ColumnInfo ci =
                                    (ColumnInfo)cinfo[k].clone();
                                ci.setName(comps[i].getComponentName() + "." +
                                        cinfo[k].getName());
                                colInfo.add(ci);
                            }
                            break;
                        }
                    }
                }
                returnVal =
                        (ColumnInfo[])colInfo.toArray(new ColumnInfo[0]);
            }
        }
        if (type.equalsIgnoreCase("OUT")) {
            if (getState() != null &&
                    getComponentType().equals("JDBCTransformer") &&
                    getState().equalsIgnoreCase("Writer")) {
                return getColumnsFromDatasource();
            }
            boolean hasMultipleOutput = withMultipleOutput();
            // Multi-output types answer per target when tsdName is given, by matching it against
            // each link's component id. Otherwise, and for components with no links, the
            // component's own output columns are returned.
            if (hasMultipleOutput || compData.linkList.size() == 0) {
                if (hasMultipleOutput && tsdName != null) {
                    LinkInfo[] links = getLinkList();
                    if (links != null && links.length > 0) {
                        for (int i = 0; i < links.length; i++) {
                            String name =
                                links[i].getComponentId();
                            if (tsdName.equals(name)) {
                                returnVal = links[i].getColumnInfo();
                                break;
                            }
                        }
                    }
                } else {
                    returnVal =
                            (ColumnInfo[])compData.outColumnInfo.toArray(
                            new ColumnInfo[0]);
                }
            } else {
                // For a segment instance, tsdName is matched against the link's connector name
                // rather than its target. Any other component reports the columns of its first
                // stored link.
                if (isSegmentInstance() && tsdName != null) {
                    LinkInfo[] links = getLinkList();
                    if (links != null && links.length > 0) {
                        for (int i = 0; i < links.length; i++) {
                            String name =
                                links[i].getTaskSegmentConnectorName();
                            if (tsdName.equals(name)) {
                                returnVal = links[i].getColumnInfo();
                                break;
                            }
                        }
                    }
                } else {
                    if (compData.linkList != null &&
                        compData.linkList.size() > 0) {
                        returnVal =
                            ((LinkInfo)compData.linkList.get(0)).getColumnInfo();
                    }
                }
            }
        }
        return returnVal;
    }


    public void clearOutColumnInfo() {
        clearOutColumnInfo(true);
    }

    /**
     * Pass false to clear only this component's list and leave the outgoing links untouched.
     */
    public void clearOutColumnInfo(boolean updateLink) {
        compData.outColumnInfo.clear();
        if (!updateLink) {
            return;
        }
        LinkInfo[] links = getLinkList();
        if (links == null || links.length <= 0) {
            return;
        }
        for (int i = 0; i < links.length; i++) {
            links[i].removeAllColumnInfo();
        }
    }


    public String getComponentName() {
        return compData.componentName;
    }


    /**
     * Renaming a ColumnMapTransformer also renames its attachment in the parent, from "old.js" to
     * "new.js". Setting the name for the first time skips this because the old name is still null.
     */
    public void setComponentName(String componentName) {
        String oldName = compData.componentName;
        compData.componentName = componentName;
        if (oldName != null &&
                getComponentType().equalsIgnoreCase("ColumnMapTransformer")) {
            getParentTask().setAttachmentName(oldName + ".js",
                    componentName + ".js");

        }

    }


    /**
     * A null value is stored as "". Only a non-null JSCLASSNAME triggers a reload of the script
     * from the parent's attachments.
     */
    public void addProperty(String name, String value) {
        if (value == null) {
            compData.properties.setProperty(name, "");
        } else {
            compData.properties.setProperty(name, value);
        }
        if (name.equalsIgnoreCase("JSCLASSNAME") && value != null) {
            setJavascriptFromProps();
        }
    }


    public LinkInfo addLinkInfo(LinkInfo linkInfo) {
        return addLinkInfo(linkInfo, false, false, null, false);
    }

    public LinkInfo addLinkInfo(LinkInfo linkInfo, boolean initMetadata) {
        return addLinkInfo(linkInfo, initMetadata, false, null, false);
    }


    /**
     * Stores and returns a clone, so callers must edit the returned link for changes to reach this
     * component. initMetadata copies the current output columns into it unless this is a segment
     * instance. When not loading a TDF, a free start index and the target's end index are
     * assigned; when loading, the indices are kept as given.
     */
    public LinkInfo addLinkInfo(LinkInfo linkInfo, boolean initMetadata,
            boolean isFromTSD, String oldFromComp, boolean loadingTDF) {
        LinkInfo link = (LinkInfo)linkInfo.clone();
        if (initMetadata && !isSegmentInstance()) {
            for (int i = 0; i < compData.outColumnInfo.size(); i++) {
                link.addColumnInfo((ColumnInfo)compData.outColumnInfo.get(i));
            }
        }
        if (!loadingTDF) {
            // The start index is computed before the link is added, so the new link does not count
            // itself as taking an index.
            link.setStartIndex(getNewStartIndex());
        }
        ComponentInfo nextComp = null;
        if (getParentTask() != null) {
            nextComp = getParentTask().getComponentInfo(link.getComponentId());
        }
        if (nextComp != null && !loadingTDF) {
            link.setEndIndex(nextComp.getNewEndIndex(isFromTSD, oldFromComp));
        }
        compData.linkList.add(link);
        return link;

    }

    // lowest start index not yet used by an outgoing link
    public String getNewStartIndex() {
        // Start indices are parsed as integers. With "1" and "3", the index 2 is free and
        // returned. With "1" and "2", the check reaches the last link and returns "3". With no
        // links, the loop does not run and "1" is returned.
        LinkInfo[] links = getLinkList();
        for (int i = 1; i <= links.length; i++) {
            boolean found = false;
            for (int j = 0; j < links.length; j++) {
                if (Integer.parseInt(links[j].getStartIndex()) == i) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return (new StringBuilder(String.valueOf(i))).toString();
            }
            if (i == links.length) {
                return (new StringBuilder(String.valueOf(i + 1))).toString();
            }
        }
        return "1";
    }

    public String getNewEndIndex() {
        return getNewEndIndex(false, null);
    }

    /**
     * With isFromTSD, the end index of the existing link from the predecessor named oldFromComp is
     * reused, or "1" if there is none. Otherwise, it returns the lowest end index not used by any
     * predecessor's link to this component, using the same scheme as getNewStartIndex.
     */
    public String getNewEndIndex(boolean isFromTSD, String oldFromComp) {
        ComponentInfo[] comps = getPreviousComponents();
        if (isFromTSD) {
            ComponentInfo compInfo = null;
            for (int i = 0; i < comps.length; i++) {
                if (comps[i].getComponentName().equals(oldFromComp)) {
                    compInfo = comps[i];
                    break;
                }
            }
            if (compInfo != null) {
                LinkInfo link = compInfo.getLink(getComponentName());
                if (link != null) {
                    return link.getEndIndex();
                }
            }
        } else {
            for (int i = 1; i <= comps.length; i++) {
                boolean found = false;
                for (int j = 0; j < comps.length; j++) {
                    LinkInfo link = comps[j].getLink(getComponentName());
                    if (link != null &&
                            Integer.parseInt(link.getEndIndex()) == i) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return (new StringBuilder(String.valueOf(i))).toString();
                }
                if (i == comps.length) {
                    return (new StringBuilder(String.valueOf(i + 1))).toString();
                }
            }
        }
        return "1";
    }

    /**
     * Returns the first named link whose target id equals compName, or null if there is none.
     */
    public LinkInfo getLink(String compName) {
        LinkInfo[] links = getLinkList();
        for (int i = 0; i < links.length; i++) {
            if (links[i].getComponentId().equals(compName)) {
                return links[i];
            }
        }
        return null;
    }

    /**
     * True only when the type appears in SharedConstants.transformersWithMultipleOutput. A null
     * type is not allowed here.
     */
    private boolean withMultipleOutput() {
        for (int i = 0;
                i < SharedConstants.transformersWithMultipleOutput.length;
                i++) {
            if (compData.componentType.equals(SharedConstants.transformersWithMultipleOutput[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first stored link to toComponent and returns it, or returns null if none is
     * found. For a single-output type left with no links, the output columns are replaced by those
     * of the removed link, so the metadata survives the deletion.
     */
    public LinkInfo deleteLink(String toComponent) {
        LinkInfo link = null;
        for (int i = 0; i < compData.linkList.size(); i++) {
            if (((LinkInfo)compData.linkList.get(i)).getComponentId().equals(toComponent)) {
                link = (LinkInfo)compData.linkList.get(i);
                break;
            }
        }
        if (link == null) {
            return null;
        }
        compData.linkList.remove(link);
        if (!withMultipleOutput() && compData.linkList.size() == 0) {
            clearOutColumnInfo();
            ColumnInfo[] cols = link.getColumnInfo();
            for (int i = 0; i < cols.length; i++) {
                setOutColumnInfo(cols[i], false);
            }
        }
        return link;
    }

    public String getDescription() {
        return compData.description;
    }


    public void setDescription(String description) {
        compData.description = description;
    }


    /**
     * Builds a new array on every call, but the LinkInfo objects in it are the stored ones, so
     * changes to them reach this component.
     */
    public LinkInfo[] getLinkList() {
        List<LinkInfo> links = new ArrayList<LinkInfo>();
        for (int i = 0; i < compData.linkList.size(); i++) {
            if (((LinkInfo)compData.linkList.get(i)).getComponentId() != null) {
                links.add((LinkInfo)compData.linkList.get(i));
            }
        }
        return links.toArray(new LinkInfo[0]);
    }


    public String getPreCondition() {
        return compData.preCondition;
    }


    public void setPreCondition(String preCondition) {
        compData.preCondition = preCondition;
    }


    public boolean isSegmentInstance() {
        return compData.isSegmentInstance;
    }


    public void setIsSegmentInstance(boolean isSegment) {
        compData.isSegmentInstance = isSegment;

    }


    public Properties getProperties() {
        return compData.properties;
    }


    /**
     * With append, the given entries are merged in. Without it, the caller's Properties object
     * becomes this component's live map, so later changes by either side are shared.
     */
    public void setProperties(Properties properties, boolean append) {
        if (append) {
            compData.properties.putAll(properties);
        } else {
            compData.properties = properties;
        }
        if (properties.getProperty("JSCLASSNAME") != null) {
            setJavascriptFromProps();
        }
    }

    /**
     * Only names that are present are removed, and names that are missing are ignored.
     */
    public void deleteProperties(Properties props) {
        Enumeration propNames = props.propertyNames();
        while (propNames.hasMoreElements()) {
            String name = (String)propNames.nextElement();
            if (compData.properties.getProperty(name) != null) {
                compData.properties.remove(name);
            }
        }
    }

    public void setProperties(Properties properties) {
        setProperties(properties, false);
    }


    /**
     * Loads the attachment named by JSCLASSNAME into the script field. Without a parent or that
     * property, the current script is kept.
     */
    public void setJavascriptFromProps() {
        String name = compData.properties.getProperty("JSCLASSNAME");
        if (compData.parent != null && name != null) {
            compData.javaScript = compData.parent.getAttachment(name, null);
        }
    }

    /**
     * The attachment is stored uncompressed, and it is dropped without notice when there is no
     * parent task.
     */
    public void addTDFAttachment(String name, String content, String type) {
        DTTaskAttachmentInfo attach = new DTTaskAttachmentInfo();
        attach.setAttachmentName(name);
        attach.setContent(content);
        attach.setCompressed(false);
        if (type != null) {
            attach.setAttachmentType(type);
        }
        if (compData.parent != null) {
            compData.parent.addAttachmentInfo(attach);
        }
    }

    /**
     * Writes the current script back to the parent attachment named by JSCLASSNAME. Needs a
     * parent, that property and a non-null script.
     */
    public void updateTDFAttachment() {
        String name = compData.properties.getProperty("JSCLASSNAME");
        if (compData.parent != null && name != null &&
                compData.javaScript != null) {
            compData.parent.updateAttachment(name, compData.javaScript);
        }
    }


    /**
     * The result includes "$$INTERNAL$$"-prefixed keys and any entries from the map's default
     * properties.
     */
    public String[] getPropertyNames() {
        Enumeration en = compData.properties.propertyNames();
        ArrayList list = new ArrayList();
        while (en.hasMoreElements()) {
            String key = (String)en.nextElement();
            list.add(key);
        }
        return (String[])list.toArray(new String[0]);
    }


    public String toString() {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println("Component Name: " + getComponentName());
        pw.println("Component Type: " + getComponentType());
        if (compData.preCondition != null) {
            pw.println("PreCondition: " + compData.preCondition);
        }
        Iterator iter = compData.linkList.iterator();
        pw.println();
        while (iter.hasNext()) {
            LinkInfo linkInfo = (LinkInfo)iter.next();
            pw.println(linkInfo);
        }

        pw.println(Util.getTable(compData.properties));

        return sw.toString();
    }

    /**
     * Copies each entry under the "$$INTERNAL$$" prefix so it does not clash with definition
     * properties of the same name.
     */
    private void setInternalProperties(Properties props) {
        Enumeration names = props.propertyNames();
        while (names.hasMoreElements()) {
            String name = (String)names.nextElement();
            compData.properties.setProperty("$$INTERNAL$$" +
                    name, props.getProperty(name));
        }
    }

    public String getInternalProperty(String propName) {
        return compData.properties.getProperty("$$INTERNAL$$" +
                propName);
    }

    /**
     * As with addProperty, a null value is stored as "".
     */
    public void setInternalProperty(String name, String value) {
        if (value == null) {
            compData.properties.setProperty("$$INTERNAL$$" + name,
                    "");
        } else {
            compData.properties.setProperty("$$INTERNAL$$" + name,
                    value);
        }
    }

    private void setInColumnInfos(List inputColumns) {
    }

    /**
     * The copy keeps the source's keyTag so it finds the same successors, but its
     * uniqueComponentTag stays freshly generated.
     */
    public Object clone() {
        ComponentInfo copy = null;
        ComponentData cdCopy = (ComponentData)compData.clone();
        copy = new ComponentInfo(cdCopy);
        copy.keyTag = keyTag;
        return copy;
    }

    /**
     * Tags are not compared, so a clone equals its source until either one is changed.
     */
    public boolean equals(Object ciObj) {
        if (!(ciObj instanceof ComponentInfo)) {
            return false;
        }
        ComponentInfo cinfo = (ComponentInfo)ciObj;
        boolean same = compData.equals(cinfo.getComponentData());
        return same;
    }

    public String getJavaScript() {
        return compData.javaScript;
    }

    /**
     * The attachment is created only when JSCLASSNAME is missing or empty, and it is then set to
     * the component name plus ".js", such as "Map1.js". Otherwise only the field changes, and
     * updateTDFAttachment is needed to save it.
     */
    public void setJavaScript(String javaScr) {
        compData.javaScript = javaScr;
        String value = compData.properties.getProperty("JSCLASSNAME");
        if (value == null || value.equals("")) {
            compData.properties.setProperty("JSCLASSNAME",
                    getComponentName() + ".js");
            value = compData.properties.getProperty("JSCLASSNAME");
            addTDFAttachment(value, compData.javaScript, null);
        }
    }


    /**
     * Validates the properties against the definition named by the class for segment instances, or
     * by the type otherwise. Without verbose, only messages of types 3 and 4 are kept. With a
     * parent set, it also checks datasources, successors, the segment's own validation and union
     * input metadata.
     */
    public Message[] validate(boolean verbose) {
        List<Message> allmsg = new ArrayList<Message>();
        Message[] msg = null;

        if (compData.isSegmentInstance) {
            msg =
                    PropertyValidator.validateProperties(compData.className,
                    compData.properties, null);
        } else {
            msg =
                    PropertyValidator.validateProperties(compData.componentType,
                    compData.properties, null);
        }
        Object[] params = new Object[] { getComponentName() };

        for (int i = 0; i < msg.length; i++) {
            msg[i].setComponentName(getComponentName());
            if (!verbose) {
                if (msg[i].getType() == 4 || msg[i].getType() == 3) {
                    allmsg.add(msg[i]);
                }
            } else {
                allmsg.add(msg[i]);
            }
        }

        if (compData.parent != null) {
            String state = getState();
            // Reader or Writer components need at least one datasource unless they are null
            // transformers.
            if (state != null && !isNullTransformer() &&
                    (state.equalsIgnoreCase("Reader") ||
                    state.equalsIgnoreCase("Writer")) &&
                    getDatasources().length == 0) {
                allmsg.add(new Message(4,
                        SharedUIMessages.getString(
                        "message.validate.nodatasources", params)));
            }

            ComponentInfo[] nextComps = getNextComponents();
            // Components with no successors are reported unless they are null transformers,
            // segment instances, TaskSegmentData components or Writers.
            if (nextComps.length == 0 && !isNullTransformer() &&
                    !isSegmentInstance() &&
                    !getComponentType().equalsIgnoreCase("TaskSegmentData") &&
                    state != null && !state.equalsIgnoreCase("Writer")) {
                allmsg.add(new Message(4,
                        SharedUIMessages.getString(
                        "message.validate.nosuccessor", params)));
            }

            if (isSegmentInstance()) {
                Object obj = getTransformerObj();
                if (obj instanceof ITaskSegment) {
                    String[] valMsg =
                            ((ITaskSegment)obj).validate();
                    if (valMsg != null && valMsg.length > 0) {
                        for (int i = 0; i < valMsg.length; i++) {
                            allmsg.add(new Message(4,valMsg[i]));
                        }
                    }
                }
            }

            ComponentInfo[] prevComps = getPreviousComponents();
            // Each predecessor's metadata is checked against this union. The loop stops at the
            // first mismatch, so at most one message is added.
            if (getComponentType().equalsIgnoreCase("UnionTransformer") &&
                    prevComps != null) {
                for (int i = 0; i < prevComps.length; i++) {
                    boolean isMatching =
                        MetadataValidator.validateMetadata(this, prevComps[i]);
                    if (!isMatching) {
                        allmsg.add(new Message(4,
                                SharedUIMessages.getString(
                                "message.validate.unionmetadatamismatch",
                                params)));
                        break;
                    }
                }
            }
        }
        Message[] msgs = new Message[allmsg.size()];
        return allmsg.toArray(msgs);
    }

    /**
     * Builds a new DOM document holding only this component's node from TDFGenerator and
     * serializes it. Returns null if building or serializing the XML fails.
     */
    public String getComponentNode(TaskDefinition taskDef) {

        Document tdfDoc = null;
        try {
            tdfDoc = XMLUtility.getDocument();
        }
        catch (XMLException e) {
            return null;
        }

        Element compNode =
            TDFGenerator.getComponentNode(tdfDoc, taskDef, this, "true");

        tdfDoc.appendChild(compNode);

        String xmlDoc = null;
        try {
            xmlDoc = XMLUtility.documentToString(tdfDoc);
        }
        catch (XMLException e) {
            return null;
        }
        return xmlDoc;
    }

    /**
     * A missing STATE counts as "ReaderWriter", so this never returns null.
     */
    public String getState() {
        String state = compData.properties.getProperty("STATE");
        if (state == null) {
            state = "ReaderWriter";
        }
        return state;
    }


    /**
     * True only for a FlatFileTransformer whose NULL_MODE property is "true", in any case.
     */
    public boolean isNullTransformer() {
        boolean returnVal = false;
        if (getComponentType().equalsIgnoreCase("FlatFileTransformer")) {
            String nullmode =
                getProperties().getProperty("NULL_MODE");
            if (nullmode != null && nullmode.equalsIgnoreCase("true")) {
                returnVal = true;
            }
        }
        return returnVal;
    }

    /**
     * Names in the form "modelpart.connectionname" are split at the dots. true keeps the first
     * part and false keeps the second, so "m1.c1" gives "m1" or "c1". Names without a dot are left
     * unchanged.
     */
    public String[] getDatasourceName(boolean modelPart) {
        String[] value = getDatasourceName();
        for (int i = 0; i < value.length; i++) {
            if (value[i].contains(".")) { //modelpart.connectionname
                String nameParts[] = value[i].split("\\.");
                if (modelPart) {
                    value[i] = nameParts[0];
                } else {
                    value[i] = nameParts[1];
                }

            }
        }

        return value;
    }


    /**
     * Reads DatasourceCount and then DatasourceTag1 to DatasourceTagN. Returns null when the count
     * is missing, and a missing tag leaves a null entry in the array.
     */
    public String[] getDatasourceName() {
        String[] parts = null;
        String value = getProperties().getProperty("DatasourceCount");
        if (value != null) {
            int count = Integer.parseInt(value);
            parts = new String[count];
            for (int i = 0; i < count; i++) {
                value =
                        getProperties().getProperty("DatasourceTag" + (i + 1));

                parts[i] = value;
            }
            return parts;

        }
        return parts;
    }

}
