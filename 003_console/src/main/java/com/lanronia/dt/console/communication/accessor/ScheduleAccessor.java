/*
 * Gives the console one entry point for creating, changing, removing and reading schedules on a
 * server. Every method that reaches the server builds a fresh ScheduleHandler around the given
 * ServerHandle and passes its arguments straight through, so nothing is kept between calls. The
 * Task and TaskChain convenience methods only fix the target type to one of the two constants and
 * delegate to the generic targetType methods. Errors from the handler reach the caller unchanged
 * as DTConsoleException.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.ScheduleData;
import com.lanronia.dt.console.communication.dataobjects.ScheduledJob;
import com.lanronia.dt.console.communication.handler.ScheduleHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;

public class ScheduleAccessor {
	
	/**
	 * Target-type strings sent to the handler. The ForTask and ForTaskChain methods choose between
	 * these two values, while the generic overloads forward whatever string the caller supplies.
	 */
	public static final String TASK_CHAIN = "TaskChain";
	public static final String TASK = "Task";
	
	public void addSchedule(ServerHandle handle, String targetType, String targetId, ScheduleData schedule, String runtimePGName) throws DTConsoleException {
		ScheduleHandler handler  = new ScheduleHandler(handle);
		handler.addSchedule(targetType, targetId, schedule, runtimePGName);
	}
	
	/**
	 * Same as the five-argument form, but sends null as runtimePGName, so callers without a
	 * runtime value need not pass one.
	 */
	public void addSchedule(ServerHandle handle, String targetType, String targetId, ScheduleData schedule) throws DTConsoleException {
		ScheduleHandler handler  = new ScheduleHandler(handle);
		handler.addSchedule(targetType, targetId, schedule, null);
	}
	
	public void addScheduleForTask(ServerHandle handle, String taskId, ScheduleData schedule, String runtimePGName) throws DTConsoleException {
		addSchedule(handle, TASK, taskId, schedule, runtimePGName);		
	}
	
	public void addScheduleForTaskChain(ServerHandle handle, String chainId, ScheduleData schedule, String runtimePGName) throws DTConsoleException {
		addSchedule(handle, TASK_CHAIN, chainId, schedule, runtimePGName);
	}
	
	/**
	 * Edit mirrors add: this overload sends null for runtimePGName, and the next one forwards the
	 * caller's value.
	 */
	public void editSchedule(ServerHandle handle, String targetType, String targetId, ScheduleData schedule) throws DTConsoleException {
		ScheduleHandler handler  = new ScheduleHandler(handle);
		handler.editSchedule(targetType, targetId, schedule, null);
	}
	
	public void editSchedule(ServerHandle handle, String targetType, String targetId, ScheduleData schedule, String runtimePGName) throws DTConsoleException {
		ScheduleHandler handler  = new ScheduleHandler(handle);
		handler.editSchedule(targetType, targetId, schedule, runtimePGName);
	}
	
	public void editScheduleForTask(ServerHandle handle, String taskId, ScheduleData schedule, String runtimePGName) throws DTConsoleException {
		editSchedule(handle, TASK, taskId, schedule, runtimePGName);		
	}
	
	public void editScheduleForTaskChain(ServerHandle handle, String chainId, ScheduleData schedule, String runtimePGName) throws DTConsoleException {
		editSchedule(handle, TASK_CHAIN, chainId, schedule, runtimePGName);
	}
	
	/**
	 * Removes a single schedule by its job name, unlike deleteScheduleForTarget, which removes by
	 * target type and id.
	 */
	public void deleteSchedule(ServerHandle handle, String jobName) throws DTConsoleException {
		ScheduleHandler handler  = new ScheduleHandler(handle);
		handler.deleteSchedule(jobName);
	}
	
	public void deleteScheduleForTarget(ServerHandle handle, String targetType, String targetId) throws DTConsoleException {
		ScheduleHandler handler  = new ScheduleHandler(handle);
		handler.deleteSchedules(targetType, targetId);
	}
	
	public void deleteScheduleForTaskChain(ServerHandle handle, String chainId) throws DTConsoleException {
		deleteScheduleForTarget(handle, TASK_CHAIN, chainId);
	}
	
	public void deleteScheduleForTask(ServerHandle handle, String taskId) throws DTConsoleException {
		deleteScheduleForTarget(handle, TASK, taskId);
	}
	
	/**
	 * Removes the schedules of every target of the given type. deleteAllSchedules below instead
	 * calls the handler's no-argument form, which takes no type.
	 */
	public void deleteAllSchedulesForTarget(ServerHandle handle, String targetType) throws DTConsoleException {
		ScheduleHandler handler  = new ScheduleHandler(handle);
		handler.deleteAllSchedules(targetType);		
	}
	
	public void deleteSchedulesForAllTaskChains(ServerHandle handle) throws DTConsoleException {
		deleteAllSchedulesForTarget(handle, TASK_CHAIN);
	}
	
	public void deleteSchedulesForAllTasks(ServerHandle handle) throws DTConsoleException {
		deleteAllSchedulesForTarget(handle, TASK);
	}
	
	public void deleteAllSchedules(ServerHandle handle) throws DTConsoleException {
		ScheduleHandler handler  = new ScheduleHandler(handle);
		handler.deleteAllSchedules();				
	}
	
	/**
	 * Returns the handler's array as it comes, without checking it for null or emptiness. The Task
	 * and TaskChain lookups below return the same array.
	 */
	public ScheduleData[] getScheduleForTarget(ServerHandle handle, String targetType, String targetId) throws DTConsoleException {
		ScheduleHandler handler  = new ScheduleHandler(handle);
		return handler.getSchedules(targetType, targetId);				
	}
	
	public ScheduleData[] getScheduleForTaskChain(ServerHandle handle, String targetId) throws DTConsoleException {
		return getScheduleForTarget(handle, TASK_CHAIN, targetId);		
	}
	
	public ScheduleData[] getScheduleForTask(ServerHandle handle, String targetId) throws DTConsoleException {
		return getScheduleForTarget(handle, TASK, targetId);		
	}
	
	/**
	 * Looks up one job by name and returns a ScheduledJob, a different type from the ScheduleData
	 * array the target lookups return.
	 */
	public ScheduledJob getScheduledJob(ServerHandle handle, String jobName) throws DTConsoleException {
		ScheduleHandler handler  = new ScheduleHandler(handle);
		ScheduledJob sd =  handler.getSchedule(jobName);				
		return sd;
	}
	
	/**
	 * Lists the jobs of one target type; for example, getSchedulesForAllTaskChains passes
	 * TASK_CHAIN. getAllScheduledJobs calls the handler's untyped form to list jobs of every type.
	 */
	public ScheduledJob[] getAllSchedulesForTargetType(ServerHandle handle, String targetType) throws DTConsoleException {
		ScheduleHandler handler  = new ScheduleHandler(handle);

		ScheduledJob[] sTarget = handler.getAllSchedules(targetType);				
		return sTarget;		
	}
	
	public ScheduledJob[] getSchedulesForAllTaskChains(ServerHandle handle) throws DTConsoleException {
		return getAllSchedulesForTargetType(handle, TASK_CHAIN);
	}
	public ScheduledJob[] getAllScheduledJobs(ServerHandle handle) throws DTConsoleException {
		ScheduleHandler handler  = new ScheduleHandler(handle);

		ScheduledJob[] sTarget = handler.getAllSchedules();				
		return sTarget;		
	}

	
}
