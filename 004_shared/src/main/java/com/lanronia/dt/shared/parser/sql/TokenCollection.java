/*
 * Pairs a statement type with the token descriptors gathered for one statement; TokenFilterImpl
 * builds it and hands it to a token processor. The array is stored and returned without being
 * copied.
 */
package com.lanronia.dt.shared.parser.sql;

public class TokenCollection
{
    int stmtType;
    ITokenDescriptor[] tokenDescriptors;

    TokenCollection(int stmtType, ITokenDescriptor[] tokenDescriptors)
    {
        this.tokenDescriptors = tokenDescriptors;
        this.stmtType = stmtType;
    }

    public ITokenDescriptor[] getTokenDescriptors()
    {
        return this.tokenDescriptors;
    }

    public int getStatementType()
    {
        return this.stmtType;
    }

}
