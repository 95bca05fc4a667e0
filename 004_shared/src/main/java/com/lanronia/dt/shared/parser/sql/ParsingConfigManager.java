package com.lanronia.dt.shared.parser.sql;

import com.lanronia.dt.shared.constants.SharedConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * ParsingConfigManager handles management of the parsing configuration.
 */
public class ParsingConfigManager {
	
	ParsingConfiguration config;
	String configLocation;
	String languageType;

        /**
         * Creates a new instance of ParsingConfigManager
         */
        ParsingConfigManager(String languageType) {
                this.languageType = languageType;
                // Only the location is fixed here; the file is read on the first
                // retrieveParsingConfiguration call.
                this.configLocation = determineConfigLocation(languageType);
        }

	/** determines the appropriate configuration file location (relative
	* to the DT console home directory) based upon the language type.
	* Currently only sql is supported.
	*/
	protected String determineConfigLocation(String languageType){
		// Only "SQL" in any case maps to the XML file; any other type gets ".", a directory, so
		// loading it ends in a not-found SQLParserException.
		if ( languageType.equalsIgnoreCase("SQL") ) {
			String parserHome = SharedConstants.getDTConsoleHome();
			return parserHome + File.separator + "config" + File.separator + "SQLLanguageParserConfiguration.xml";
		}

		return ".";
	}

	/**
	 * Runs "cmd /c set PARSER_HOME", so it only works where cmd exists. Takes the text after the
	 * first '=' of the first output line, else the PARSER_HOME system property, else ".".
	 */
	private String getParserHome() {
		// Reading the parser home directory from the windows command prompt...
		Runtime rt = Runtime.getRuntime();
		Process p;

		String parserHome = null;

		InputStream is = null;
		BufferedReader d = null;

		try {
			p = rt.exec("cmd /c set PARSER_HOME");
			// reading the output from InputStream...
			is = p.getInputStream();
			d = new BufferedReader(new InputStreamReader(is));

			// reading the parser home directory...
			String output = d.readLine();
			if (output != null) {
				int index = output.indexOf("=");
				parserHome = output.substring(index+1, output.length());
			}

			p.waitFor();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			try{
				if(d != null)
					d.close();
				if(is != null)
					is.close();
			}catch(Exception e){
			//There is not much we can do here..
			}
		}

		if (parserHome == null) {
			parserHome = System.getProperty("PARSER_HOME", ".");
		}

		return parserHome;
	}

	private void loadConfig() throws SQLParserException {
		/* Get the XMLParser and ask it to parse the config file represented
		* by the config location
		*/
		XMLParser xmlParser = new XMLParser();
		InputStream inputStream = null;
		try{
			inputStream = new FileInputStream(configLocation);
		}catch(FileNotFoundException ex){
			throw new SQLParserException(configLocation+" not found!", ex);
		}
		xmlParser.parse(inputStream);
		config = xmlParser.getParsingConfiguration();
	}

	public ParsingConfiguration retrieveParsingConfiguration() throws SQLParserException {
		// Cached after the first successful load; a failed load leaves config null, so the next
		// call tries again.
		if ( config == null ) { loadConfig(); }
		return config;
	}

}
