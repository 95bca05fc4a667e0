/*
 * Loads the engine properties file once, into a single shared instance, and answers key lookups
 * from it. When the file is missing, nothing is loaded, so every lookup gives null.
 */
package com.lanronia.dt.shared.parser;

import com.lanronia.dt.shared.constants.SharedConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Gives the engine properties (config/DTEngine.properties of the engine directory)
 * that a .pdd default of the form "$KEY" refers to.
 */
public class PropertiesManager {

	private static PropertiesManager m_Instance = null;

	private Properties properties = new Properties();

	/**
	 * Synchronized so that concurrent first calls create only one instance. The file is read only
	 * then, so later changes to it are not seen.
	 */
	public static synchronized PropertiesManager getInstance() {
		if (m_Instance == null) {
			m_Instance = new PropertiesManager();
		}
		return m_Instance;
	}

	private PropertiesManager() {
		File file = new File(SharedConstants.getDefaultEngineDir() + File.separator + Constants.DT_CONFIG_DIR
				+ File.separator + Constants.DT_ENGINE_PROPERTIES_FILE);
		if (file.exists()) {
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				properties.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					// Catches Exception rather than only IOException: when opening the file
					// failed, in is still null, and close throws a NullPointerException.
					in.close();
				} catch (Exception err) {
				}
			}
		}
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}
}
