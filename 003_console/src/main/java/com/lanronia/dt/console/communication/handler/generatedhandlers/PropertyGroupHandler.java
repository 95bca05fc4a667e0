/*
 * Sends property-group commands to a server through a ServerHandle: add, edit, delete, and several
 * kinds of lookup. A PropertyGroupXMLHandler builds each CommandRequest and parses each reply.
 * Each public method stores its arguments in fields and builds the request. In batch mode it
 * queues the request under a private command index and returns null (or nothing). Otherwise it
 * sends the request, sets the reply on the XML handler and returns the parsed value. execute later
 * turns a queued index and Response into the same parse call, reading the stored fields.
 */
package com.lanronia.dt.console.communication.handler.generatedhandlers;

import com.lanronia.dt.console.communication.accessor.AbstractAccessor;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.dataobjects.PropertyGroupInfo;
import com.lanronia.dt.console.communication.handler.BaseHandler;
import com.lanronia.dt.console.communication.handler.PropertyGroupXMLHandler;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.HashMap;
import java.util.Properties;

public class PropertyGroupHandler extends BaseHandler {

    /**
     * The single instance holds the current response between setResponse and the following parse
     * call, and every command overwrites it.
     */
    private PropertyGroupXMLHandler xmlHandler = null;

    // Arguments of the last call, kept so that a batched response can be parsed later in execute()
    private ServerHandle handle;
    /**
     * Used only by getAllPropertyGroups and its execute case; every other method keeps its group
     * type in propGrpType instead.
     */
    private String type;
    private Properties pgProps;
    private String propGrpName;
    private String propGrpType;
    /**
     * propGrpDesc and reference are written only by the six-argument add/edit overloads, and
     * reference also by getPropertyGroupsForReference. The shorter overloads leave them untouched,
     * and their execute cases do not read them.
     */
    private String propGrpDesc;
    private String reference;

    /**
     * Passes the handle and accessor to BaseHandler and creates the shared XML handler, giving it
     * this handler as its second argument.
     */
    public PropertyGroupHandler(ServerHandle handle, AbstractAccessor accessor) throws DTConsoleException {
        super(handle, accessor);

        xmlHandler = new PropertyGroupXMLHandler(handle, this);
    }

    /**
     * This overload carries a description and a reference and queues index 1. The four-argument
     * overload queues index 2, so execute calls the parser with the matching argument list.
     */
    public void addPropertyGroup(ServerHandle handle, String propGrpName, String propGrpType, String propGrpDesc, String reference,
            Properties pgProps) throws DTConsoleException {
        this.handle = handle;
        this.propGrpName = propGrpName;
        this.propGrpType = propGrpType;
        this.propGrpDesc = propGrpDesc;
        this.reference = reference;
        this.pgProps = pgProps;

        CommandRequest cr = xmlHandler.generateAddPropertyGroupRequest(handle, propGrpName, propGrpType, propGrpDesc, reference,
                pgProps);
        if (handle.isBatchMode()) {
            super.addRequest(cr, ADD_PROPERTY_GROUP);
            return;

        } else {
            // The reply must be set before parsing, because the parse method takes no Response
            // argument.
            xmlHandler.setResponse(super.sendRequest(cr));
            xmlHandler.parseAddPropertyGroupResponse(handle, propGrpName, propGrpType, propGrpDesc, reference, pgProps);
        }
    }

    /**
     * Leaves propGrpDesc and reference as an earlier call set them; case 2 in execute reads only
     * name, type and properties.
     */
    public void addPropertyGroup(ServerHandle handle, String propGrpName, String propGrpType, Properties pgProps)
            throws DTConsoleException {
        this.handle = handle;
        this.propGrpName = propGrpName;
        this.propGrpType = propGrpType;
        this.pgProps = pgProps;

        CommandRequest cr = xmlHandler.generateAddPropertyGroupRequest(handle, propGrpName, propGrpType, pgProps);
        if (handle.isBatchMode()) {
            super.addRequest(cr, ADD_PROPERTY_GROUP_WITHOUT_DESC);
            return;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            xmlHandler.parseAddPropertyGroupResponse(handle, propGrpName, propGrpType, pgProps);
        }
    }

