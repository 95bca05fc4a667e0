/*
 * Loads and caches property definition files by entity type and answers questions about a single
 * property's restrictions. getPDD turns a type into a file under the engine's capability
 * directory, first through the fixed standardEntitiesMap and then through the ComponentRegistry,
 * parses that file once and keeps the parser in m_DefinitionMap for later calls. Each query method
 * goes through getPDD, and most go through getProperty, then read the property's Restriction for
 * its default, minimum, maximum or allowed values. One instance and one cache are shared by every
 * caller, with no locking around either.
 */
package com.lanronia.dt.shared.parser;

import com.lanronia.dt.shared.constants.SharedConstants;
import com.lanronia.dt.shared.parser.config.ComponentRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class PDDManager {

	/* The static reference to the single instance */
	private static PDDManager m_Instance = null;

	/**
	 * The path is built once, when the instance is created, and ends with a separator so that a
	 * file name can be appended to it directly.
	 */
	private String capabilityDir = SharedConstants.getDefaultEngineDir() + File.separator + "capability" + File.separator;

	/* Map for caching previously loaded definitions */
	public HashMap<String, PropertyDefinitionParser> m_DefinitionMap = new HashMap<String, PropertyDefinitionParser>();

	// Maps the standard entity type to its PDD file
	public static HashMap<String, String> standardEntitiesMap = new HashMap<String, String>();
	static {
		// Task elements
		standardEntitiesMap.put("DTTask", "DTTaskCapability.pdd");
		// Two keys may name the same file, such as TSConnector and TaskSegmentData, and each key
		// then gets its own parser in the cache.
		standardEntitiesMap.put("DTTaskChain", "DTTaskChainCapability.pdd");
		standardEntitiesMap.put("DTTaskSegment", "DTTaskSegmentCapability.pdd");
		standardEntitiesMap.put("TaskSegmentData", "TaskSegmentData.pdd");
		standardEntitiesMap.put("TaskSegmentInstance", "TaskSegmentInstance.pdd");
		standardEntitiesMap.put("TSConnector", "TaskSegmentData.pdd");
        standardEntitiesMap.put("NullTransformer", "FlatFileTransformer.pdd");
	}

	public static PDDManager getInstance() {
		// The instance is created on the first call and reused after that, and the check and the
		// assignment are not synchronized.
		if (m_Instance == null) {
			m_Instance = new PDDManager();
		}

		return m_Instance;
	}

	private PDDManager() {

	}

	public PropertyDefinitionParser getPDD(String type) {
		PropertyDefinitionParser retVal = m_DefinitionMap.get(type);
		// On a cache miss, a type found in neither map leaves filePath null, and it is passed to
		// the parser as it is.
		if (retVal == null) {
			try {
				String filePath = null;
				// The standard map is checked first, so a standard type name takes precedence over
				// a registered component with the same name.
				if (standardEntitiesMap.containsKey(type)) {
					filePath = capabilityDir + standardEntitiesMap.get(type);
				} else if (ComponentRegistry.getInstance().containsComponent(type)) {
					ComponentRegistry.ComponentRegistryInfo registryInfo = ComponentRegistry.getInstance().getComponent(type);
					filePath = capabilityDir + registryInfo.getCapabilityFile();
				}
				retVal = new PropertyDefinitionParser(filePath);
				// Only a parser that was built successfully is cached, so after a
				// ParsingFailedException this returns null and the next call for that type tries
				// the parse again.
				m_DefinitionMap.put(type, retVal);
			} catch (ParsingFailedException e) {
				;
			}
		}

		return retVal;
	}

	public boolean isValidValue(String trnfType, String propName, int value) {
		// The int is turned into its decimal string, so 42 is checked as "42".
		return isValidValue(trnfType, propName, value + "");
	}

	public boolean isValidValue(String trnfType, String propName, String value) {
		// The result starts as true and becomes false only when a minimum or maximum bound is
		// broken, so a missing definition, property or restriction all give true; for example,
		// with min 1 and max 10, the value "12" fails because 12 > 10.
		boolean retVal = true;
		PropertyDefinitionParser defParser = this.getPDD(trnfType);
		if (defParser != null) {

			try {
				Property[] props = defParser.getRootPropertyGroup().getProperties();
				if (props != null) {
					boolean propFound = false;
					for (int i = 0; i < props.length; i++) {
						// A matching name stops the search only when it has a restriction, so a
						// same-named property with no restriction lets the search go on into the
						// included groups.
						if (props[i].getName().equals(propName)) {
							Restriction restrictVal = props[i].getRestriction();
							if (restrictVal != null) {
								if (restrictVal.hasMinValue()) {
									double minVal = restrictVal.getMinValue();
									// A value that is not numeric makes Double.parseDouble throw
									// NumberFormatException, and this method does not catch it.
									if (Double.parseDouble(value) < minVal) {
										retVal = false;
									}
								}

								if (restrictVal.hasMaxValue()) {
									double maxVal = restrictVal.getMaxValue();
									if (Double.parseDouble(value) > maxVal) {
										retVal = false;
									}
								}

								propFound = true;
								break;
							}
						}
					}
					if (!propFound) {
						// Only the direct properties of each included group are searched here, not
						// any groups included within them.
						PropertyGroup[] propGrps = defParser.getRootPropertyGroup().getIncludedPropertyGroups();
						if (propGrps != null) {
							for (int i = 0; i < propGrps.length; i++) {
								Property[] incProps = propGrps[i].getProperties();
								if (incProps != null) {
									for (int j = 0; j < incProps.length; j++) {
										if (incProps[j].getName().equals(propName)) {
											Restriction restrictVal = incProps[j].getRestriction();
											if (restrictVal != null) {
												if (restrictVal.hasMinValue()) {
													double minVal = restrictVal.getMinValue();
													if (Double.parseDouble(value) < minVal) {
														retVal = false;
													}
												}

												if (restrictVal.hasMaxValue()) {
													double maxVal = restrictVal.getMaxValue();
													if (Double.parseDouble(value) > maxVal) {
														retVal = false;
													}
												}

												propFound = true;
												break;
											}
										}
									}
								}
								if (propFound)
									break;
							}
						}
					}
				}

			}

			catch (ParsingFailedException e) {
				;
			}
		}
		return retVal;
	}

	public String getValue(String trnfType, String propName, Properties props) {
		// A null props gives back "", while a key missing from props falls back to the
		// definition's default, which can itself be null.
		String retVal = "";
		if (props != null) {
			retVal = props.getProperty(propName);
			if (retVal == null) {
				retVal = getDefaultValue(trnfType, propName);
			}
		}

		return retVal;
	}

	public Object getIntegerValue(String trnfType, String propName, Properties props) {
		Object retVal = "";
		if (props != null) {
			// Properties.get returns the stored object as it is, with no conversion to an integer,
			// whereas the fallback returns the definition's default String.
			retVal = props.get(propName);
			if (retVal == null) {
				retVal = getDefaultValue(trnfType, propName);
			}
		}

		return retVal;
	}

	public String getDefaultValue(String trnfType, String propName) {
		// Null comes back when the type, the property or its restriction is missing.
		Property property = this.getProperty(trnfType, propName);
		if (property != null) {
			if (property.getRestriction() != null) {
				Restriction restriction = property.getRestriction();
				return restriction.getDefaultValue();
			}
		}
		return null;
	}

	public Property getProperty(String trnfType, String propName) {
		PropertyDefinitionParser defParser = this.getPDD(trnfType);
		if (defParser != null) {

			try {
				// A ParsingFailedException from the root group is swallowed, so the caller sees
				// null just as it does for an unknown property.
				return defParser.getRootPropertyGroup().getProperty(propName);
			}

			catch (ParsingFailedException e) {

			}
		}
		return null;
	}

	public double getMinValue(String trnfType, String propName) {
		Property property = this.getProperty(trnfType, propName);
		if (property != null) {
			if (property.getRestriction() != null) {
				Restriction restriction = property.getRestriction();
				// Unlike isValidValue, this returns the restriction's minimum without first
				// checking hasMinValue.
				return restriction.getMinValue();
			}
		}
		// -1 means there was no property or no restriction.
		return -1;
	}

	public double getMaxValue(String trnfType, String propName) {
		Property property = this.getProperty(trnfType, propName);
		if (property != null) {
			if (property.getRestriction() != null) {
				Restriction restriction = property.getRestriction();
				return restriction.getMaxValue();
			}
		}
		return -1;
	}

	public List<String> getOptionsValue(String trnfType, String propName) {
		// A new list is built on each call, so it is empty when there is no restriction, and
		// changing it does not alter the restriction's own collection.
		List<String> options = new ArrayList<String>();
		Property property = this.getProperty(trnfType, propName);
		if (property != null) {
			if (property.getRestriction() != null) {
				Restriction restriction = property.getRestriction();
				options.addAll(restriction.getAllowedValues());
			}
		}
		return options;
	}

}
