/*
 * Checks a transformer's component properties against its property definition and returns the
 * results as Message arrays, while also writing runtime overrides and default values back into the
 * caller's Properties. Each transformer's root PropertyGroup is loaded once through PDDManager and
 * cached in rpgInstances. PropertyGroupValidator then walks that group and every group it
 * includes, including groups picked by a property's current value. For "ColumnMapTransformer",
 * keys containing '#' are grouped into CustomTransformerProperties objects, and each is validated
 * against its own capability definition. getTransRuntimeProps and getImpactAnalysisProps run the
 * same validation for its side effects, then select property names with getQualifiedProps; the
 * impact search reads the static inputQualifier, so that field must be set before the walk.
 */
package com.lanronia.dt.shared.parser.property.validation;

import com.lanronia.dt.shared.constants.SharedConstants;
import com.lanronia.dt.shared.parser.PDDManager;
import com.lanronia.dt.shared.parser.ParsingFailedException;
import com.lanronia.dt.shared.parser.Property;
import com.lanronia.dt.shared.parser.PropertyGroup;
import com.lanronia.dt.shared.parser.Restriction;
import com.lanronia.dt.shared.parser.TypeConverter;
import com.lanronia.dt.shared.parser.capability.TransformerCapabilityInfo;
import com.lanronia.dt.shared.parser.capability.TransformerCapabilityLoader;
import com.lanronia.dt.shared.util.DESUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PropertyValidator {

    /**
     * Cache of root property groups keyed by transformer name. Entries are only added, inside the
     * synchronized initRootPropertyGroup, and nothing in this class removes them, so each
     * definition is parsed at most once per process.
     */
    private static HashMap rpgInstances = new HashMap();
    private static final String EXTN = ".pdd";
    private static String folder = null;
    /**
     * Search-type codes passed as srchtype to getQualifiedProps; each code selects exactly one
     * Property predicate in its switch.
     */
    private static final int IS_RUNTIME_PROPERTY = 0;
    private static final int IS_IMPACT_ANALYSIS_QUALIFIER = 1;
    private static final int IS_MANDATORY_PROPERTY = 2;
    private static final int IS_INTERNAL_PROPERTY = 3;
    private static final int IS_PREPROCESS_PROPERTY = 4;
    private static final int IS_ENCRYPTED_PROPERTY = 5;
    /**
     * Qualifiers split from the caller's string by getImpactAnalysisProps and read by
     * getQualifiedProps for IS_IMPACT_ANALYSIS_QUALIFIER; it is set back to null at the end of a
     * successful call.
     */
    private static String inputQualifier[] = null;

    static {
        // Builds the capability folder path, e.g. a default engine dir of "/opt/engine" on a '/'
        // platform gives "/opt/engine/capability/".
        StringBuilder defFolderSB = new StringBuilder(String.valueOf(SharedConstants.getDefaultEngineDir()));
        folder = defFolderSB.append(File.separator).append("capability").append(File.separator).toString();
    }

    /**
     * Never instantiated; every entry point is static and shares the static cache and qualifier
     * state.
     */
    private PropertyValidator() {
    }

    /**
     * Validate the transformer properties against its property definition (PDD). And
     * update the value of the properties parameter with the merged properties of component and runtime properties.
     * 
     * @param trans  transformer name.
     * @param prop  component properties.
     * @param runtimeProps  runtime properties.
     * @return an array of Message which are the results of the validation.
     */
    public static Message[] validateProperties(String trans, Properties prop, Properties runtimeProps) {
     	
        // Remains null for any transformer other than "ColumnMapTransformer", which skips the
        // custom-group loop below.
        Collection customTransformerProperties = null;
        try {
            // The root group must be cached before anything else, because the lookup from
            // rpgInstances below assumes it is present; a load or parse failure yields a single
            // severity-4 message and no validation at all.
            initRootPropertyGroup(trans);
        } catch (FileNotFoundException fnfe) {
            Message msg = new Message("ERROR_PVF001", new Object[] { trans, fnfe.getMessage() }, 4);
            return new Message[] { msg };

        } catch (ParsingFailedException pfe) {

            Message msg = new Message("ERROR_PVF002", new Object[] { trans, pfe.toString() }, 4);
            return new Message[] { msg };
        }
        
        try {
            // A missing capability definition for a custom group comes back as
            // FileNotFoundException, reported with its text alone; a key that contains one '#' but
            // is not a commonProperties key comes back as ParsingFailedException.
            customTransformerProperties = parseCustomTransformerProperties(trans, prop, runtimeProps);
        } catch (FileNotFoundException fnfe) {
            Message msg = new Message( 4, fnfe.getMessage());
            return new Message[] { msg };
        }
        catch (ParsingFailedException pfe) {

            Message msg = new Message("ERROR_PVF002", new Object[] { trans, pfe.toString() }, 4);
            return new Message[] { msg };
        }
        
        PropertyGroup pg = (PropertyGroup) rpgInstances.get(trans);
        ArrayList alMsgs = new ArrayList();
        
        
        try {
            // Besides producing messages, this call mutates prop: runtime values for runtime
            // properties are copied in, and defaults are filled into absent optional properties.
            ArrayList alMsgsTemp = PropertyGroupValidator.validate(trans, prop, runtimeProps, pg);
            alMsgs.addAll(alMsgsTemp);
            if(customTransformerProperties != null){
                Iterator ite = customTransformerProperties.iterator();
                CustomTransformerProperties ctp = null;
                while(ite.hasNext()){
                    ctp = (CustomTransformerProperties)ite.next();
                    // pg is reused to hold each custom group's own definition in turn.
                    pg = ctp.getPropertyDefinition();
                    if(pg != null ){
                        Properties ctProps = ctp.getProperties();
                        // The custom group is validated on its prefix-stripped keys, and then
                        // mergeProperties writes the possibly defaulted values back under the
                        // prefix, e.g. ctProps key "TABLE" of prefix "Lookup#1" becomes
                        // "Lookup#1#TABLE" in prop.
                        ArrayList pgMsgTemp = PropertyGroupValidator.validate(trans, ctProps, ctp.getRuntimeProperties(), pg, true);
                        ctp.mergeProperties(ctProps, prop);
                        alMsgs.addAll(pgMsgTemp);
                        
                    }else if(ctp instanceof CommonProperties){
                        Properties ctpProps = ctp.getRuntimeProperties();
                        Iterator iter = ctpProps.keySet().iterator();
                        while(iter.hasNext()){
                        String key = (String)iter.next();
                        String name = ctp.getPrefix() + "#" + key;
                        if(prop.getProperty(name) != null)
                            prop.setProperty(name, ctpProps.getProperty(key));
                            
                        }
                    }
                }
                
            }
            
        } catch (IOException ioe) {
            // Any IOException discards the messages gathered so far and returns only ERROR_PVF019.
            Object obj[] = { ioe.getMessage() };
            Message msg = new Message("ERROR_PVF019", obj, 4);
            return new Message[] { msg };
        }
        // The array is sized exactly, so toArray fills and returns it instead of allocating a new
        // one.
        Message[] msgs = new Message[alMsgs.size()];
        return (Message[]) alMsgs.toArray(msgs);
    }

    /**
     * Validate the transformer segment properties against its property definition. And
     * update the value of the properties parameter with the merged properties of component and runtime properties.
     * 
     * @param name  segment name.
     * @param prop  component properties.
     * @param runtimeProps  runtime properties.
     * @return an array of Message which are the results of the validation.
     */
    public static Message[] validateSegments(String name, Properties prop, Properties runtimeProps) {
        try {
            // Every segment is checked against the single definition named "TaskSegmentInstance";
            // the segment name reaches only the segment-level checks in validateSegmentProperties.
            initRootPropertyGroup("TaskSegmentInstance");
        } catch (FileNotFoundException fnfe) {
            Message msg = new Message("ERROR_PVF001", new Object[] {
                    "TaskSegmentInstance", fnfe.getMessage() }, 4);
            return new Message[] { msg };

        } catch (ParsingFailedException pfe) {

            Message msg = new Message("ERROR_PVF002", new Object[] {
                    "TaskSegmentInstance", pfe.toString() }, 4);
            return new Message[] { msg };
        }

        PropertyGroup pg = (PropertyGroup) rpgInstances.get("TaskSegmentInstance");
        ArrayList alMsgs = new ArrayList();
        try {
            // Runtime values and defaults are written into prop here, in the same way as in
            // validateProperties.
            ArrayList alMsgsTemp = PropertyGroupValidator.validateSegmentProperties(name, prop, runtimeProps, pg);
            alMsgs.addAll(alMsgsTemp);
        } catch (IOException ioe) {
            Object obj[] = {ioe.getMessage()};
            Message msg = new Message("ERROR_PVF019", obj, 4);
            return new Message[] {msg};
        }

        Message[] msgs = new Message[alMsgs.size()];
        return (Message[]) alMsgs.toArray(msgs);
    }
    
    /**
     * Recursively collects the names of properties in pg that match srchtype. The walk descends
     * into groups chosen by each property's current value in cmpprop, and then into pg's
     * statically included groups. A property reachable along two paths is added twice, because the
     * list is not de-duplicated.
     */
    private static ArrayList getQualifiedProps( PropertyGroup pg , Properties cmpprop ,int srchtype )
    {
        ArrayList selectedProps = new ArrayList();
        Property props[] = pg.getProperties();
        for( int i = 0 ; i < props.length ; i++ )
        {
            switch ( srchtype )
            {
                case IS_RUNTIME_PROPERTY:
                    if ( props[i].isRuntimeProperty())
                    {
                        selectedProps.add(props[i].getName());
                    }
                    break;
                case IS_IMPACT_ANALYSIS_QUALIFIER:
                    // With no qualifiers set, the impact search selects nothing. Otherwise a
                    // property must match every qualifier, e.g. "A;B" keeps only properties that
                    // qualify for both "A" and "B".
                    if ( inputQualifier != null)
                    {
                        boolean qualified=true ;
                        for ( int j = 0 ; j < inputQualifier.length ; j++)
                        {
                            if ( !props[i].isImpactAnalysisQualifier(inputQualifier[j]))
                            {
                                qualified = false;
                                break;
                            }
                        }
                        if (qualified) {
                            selectedProps.add(props[i].getName());
                        }
                    }
                    break;

                case IS_MANDATORY_PROPERTY:
                    if(props[i].isMandatoryProperty()) {
                        selectedProps.add(props[i].getName());
                    }
                    break;
                case IS_INTERNAL_PROPERTY:
                   if(props[i].isInternalProperty()) {
                       selectedProps.add(props[i].getName());
                   } 
                    break;
                case IS_PREPROCESS_PROPERTY:
                   if(props[i].isPreprocessProperty()) {
                       selectedProps.add(props[i].getName());
                   }
                    break;
                case IS_ENCRYPTED_PROPERTY:
                    if(props[i].isEncryptedProperty()) {
                        selectedProps.add(props[i].getName());
                    }
                    break;
                default:
                    break;
            }

            // The value-driven descent runs for every property regardless of srchtype, so
            // conditional sub-groups are searched only when the controlling property currently has
            // a value that includes them.
            Restriction rstr = props[i].getRestriction();
            if ( rstr != null)
            {
                String data = (String) cmpprop.getProperty(props[i].getName());
                if ( data != null)
                {
                    PropertyGroup[] rstrpg = rstr.getIncludedPropertyGroup(data);
                    if (rstrpg != null)
                    {
                        for(int j = 0 ; j < rstrpg.length ; j++)
                        {
                            selectedProps.addAll(getQualifiedProps( rstrpg[j], cmpprop , srchtype));
                        }
                    }
                }
            }
        }

        PropertyGroup[] childpg = pg.getIncludedPropertyGroups();
        if ( childpg != null)
        {
            for ( int i = 0 ; i < childpg.length ; i++)
            {
                selectedProps.addAll( getQualifiedProps(childpg[i], cmpprop , srchtype));
            }
        }
        return selectedProps;

    }

    /**
     * method providing the runtime properties of a transformer
     * 
     * @param trans is the transformer name.
     * @param props properties
     * @return runtime properties, or null if the definition cannot be loaded or validated
     */
    public static Properties getTransRuntimeProps (String trans , Properties props)
    {  
      // rtProps is created empty and stays empty, so neither the runtime-override step of
      // validation nor the runtime half of custom parsing has anything to apply.
      Collection customTransformerProperties = null;  
      Properties rtProps = new Properties();
      try
      {
          // Any failure to load the definition is reported to the caller only as a null result.
          initRootPropertyGroup(trans);
      } 
      catch (Exception e)
      {
          return null;
      }
      
      try {
          // A parse failure here is swallowed; the method then returns only the root-level runtime
          // properties.
          customTransformerProperties = parseCustomTransformerProperties(trans, props, rtProps);
      } catch (Exception e) {
          customTransformerProperties = null;
      }
            
      PropertyGroup rpg = (PropertyGroup) rpgInstances.get(trans);
      Properties selProps = new Properties();
      
           try
           {
               // The validation messages are discarded; the call is made so that defaults are
               // filled into props before runtime values are read from it.
               PropertyGroupValidator.validate(trans, props, rtProps, rpg);
               ArrayList runPropStr = getQualifiedProps(rpg, props, IS_RUNTIME_PROPERTY);

               for ( int i = 0 ; i < runPropStr.size() ; i++)
               {
                   String name =(String)runPropStr.get(i);
                   // Only runtime properties that actually hold a value are copied, so the result
                   // may be smaller than the runtime-property list.
                   if(props.getProperty(name) != null)
                       selProps.put( runPropStr.get(i) , props.getProperty(name));
               }
               
               if(customTransformerProperties != null){
                   Iterator ite = customTransformerProperties.iterator();
                   CustomTransformerProperties ctp = null;
                   while(ite.hasNext()){
                       ctp = (CustomTransformerProperties)ite.next();
                       rpg = ctp.getPropertyDefinition();
                       // The custom group's defaults land in ctpProps, but values are read back
                       // from props under the prefixed name, so only prefixed keys already present
                       // in props are returned.
                       if(rpg != null ){
                           Properties ctpProps = ctp.getProperties();
                           PropertyGroupValidator.validate(trans, ctpProps, ctp.getRuntimeProperties(), rpg, true);
                           runPropStr =  getQualifiedProps( rpg ,ctpProps, IS_RUNTIME_PROPERTY );
                           for ( int i = 0 ; i < runPropStr.size() ; i++){
                               String name = ctp.getPrefix() + "#" + (String)runPropStr.get(i);
                               if(props.getProperty(name) != null)
                                   selProps.put( name  , props.getProperty(name));
                          
                           }
                                   
                       }else if(ctp instanceof CommonProperties){
                           Properties ctpProps = ctp.getProperties();
                           Iterator iter = ctpProps.keySet().iterator();
                           while(iter.hasNext()){
                               String name = ctp.getPrefix() + "#" + (String)iter.next();
                               if(props.getProperty(name) != null)
                                   selProps.put( name  , props.getProperty(name));
                           }
                       }
                   }
                   // With custom groups present, the method returns here; the final return covers
                   // the non-custom case.
                   return selProps;
               }
   
           }
           catch (IOException e)
           {
               return null;
           }
          
           return selProps;
    }

    /**
     * Method to return impact analysis properties of components
     * 
     * @param trans is the transformer name.
     * @param props properties
     * @param qualifier semicolon separated qualifiers of the properties
     * @return the qualifying properties, or null if the qualifier is empty or an error occurs
     */
    public static synchronized Properties getImpactAnalysisProps (String trans , Properties props , String qualifier)
    {
       
        // An absent or empty qualifier gives null instead of an empty result.
        if (qualifier == null || qualifier.length() == 0){
            return null;
        }
          
        // StringTokenizer skips empty tokens, so "A;;B" yields two qualifiers, and countTokens
        // sizes the array to match.
        StringTokenizer strtkn = new StringTokenizer (qualifier, ";");
        inputQualifier = new String[strtkn.countTokens()];
        int i =0;
        while ( strtkn.hasMoreElements())
        {
            inputQualifier[i] = (String)strtkn.nextToken();
            i++;
        }
        
        try
        {
            // The method is synchronized because inputQualifier is shared static state read during
            // the walk below. Holding the class lock keeps one caller's qualifiers in place until
            // they are cleared.
            initRootPropertyGroup(trans);
        } 
        catch (Exception e)
        {
            return null;
        }

        PropertyGroup rpg = (PropertyGroup) rpgInstances.get(trans);
        Properties selProps = new Properties();
        
        try
        {
            // selProps is still empty at this point, so it acts as an empty runtime set; the call
            // only fills defaults into props so that value-dependent groups resolve.
            PropertyGroupValidator.validate(trans, props, selProps, rpg);
            ArrayList propstr = getQualifiedProps( rpg, props, IS_IMPACT_ANALYSIS_QUALIFIER );
            
            for ( int k =0 ; k < propstr.size() ; k++)
            {
                String name = (String)propstr.get(k);
                if(props.getProperty(name) != null)
                    selProps.put( name  , props.getProperty(name));
            }
            
        }
        catch (Exception e)
        {
            // Any failure, including one thrown from inside the recursive walk, produces null.
            return null;
        }
        
        inputQualifier = null;
        return selProps;
    }

    /**
     * Loads and caches the root property group of the given transformer.
     * @param trans transformer name
     * @throws FileNotFoundException
     * @throws ParsingFailedException
     */
      
    private static synchronized void initRootPropertyGroup(String trans)
            throws FileNotFoundException, ParsingFailedException {

        // Check and insert happen under the class lock, so concurrent first calls load a
        // definition once. A failed load inserts nothing, so the next call tries again.
        if(!rpgInstances.containsKey(trans)) {
            PropertyGroup pg = PDDManager.getInstance().getPDD(trans).getRootPropertyGroup();
            rpgInstances.put(trans, pg);
        }

    }

    /**
     * Validates properties against a property group definition and its included groups.
     */
    static class PropertyGroupValidator {

        /**
         * Recurses with isCustomTransformer set to false.
         */
        static ArrayList validate(String transformer, Properties props, Properties runtimeProps, PropertyGroup pg)
                throws IOException {
           return validate( transformer, props,runtimeProps,pg,false);
        }

        static ArrayList validate(String transformer, Properties props, Properties runtimeProps, PropertyGroup pg, boolean isCustomTransformer)
                throws IOException {

            // Validates this group's own properties first, then each statically included group
            // through the four-argument overload. The flag is therefore not passed down to nested
            // groups.
            ArrayList alMsgs = validateProps(transformer, props, runtimeProps, pg);
            
            PropertyGroup[] ipgs = pg.getIncludedPropertyGroups();
            if (ipgs.length > 0) {
                for (int i = 0; i < ipgs.length; i++) {
                    ArrayList temp = validate(transformer, props, runtimeProps, ipgs[i]);
                    alMsgs.addAll(temp);
                }
                return alMsgs;
            }

            return alMsgs;
        }

        /**
         * Same walk as validate under the fixed name "TaskSegmentInstance", followed by the
         * segment-level checks of SegmentInstanceValidator. Their messages are appended after the
         * property messages.
         */
        static ArrayList validateSegmentProperties(String name, Properties props, Properties runtimeProps, PropertyGroup pg)
                throws IOException {

            ArrayList alMsgs = validateProps("TaskSegmentInstance", props, runtimeProps, pg);
            
            PropertyGroup[] ipgs = pg.getIncludedPropertyGroups();
            if (ipgs.length > 0) {
                for (int i = 0; i < ipgs.length; i++) {
                    ArrayList temp = validate("TaskSegmentInstance", props, runtimeProps, ipgs[i]);
                    alMsgs.addAll(temp);
                }
            }
            
            SegmentInstanceValidator validator = new SegmentInstanceValidator();
            Message[] msgs = validator.validate(name, props, runtimeProps);
            for(int i = 0; i < msgs.length; i++) {
                alMsgs.add(msgs[i]);
            }
                
            return alMsgs;
           
        }

        /**
         * Processes each property of pg in definition order and may write into props. A runtime
         * override is applied first, then the encryption check, then defaulting, then restriction
         * checks, and finally the value-selected nested groups are validated against the same
         * props.
         */
        private static ArrayList validateProps(String transformer, Properties props, Properties runtimeProps, PropertyGroup pg)
                throws IOException {

            Property[] allProps = pg.getProperties();
            ArrayList alMsgs = new ArrayList();

            Message msg = null;
            String data = null;
            for (int i = 0; i < allProps.length; i++) {

                String propName = allProps[i].getName();
                
                if(runtimeProps != null) {

                    // A key in runtimeProps may replace the component value only for a property
                    // marked runtime; any other key gets ERROR_PVF020 and is skipped entirely.
                    if ( runtimeProps.containsKey(propName)) {
                        if(allProps[i].isRuntimeProperty()) {
                            data = runtimeProps.getProperty(propName);
                            props.setProperty(propName, data);
                        } else {
                            msg = new Message("ERROR_PVF020", propName, 4);
                            alMsgs.add(msg);
                            continue;
                        }
                    }
                }
                
                // Stores the property's existing value back under the same key.
                if (allProps[i].isPreprocessProperty()) {
                    if (props.containsKey(propName)) {
                        data = props.getProperty(propName);
                        props.setProperty(propName, data);
                    }
                }
                
                // Check if the property is defined and is Encrypted Property
                
                if (allProps[i].isEncryptedProperty()) {
                    if (props.containsKey(propName)) {
                       data = props.getProperty(propName);
                       // A value that DESUtil already recognises as encrypted skips every later
                       // check. A plain value gets WARNING_PVF024 naming "transformer->property"
                       // and is still validated below.
                       if(data != null && DESUtil.isEncryptedProperty(data)) {
                           continue;
                       }
                       Object errArgs[] = {
                           new StringBuilder(String.valueOf(transformer)).append("->").append(propName).toString(), data 
                       };
                       msg = new Message("WARNING_PVF024", errArgs, 4);
                       alMsgs.add(msg);
                    }
                }
                
                // Re-read so that a runtime override applied above is the value checked.
                data = props.getProperty(propName);

                Restriction restr = allProps[i].getRestriction();
                // For a trimmable property a blank value counts as missing, e.g. "   " gets the
                // same treatment as an absent key.
                if (data == null || (allProps[i].isTrimmableProperty() && data.trim().length() == 0)) {//if data == null
                    // A missing mandatory property gets ERROR_PVF006 and no further checks. An
                    // optional one without a default is left absent and skipped.
                    if (allProps[i].isMandatoryProperty()) {
                        msg = new Message("ERROR_PVF006", new StringBuilder(String.valueOf(transformer)).append("->").append(propName)
                                .toString(), 4);
                        alMsgs.add(msg);
                        continue;
                    } else {
                        String defValue = restr.getDefaultValue();
                        if (defValue == null) {
                            continue;//if defValue == null
                        } else {
                            // The default is written into props, so callers see it afterwards;
                            // INFO_PVF004 records the substitution.
                            props.setProperty(propName, defValue);
                            data = defValue;
                            msg = new Message("INFO_PVF004", new Object[] { propName, defValue }, 3);
                            alMsgs.add(msg);
                        }
                    }
                }

                // Exactly one message is added for each property that reaches this point, and on
                // success it is INFO_PVF013.
                msg = validateRestrictions(restr, propName, data);
                alMsgs.add(msg);

                // The current value may switch on extra property groups, which are validated
                // recursively against the same props.
                if (restr.hasIncludedPropertyGroup(data)) {
                    PropertyGroup[] ipg = restr.getIncludedPropertyGroup(data);
                    for (int j = 0; j < ipg.length; j++) {
                        ArrayList alt = validate(transformer, props, runtimeProps, ipg[j]);
                        alMsgs.addAll(alt);
                    }
                }
            }
            return alMsgs;
        }

        /**
         * Checks in a fixed order and returns at the first failure: data type, then pattern, then
         * allowed values, then the numeric range. A value passing all checks gets INFO_PVF013 at
         * severity 2.
         */
        private static Message validateRestrictions(Restriction restr, String propName, String data) throws IOException {

            Message msg = null;
            int type = restr.getDataType();
            
            if(!isCorrectDataType(data,type))
            {
                Object err[] = {data,propName,TypeConverter.getTypeString(type)};
                msg = new Message("ERROR_PVF007", err, 4);//value of the property is not correct data type
                return msg;
            }
            
            // A value of type 1 that passed the true/false check skips the pattern, allowed-value
            // and range checks.
            if(type == 1)
            {
                msg = new Message("INFO_PVF013", propName, 2);
                return msg;
            }
            
            if (restr.hasPattern()) {
                String pKey = restr.getPatternKey();
                Pattern pattern = PatternCollector.getInstance().getPattern(pKey);
                // A pattern key unknown to PatternCollector gets ERROR_PVF018 instead of a match
                // attempt.
                if (pattern == null) {
                    Object err[] = { propName, new StringBuilder().append(pKey).toString() };
                    msg = new Message("ERROR_PVF018", err, 4);
                    return msg;
                } else {
                    boolean isValid = true;

                    // A StackOverflowError thrown by a deeply recursive regex match is caught, and
                    // the value is then treated as matching.
                    try {
                        Matcher matcher = pattern.matcher(data);
                        isValid = matcher.matches();
                        if (!isValid) {
                            Object err[] = { data, propName };
                            msg = new Message("ERROR_PVF017", err, 3);
                            return msg;
                        }
                        
                    } catch (StackOverflowError sof) {
                    }
                }
            }
            
            if (restr.hasAllowedValues()) {
                List allowedValues = restr.getAllowedValues();
                // Values of type 4 are upper-cased before the lookup, so "asc" matches only an
                // "ASC" entry, and any error message shows the upper-cased value.
                if(type == 4)
                {
                        data = data.toUpperCase();
                }
                if (!allowedValues.contains(data)) {
                    Iterator i = allowedValues.iterator();
                    // Lists the allowed values in the error as "A, B, C".
                    StringBuffer sb = new StringBuffer((String) i.next());
                    while (i.hasNext()) {
                        sb.append(new StringBuilder(", ").append(i.next()).toString());
                    }
                    Object err[] = { data, propName, sb.toString() };
                    msg = new Message("ERROR_PVF008", err, 4);
                    return msg;
                }
            }
            // Range limits apply only to values that parse as a double; for any other value the
            // NumberFormatException is swallowed and the range check is skipped.
            try {
                double doubleValue = new Double(data).doubleValue();
                if (restr.hasMinValue()) {
                    double minVal = restr.getMinValue();
                    if (doubleValue < minVal) {
                        Object err[] = { data, propName, new StringBuilder().append(minVal).toString() };
                        msg = new Message("ERROR_PVF009", err, 4);
                        return msg;
                    }
                }
                if (restr.hasMaxValue()) {
                    double maxVal = restr.getMaxValue();
                    if (doubleValue > maxVal) {
                        Object err[] = { data, propName, new StringBuilder().append(maxVal).toString() };
                        msg = new Message("ERROR_PVF010", err, 4);
                        return msg;
                    }
                }
            } catch (NumberFormatException nfe) {
            }

            msg = new Message("INFO_PVF013", propName, 2);
            return msg;
        }

        /**
         * Type 2 must parse with Integer, so "1a0" fails and "10" passes; type 3 must parse with
         * Double; type 1 must equal "true" or "false" ignoring case. Type 4 and any unlisted code
         * are accepted.
         */
        private static boolean isCorrectDataType(String data, int dataType)
        {
            if(dataType == 4)
            {
                return true;
            }
            
            if(dataType == 2)
            {
                try{
                    new Integer(data);
                }catch (NumberFormatException nfe){
                    return false;
                }
                return true;
            }
            
            if(dataType == 3)
            {
                try{
                    new Double(data);
                }catch (NumberFormatException nfe){
                    return false;
                }
                return true;
            }
            
            if(dataType == 1)
            {
                if (data.equalsIgnoreCase("true") || data.equalsIgnoreCase("false")){
                    return true;
                }
                return false;
            }
            
            return true;
        }

    }

    /**
     * Only "ColumnMapTransformer" has custom groups; for any other name the result is null.
     * Component keys are parsed before runtime keys into the same map, so both halves of one
     * prefix share one object. Each object then loads its definition.
     */
    static Collection parseCustomTransformerProperties(String transName, Properties prop, Properties runtimeProps) throws ParsingFailedException, FileNotFoundException{
        
        if(!transName.equals("ColumnMapTransformer"))
            return null;
        
        HashMap listMap = new HashMap();
        parseProperties(prop, listMap, false);
        parseProperties(runtimeProps, listMap, true);
        
        Iterator ite = listMap.values().iterator();
        CustomTransformerProperties ctp = null;
        while(ite.hasNext()){
            ctp = (CustomTransformerProperties)ite.next();
            ctp.loadPropertyDefinition();
        }
        
        return listMap.values();
    }
    
    /**
     * Sorts '#'-separated keys into per-prefix objects with the prefix removed.
     * "commonProperties#DELIM" goes to the shared CommonProperties entry, and "Lookup#1#TABLE"
     * goes to the "Lookup#1" entry as "TABLE". Keys with no '#' or with four or more parts are
     * ignored.
     */
    private static void parseProperties(Properties prop, Map listMap, boolean isRuntime) throws ParsingFailedException{
        if(prop == null)
            return;
        
        Iterator ite = prop.keySet().iterator();
        while(ite.hasNext()){
            String name = (String)ite.next();
            // String.split drops trailing empty parts, so "a#b#" yields two parts and is handled
            // as a two-part key.
            String [] split = name.split("#");
            CustomTransformerProperties ctp = null;
            if(split.length == 2){
                if(split[0].equals(CommonProperties.NAME)){
                    ctp = (CustomTransformerProperties)listMap.get(CommonProperties.NAME);
                    if(ctp == null){
                        ctp = new CommonProperties();
                        listMap.put(CommonProperties.NAME, ctp);
                    }
                    if(isRuntime)
                        ctp.putRuntimeProperty(split[1], (String)prop.get(name));
                    else
                        ctp.putProperty(split[1], (String)prop.get(name));
                }else{
                    // The only two-part prefix accepted is "commonProperties"; any other stops the
                    // whole parse.
                    throw new ParsingFailedException("Invalid property: " + name);
                }
            }else if(split.length == 3){
                ctp = (CustomTransformerProperties)listMap.get(split[0] + "#" + split[1]);
                if(ctp == null){
                    ctp = new CustomTransformerProperties(split[0], split[1]);
                    listMap.put(split[0] + "#" + split[1], ctp);
                }
                if(isRuntime)
                    ctp.putRuntimeProperty(split[2], (String)prop.get(name));
                else
                    ctp.putProperty(split[2], (String)prop.get(name));
            }
        }
    }
    
    /**
     * Holds one custom component instance, with its component and runtime properties keyed without
     * prefix and the property group loaded from its capability.
     */
    static class CustomTransformerProperties{
        private String name;
        private String instanceId;
        private Properties properties;
        private Properties runtimeProperties;
        /**
         * Null until loadPropertyDefinition runs, and it stays null for CommonProperties; the
         * callers use that null to choose the unvalidated branch.
         */
        private PropertyGroup propGroupDef;
        
        public CustomTransformerProperties(String name){
           this(name,null);
        }
        
        public CustomTransformerProperties(String name, String instanceId){
            this.name = name;
            this.instanceId = instanceId;
            this.properties = new Properties();
            this.runtimeProperties= new Properties();
        }
        
        public void putProperty(String name, String value){
            properties.put(name, value);
        }
        
        public void putRuntimeProperty(String name, String value){
            runtimeProperties.put(name, value);
        }
        
        public String getProperty(String name){
            return (String)properties.get(name);
        }
        public String getRuntimeProperty(String name){
            return (String)runtimeProperties.get(name);
        }
        public Properties getProperties(){
            return properties;
        }
        public Properties getRuntimeProperties(){
            return runtimeProperties;
        }

        public String getName(){
            return name;
        }
        
        /**
         * Gives the key prefix used in the component properties, e.g. "Lookup" with instance "1"
         * gives "Lookup#1", and without an instance just "Lookup".
         */
        public String getPrefix(){
            String prefix = name;
            if(instanceId != null){
                prefix = prefix + "#" + instanceId;
            }
            return prefix;
        }
        
        public void loadPropertyDefinition() throws FileNotFoundException, ParsingFailedException{
            // The lookup uses the component name and not the instance id, so every instance of the
            // same component shares one definition.
            TransformerCapabilityInfo info = TransformerCapabilityLoader.getInstance().getTransformerCapability(name);
            propGroupDef = info.getPropertyGroup();
        }
        
        /**
         * Copies every entry of ctProps into compProps under this object's prefix, overwriting
         * entries that already exist there.
         */
        public void mergeProperties(Properties ctProps, Properties compProps){
            
            Iterator ite = ctProps.keySet().iterator();
            
            while(ite.hasNext()){
                String key = (String)ite.next();
                compProps.put(getPrefix() + "#" + key, ctProps.get(key));
            }
        }
        public PropertyGroup getPropertyDefinition(){
            return propGroupDef;
        }
    }
    
    /**
     * Bucket for "commonProperties#key" entries. Its empty loadPropertyDefinition leaves the
     * definition null, so its values are copied across but never validated.
     */
    static class CommonProperties extends CustomTransformerProperties{
        final static String NAME = "commonProperties";
        public CommonProperties(){
            super(NAME);
        }
        public void loadPropertyDefinition() throws FileNotFoundException, ParsingFailedException{
        
        }
    }
    
    /**
     * Fills a Properties object with sample values and sets the DT_HOME system property; no
     * validation method is invoked.
     */
    private static void main(String[] args) throws Exception {
       Properties props = new Properties();
       props.setProperty("SORT_ORDER", "DES");
       props.setProperty("RANK_ORDER", "FIST");
       props.setProperty("RANK_RECORDS", "1a0");
       props.setProperty("FILTER_CONDITION", "chumma");
       props.setProperty("TEMP_WORKING_DIRECTORY", "chuuma");
       props.setProperty("MEM_USAGE","10");
       System.setProperty( "DT_HOME", "c:/dt");
    }
    
    /**
     * Writes the text to standard output.
     */
    public static void log(String s) {
        System.out.println(s);
    }
    
}
