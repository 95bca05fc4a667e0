/*
 * Sends affinity queries and changes to a server, either at once or queued in a batch. Each public
 * method first stores its arguments in fields and asks the XML helper to build a CommandRequest.
 * In batch mode it queues that request under a command index and returns null. Otherwise it sends
 * the request, gives the response to the XML helper and returns the parsed result. For a queued
 * request, execute later receives the response with its index and parses it from the stored
 * fields, so it reads whatever the most recent call of that kind stored.
 */
package com.lanronia.dt.console.communication.handler.generatedhandlers;

import com.lanronia.dt.console.communication.accessor.AbstractAccessor;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.dataobjects.AffinityInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskAffinityInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainAffinityInfo;
import com.lanronia.dt.console.communication.handler.AffinityXMLHandler;
import com.lanronia.dt.console.communication.handler.BaseHandler;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;

public class AffinityHandler extends BaseHandler {

    /**
     * Built in the constructor with a reference back to this handler; the parse methods read the
     * response it holds, so setResponse must run before each parse.
     */
    private AffinityXMLHandler xmlHandler = null;
    /**
     * These fields keep the last call's arguments so that execute can parse a batched response
     * with them; each public method overwrites only the fields it uses.
     */
    private ServerHandle handle;
    private String taskId;
    private String taskChainId;
    private String objName;
    private boolean cascade;
    private AffinityInfo affinityInfo;
    private int objType;
    private String objParent;
    private String logicalNodeName;
    /**
     * Command indexes passed to addRequest and matched in execute; the two unsetAffinity overloads
     * use different values so that execute calls the matching parse overload.
     */
    private final static  int GET_ALL_AFFINITIES = 1;
    private static final int GET_TASK_AFFINITY = 2;
    private static final int GET_TASK_CHAIN_AFFINITY = 3;
    private static final int SET_AFFINITY = 4;
    private static final int UNSET_AFFINITY_BY_PARENT = 5;
    private static final int UNSET_AFFINITY_BY_CASCADE = 6;
    
    public AffinityHandler(ServerHandle handle, AbstractAccessor accessor)
            throws DTConsoleException {
        super(handle, accessor);
        xmlHandler = new AffinityXMLHandler(handle, this);
    }

