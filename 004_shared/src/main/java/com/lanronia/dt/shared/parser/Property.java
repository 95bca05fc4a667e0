package com.lanronia.dt.shared.parser;

import java.util.StringTokenizer;

/**
 * A named property with its restriction and flags. It is mandatory and trimmable by default; the
 * other flags start false.
 */
public class Property {

	/* Stores the name of the property */
	private String propName = null;

	/* Stores the display name of the property */
	private String displayName = null;
	
	/* Stores whether the property is hidden in designer */
	private boolean isHideDisplay = false;

	/* Stores the restriction specified for the property */
	private Restriction restriction = null;

	/* Stores whether the property is runt-time resolved or not */
	private boolean isRuntimeProp = false;

	/* Stores whether the property is internal or not */
	private boolean isInternalProp = false;

	/* Stores whether the property is mandatory or not */
	private boolean isMandatoryProp = true;

	/* Stores whether the property should be encrypted or not */
	private boolean isEncryptedProp = false;

	/* Stores property required to Pre-Process or not */
	private boolean isPreprocessedProp = false;

	/* Stores Impactanalysis qualifiers from Qualifier table */
	private String[] impactAnalysisQualifier = null;
	
	/* Stores if property value should be trimmed or not */
	private boolean isTrimmableProp = true;
	
	/**
	 * Constructor which creates a property with the name as <code>pName</code> and with the given restrictions.
	 * 
	 * @param pName
	 *            Name of the property
	 * @param restr
	 *            Restrictions
	 */
	public Property(String pName, Restriction restr) {
		// restr may be null, and callers such as PDDManager check for null before using it.
		propName = pName;
		restriction = restr;
	}

	/**
	 * Returns the name of the property.
	 * 
	 * @return Name of the property
	 */
	public String getName() {
		return propName;
	}

	/**
	 * Returns the restriction for the property.
	 * 
	 * @return Restriction
	 */
	public Restriction getRestriction() {
		return restriction;
	}

	/**
	 * Sets whether the property is internal or not
	 * 
	 * @param isInternal
	 * 
	 */
	public void setInternalProperty(boolean isInternal) {
		this.isInternalProp = isInternal;
	}

	/**
	 * Sets whether the property is run-time property or not
	 * 
	 * @param isRuntime
	 * 
	 */
	public void setRuntimeProperty(boolean isRuntime) {
		this.isRuntimeProp = isRuntime;
	}

	/**
	 * Sets whether the property is mandatory or not
	 * 
	 * @param isMandatory
	 * 
	 */
	public void setMandatoryProperty(boolean isMandatory) {
		this.isMandatoryProp = isMandatory;
	}

	/**
	 * Sets whether the property should be encrypted or not
	 * 
	 * @param isEncrypted
	 * 
	 */
	public void setEncryptionProperty(boolean isEncrypted) {
		this.isEncryptedProp = isEncrypted;
	}

	/**
	 * Sets whether the property Preprocessed or not
	 * 
	 * @param isPreprocess
	 * 
	 */
	public void setPreProcessProperty(boolean isPreprocess) {
		this.isPreprocessedProp = isPreprocess;
	}
	
	/**
	 * Sets whether the property should be trimmed or not
	 * @param isTrimmableProp
	 */
	public void setTrimmableProperty(boolean isTrimmableProp) {
		this.isTrimmableProp = isTrimmableProp;
	}

	/**
	 * Parses a semicolon separated list of impact analysis qualifiers. Tokens containing "(" have their first and last
	 * character removed.
	 * 
	 * @param srchString
	 *            the qualifier list; ignored when <code>null</code> or empty
	 */

	public void setImpactAnalysisQualifier(String srchString) {
		// A null or empty string leaves any earlier qualifier array in place; it does not clear
		// it.
		if (srchString == null || srchString.length() == 0)
			return;
		String tmp;
		StringTokenizer strtkn = new StringTokenizer(srchString, ";");
		// StringTokenizer skips empty tokens, so "a;;b" gives an array of two entries with no null
		// slots.
		impactAnalysisQualifier = new String[strtkn.countTokens()];
		int i = 0;
		while (strtkn.hasMoreTokens()) {
			tmp = strtkn.nextToken();
			// Any token that contains "(" loses its first and last characters, wherever the "("
			// is: "(X)" becomes "X", and "A(B)" becomes "(B". A one-character token "(" makes
			// substring throw StringIndexOutOfBoundsException.
			if (tmp.indexOf("(") != -1)
				tmp = tmp.substring(1, tmp.length() - 1);
			impactAnalysisQualifier[i] = tmp;
			i++;
		}
	}

	/**
	 * Method <code>isImpactAnalysisQualifier</code> returns <code>true</code> if list of Impactanalysis Qualifers contains name
	 * <code>qualifer</code> otherwise <code>false</code>
	 * 
	 * @param qualifier
	 *            the qualifer to get appropriate search string from <code>impactAnalysisQualifier</code>
	 * @return <code>true</code> is qualifier is there in list of impactanalysisqualifiers else <code>false</code>.
	 */
	public boolean isImpactAnalysisQualifier(String qualifier) {
		// The array is null until setImpactAnalysisQualifier has been given a non-empty string.
		if (impactAnalysisQualifier == null) {
			return false;
		}
		for (int i = 0; i < impactAnalysisQualifier.length; i++) {
			// The match ignores case, and a null qualifier never matches.
			if (impactAnalysisQualifier[i].equalsIgnoreCase(qualifier)) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Returns list of Impactanalysis Qualifiers.
	 * 
	 * @return a string array of impactanalysisqualifers.
	 */
	public String[] getImpactAnalysisQualifier() {
		// Returns the internal array itself, so changes a caller makes to it also change this
		// property.
		return impactAnalysisQualifier;
	}

	/**
	 * @return Returns the isInternalProp.
	 */
	public boolean isInternalProperty() {
		return isInternalProp;
	}

	/**
	 * @return Returns the isRuntimeProp.
	 */
	public boolean isRuntimeProperty() {
		return isRuntimeProp;
	}

	/**
	 * @return Returns the isMandatoryProp.
	 */
	public boolean isMandatoryProperty() {
		return isMandatoryProp;
	}

	/**
	 * @return Returns the isEncryptedProp.
	 */
	public boolean isEncryptedProperty() {
		return isEncryptedProp;
	}

	/**
	 * @return <code>true</code> when it is pre-processed <code>false</code> when it is not pre-processed.
	 */
	public boolean isPreprocessProperty() {
		return isPreprocessedProp;
	}
	
	/**
	 * Checks if the property is trimmable or not.
	 * @return <code>true</code> when it is trimmable <code>false</code> when it is not trimmable.
	 */
	public boolean isTrimmableProperty() {
		return isTrimmableProp;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(propName);
		sb.append(" [Mandatory: " + isMandatoryProp);
		sb.append("] [Internal: " + isInternalProp);
		sb.append("] [Run-time: " + isRuntimeProp + "]\n");
		sb.append("] [Trimmable: " + isTrimmableProperty() + "]\n");
		// A missing restriction is printed as "null".
		sb.append(restriction);
		return sb.toString();
	}

	/**
	 * Returns the displayName.
	 * @return String
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Sets the displayName.
	 * @param displayName The displayName to set
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Returns the isHideDisplay.
	 * @return boolean
	 */
	public boolean isHideDisplay() {
		return isHideDisplay;
	}

	/**
	 * Sets the isHideDisplay.
	 * @param isHideDisplay The isHideDisplay to set
	 */
	public void setHideDisplay(boolean isHideDisplay) {
		this.isHideDisplay = isHideDisplay;
	}

}
