package com.lanronia.dt.agent.propvalidator;

/**
 * Stand-in for the DT engine's validation message (com.lanronia.dt.agent.propvalidator.Message):
 * the shared validation message of 004_shared does the work.
 */
public class Message extends com.lanronia.dt.shared.parser.property.validation.Message {

	public Message(int type, String message) {
		super(type, message);
	}
}
