package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.dataobjects.EventInfo;
import com.lanronia.dt.console.communication.handler.DTEmailNotificationHandler;
import com.lanronia.dt.console.communication.handler.NotificationHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;

/**
 * API class for completing any operation related to Notification
 */
public class NotificationAccessor
{

	/**
	 * Method is used to add an event to the handle. 
	 * @param serverHandle
	 * @param taskId
	 * @param eventInfo
	 * @throws DTConsoleException
	 */
	public void addEvent(ServerHandle serverHandle, String taskId,EventInfo eventInfo) throws DTConsoleException 
	{
		// Unlike LogHandler, NotificationHandler is built from the server handle alone. Add, edit
		// and delete go through it, while the lookups below use DTEmailNotificationHandler.
		NotificationHandler notificationHandler = new NotificationHandler(serverHandle);
		notificationHandler.addEvent(taskId, eventInfo);
	}

	/**
	 * Method is used to edit an event on the serverHandle
	 * @param serverHandle
	 * @param taskId
	 * @param eventInfo
	 * @throws DTConsoleException
	 */
	public void editEvent(ServerHandle serverHandle, String taskId,EventInfo eventInfo) throws DTConsoleException 
	{
		NotificationHandler notificationHandler = new NotificationHandler(serverHandle);
		notificationHandler.editEvent(taskId, eventInfo);
	}

	/**
	 * Method is used to delete the event for the corresponding task and eventname
	 * @param serverHandle
	 * @param taskId
	 * @param eventName
	 * @throws DTConsoleException
	 */
	public void deleteEvent(ServerHandle serverHandle, String taskId,String eventName) throws DTConsoleException 
	{
		NotificationHandler notificationHandler = new NotificationHandler(serverHandle);
		notificationHandler.deleteEvent(taskId, eventName);
	}

	/**
	 * Method is used to get the event for the corresponding task and eventname
	 * @param serverHandle
	 * @param taskId
	 * @param eventName
	 * @throws DTConsoleException
	 */
	public EventInfo getEvent(ServerHandle serverHandle, String taskId,String eventName) throws DTConsoleException
	{
		// Stays null if the lookup throws, but the catch below always rethrows, so the return is
		// reached only after a completed lookup.
		EventInfo eInfo[] = null;
		
		try
		{
			DTEmailNotificationHandler notificationHandler = new DTEmailNotificationHandler(serverHandle);
			eInfo = notificationHandler.getEvent(taskId, eventName);
		}
		catch (ResponseException re)
		{
			// Only the message text is carried into DTConsoleException. The ResponseException
			// itself is not attached as the cause.
			throw new DTConsoleException(re.getMessage());
		}
		
		// Only the first entry of the returned array is given back. Any further entries are
		// dropped.
		return eInfo[0];
	}

	/**
	 * Method is used to get all the events associated with the corresponding task id
	 * @param serverHandle
	 * @param taskId
	 * @return the events of the task
	 * @throws DTConsoleException
	 */
	public EventInfo[] getAllEvent(ServerHandle serverHandle, String taskId) throws DTConsoleException 
	{
		DTEmailNotificationHandler notificationHandler = new DTEmailNotificationHandler(serverHandle);
		
		// Passing a null event name is the only difference from getEvent, and here the whole array
		// is returned. No ResponseException is caught here, so none is converted the way getEvent
		// converts it.
		return notificationHandler.getEvent(taskId, null);
	}


}
