/*
 * Holds the ordered results of a batch run, each either a data object or a DTConsoleException,
 * with a cached flag for each entry. Callers walk it by index or with the inner iterator.
 */
package com.lanronia.dt.console.communication.common;

import java.util.ArrayList;

/**
 * A collection of results returned from batch execution of handler requests.
 * Result object is either Data or a DTConsoleException.
 * 
 */
public class BatchResultSet
{
	private ArrayList results;
	/**
	 * Kept index-aligned with results by addObject, with one Boolean per entry.
	 */
	private ArrayList isCachedObjects;

	public BatchResultSet() {
		this.results = new ArrayList();
		isCachedObjects = new ArrayList();
	}

	public int getSize() {
		return this.results.size();
	}
	
	public Object getObject(int index) {
		return this.results.get(index);
	}

	public DTConsoleException getDTConsoleException(int index)
	{
		if (results.get(index) instanceof DTConsoleException) {
			return (DTConsoleException)results.get(index);
		}
		else {
			return null;
		}
	}

	public boolean isError(int index) {
		return (results.get(index) instanceof DTConsoleException);
	}

	public boolean isCachedObject(int index) {
		return (((Boolean) isCachedObjects.get(index)).booleanValue());
	}

	/**
	 * Inserts into both lists at the same position, so index must be from 0 to getSize(). An
	 * insert in the middle shifts later entries right.
	 */
	public void addObject(int index, Object obj, boolean isCachedFlag) {
		results.add(index, obj);
		isCachedObjects.add(index, new Boolean(isCachedFlag));
	}

	public BatchIterator getIterator() {
		return new BatchIterator();
	}

	public class BatchIterator {
		/**
		 * Starts before the first entry, so next() must be called before any getter. Once next()
		 * returns false, the getters throw IndexOutOfBoundsException.
		 */
		private int currentPosition = -1;

		public boolean next() {
			currentPosition++;
			if (currentPosition < results.size()) {
				return true;
			} 
			else {
				return false;
			}
		}

		public Object getObject() {
			return BatchResultSet.this.getObject(currentPosition);
		}

		public boolean isError() {
			return BatchResultSet.this.isError(currentPosition);
		}
		
		public boolean isCachedObject() {
			return BatchResultSet.this.isCachedObject(currentPosition);
		}
		
		public DTConsoleException getDTConsoleException() {
			return BatchResultSet.this.getDTConsoleException(currentPosition);
		}
	}
}
