/*
 * Builds parsing facilities by reflection from the class name the configuration gives for a type,
 * then hands each one its type, language, options and a link back to this bootstrap. The first
 * parser request for an SQL facility creates one shared SQLLanguageParser and installs a port
 * object for every port name in the configuration. Later requests return that same parser.
 * retrievePreparedParser returns null until that has happened.
 */
package com.lanronia.dt.shared.parser.sql;

import java.util.Enumeration;

/**
 * ParsingBootstrap: Bootstrap mechanism for SQL parsing framework.
 * Constructs an appropriate parsing "facility" based upon 'type' supplied.
 * If none available according to its configuration, an exception is thrown.
 */
public class ParsingBootstrap {

	SQLLanguageParser sqlParser;
	ParsingConfiguration parsingConfig;

	ParsingBootstrap(ParsingConfiguration parsingConfig){
		this.parsingConfig = parsingConfig;
	}

    	/**
    	 * An unregistered type yields a null class name, which makes Class.forName throw
    	 * NullPointerException and lands in the last catch.
    	 */
    	public IParseFacility getFacility(String type, String language) throws SQLParserException {
    		String facilityClassName = null;
        	try {
        		facilityClassName = parsingConfig.getFacilityInstantiationDirective(type);
			Class cl = Class.forName(facilityClassName);
			// The facility class needs a no-argument constructor that newInstance can reach.
			IParseFacility facility = (IParseFacility) cl.newInstance();
			facility.setType(type);
			facility.setLanguageName(language);
			facility.setParsingBootstrap(this);
			facility.setOptions(parsingConfig.getFacilityOptions(type));

			return facility;
		} catch (ClassNotFoundException cex) {
			throw new SQLParserException(facilityClassName+" not found!", cex);
		} catch (InstantiationException iex) {
			throw new SQLParserException("Could not instantiate -"+facilityClassName, iex);
		}catch (IllegalAccessException iaex) {
			throw new SQLParserException("Could not access -"+facilityClassName, iaex);
		}catch (Exception ex) {
			throw new SQLParserException(ex.getMessage(), ex);
		}
	}

	public ILanguageParser retrievePreparedParser(){
		return sqlParser;
	}

	public ILanguageParser retrieveFacilityParser(IParseFacility facility)
			throws SQLParserException {
		// For a language other than SQL, the current parser, possibly null, is returned unchanged.
		if (facility.getLanguageName().equalsIgnoreCase("SQL")
				&& sqlParser == null) {
			sqlParser = new SQLLanguageParser();

			Enumeration e = parsingConfig.getPortNames();
			while ( e.hasMoreElements() ) {
				String name = (String) e.nextElement();
				installPort(name);
			}
		}
		return sqlParser;
	}

	private void installPort(String portName) throws SQLParserException {
		try {
			// The error messages below name the port, not the class it maps to.
			Class c = Class.forName(parsingConfig.getPortInstantiationDirective(portName));
			IPort port = (IPort) c.newInstance();
			port.setParsingBootstrap(this);
			sqlParser.putPort(port);
		} catch (ClassNotFoundException cex) {
			throw new SQLParserException(portName+" not found!", cex);
		} catch (InstantiationException iex) {
			throw new SQLParserException("Could not instantiate -"+portName, iex);
		}catch (IllegalAccessException iaex) {
			throw new SQLParserException("Could not access -"+portName, iaex);
		}catch (Exception ex) {
			throw new SQLParserException(ex.getMessage(), ex);
		}
	}
}
