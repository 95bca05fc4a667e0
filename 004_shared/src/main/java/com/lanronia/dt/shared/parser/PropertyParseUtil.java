/*
 * Turns flat transformer properties with '#'-separated keys into property objects grouped per
 * section, but only for the ColumnMapTransformer name; any other name yields null. Design-time and
 * runtime Properties are merged into the same objects by the private parseProperties, design-time
 * first, and each object then loads its property definition. A separate method collects only the
 * common properties.
 */
package com.lanronia.dt.shared.parser;

import com.lanronia.dt.shared.parser.property.model.CommonProperties;
import com.lanronia.dt.shared.parser.property.model.CustomTransformerProperties;

import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class PropertyParseUtil {

    public static Collection<CustomTransformerProperties> parseCustomTransformerProperties(String transName, Properties props,
            Properties runtimeProps) throws ParsingFailedException,        FileNotFoundException{

            // The name comparison is exact and case-sensitive, and a null transName throws from
            // equals.
            if( !transName.equals("ColumnMapTransformer")) return null;

    	Map<String, CustomTransformerProperties> _listMap = new HashMap<String, CustomTransformerProperties>();

    	parseProperties(props,_listMap,false);

    	// Runtime values are applied second, into the same map, so a section present in both sets
    	// reuses the existing object and receives the value through putRuntimeProperty.
    	parseProperties(runtimeProps,_listMap,true);

    	Iterator ite = _listMap.values().iterator();
    	CustomTransformerProperties ctp = null;
    	while( ite.hasNext() ) {
    		ctp = (CustomTransformerProperties)ite.next();
			// The definition is loaded only after both property passes have filled the object.
			ctp.loadPropertyDefinition();
    	}
    	// The result is the map's values view, in HashMap order.
    	return _listMap.values();

    }

    public static Collection<CustomTransformerProperties> parseCustomTransformerProperties(String transName, Properties props ) throws ParsingFailedException,        FileNotFoundException{
    	return parseCustomTransformerProperties(transName, props,null);
    }

    public static CommonProperties parseCommonTransformerProperties(String transName, Properties props) throws ParsingFailedException,        FileNotFoundException{

            if( !transName.equals("ColumnMapTransformer")) return null;

    		CommonProperties commonProperties = new CommonProperties();
    		Iterator ite = props.keySet().iterator();
    		while(ite.hasNext()) {
    			String name = (String)ite.next();
    			String[] split =  name.split("#");
    			// Only two-part commonProperties keys are read; other keys are skipped here
    			// without error, unlike parseProperties.
    			if(split.length == 2 && split[0].equals("commonProperties")) {
    				commonProperties.putProperty(split[1], props.getProperty(name));
    			}
    		}
    		return commonProperties;
    	}

    private static void parseProperties( Properties prop, Map<String, CustomTransformerProperties> _listMap,
            boolean isRuntime ) throws ParsingFailedException{

		// A null set, which the two-argument overload passes for runtime properties, is a no-op.
		if( prop == null) return;

		Iterator ite = prop.keySet().iterator();
		while( ite.hasNext() ) {
			String name = (String) ite.next();
			String[] split = name.split( "#" );
			CustomTransformerProperties ctp = null;

			// For two parts the first must be commonProperties or parsing fails; three parts such
			// as a#b#c go to the object keyed a#b as property c; keys with one part or four or
			// more parts are ignored.
			if( split.length == 2 ) {
				if( split[0].equals( "commonProperties" ) ) {

					ctp = _listMap.get( "commonProperties" );
					if( ctp == null ) {
						ctp = new CommonProperties();
						_listMap.put( "commonProperties", ctp );
					}
					if( isRuntime )
						ctp.putRuntimeProperty( split[1], (String) prop.get( name ) );
					else
						ctp.putProperty( split[1], (String) prop.get( name ) );

				}
				else
					throw new ParsingFailedException( "Invalid property: " + name );
			}
			else if( split.length == 3 ) {
				ctp = _listMap.get( split[0] + "#" + split[1] );
				if( ctp == null ) {
					ctp = new CustomTransformerProperties( split[0], split[1] );
					_listMap.put( split[0] + "#" + split[1], ctp );
				}
				if( isRuntime )
					ctp.putRuntimeProperty( split[2], (String) prop.get( name ) );
				else
					ctp.putProperty( split[2], (String) prop.get( name ) );
			}
		}
    }
}
