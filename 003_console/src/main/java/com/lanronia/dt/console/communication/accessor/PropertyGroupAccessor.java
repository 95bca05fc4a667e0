/*
 * Wraps property-group operations on a connected server and ties each call to one group type
 * chosen at construction. Each public method hands that stored type to a private overload. The
 * private overload builds a fresh PropertyGroupHandler from the handle and this accessor, then
 * forwards the arguments to the matching handler method. No handler is kept between calls, so the
 * type field is the only state the calls share, and nothing assigns it after the constructor.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.PropertyGroupInfo;
import com.lanronia.dt.console.communication.handler.generatedhandlers.PropertyGroupHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.HashMap;
import java.util.Properties;

public class PropertyGroupAccessor extends AbstractAccessor {

	/**
	 * Type used when none is given, both by the no-argument constructor and when null is passed to
	 * the other constructor.
	 */
	private static final String defaultGrpType = "GENERAL";
	private String propGrpType = null;

	/**
	 * A null type falls back to the default, so the field is never null once construction
	 * finishes; an empty string is kept as given.
	 */
	public PropertyGroupAccessor(String type) {
		if (type != null)
			propGrpType = type;
		else
			propGrpType = defaultGrpType;
	}

	public PropertyGroupAccessor() {
		this(defaultGrpType);
	}

	/**
	 * Adds a group under the stored type with properties only; the overload below also carries a
	 * description and a reference.
	 */
	public void addPropertyGroup(ServerHandle handle, String propGrpName, Properties pgProps)
			throws DTConsoleException {

		addPropertyGroup(handle, propGrpName, propGrpType, pgProps);

	}

	public void addPropertyGroup(ServerHandle handle, String propGrpName, String propGrpDesc, String reference,
			Properties pgProps) throws DTConsoleException {

		addPropertyGroup(handle, propGrpName, propGrpType, propGrpDesc, reference, pgProps);

	}

	/**
	 * Has the same name as the public overload but takes the type explicitly; the parameter
	 * shadows the field, so the value passed in is what reaches the handler.
	 */
	private void addPropertyGroup(ServerHandle handle, String propGrpName, String propGrpType, String propGrpDesc,
			String reference, Properties pgProps) throws DTConsoleException {

		PropertyGroupHandler handler = new PropertyGroupHandler(handle, this);
		handler.addPropertyGroup(handle, propGrpName, propGrpType, propGrpDesc, reference, pgProps);
	}

	/**
	 * Returns whatever string the handler's edit call yields, unchanged.
	 */
	public String editPropertyGroup(ServerHandle handle, String propGrpName, String propGrpDesc, String reference,
			Properties pgProps) throws DTConsoleException {

		return editPropertyGroup(handle, propGrpName, propGrpType, propGrpDesc, reference, pgProps);

	}

	private String editPropertyGroup(ServerHandle handle, String propGrpName, String propGrpType, String propGrpDesc,
			String reference, Properties pgProps) throws DTConsoleException {

		PropertyGroupHandler handler = new PropertyGroupHandler(handle, this);
		return handler.editPropertyGroup(handle, propGrpName, propGrpType, propGrpDesc, reference, pgProps);

	}

	/**
	 * Edit without description or reference, routed through the four-argument private overload.
	 */
	public String editPropertyGroup(ServerHandle handle, String propGrpName, Properties pgProps)
			throws DTConsoleException {

		return editPropertyGroup(handle, propGrpName, propGrpType, pgProps);

	}

	/**
	 * Delete carries no properties; only the name and the stored type reach the handler.
	 */
	public void deletePropertyGroup(ServerHandle handle, String propGrpName) throws DTConsoleException {
		deletePropertyGroup(handle, propGrpName, propGrpType);
	}

	public Properties getPropertyGroup(ServerHandle handle, String propGrpName) throws DTConsoleException {
		return getPropertyGroup(handle, propGrpName, propGrpType);
	}

	public HashMap getAllPropertyGroups(ServerHandle handle) throws DTConsoleException {
		return getAllPropertyGroups(handle, propGrpType);
	}

	/**
	 * Asks the handler for the infos of the stored type through getAllPropertyGroupInfosForType,
	 * and returns the handler's map as is.
	 */
	public HashMap getAllPropertyGroupInfos(ServerHandle handle) throws DTConsoleException {

		return getAllPropertyGroupInfosForType(handle, propGrpType);
	}

	private HashMap getAllPropertyGroupInfosForType(ServerHandle handle, String propGrpType)
			throws DTConsoleException {

		PropertyGroupHandler handler = new PropertyGroupHandler(handle, this);
		return handler.getAllPropertyGroupInfosForType(handle, propGrpType);

	}

	/**
	 * Returns the handler's info object for the named group of the stored type.
	 */
	public PropertyGroupInfo getPropertyGroupInfo(ServerHandle handle, String propGrpName) throws DTConsoleException {
		return getPropertyGroupInfo(handle, propGrpName, propGrpType);

	}

	private PropertyGroupInfo getPropertyGroupInfo(ServerHandle handle, String propGrpName, String propGrpType)
			throws DTConsoleException {

		PropertyGroupHandler handler = new PropertyGroupHandler(handle, this);
		return handler.getPropertyGroupInfo(handle, propGrpName, propGrpType);
	}

	private HashMap getAllPropertyGroups(ServerHandle handle, String type) throws DTConsoleException {
		PropertyGroupHandler handler = new PropertyGroupHandler(handle, this);
		return handler.getAllPropertyGroups(handle, type);
	}

	private void addPropertyGroup(ServerHandle handle, String propGrpName, String propGrpType, Properties pgProps)
			throws DTConsoleException {
		PropertyGroupHandler handler = new PropertyGroupHandler(handle, this);
		handler.addPropertyGroup(handle, propGrpName, propGrpType, pgProps);
	}

	private String editPropertyGroup(ServerHandle handle, String propGrpName, String propGrpType, Properties pgProps)
			throws DTConsoleException {
		PropertyGroupHandler handler = new PropertyGroupHandler(handle, this);
		return handler.editPropertyGroup(handle, propGrpName, propGrpType, pgProps);
	}

	private void deletePropertyGroup(ServerHandle handle, String propGrpName, String propGrpType)
			throws DTConsoleException {
		PropertyGroupHandler handler = new PropertyGroupHandler(handle, this);
		handler.deletePropertyGroup(handle, propGrpName, propGrpType);
	}

	private Properties getPropertyGroup(ServerHandle handle, String propGrpName, String propGrpType)
			throws DTConsoleException {
		PropertyGroupHandler handler = new PropertyGroupHandler(handle, this);
        return handler.getPropertyGroup(handle, propGrpName, propGrpType);
	}

	/**
	 * Unlike the one-argument form, this narrows the request by a reference string as well as the
	 * stored type, going through getPropertyGroupsForReference, and returns the handler's map as
	 * is.
	 */
	public HashMap getAllPropertyGroupInfos(ServerHandle handle, String reference) throws DTConsoleException {

		return getPropertyGroupsForReference(handle, propGrpType, reference);
	}

	private HashMap getPropertyGroupsForReference(ServerHandle handle, String reference, String propGrpType)
			throws DTConsoleException {
		PropertyGroupHandler handler = new PropertyGroupHandler(handle, this);
		return handler.getPropertyGroupsForReference(handle, propGrpType, reference);
	}

}
