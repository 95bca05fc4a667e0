package com.lanronia.dt.console.communication.dataobjects;

import java.util.List;

public class TransformerStatusInfo
{
	private String message;
	/**
	 * Each element must be a LogStatusInfo, because toString casts every entry.
	 */
	private List logStatusInfoList;

	private String transformerId;
	private String transformerType;
	private String state;

	public List getLogStatusInfoList()
	{
		return logStatusInfoList;
	}

	public String getMessage()
	{
		return message;
	}

	public void setLogStatusInfoList(List info)
	{
		this.logStatusInfoList = info;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	/**
	 * @return Returns the transformerId.
	 */
	public String getTransformerId()
	{
		return transformerId;
	}

	/**
	 * @param transformerId
	 *            The transformerId to set.
	 */
	public void setTransformerId(String transformerId)
	{
		this.transformerId = transformerId;
	}

	/**
	 * @return Returns the transformerType.
	 */
	public String getTransformerType()
	{
		return transformerType;
	}

	/**
	 * @param transformerType
	 *            The transformerType to set.
	 */
	public void setTransformerType(String transformerType)
	{
		this.transformerType = transformerType;
	}


	/**
	 * @return Returns the state.
	 */
	public String getState()
	{
		return state;
	}

	/**
	 * @param state
	 *            The state to set.
	 */
	public void setState(String state)
	{
		this.state = state;
	}

	/**
	 * Converts the object to string. This method constructs a string
	 * representation from this object
	 * 
	 */
	public String toString()
	{
		// Uses the platform line separator, unlike TransformerSummary, which always uses "\n".
		String NEW_LINE = System.getProperty("line.separator");// NON-NLS
		StringBuffer buffer = new StringBuffer();

		// Id and type are always printed and appear as "null" when unset.
		buffer.append("Tranformer instance name :" + getTransformerId());
		buffer.append(NEW_LINE).append(
				"Transformer type name :" + getTransformerType());

		// State and message lines appear only when they are set.
		if (getState() != null)
		{
			buffer.append(NEW_LINE).append(
					"State :" + getState());
		}

		if (getMessage() != null)
		{
			buffer.append(NEW_LINE).append(
					"Info. message :" + getMessage());
		}

		// A null or empty log list adds nothing; otherwise each entry goes on its own line.
		if (getLogStatusInfoList() != null
				&& getLogStatusInfoList().size() != 0)
		{
			List list = getLogStatusInfoList();
			int size = list.size();
			for (int i = 0; i < size; ++i)
			{
				LogStatusInfo logStatusInfo = (LogStatusInfo) list.get(i);
				buffer.append(NEW_LINE).append(logStatusInfo);
			}
		}

		return buffer.toString();
	}// end of toString()
}
