/*
 * Reads a parser configuration XML document with SAX and turns it into a ParsingConfiguration.
 * parse makes this object both the content handler and the error handler of a Xerces reader.
 * startElement then fills the configuration as elements arrive in document order, using state
 * shared between callbacks: parsingConfig comes from the LANGUAGE element and facilityName from
 * the latest FACILITY. The error callbacks only record messages, and parse turns any recorded
 * message into an SQLParserException once the whole document has been read.
 */
package com.lanronia.dt.shared.parser.sql;

import java.io.InputStream;
import java.util.Properties;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Internal Use Only. No Javadoc needed.
 */

public class XMLParser extends DefaultHandler {

    /**
     * Class name handed to XMLReaderFactory, so this parser class must be loadable or reader
     * creation fails inside parse.
     */
    public static String SAX_PARSER = "org.apache.xerces.parsers.SAXParser";
	
	public static final String VALIDATION_FEATURE = "http://xml.org/sax/features/validation";

		/**
		 * Element and attribute names compared with the SAX local name in startElement;
		 * String.equals makes the match case-sensitive.
		 */
		public static final String LANGUAGE = "LANGUAGE";
		public static final String TYPE = "TYPE";
		
		public static final String PORT = "PORT";
		public static final String NAME = "NAME";
		public static final String INSTANTIATION_DIRECTIVE = "INSTANTIATION_DIRECTIVE";

		public static final String FACILITY = "FACILITY";
		
		public static final String OPTIONS = "OPTIONS";
		
		public static final String TABSPACE = "TABSPACE";
		public static final String EXPAND_TABS = "EXPAND_TABS";
		public static final String EXPAND_TABSPACE = "EXPAND_TABSPACE";
		public static final String INDENT = "INDENT";
		public static final String MARGIN = "MARGIN";
		public static final String KEY_CASE = "KEY_CASE";
		public static final String VARIABLE_CASE = "VARIABLE_CASE";
		public static final String PARAMETER_LIST_STYLE = "PARAMETER_LIST_STYLE";



    /**
     * Filled by error, fatalError and warning alike; each of them sets isError and isValid
     * together, so either flag reports a failed parse.
     */
    StringBuffer errorBuffer = new StringBuffer();
	boolean isError = false;boolean isValid = true;
			

    
    /**
     * Created anew on every LANGUAGE element, so a later LANGUAGE replaces the configuration begun
     * by an earlier one.
     */
    ParsingConfiguration parsingConfig;
    
    /**
     * Holds the latest FACILITY name so that a following OPTIONS element attaches its options to
     * that facility.
     */
    String facilityName;
    /**
     * One Properties object, refilled on every OPTIONS element and passed to setFacilityOptions
     * each time.
     */
    Properties formatOptions = new Properties();
    
		
	
	public XMLParser(){
	
	}


  public void parse(InputStream input)  throws SQLParserException{
	  		XMLReader cmdReader = null;
	  		
	  try {
	    // Validation is switched off, so no DTD or schema check is made.
	    cmdReader = getSAXParser(false);
	    // do not resolve external entities in the configuration input
	    cmdReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    cmdReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	  } catch(Exception exception) {
	      // Reader creation and feature setup failures are wrapped with the original exception as
	      // the cause.
	      throw new SQLParserException("Unable to create parser due to"+exception.getMessage(),exception);
	  }
	  // Routes element events to startElement and problems to the error methods, which record them
	  // instead of throwing.
	  cmdReader.setContentHandler(this);
	  cmdReader.setErrorHandler(this);
	
	  InputSource inputXML = new InputSource(input);
try{
	  cmdReader.parse(inputXML);
        
}catch( Exception ex){
           throw new SQLParserException("Parsing failed due to"+ex.getMessage(), ex);
        }

        // The error callbacks do not throw, so what they record only surfaces here, after the full
        // read; even a warning fails the parse.
        if(isError){
             throw new SQLParserException("Parsing failed due to:"+errorBuffer.toString());
        }
		
}
    /**
     * Get a common parser.
     * @throws SAXException
     */
    public XMLReader getSAXParser(boolean validate) throws SAXException {
        XMLReader saxParser = null;
       
        // createXMLReader throws SAXException when the named class cannot be loaded, and
        // setFeature throws when the reader does not recognise the feature.
        saxParser = XMLReaderFactory.createXMLReader(SAX_PARSER);
        saxParser.setFeature(VALIDATION_FEATURE, validate);
        return saxParser;
    }




	/**
	 *
	 * @param uri URI of the namespace.
	 * @param name
	 * @param qName
	 * @param attributes Format options are specified here.
	 */
	 @Override
	 public void startElement(String uri, String name,
		       String qName, Attributes attributes)
		 throws SAXException{
		 
		// LANGUAGE must come before PORT, FACILITY and OPTIONS, because those write into the
		// configuration created here and would otherwise find parsingConfig null.
		if(name.equals(LANGUAGE)){
			
			parsingConfig = new ParsingConfiguration();
			
			parsingConfig.setLanguageType(attributes.getValue(TYPE));

		}


	if(name.equals(PORT)){
			String portName = attributes.getValue(NAME); 
			String instDirective = attributes.getValue(INSTANTIATION_DIRECTIVE); 

			parsingConfig.setPortInstantiationDirective(portName,instDirective);

		}
		
		
		if(name.equals(FACILITY)){
			facilityName = attributes.getValue(NAME); 
			String instDirective = attributes.getValue(INSTANTIATION_DIRECTIVE); 

			parsingConfig.setFacilityInstantiationDirective(facilityName,instDirective);
		}



		// An absent attribute yields null, which Properties.setProperty rejects with a
		// NullPointerException, so every listed option attribute must be present.
		if(name.equals(OPTIONS)){
			
			formatOptions.setProperty(TABSPACE, attributes.getValue(TABSPACE));
			formatOptions.setProperty(EXPAND_TABS, attributes.getValue(EXPAND_TABS));
			formatOptions.setProperty(EXPAND_TABSPACE, attributes.getValue(EXPAND_TABSPACE));
			formatOptions.setProperty(INDENT, attributes.getValue(INDENT));
			formatOptions.setProperty(MARGIN, attributes.getValue(MARGIN));
			formatOptions.setProperty(KEY_CASE, attributes.getValue(KEY_CASE));
			formatOptions.setProperty(VARIABLE_CASE, attributes.getValue(VARIABLE_CASE));
			formatOptions.setProperty(PARAMETER_LIST_STYLE, attributes.getValue(PARAMETER_LIST_STYLE));
			
			// Uses the last FACILITY seen, or null if no FACILITY has appeared yet.
			parsingConfig.setFacilityOptions(facilityName, formatOptions);

		}		
		
	
	 
	}

		 
	/**
	 * Null until a LANGUAGE element has been parsed.
	 */
	public ParsingConfiguration getParsingConfiguration(){
		
		return parsingConfig;
	}

	
	@Override
	public void error(org.xml.sax.SAXParseException parseException)
	{
		isError = true;
		isValid  = false;
		
		errorBuffer.append(parseException.getMessage());
	}
	
	
	@Override
	public void fatalError(org.xml.sax.SAXParseException parseException)
	{
		isError = true;
		isValid = false;
		
		errorBuffer.append(parseException.getMessage());
	}


	@Override
	public void warning(org.xml.sax.SAXParseException parseException)
	{
		isError = true;
		isValid = false;
		
		errorBuffer.append(parseException.getMessage());
	}

	/**
	 * Nothing resets the flags or errorBuffer, so one instance reports on every document it has
	 * parsed; use a new instance per document.
	 */
	public boolean isValid(){
		return isValid;
	}

}
