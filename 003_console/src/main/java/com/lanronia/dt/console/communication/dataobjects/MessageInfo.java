/*
 * Serializable message made of a type label and a text; toString renders them as "[type] text", so
 * type "Error" and text "Disk full" give "[Error] Disk full", and a null part prints as "null".
 */
package com.lanronia.dt.console.communication.dataobjects;

import java.io.Serializable;

public class MessageInfo implements Serializable  
{
	private String msgType;
	private String msgText;
	
	public void setMsgType( final String msgType)
	{
		this.msgType = msgType;
	}
	
	public void setMsgText( final String msgText)
	{
		this.msgText = msgText;
	}
	
	public String getMsgType()
	{
		return msgType;
	}

	public String getMsgText()
	{
		return msgText;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		sb.append(this.msgType);
		sb.append("] ");
		sb.append(msgText);
		return sb.toString(); 
	}

}
