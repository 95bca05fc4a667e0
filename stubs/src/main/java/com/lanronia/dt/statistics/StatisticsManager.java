package com.lanronia.dt.statistics;

import com.lanronia.dt.repository.RepositoryException;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the DT engine's statistics manager (com.lanronia.dt.statistics.StatisticsManager): remembers, for the
 * life of the process, which pre/post scripts of a task execution ran (the engine keeps this in its repository).
 */
public class StatisticsManager {

	private static final StatisticsManager instance = new StatisticsManager();

	private Set executed = new HashSet();

	public static StatisticsManager getInstance() {
		return instance;
	}

	public synchronized void updateScriptExecuted(String taskId, int execId, String instance, String type) throws RepositoryException {
		executed.add(taskId + "_" + execId + "_" + instance + "_" + type);
	}

	public synchronized boolean wasScriptExecuted(String taskId, int execId, String instance, String type) throws RepositoryException {
		return executed.contains(taskId + "_" + execId + "_" + instance + "_" + type);
	}
}
