package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.CustomTransformerInfo;
import com.lanronia.dt.console.communication.dataobjects.TransformationAPIInfo;
import com.lanronia.dt.console.communication.handler.TransformationAPIHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;

/**
 * This class provides ability to perform the following Transformation API 
 * <ol>
 * <li>addTranformationAPI()</li>
 * <li>deleteTranformationAPI()</li>
 * <li>listTranformationAPI()</li>
 * <li>getFileTransformationAPI()</li>
 * <li>getMessage()</li>
 * <li>generateJavaDocTranformationAPI()</li>
 * </ol>
 */

public class TransformationAPIAccessor {
	
	/**
	 * This holds the message from the last add, delete or javadoc call on this instance, and is
	 * null before any of them. List and file reads leave it untouched.
	 */
	private String msgData=null;
	 /**
     * Add a <code>TransformationAPIInfo</code> to the MR Task Center Server.
     * <p>
     * @param serverHandle <code>ServerHandle</code>.
     * @param transformationApiInfo <code>TransformationAPIInfo</code>.
     * @throws DTConsoleException
     */
     public void addTranformationAPI(ServerHandle serverHandle, TransformationAPIInfo transformationApiInfo) throws DTConsoleException
    {
    	TransformationAPIHandler  tfHandler = new TransformationAPIHandler (serverHandle);
    	tfHandler.addTransformationAPI(transformationApiInfo);
    	// The message is read only after the call returns. If addTransformationAPI throws, this
    	// assignment is skipped and getMessage still gives the previous message.
    	msgData =tfHandler.getMessage();
    }
    
    /**
     * Delete a <code>Transformation API</code> on an MR Task Center Server. 
     * <p>
     * @param serverHandle <code>ServerHandle</code> object.
     * @param classFile <code>String</code> name of the class file.
     * @param isDelete <code>String</code> delete flag passed to the server.
     * @throws DTConsoleException
     */
    public void deleteTranformationAPI(ServerHandle serverHandle, String classFile, String isDelete) throws DTConsoleException{
    	TransformationAPIHandler  tfHandler = new TransformationAPIHandler (serverHandle);
    	// isDelete is a String flag passed to the server unchanged, not a boolean.
    	tfHandler.deleteTransformationAPI(classFile, isDelete);
    	msgData =tfHandler.getMessage();
    }
    
    
    /**
     * Returns an array of <code>CustomTransformerInfo</code> from the MR Task Center Server. 
     * <p>
     * @param serverHandle <code>ServerHandle</code>.
     * @return an array of <code>CustomTransformerInfo</code> objects.
     * @throws DTConsoleException
     */
      public CustomTransformerInfo[] listTranformationAPI(ServerHandle serverHandle)throws DTConsoleException
      {
    	  TransformationAPIHandler  tfHandler = new TransformationAPIHandler (serverHandle);
    	 // No message is stored, so getMessage still reports the last add, delete or javadoc call.
    	 return  tfHandler.listTransformationAPI();
      }
      
      /**
       * Returns a <code>String</code> value of the transformation API file from MR Task Center server.
       * <p>
       * @param serverHandle <code>ServerHandle</code>.
       * @param transfromationAPIFileName <code>String</code> name of the transformation API.
       * @return a <code>String</code>. 
       * @throws DTConsoleException
       */
      public String getFileTransformationAPI(ServerHandle serverHandle, String transfromationAPIFileName) throws DTConsoleException{
    	  TransformationAPIHandler  tfHandler = new TransformationAPIHandler (serverHandle);
    		 return  tfHandler.getFileTransformationAPI(transfromationAPIFileName);
      }
    
      /**
       * Returns <code>msgData</code>, of the last operation performed.
       * @return a <code>String</code> object. 
       */
      public String getMessage(){
    	  // This can be null, or stale relative to a later list or file read, since only three
    	  // operations set it.
    	  return msgData;
      }
      
      /**
       * Generate documentation of an extended transformation described by <code>tfapif</code>.
       * <p>
       * @param serverHandle <code>ServerHandle</code> object. 
       * @param tfapif <code>TransformationAPIInfo</code> describing the transformation.
       * @throws DTConsoleException
       */ 
      public void generateJavaDocTranformationAPI(ServerHandle serverHandle,TransformationAPIInfo tfapif) throws DTConsoleException  {
    	  	TransformationAPIHandler  tfHandler = new TransformationAPIHandler (serverHandle);
	    	tfHandler.generateJavaDocTransformationAPI(tfapif);
	    	// As with add and delete, a thrown exception leaves the previous message in place.
	    	msgData =tfHandler.getMessage();
      }
    
}
