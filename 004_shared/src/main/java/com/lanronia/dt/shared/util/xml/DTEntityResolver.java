package com.lanronia.dt.shared.util.xml;

import com.lanronia.dt.shared.constants.SharedConstants;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * This class has an implementation of the
 * EntityResolver interface to resolve Entities
 * while parsing XML files.
 */
public class DTEntityResolver implements EntityResolver 
{

	/** 
	 * This method returns an InputSource for
	 * the systemID whitch is passed.The
	 * InputSource is created for the DTD file
	 * which is present in the DTD directory of the
	 * default engine directory.The concatenated
	 * path is returned from the InputSource.
	 * 
	 * @param publicID The Public id of the DTD file
	 * @param systemID The System id of the DTD file
	 * @return InputSource
	 */
	public InputSource resolveEntity (String publicID, String systemID) 
	{
		String defaultEngineDir = SharedConstants.getDefaultEngineDir();
		defaultEngineDir = new String(defaultEngineDir.replace("\\","/"));
		return new InputSource(new StringBuilder().append(XMLConstants.FILE_PROTOCOL).append(defaultEngineDir).append(XMLConstants.FWD_SLASH).append("dtd").append(XMLConstants.FWD_SLASH).append(getDTDFileName(systemID)).toString());
	}
	
	/**
	 * This method parses the systemID and returns the
	 * DTD file name which is not qualified by the DTD 
	 * directory nor the default engine directory. 
	 * 
	 * @param systemID
	 * @return String
	 */
	private String getDTDFileName(String systemID)
	{
		// The back slash is searched only when there is no forward slash. With neither, the whole
		// id is used as the file name.
		int index = systemID.lastIndexOf(XMLConstants.FWD_SLASH);
		if (index < 0)
		{
			index = systemID.lastIndexOf(XMLConstants.BACK_SLASH);
		}
		return (index < 0) ? systemID : systemID.substring(index + 1);
	}
}
