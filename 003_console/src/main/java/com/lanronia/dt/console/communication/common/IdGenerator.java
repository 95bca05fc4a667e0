/*
 * Hands out three independent increasing int counters, for message, command and chain action ids,
 * from one shared lazily created instance.
 */
package com.lanronia.dt.console.communication.common;

public class IdGenerator {
	private static IdGenerator generator;
	private int messageId = 0;
	private int commandId = 0;
	private int chainActionId = 0;
	
	private IdGenerator() {}
	
	public static synchronized IdGenerator getInstance()
	{		
		if (generator == null) {
			generator = new IdGenerator();
		}
		
		return generator;
	}
	
	/**
	 * Ids run from 1 upward. At Integer.MAX_VALUE the counter resets to 0 and the next id is 1, so
	 * it does not overflow to a negative value. The other two counters wrap the same way.
	 */
	public int getNextMessageId() {
		if (messageId < Integer.MAX_VALUE) {
			return ++messageId;
		}
		else {
			resetMessageId();
		}
		return ++messageId;
	}
	
	public int getNextCommandId() {
		if (commandId < Integer.MAX_VALUE) {
			return ++commandId;
		}
		else {
			resetCommandId();
		}
		return ++commandId;
	}

	public int getNextChainActionId() {
		if (chainActionId < Integer.MAX_VALUE) {
			return ++chainActionId;
		}
		else {
			resetChainActionId();
		}
		return ++chainActionId;
	}

	private void resetMessageId() {
		messageId = 0;
	}
	
	public void resetCommandId() {
		commandId = 0;
	}
	
	public void resetChainActionId() {
		chainActionId = 0;
	}

}
