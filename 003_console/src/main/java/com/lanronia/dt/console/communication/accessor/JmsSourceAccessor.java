package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.handler.JmsSourceHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.HashMap;
import java.util.Properties;

/**
 * Provides JMS Source related functionality like add, edit, delete. A JMS Source is
 * a set of key-value pairs like InitialContextFactory Name, Provider URL and Search
 * Context.
 */

public class JmsSourceAccessor {
	/**
	 * API to add a new JMS Source
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param jmsSourceName
	 *            JMS Source name as a {@link String}
	 * @param properties
	 *            jndi property file as a {@link Properties}
	 * @throws DTConsoleException
	 */
	public void addJmsSource(ServerHandle handle, String jmsSourceName, Properties properties)
	throws DTConsoleException {
		// The source name is the key that edit, delete and get use later to find this source.
		JmsSourceHandler handler = new JmsSourceHandler(handle);
		handler.addJmsSource(jmsSourceName, properties);
	}

	/**
	 * API to edit a JMS Source
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param jmsSourceName
	 *            JMS Source name as a {@link String}
	 * @param properties
	 *            jndi property file as a {@link Properties}
	 * @throws DTConsoleException
	 */
	public void editJmsSource(ServerHandle handle, String jmsSourceName, Properties properties)
	throws DTConsoleException {
		JmsSourceHandler handler = new JmsSourceHandler(handle);
		// The source is found by name, so renaming one is not possible here.
		handler.editJmsSource(jmsSourceName, properties);
	}

	/**
	 * API to delete a JMS Source
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param jmsSourceName
	 *            JMS Source name as a {@link String}
	 * @throws DTConsoleException
	 */
	public void deleteJmsSource(ServerHandle handle, String jmsSourceName)
	throws DTConsoleException {
		JmsSourceHandler handler = new JmsSourceHandler(handle);
		// Deletion takes the name alone; no properties are needed.
		handler.deleteJmsSource(jmsSourceName);
	}

	/**
	 * API to get JMS Source information
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param jmsSourceName
	 *            JMS Source name as a {@link String}
	 * @return instance of {@link Properties} object
	 * @throws DTConsoleException
	 */
	public Properties getJmsSource(ServerHandle handle, String jmsSourceName)
	throws DTConsoleException {
		JmsSourceHandler handler = new JmsSourceHandler(handle);
		// The Properties object comes straight from the handler without changes.
		return handler.getJmsSource(jmsSourceName);
	}

	/**
	 * API to get all the JMS Sources
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @return instance of {@link java.util.HashMap} object with key as the
	 *         jms source name and value as the jndi property file
	 *         {@link Properties} object
	 * @throws DTConsoleException
	 */
	public HashMap getAllJmsSource(ServerHandle handle)
	throws DTConsoleException {
		JmsSourceHandler handler = new JmsSourceHandler(handle);
		// The map is a raw HashMap, so callers must cast each key to String and each value to
		// Properties themselves.
		return handler.getAllJmsSource();
	}

}