    /**
     * Queues index 3 in batch mode. In immediate mode it parses the reply and returns nothing.
     */
    public void deletePropertyGroup(ServerHandle handle, String propGrpName, String propGrpType)
            throws DTConsoleException {
        this.handle = handle;
        this.propGrpName = propGrpName;
        this.propGrpType = propGrpType;

        CommandRequest cr = xmlHandler.generateDeletePropertyGroupRequest(handle, propGrpName, propGrpType);
        if (handle.isBatchMode()) {
            super.addRequest(cr, DELETE_PROPERTY_GROUP);
            return;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            xmlHandler.parseDeletePropertyGroupResponse(handle, propGrpName, propGrpType);
        }
    }

    /**
     * Returns the String from the parsed reply in immediate mode and null in batch mode, where
     * execute(EDIT_PROPERTY_GROUP, ...) returns that String instead.
     */
    public String editPropertyGroup(ServerHandle handle, String propGrpName, String propGrpType, String propGrpDesc,
            String reference, Properties pgProps) throws DTConsoleException {
        this.handle = handle;
        this.propGrpName = propGrpName;
        this.propGrpType = propGrpType;
        this.propGrpDesc = propGrpDesc;
        this.reference = reference;
        this.pgProps = pgProps;

        CommandRequest cr = xmlHandler.generateEditPropertyGroupRequest(handle, propGrpName, propGrpType, propGrpDesc,
                reference, pgProps);
        if (handle.isBatchMode()) {
            super.addRequest(cr, EDIT_PROPERTY_GROUP);
            return null;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            return xmlHandler.parseEditPropertyGroupResponse(handle, propGrpName, propGrpType, propGrpDesc, reference,
                    pgProps);
        }
    }

    /**
     * Same as the longer edit but queues index 5, whose execute case calls the four-argument parse
     * overload.
     */
    public String editPropertyGroup(ServerHandle handle, String propGrpName, String propGrpType, Properties pgProps)
            throws DTConsoleException {
        this.handle = handle;
        this.propGrpName = propGrpName;
        this.propGrpType = propGrpType;
        this.pgProps = pgProps;

        CommandRequest cr = xmlHandler.generateEditPropertyGroupRequest(handle, propGrpName, propGrpType, pgProps);
        if (handle.isBatchMode()) {
            super.addRequest(cr, EDIT_PROPERTY_GROUP_WITHOUT_DESC);
            return null;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            return xmlHandler.parseEditPropertyGroupResponse(handle, propGrpName, propGrpType, pgProps);
        }
    }

    /**
     * Stores its type in propGrpType, while getAllPropertyGroups uses the separate type field, so
     * the two lookups read different fields in execute.
     */
    public HashMap getAllPropertyGroupInfosForType(ServerHandle handle, String propGrpType) throws DTConsoleException {
        this.handle = handle;
        this.propGrpType = propGrpType;

        CommandRequest cr = xmlHandler.generateGetAllPropertyGroupInfosForTypeRequest(handle, propGrpType);
        if (handle.isBatchMode()) {
            super.addRequest(cr, GET_ALL_PROPERTY_GROUP_INFOS_FOR_TYPE);
            return null;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            return xmlHandler.parseGetAllPropertyGroupInfosForTypeResponse(handle, propGrpType);
        }
    }

    public HashMap getAllPropertyGroups(ServerHandle handle, String type) throws DTConsoleException {
        this.handle = handle;
        this.type = type;

        CommandRequest cr = xmlHandler.generateGetAllPropertyGroupsRequest(handle, type);
        if (handle.isBatchMode()) {
            super.addRequest(cr, GET_ALL_PROPERTY_GROUPS);
            return null;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            return xmlHandler.parseGetAllPropertyGroupsResponse(handle, type);
        }
    }

    /**
     * Returns the parsed Properties in immediate mode, or null when the request is only queued.
     */
    public Properties getPropertyGroup(ServerHandle handle, String propGrpName, String propGrpType)
            throws DTConsoleException {
        this.handle = handle;
        this.propGrpName = propGrpName;
        this.propGrpType = propGrpType;

        CommandRequest cr = xmlHandler.generateGetPropertyGroupRequest(handle, propGrpName, propGrpType);
        if (handle.isBatchMode()) {
            super.addRequest(cr, GET_PROPERTY_GROUP);
            return null;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            return xmlHandler.parseGetPropertyGroupResponse(handle, propGrpName, propGrpType);
        }
    }