   /**
    * Returns null in batch mode; the array arrives later through execute.
    */
   public AffinityInfo[] getAllAffinities(ServerHandle handle, int objType, String logicalNodeName)    
                     throws DTConsoleException {
        this.handle = handle;
        this.objType = objType;
        this.logicalNodeName = logicalNodeName;
        CommandRequest cr = xmlHandler.generateGetAllAffinitiesRequest(handle, objType, logicalNodeName);
        // In batch mode nothing is sent here: the request is queued with its index and the null
        // return means no result yet.
        if (handle.isBatchMode()) {
            super.addRequest(cr, GET_ALL_AFFINITIES);
            return null;
        }
        // Outside batch mode the request is sent synchronously, and the response is stored in the
        // XML helper before parsing.
        xmlHandler.setResponse(super.sendRequest(cr));
       return   xmlHandler.parseGetAllAffinitiesResponse(handle, objType, logicalNodeName);
 }
  public TaskAffinityInfo getTaskAffinity(ServerHandle handle, String taskId)    
                     throws DTConsoleException {
        this.handle = handle;
        this.taskId = taskId;
        CommandRequest cr = xmlHandler.generateGetTaskAffinityRequest(handle, taskId);
        if (handle.isBatchMode()) {
            super.addRequest(cr, GET_TASK_AFFINITY);
            return null;
        }
        xmlHandler.setResponse(super.sendRequest(cr));
       return   xmlHandler.parseGetTaskAffinityResponse(handle, taskId);
 }
  public TaskChainAffinityInfo getTaskChainAffinity(ServerHandle handle, String taskChainId)    
                     throws DTConsoleException {
        this.handle = handle;
        this.taskChainId = taskChainId;
        CommandRequest cr = xmlHandler.generateGetTaskChainAffinityRequest(handle, taskChainId);
        if (handle.isBatchMode()) {
            super.addRequest(cr, GET_TASK_CHAIN_AFFINITY);
            return null;
        }
        xmlHandler.setResponse(super.sendRequest(cr));
       return   xmlHandler.parseGetTaskChainAffinityResponse(handle, taskChainId);
 }
  /**
   * Returns the parsed string result outside batch mode, or null when the request was queued.
   */
  public String setAffinity(ServerHandle handle, AffinityInfo affinityInfo)    
                     throws DTConsoleException {
        this.handle = handle;
        this.affinityInfo = affinityInfo;
        CommandRequest cr = xmlHandler.generateSetAffinityRequest(handle, affinityInfo);
        if (handle.isBatchMode()) {
            super.addRequest(cr, SET_AFFINITY);
            return null;
        }
        xmlHandler.setResponse(super.sendRequest(cr));
       return   xmlHandler.parseSetAffinityResponse(handle, affinityInfo);
 }
  /**
   * Identifies the object by its parent and queues under UNSET_AFFINITY_BY_PARENT, so a batched
   * reply is parsed again with objParent.
   */
  public String unsetAffinity(ServerHandle handle, String objName, int objType, String objParent)    
                     throws DTConsoleException {
        this.handle = handle;
        this.objName = objName;
        this.objType = objType;
        this.objParent = objParent;
        CommandRequest cr = xmlHandler.generateUnsetAffinityRequest(handle, objName, objType, objParent);
        if (handle.isBatchMode()) {
            super.addRequest(cr, UNSET_AFFINITY_BY_PARENT);
            return null;
        }
        xmlHandler.setResponse(super.sendRequest(cr));
       return   xmlHandler.parseUnsetAffinityResponse(handle, objName, objType, objParent);
 }
  /**
   * Same request kind as the parent overload, but it passes the cascade flag and queues under
   * UNSET_AFFINITY_BY_CASCADE.
   */
  public String unsetAffinity(ServerHandle handle, String objName, int objType, boolean cascade)    
                     throws DTConsoleException {
        this.handle = handle;
        this.objName = objName;
        this.objType = objType;
        this.cascade = cascade;
        CommandRequest cr = xmlHandler.generateUnsetAffinityRequest(handle, objName, objType, cascade);
        if (handle.isBatchMode()) {
            super.addRequest(cr, UNSET_AFFINITY_BY_CASCADE);
            return null;
        }
        xmlHandler.setResponse(super.sendRequest(cr));
       return   xmlHandler.parseUnsetAffinityResponse(handle, objName, objType, cascade);
 }

    @Override
    public Object execute(int commandIndex, Response response)
            throws ResponseException {
        // The response is stored before the switch, because every parse method reads it from the
        // helper.
        xmlHandler.setResponse(response);
        // Each case passes the fields that the matching public method stored, so parsing gets the
        // same arguments as the synchronous path.
        switch (commandIndex) {
             case GET_ALL_AFFINITIES:
                return xmlHandler.parseGetAllAffinitiesResponse(handle, objType, logicalNodeName);
             case GET_TASK_AFFINITY:
                return xmlHandler.parseGetTaskAffinityResponse(handle, taskId);
             case GET_TASK_CHAIN_AFFINITY:
                return xmlHandler.parseGetTaskChainAffinityResponse(handle, taskChainId);
             case SET_AFFINITY:
                return xmlHandler.parseSetAffinityResponse(handle, affinityInfo);
             case UNSET_AFFINITY_BY_PARENT:
                return xmlHandler.parseUnsetAffinityResponse(handle, objName, objType, objParent);
             case UNSET_AFFINITY_BY_CASCADE:
                return xmlHandler.parseUnsetAffinityResponse(handle, objName, objType, cascade);
       }
        // An index that matches no case gives null rather than an exception.
        return null;
    }

}
