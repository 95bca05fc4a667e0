/*
 * Holds one column name together with a case-sensitivity flag, which starts as true until
 * setCaseSensitive changes it; toString prints both, e.g. name Sales with the default flag gives
 * Sales(cs=true).
 */
package com.lanronia.dt.shared.parser.property.model;

public class Column
{
    String columnName;
    boolean isCaseSensitive = true;
    public Column()
    {
    }

    /**
     * Gets a String represntation of the <code>Column</code>.
     * @return a string representation: columnName(cs=isCaseSensitive)
     */
    public String toString()
    {
        StringBuilder buff = new StringBuilder();
        buff.append(columnName);
        buff.append("(cs="); //$NON-NLS-1$
        buff.append(isCaseSensitive);
        buff.append(")"); //$NON-NLS-1$
        return buff.toString();
    }
    public String getColumnName()
    {
        return columnName;
    }
    public void setColumnName(String columnName)
    {
        this.columnName = columnName;
    }

    public boolean isCaseSensitive()
    {
        return isCaseSensitive;
    }

    public void setCaseSensitive(boolean isCaseSensitive)
    {
        this.isCaseSensitive = isCaseSensitive;
    }
    
    
    /**
     * A column counts as empty when its name is null or has zero length, so a new Column with no
     * name set is empty; a blank name such as " " is not.
     */
    public boolean isEmpty()
    {
        return ( this.columnName==null || this.columnName.length()==0);
    }
    
}
