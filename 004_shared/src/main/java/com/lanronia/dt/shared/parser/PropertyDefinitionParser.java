/*
 * Reads a capability definition, given as a schema file path or as an already parsed element, into
 * a tree of PropertyGroup objects headed by an unnamed root group. Both paths do the same steps:
 * an optional CustomValidator is set on the root, the RootPropertyGroup element fills the root,
 * and each PropertyGroup element fills the group of its name. pgInstances maps names to groups, so
 * an IncludeGroup or Option reference and the later definition share one instance whatever their
 * order. The map is cleared after parsing. The parser is also the SAX error handler and entity
 * resolver, and the file constructor turns any recorded error into ParsingFailedException.
 */
package com.lanronia.dt.shared.parser;

import com.lanronia.dt.shared.constants.SharedConstants;
import com.lanronia.dt.shared.util.Tokenizer;
import com.lanronia.dt.shared.util.xml.XMLException;
import com.lanronia.dt.shared.util.xml.XMLUtility;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class PropertyDefinitionParser implements ErrorHandler, EntityResolver {
    /**
     * Group with a null name, filled from the RootPropertyGroup element; parseSchema replaces it
     * with a new instance before parsing.
     */
    private PropertyGroup rootPropGroup = null;

    /**
     * Name-to-group map that exists only while a constructor runs; after it is set to null,
     * getPropertyGroup would throw NullPointerException.
     */
    private HashMap pgInstances = null;

    /**
     * Set by every SAX callback, warnings included, and by the file constructor's catch blocks;
     * error keeps only the latest message.
     */
    private boolean isError = false;

    private String error;

    /**
     * Built only when the file marks the component as custom; otherwise stays null.
     */
    private DesignerRestriction designerRestriction;

    /**
     * These component fields are filled only by the file constructor, from DTComponentCapability
     * attributes, and only for files not ending in DTTaskCapability.pdd; otherwise they keep null
     * or 0.
     */
    public String compJar;

    public String compClass;

    public String compName;

    public int compMaxInput = 0;

    public int compMinInput = 0;

    public int compMaxOutput = 0;

    public int compMinOutput = 0;

    private boolean isCustomComponent = false;

    public PropertyGroup getRootPropertyGroup() throws ParsingFailedException {
        return rootPropGroup;
    }

    /**
     * Skips component attributes and designer hints, so those keep their defaults.
     * getElementsByTagName searches all descendants and the first match is used, so pgElement must
     * contain a RootPropertyGroup or parsing fails with NullPointerException.
     */
    public PropertyDefinitionParser(Element pgElement) throws java.io.IOException,
            com.lanronia.dt.shared.parser.ParsingFailedException {
        pgInstances = new HashMap();
        rootPropGroup = new PropertyGroup(null);

        NodeList nodeList = pgElement.getElementsByTagName("CustomValidator");
        if (nodeList.getLength() > 0) {
            Element customVali = (Element) nodeList.item(0);
            String cv = customVali.getAttribute("name");
            rootPropGroup.setCustomValidator(cv);
        }

        nodeList = (NodeList) pgElement.getElementsByTagName("RootPropertyGroup");
        Element rpg = (Element) nodeList.item(0);
        parsePropertyGroup(rpg, rootPropGroup);

        nodeList = pgElement.getElementsByTagName("PropertyGroup");
        int noOfPGs = nodeList.getLength();

        HashMap temp = new HashMap();
        // Two PropertyGroup elements with the same name both fill one shared instance, so their
        // properties accumulate.
        for (int i = 0; i < noOfPGs; i++) {
            Element elePG = (Element) nodeList.item(i);
            String pgName = elePG.getAttribute("name");
            parsePropertyGroup(elePG, getPropertyGroup(pgName));
        }

        pgInstances = null;
        return;
    }

    /**
     * Exceptions from parseSchema are caught and their message recorded, alongside any message
     * left by the SAX callbacks; any of them ends in one ParsingFailedException of the form "path:
     * message". Unchecked exceptions such as NumberFormatException are not caught and propagate as
     * they are.
     */
    public PropertyDefinitionParser(String schemaFile)
            throws com.lanronia.dt.shared.parser.ParsingFailedException {
        pgInstances = new HashMap();
        try {
            parseSchema(schemaFile);
        }
        catch (XMLException xue) {
            isError = true;
            error = xue.getMessage();
        }
        catch (DOMException dome) {
            isError = true;
            error = dome.getMessage();
        }
        catch (SAXException saxe) {
            isError = true;
            error = saxe.getMessage();
        }
        catch (IOException ioe) {
            isError = true;
            error = ioe.getMessage();
        }

        // The SAX callbacks only record and do not throw, so parsing may run to the end after a
        // recoverable problem; the failure is raised here instead.
        if (isError) {
            throw new ParsingFailedException(schemaFile + ": " + error);
        }
    }

    private void parseSchema(String schemaFile) throws java.io.IOException, org.w3c.dom.DOMException,
            org.xml.sax.SAXException, XMLException {

        rootPropGroup = new PropertyGroup(null);

        DOMParser dp = null;
        try {
            dp = XMLUtility.getDOMParser(true);
        }
        catch (XMLException e) {
            throw new XMLException(e.getMessage());
        }
        // Install the default error handler.
        dp.setErrorHandler(this);
        // Redirects every DTD lookup to the engine's dtd directory, so the system id written in
        // the file need not be reachable.
        dp.setEntityResolver(this);
        dp.parse(schemaFile);

        Document schemaDoc = dp.getDocument();

        // For any file other than a task capability file, the DTComponentCapability element must
        // exist and the four Max/Min attributes must be integers, or a NullPointerException or
        // NumberFormatException escapes.
        if (!(schemaFile.endsWith("DTTaskCapability.pdd"))) {
            Element root = (Element) schemaDoc.getElementsByTagName("DTComponentCapability").item(0);
            compJar = root.getAttribute("ComponentJarFile");
            compClass = root.getAttribute("ComponentClass");
            compName = root.getAttribute("ComponentName");
            compMaxInput = Integer.parseInt(root.getAttribute("MaxInput"));
            compMinInput = Integer.parseInt(root.getAttribute("MinInput"));
            compMaxOutput = Integer.parseInt(root.getAttribute("MaxOutput"));
            compMinOutput = Integer.parseInt(root.getAttribute("MinOutput"));
            // parseBoolean gives true only for "true" in any case; a missing attribute reads as ""
            // and gives false.
            isCustomComponent = Boolean.parseBoolean(root.getAttribute("CustomComponent"));
        }

        Element pGroups = schemaDoc.getDocumentElement();
        // Same search as the element constructor, starting from the document root.
        NodeList nodeList = pGroups.getElementsByTagName("CustomValidator");
        if (nodeList.getLength() > 0) {
            Element customVali = (Element) nodeList.item(0);
            String cv = customVali.getAttribute("name");
            rootPropGroup.setCustomValidator(cv);
        }

        nodeList = pGroups.getElementsByTagName("RootPropertyGroup");
        Element rpg = (Element) nodeList.item(0);
        parsePropertyGroup(rpg, rootPropGroup);

        nodeList = pGroups.getElementsByTagName("PropertyGroup");
        int noOfPGs = nodeList.getLength();

        HashMap temp = new HashMap();
        for (int i = 0; i < noOfPGs; i++) {
            Element elePG = (Element) nodeList.item(i);
            String pgName = elePG.getAttribute("name");
            parsePropertyGroup(elePG, getPropertyGroup(pgName));
        }
        // Designer hints are read only after every group is parsed.
        if (isCustomComponent) {

            this.parseDesignerRestriction(pGroups);

        }

        pgInstances = null;
    }

    /**
     * Records each Name/Value pair of the DesignerHint elements found; with no matching group the
     * restriction is still created, but empty.
     */
    private void parseDesignerRestriction(Element groups) {
        designerRestriction = new DesignerRestriction();
        NodeList designerHintsList = getDesignerHintElements(groups);
        if (designerHintsList != null) {
            for (int i = 0; i < designerHintsList.getLength(); i++) {
                Node node = designerHintsList.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;
                    String name = element.getAttribute("Name");
                    String value = element.getAttribute("Value");
                    designerRestriction.setDesignerHint(name, value);
                }
            }
        }
    }

    /**
     * Returns the DesignerHint descendants of the first PropertyGroup whose name matches
     * DesignerRestrictionProperties in any case, or null when none matches.
     */
    private NodeList getDesignerHintElements(Element groups) {
        NodeList list = groups.getElementsByTagName("PropertyGroup");
        for (int i = 0; i < list.getLength(); i++) {
            Element elePG = (Element) list.item(i);
            if (elePG.getAttribute("name").equalsIgnoreCase("DesignerRestrictionProperties"))
                return elePG.getElementsByTagName("DesignerHint");
        }
        return null;
    }

    /**
     * Writes the root group's text and each cached group under a starred name header; I/O errors
     * are ignored. The map must be non-null, so it can only be used before pgInstances is cleared.
     */
    private void writeIntoFile(HashMap pgInstances) {
        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(
                    "d:/aztemp/bulk_cons.txt"));

            bw.write(rootPropGroup + "");
            Iterator i = pgInstances.keySet().iterator();
            PropertyGroup pg = null;
            while (i.hasNext()) {
                pg = (PropertyGroup) pgInstances.get((String) i.next());
                bw.write("\n*******" + pg.getName() + "*******\n" + pg);
            }
            bw.close();
        }
        catch (IOException e) {
        }
    }

    /**
     * Walks direct children only, in document order; text nodes and unknown tags are ignored. An
     * IncludeGroup may name a group not yet defined: getPropertyGroup creates it empty and its
     * later PropertyGroup element fills that same instance.
     */
    private void parsePropertyGroup(Element pgEle, PropertyGroup pg) throws java.io.IOException {
        NodeList nodeList = pgEle.getChildNodes();
        int noOfChildren = nodeList.getLength();

        for (int i = 0; i < noOfChildren; i++) {
            Node node = nodeList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element childElement = (Element) node;
                String tagName = childElement.getTagName();
                if (tagName.equals("Property")) {
                    Property prop = parseProperty(childElement);
                    pg.addProperty(prop);
                }
                else if (tagName.equals("IncludeGroup")) {
                    String pgName = childElement.getAttribute("name");
                    pg.includePropertyGroup(this.getPropertyGroup(pgName));
                }
                else if (tagName.equals("PropertyLike")) {
                    parseProperty(childElement, pg);
                }
            }
        }
    }

    /**
     * The element must contain a Restriction descendant; the first is used. Missing or blank
     * attributes default to required=true, trim=true, impAnalysisQualifier="(str)" and false for
     * the rest. new Boolean(s) is true only for "true" ignoring case, so a value such as "yes"
     * becomes false.
     */
    private Property parseProperty(Element propEle) throws java.io.IOException {

        String propName = propEle.getAttribute("name");
        NodeList tempNL = propEle.getElementsByTagName("Restriction");
        Restriction restr = parseRestriction((Element) tempNL.item(0));
        Property retProp = new Property(propName, restr);
        String displayName = propEle.getAttribute("DisplayString");
        // isValueExists treats whitespace-only as absent, so DisplayString=" " leaves the display
        // name unset.
        if (isValueExists(displayName)) {
            retProp.setDisplayName(displayName);
        }
        String temp = (propEle.getAttribute("required"));
        if (!isValueExists(temp)) {
            temp = "true";
        }
        retProp.setMandatoryProperty(new Boolean(temp).booleanValue());

        temp = (propEle.getAttribute("encryptionRequired"));
        if (!isValueExists(temp)) {
            temp = "false";
        }
        retProp.setEncryptionProperty(new Boolean(temp).booleanValue());

        temp = (propEle.getAttribute("runtime"));
        if (!isValueExists(temp)) {
            temp = "false";
        }
        retProp.setRuntimeProperty(new Boolean(temp).booleanValue());

        temp = (propEle.getAttribute("internal"));
        if (!isValueExists(temp)) {
            temp = "false";
        }
        retProp.setInternalProperty(new Boolean(temp).booleanValue());

        temp = (propEle.getAttribute("preprocess"));
        if (!isValueExists(temp)) {
            temp = "false";
        }
        retProp.setPreProcessProperty(new Boolean(temp).booleanValue());

        temp = (propEle.getAttribute("impAnalysisQualifier"));
        if (!isValueExists(temp)) {
            temp = "(str)";
        }
        retProp.setImpactAnalysisQualifier(temp);

        temp = propEle.getAttribute("trim");
        if (!isValueExists(temp)) {
            temp = "true";
        }
        retProp.setTrimmableProperty(new Boolean(temp).booleanValue());

        temp = propEle.getAttribute("hideDisplay");
        if (!isValueExists(temp)) {
            temp = "false";
        }
        retProp.setHideDisplay(new Boolean(temp).booleanValue());

        return retProp;

    }

    // Expands a list such as "1,3-5" into single-element int arrays, one per number.
    private ArrayList getValues(String values) {
        // Null or empty input gives null, which the caller treats as no values. Example "1,3-5":
        // the comma split gives "1" and "3-5", producing [1], [3], [4], [5]. A reversed range such
        // as "5-3" adds nothing, since the inner loop never runs. More than two hyphen parts leave
        // from and to at 0 and add a single 0. Non-numeric parts throw NumberFormatException.
        if (values != null && !values.equals("")) {
            Tokenizer cTokens = new Tokenizer(values, ",");
            cTokens.setTrimTokens(true);

            ArrayList retValues = new ArrayList();

            String[] strTokens = cTokens.getTokens();

            for (int i = 0; i < strTokens.length; i++) {
                Tokenizer hTokens = new Tokenizer(strTokens[i], "-");
                hTokens.setTrimTokens(true);

                String[] tokens = hTokens.getTokens();
                int from = 0;
                int to = 0;
                if (tokens.length == 1) {
                    from = new Integer(tokens[0]).intValue();
                    to = from;
                } else if (tokens.length == 2) {
                    from = new Integer(tokens[0]).intValue();
                    to = new Integer(tokens[1]).intValue();
                }
                for (int j = from; j <= to; j++) {
                    int[] val = new int[1];
                    val[0] = j;
                    retValues.add(val);
                }
            }
            return retValues;
        }
        return null;
    }

    // Adds one property per x/y value, substituting each "##" in the name in turn.
    private void parseProperty(Element propEle, PropertyGroup pg) throws java.io.IOException {

        String xAttrValues = propEle.getAttribute("x-values");
        String yAttrValues = propEle.getAttribute("y-values");

        // Without x-values nothing is added at all, even when y-values are given.
        ArrayList xValues = getValues(xAttrValues);
        ArrayList yValues = getValues(yAttrValues);

        NodeList tempNL = propEle.getElementsByTagName("Restriction");
        // Every generated property receives this same Restriction instance.
        Restriction restr = parseRestriction((Element) tempNL.item(0));
        String req = (propEle.getAttribute("required"));
        if (!isValueExists(req)) {
            req = "true";
        }

        String encrypted = (propEle.getAttribute("encryptionRequired"));
        if (!isValueExists(encrypted)) {
            encrypted = "false";
        }

        String runtime = propEle.getAttribute("runtime");

        if (!isValueExists(runtime)) {
            runtime = "false";
        }

        String internal = propEle.getAttribute("internal");
        if (!isValueExists(internal)) {
            internal = "false";
        }

        String preProcess = propEle.getAttribute("preprocess");

        if (!isValueExists(preProcess)) {
            preProcess = "false";
        }

        String impact = propEle.getAttribute("impAnalysisQualifier");

        if (!isValueExists(impact)) {
            impact = "(str)";
        }

        String propName = null;

        // Example: name "col##_##", x-values "1-2", y-values "7" gives col1_7 and col2_7. A name
        // without "##" is left as it is, so each value adds another property with the same name.
        String propLike = propEle.getAttribute("name");

        if (xValues != null) {
            int xSize = xValues.size();
            int ySize = 0;
            if (yValues != null) {
                ySize = yValues.size();
            }

            for (int x = 0; x < xSize; x++) {
                propName = propLike.replaceFirst("##", String
                        .valueOf(((int[]) xValues.get(x))[0]));
                if (ySize > 0) {
                    for (int y = 0; y < ySize; y++) {
                        String pName = propName.replaceFirst("##", String
                                .valueOf(((int[]) yValues.get(y))[0]));
                        // DisplayString, trim and hideDisplay are not read for generated
                        // properties.
                        Property retProp = setPropertyAttributes(pName, restr, req, runtime,
                                internal, preProcess, impact, encrypted);
                        pg.addProperty(retProp);
                    }
                } else {
                    Property retProp = setPropertyAttributes(propName, restr, req, runtime,
                            internal, preProcess, impact, encrypted);
                    pg.addProperty(retProp);
                }
            }
        }
    }

    /**
     * Converts each string with new Boolean, so only "true" in any case gives true.
     */
    private Property setPropertyAttributes(String propName, Restriction restr, String req,
            String runtime, String internal, String preProcess, String impact, String encrypted) {
        Property retProp = new Property(propName, restr);
        retProp.setMandatoryProperty(new Boolean(req).booleanValue());
        retProp.setRuntimeProperty(new Boolean(runtime).booleanValue());
        retProp.setInternalProperty(new Boolean(internal).booleanValue());
        retProp.setPreProcessProperty(new Boolean(preProcess).booleanValue());
        retProp.setImpactAnalysisQualifier(impact);
        retProp.setEncryptionProperty(new Boolean(encrypted).booleanValue());

        return retProp;
    }

    /**
     * Absent Min, Max, Pattern and Option elements leave the restriction's own defaults; for those
     * present, the first descendant is used, and nested ones count too.
     */
    private Restriction parseRestriction(Element restrEle) throws java.io.IOException {

        Restriction restriction = new Restriction();

        String temp = restrEle.getAttribute("base");
        restriction.setDataType(TypeConverter.getJavaType(temp));

        temp = restrEle.getAttribute("default");

        // hasAttribute separates an absent default from an empty one, so default="" is still
        // stored as an empty default.
        if (restrEle.hasAttribute("default") && temp != null) {

            // A leading "$" refers to a key in the properties manager.
            if (temp.startsWith("$"))
                temp = PropertiesManager.getInstance().getProperty(temp.substring(1));
            restriction.setDefaultValue(temp);
        }

        NodeList nodeList = restrEle.getElementsByTagName("Min");
        if (nodeList.getLength() > 0) {
            Element ele = (Element) nodeList.item(0);
            // A non-numeric value throws NumberFormatException, which is not wrapped.
            double value = new Double(ele.getAttribute("value")).doubleValue();
            restriction.setMinValue(value);
        }

        nodeList = restrEle.getElementsByTagName("Max");
        if (nodeList.getLength() > 0) {
            Element ele = (Element) nodeList.item(0);
            double value = new Double(ele.getAttribute("value")).doubleValue();
            restriction.setMaxValue(value);
        }

        nodeList = restrEle.getElementsByTagName("Pattern");
        if (nodeList.getLength() > 0) {
            Element ele = (Element) nodeList.item(0);
            String pattern = ele.getAttribute("value");
            restriction.setPatternKey(pattern);
        }

        nodeList = restrEle.getElementsByTagName("Option");
        if (nodeList.getLength() > 0) {
            int allVals = nodeList.getLength();
            for (int i = 0; i < allVals; i++) {
                Element allowedVal = (Element) nodeList.item(i);
                String allowedValue = allowedVal.getAttribute("value");
                NodeList nl = allowedVal.getElementsByTagName("IncludeGroup");
                int pgCount = nl.getLength();
                // An option with included groups is added once per group and keeps its case; an
                // option without them is stored upper-cased. Example: value "csv" with no
                // IncludeGroup is stored as "CSV", while with groups A and B it is added as
                // ("csv", A) and ("csv", B).
                if (pgCount > 0) {
                    for (int j = 0; j < pgCount; j++) {
                        String ipg = ((Element) nl.item(j)).getAttribute("name");
                        PropertyGroup pg = this.getPropertyGroup(ipg);
                        restriction.addAllowedValue(allowedValue, pg);
                    }
                }
                else {
                    restriction.addAllowedValue(allowedValue.toUpperCase());
                }
            }
        }

        return restriction;
    }

    /**
     * Creates and caches an empty group on first request, which lets references come before
     * definitions; an empty name is cached like any other.
     */
    private PropertyGroup getPropertyGroup(String pgName) {
        Object obj = pgInstances.get(pgName);
        if (obj != null) {
            return (PropertyGroup) obj;
        }
        PropertyGroup pgTemp = new PropertyGroup(pgName);
        pgInstances.put(pgName, pgTemp);
        return pgTemp;
    }

    /**
     * False for null or whitespace-only strings, so blank attributes fall back to defaults.
     */
    private boolean isValueExists(String val) {
        if (val == null || val.trim().length() <= 0)
            return false;
        else
            return true;
    }

    /**
     * None of these callbacks throws, so the parser continues; a warning fails the result the same
     * way an error does.
     */
    public void fatalError(SAXParseException se) {
        isError = true;
        error = se.getMessage();
    }

    public void error(SAXParseException se) {
        isError = true;
        error = se.getMessage();
    }

    public void warning(SAXParseException se) {
        isError = true;
        error = se.getMessage();
    }

    private static void log(String s) {
        System.out.println(s);
    }

    public static void main(String[] args) throws Exception {
        String fName = "D:/DT2.5/2545/capability/SortTransformer.pdd";
        PropertyDefinitionParser ppg = new PropertyDefinitionParser(fName);
    }

    /**
     * Keeps the text after the last "/", or after the last "\" when there is no "/"; for example
     * "dir/sub/foo.dtd" gives "foo.dtd", and a bare name is returned unchanged.
     */
    private String getDTDFileName(String systemId) {
        int index = systemId.lastIndexOf("/");
        if (index < 0) {
            index = systemId.lastIndexOf('\\');
        }
        return (index < 0 ? systemId : systemId.substring(index + 1));
    }

    // Resolves every external entity to the DTD of the same file name in the engine's dtd directory.
    public org.xml.sax.InputSource resolveEntity(String publicId, String systemId)
            throws SAXException, java.io.IOException {

        String defaultEngineDir = SharedConstants.getDefaultEngineDir();
        defaultEngineDir = new String(defaultEngineDir.replace('\\', '/'));

        return new InputSource("file:///" + defaultEngineDir + "/" + "dtd" + "/"
                + getDTDFileName(systemId));
    }

    public boolean isCustomComponent() {
        return isCustomComponent;
    }

    public DesignerRestriction getDesignerRestriction() {
        return designerRestriction;
    }
}
