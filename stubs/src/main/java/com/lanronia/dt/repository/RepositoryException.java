package com.lanronia.dt.repository;

/**
 * Stand-in for the DT engine's repository exception (com.lanronia.dt.repository.RepositoryException).
 */
public class RepositoryException extends Exception {

	public RepositoryException(String message) {
		super(message);
	}
}
