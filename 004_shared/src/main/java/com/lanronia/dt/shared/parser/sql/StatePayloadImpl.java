package com.lanronia.dt.shared.parser.sql;

/**
 * It is a concrete implementation of the IStatePayload interface.
 */

public class StatePayloadImpl implements IStatePayload
{
  /**
   * Holds no data; its text form is an empty string.
   */
  public String toString()
  {
      return "";
  }
}
