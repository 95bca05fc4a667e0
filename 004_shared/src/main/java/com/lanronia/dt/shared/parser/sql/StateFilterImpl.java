/*
 * State filter that accepts every statement type: processState returns true and does not consult
 * the stored ParsingBootstrap.
 */
package com.lanronia.dt.shared.parser.sql;

public class StateFilterImpl implements IStateFilter
{

  ParsingBootstrap parsingBootstrap;

  StateFilterImpl()
  {
  }

  StateFilterImpl(ParsingBootstrap pb)
  {
    parsingBootstrap = pb;
  }

  public void setParsingBootstrap(ParsingBootstrap pb)
  {
    parsingBootstrap = pb;
  }

  public boolean processState(int stmtType)
  {
    return true;
  }
}
