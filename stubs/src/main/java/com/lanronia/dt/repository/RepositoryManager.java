package com.lanronia.dt.repository;

import com.lanronia.dt.shared.util.DTHomeUtil;

/**
 * Stand-in for the DT engine's repository manager (com.lanronia.dt.repository.RepositoryManager): the file system
 * repository is DT_HOME/repositories (004_shared's DTHomeUtil).
 */
public class RepositoryManager {

	private static final RepositoryManager instance = new RepositoryManager();

	public static RepositoryManager getInstance() {
		return instance;
	}

	public String getFileSystemRepositoryLocation() throws RepositoryException {
		String location = DTHomeUtil.getDTRepoDir();
		if (location == null) {
			throw new RepositoryException("DT_HOME is not set");
		}
		return location;
	}
}
