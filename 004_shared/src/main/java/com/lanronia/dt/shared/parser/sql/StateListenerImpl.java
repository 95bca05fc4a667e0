/*
 * State listener whose begin and end callbacks do nothing; it only holds a ParsingBootstrap set
 * through a constructor or setParsingBootstrap.
 */
package com.lanronia.dt.shared.parser.sql;

public class StateListenerImpl implements IStateListener
{

  ParsingBootstrap parsingBootstrap;

  StateListenerImpl()
  {
  }

  StateListenerImpl(ParsingBootstrap pb)
  {
    parsingBootstrap = pb;
  }

  public void setParsingBootstrap(ParsingBootstrap pb) {
    parsingBootstrap = pb;
  }

  public void onBeginState(String state, IStatePayload payload) {
  }

  public void onEndState(String state) {
  }
}
