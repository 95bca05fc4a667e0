package com.lanronia.dt.shared.parser.sql;

/**
 * Holds its config manager and bootstrap for its whole life, so every facility from one factory
 * shares the same bootstrap.
 */
public class FacilityFactory {

    private ParsingConfigManager sqlParsingConfigMgr;
    private ParsingConfiguration sqlParsingConfiguration;
    private ParsingBootstrap parsingBootstrap;

    /**
     * Facility type for formatting.
     */
    public static final String FORMAT_FACILITY = "FORMAT";

    /**
     * Facility type for validation.
     */
    public static final String VALIDATION_FACILITY = "VALIDATION";

    /**
     * Retrieve the facility of the given type
     *
     * @param facilityType Type of facility
     * @param language Kind of language facility, e.g. SQL/PLSQL
     * @return IParseFacility interface
     * @throws com.lanronia.dt.shared.parser.sql.SQLParserException
     */
    private IParseFacility retrieveFacility(String facilityType, String language) throws SQLParserException {

        IParseFacility parseFacility;

        // Must run before the bootstrap is built. The bootstrap takes the configuration that this
        // step loads.
        createConfigManager(language);

        // The bootstrap is built once, from whatever configuration exists on the first call. If
        // that first call was for a language other than SQL, the configuration is still null.
        if (parsingBootstrap == null)
            parsingBootstrap = new ParsingBootstrap(sqlParsingConfiguration);

        parseFacility = parsingBootstrap.getFacility(facilityType, language);

        return parseFacility;
    }

    /**
     * Retrieve format facility as per the language.
     *
     * @param language Kind of language facility, e.g. SQL/PLSQL
     * @return IFormatFacility - interface to format facility
     * @throws SQLParserException 
     */


	public IFormatFacility getFormatFacility(String language) throws SQLParserException
	{
		// The cast throws ClassCastException if the bootstrap returns a facility that is not a
		// format facility for this type.
		return (IFormatFacility)retrieveFacility(FORMAT_FACILITY, language);
	}

	public IValidationFacility getValidationFacility(String language) throws SQLParserException
	{
		return (IValidationFacility)retrieveFacility(VALIDATION_FACILITY, language);
	}

	private void createConfigManager(String language) throws SQLParserException
	{
		// Only SQL, in any letter case, loads a configuration, and only once. A null language
		// throws NullPointerException here.
		if (language.equalsIgnoreCase(ILanguageParser.SQL_LANGUAGE))
		{
			if (sqlParsingConfigMgr == null)
			{
				sqlParsingConfigMgr = new ParsingConfigManager(language);
				sqlParsingConfiguration = sqlParsingConfigMgr.retrieveParsingConfiguration();
			}
	    }
	}
}
