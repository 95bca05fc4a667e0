/*
 * Builds and caches a map from each transformer name to its parsed capability info. On
 * construction it walks every transformer from TransformerRegistry and parses that transformer's
 * capability file under the default engine directory. Each result is keyed by the name the parsed
 * info reports. A single shared instance is kept and is rebuilt on request.
 */
package com.lanronia.dt.shared.parser.capability;

import com.lanronia.dt.shared.constants.SharedConstants;
import com.lanronia.dt.shared.parser.config.TransformerRegistry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TransformerCapabilityLoader {

	private static TransformerCapabilityLoader loader = null;
	private HashMap<String, TransformerCapabilityInfo> capabilityParserMap;

	public TransformerCapabilityLoader() {
		initializeTransformerCapabilities();
	}

	/**
	 * Synchronized so that concurrent callers share one instance. Passing reload true replaces it
	 * with a freshly parsed one, while callers already holding the old instance keep its map.
	 */
	public static synchronized TransformerCapabilityLoader getInstance(boolean reload) {
		if (loader == null || reload) {
			loader = new TransformerCapabilityLoader();
		}
		return loader;
	}

	public static synchronized TransformerCapabilityLoader getInstance() {
		return getInstance(false);
	}

	public void initializeTransformerCapabilities() {
		CapabilityParser parser = null;
		String categoryFile;
		capabilityParserMap = new HashMap<String, TransformerCapabilityInfo>();
		TransformerCapabilityInfo info = null;
		Map<String, TransformerInfo> transformersMap = TransformerRegistry.getInstance().getTransformersList();
		Iterator<TransformerInfo> ite = transformersMap.values().iterator();
		while (ite.hasNext()) {
			categoryFile = ite.next().getCapabilityFileName();
			parser = new CapabilityParser(SharedConstants.getDefaultEngineDir(), categoryFile);
			info = parser.getTransformerInfo();
			// If two capability files report the same name, only the one parsed last stays in the
			// map.
			capabilityParserMap.put(info.getName(), info);
		}
	}

	public TransformerCapabilityInfo getTransformerCapability(String name) {
		return capabilityParserMap.get(name);
	}

	public Set<String> getAvailableTransformers() {
		return capabilityParserMap.keySet();
	}

}