    public PropertyGroupInfo getPropertyGroupInfo(ServerHandle handle, String propGrpName, String propGrpType)
            throws DTConsoleException {
        this.handle = handle;
        this.propGrpName = propGrpName;
        this.propGrpType = propGrpType;

        CommandRequest cr = xmlHandler.generateGetPropertyGroupInfoRequest(handle, propGrpName, propGrpType);
        if (handle.isBatchMode()) {
            super.addRequest(cr, GET_PROPERTY_GROUP_INFO);
            return null;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            return xmlHandler.parseGetPropertyGroupInfoResponse(handle, propGrpName, propGrpType);
        }
    }

    /**
     * Stores reference and propGrpType for case 10 in execute, replacing any reference left by an
     * earlier add or edit.
     */
    public HashMap getPropertyGroupsForReference(ServerHandle handle, String reference, String propGrpType)
            throws DTConsoleException {
        this.handle = handle;
        this.reference = reference;
        this.propGrpType = propGrpType;

        CommandRequest cr = xmlHandler.generateGetPropertyGroupsForReferenceRequest(handle, reference, propGrpType);
        if (handle.isBatchMode()) {
            super.addRequest(cr, GET_PROPERTY_GROUPS_FOR_REFERENCE);
            return null;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            return xmlHandler.parseGetPropertyGroupsForReferenceResponse(handle, reference, propGrpType);
        }
    }

    /**
     * Sets the response first, then picks the parse call by command index. The add and delete
     * cases break, so they return null; each edit or get case returns its parsed value directly.
     */
    @Override
    public Object execute(int commandIndex, Response response) throws ResponseException {
        xmlHandler.setResponse(response);
        // An index outside 1 to 10 matches no case, and the method returns null without parsing.
        switch (commandIndex) {
            case ADD_PROPERTY_GROUP:
                // Parses with the fields as they stand now, that is, from the latest call that
                // wrote each one.
                xmlHandler.parseAddPropertyGroupResponse(handle, propGrpName, propGrpType, propGrpDesc, reference,
                        pgProps);
                break;

            case ADD_PROPERTY_GROUP_WITHOUT_DESC:
                xmlHandler.parseAddPropertyGroupResponse(handle, propGrpName, propGrpType, pgProps);
                break;

            case DELETE_PROPERTY_GROUP:
                xmlHandler.parseDeletePropertyGroupResponse(handle, propGrpName, propGrpType);
                break;

            case EDIT_PROPERTY_GROUP:
                return xmlHandler.parseEditPropertyGroupResponse(handle, propGrpName, propGrpType, propGrpDesc,
                        reference, pgProps);

            case EDIT_PROPERTY_GROUP_WITHOUT_DESC:
                return xmlHandler.parseEditPropertyGroupResponse(handle, propGrpName, propGrpType, pgProps);

            case GET_ALL_PROPERTY_GROUP_INFOS_FOR_TYPE:
                return xmlHandler.parseGetAllPropertyGroupInfosForTypeResponse(handle, propGrpType);

            case GET_ALL_PROPERTY_GROUPS:
                return xmlHandler.parseGetAllPropertyGroupsResponse(handle, type);

            case GET_PROPERTY_GROUP:
                return xmlHandler.parseGetPropertyGroupResponse(handle, propGrpName, propGrpType);

            case GET_PROPERTY_GROUP_INFO:
                return xmlHandler.parseGetPropertyGroupInfoResponse(handle, propGrpName, propGrpType);

            case GET_PROPERTY_GROUPS_FOR_REFERENCE:
                return xmlHandler.parseGetPropertyGroupsForReferenceResponse(handle, reference, propGrpType);
        }
        // Reached only after an add or delete case, or for an unknown index.
        return null;
    }

    /**
     * Command indices 1 to 10 are each unique in this class. Each is used by exactly one public
     * method when it queues a request and by one case in execute, so both places must change
     * together.
     */
    private static final int ADD_PROPERTY_GROUP = 1;

    private static final int ADD_PROPERTY_GROUP_WITHOUT_DESC = 2;

    private static final int DELETE_PROPERTY_GROUP = 3;

    private static final int EDIT_PROPERTY_GROUP = 4;

    private static final int EDIT_PROPERTY_GROUP_WITHOUT_DESC = 5;

    private static final int GET_ALL_PROPERTY_GROUP_INFOS_FOR_TYPE = 6;

    private static final int GET_ALL_PROPERTY_GROUPS = 7;

    private static final int GET_PROPERTY_GROUP = 8;

    private static final int GET_PROPERTY_GROUP_INFO = 9;

    private static final int GET_PROPERTY_GROUPS_FOR_REFERENCE = 10;

}
