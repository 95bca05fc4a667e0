/*
 * Immutable pairing of an event type id with its SQLEventData; putStatement treats type id 0 as
 * the end of parsing.
 */
package com.lanronia.dt.shared.parser.sql;

public class SQLEvent
{
	private int eventTypeId;
	private SQLEventData eventData;

	public SQLEvent(int eventTypeId, SQLEventData eventData)
	{
		this.eventTypeId = eventTypeId;
		this.eventData = eventData;
	}//end

	public int getEventTypeId()
	{
		return eventTypeId;
	}//end

	public SQLEventData getEventData()
	{
		return eventData;
	}//end
}//end
