/*
 * Holds registry data for one transformer: short and full names, the capability file, external
 * libraries, custom and multi-instance flags, and a type that defaults to General. Identity,
 * hashing, display and ordering are all based on the full name.
 */
package com.lanronia.dt.shared.parser.capability;

public class TransformerInfo implements Comparable{

	public static final String TYPE_GENERAL = "General";
	public static final String TYPE_PROFILE = "DataProfile";

	private String name;
	private String fullName;
	private String capabilityFileName;
	private String externalLibs;
	private boolean isCustom = false;
	private boolean isMultiInstance = false;
	private String type = TYPE_GENERAL;

	public TransformerInfo(String name) {
		this.name = name;
	}

	public String getCapabilityFileName() {
		return capabilityFileName;
	}

	public void setCapabilityFileName(String capabilityFileName) {
		this.capabilityFileName = capabilityFileName;
	}

	public String getExternalLibs() {
		return externalLibs;
	}

	public void setExternalLibs(String externalLibs) {
		this.externalLibs = externalLibs;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public boolean isCustom() {
		return isCustom;
	}

	public void setCustom(boolean isCustom) {
		this.isCustom = isCustom;
	}

	public boolean isMultiInstance() {
		return isMultiInstance;
	}

	public void setMultiInstance(boolean isMultiInstance) {
		this.isMultiInstance = isMultiInstance;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof TransformerInfo) {
			TransformerInfo other = (TransformerInfo) o;
			// Compares full names without regard to case, and hashCode lowercases the full name so
			// that equal objects hash alike; both require fullName to be set.
			return other.getFullName().equalsIgnoreCase(fullName);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return fullName.toLowerCase().hashCode();
	}

	@Override
	public String toString() {
		return fullName;
	}

	@Override
	public int compareTo(Object o) {
		// Orders by full name through toString and, unlike equals, respects case. For example,
		// Beta sorts before alpha, while BETA equals beta.
		return toString().compareTo(o.toString());
	}
}
