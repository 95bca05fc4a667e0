/*
 * Buffers token descriptors until a terminating type arrives. It then copies the buffer, including
 * the terminating token, into a TokenCollection tagged with the current statement type, passes
 * that collection to the token processor and clears the buffer. The processor is fetched from
 * ParsingBootstrap's prepared parser on first use and then cached. Any exception in addToken is
 * printed and swallowed.
 */
package com.lanronia.dt.shared.parser.sql;

import java.util.ArrayList;

public class TokenFilterImpl implements ITokenFilter
{

  ArrayList tokens = new ArrayList();
  ITokenProcessor tokenProcessor;
  int stmtType;
  ParsingBootstrap parsingBootstrap;

  TokenFilterImpl()
  {
  }

  TokenFilterImpl(ParsingBootstrap pb)
  {
    parsingBootstrap = pb;
  }

  public void setParsingBootstrap(ParsingBootstrap pb)
  {
    parsingBootstrap = pb;
  }

  public void addToken(ITokenDescriptor token )
  {
    try
    {
        // Calling getType first makes a null token throw before it is added to the buffer.
        token.getType();
        tokens.add(token);
        // a token of type -101 or 0 ends the collected statement
        if( (token.getType() == -101) || (token.getType() == 0) )
        {
            ITokenDescriptor[] tokenDescriptors = new ITokenDescriptor[tokens.size()];
            for(int k = 0; k < tokens.size(); k++)
            {
                tokenDescriptors[k] = (ITokenDescriptor)tokens.get(k);
            }
            TokenCollection tc = new TokenCollection(stmtType, tokenDescriptors);
            ITokenProcessor tokenProcessor = this.getTokenProcessor();
            // If processTokens throws, the clear below is skipped, so the flushed tokens remain
            // and are sent again with the next collection.
            tokenProcessor.processTokens(tc);
            tokens.clear();
        }
    }
    catch(Exception ex)
    {
        ex.printStackTrace();
    }
  }

  public boolean isTokenValid(String feature, String version)
  {
    return true;

  }//end isTokenValid()

  public void clearCollectedTokens()
  {
    tokens.clear();
  }

  private ITokenProcessor getTokenProcessor()
  {
    if(tokenProcessor == null)
    {
      // Requires parsingBootstrap to have been set through a constructor or setParsingBootstrap
      // before the first flush.
      tokenProcessor = parsingBootstrap.retrievePreparedParser().getTokenProcessor();
    }

    return tokenProcessor;
  }

  /**
   * The type applies to the next collection flushed, not to tokens that have already been passed
   * on.
   */
  protected void setStatementType(int stmtType)
  {
    this.stmtType = stmtType;
  }
}
