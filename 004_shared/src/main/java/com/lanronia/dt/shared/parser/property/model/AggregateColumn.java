package com.lanronia.dt.shared.parser.property.model;

/**
 * This class represents the definition for an aggregrate column in an aggregator. An aggregate column
 * has an input column, aggregation function and the new column name. For example
 * <OL>
 * <LI><IP>
 * SUM(ColX) as 'Sum of Col X'
 * </OL>
 * </IP>
 * ColX is the input column, SUM is the aggregation function and 'Sum of Col X' is the new column name
 * for the aggregated value.
 */
public class AggregateColumn
{
    /**
     * The integer value for the aggregation function used to denote an undefined aggregation function.
     */
    public static final int AGG_UNDEFINED = 0;
    /**
     * The integer value for the aggregation function AVG
     */
    public static final int AGG_AVERAGE = 1;
    /**
     * The integer value for the aggregation function COUNT
     */
    public static final int AGG_COUNT = 2;
    /**
     * The integer value for the aggregation function MAX
     */
    public static final int AGG_MAX = 3;
    /**
     * The integer value for the aggregation function MIN
     */
    public static final int AGG_MIN = 4;
    /**
     * The integer value for the aggregation function SUM
     */
    public static final int AGG_SUM = 5;
    /**
     * The String representation of the aggregation functions.
     */
    private static final String[] functions = {"<undefined>", "AVG", "COUNT", "MAX", "MIN", "SUM"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
    /**
     * The name of the new column which is the alias of the aggregate function on the input column. 
     */
    String newColumnName;
    /**
     * The input column name on which the aggregation function is applied.
     */
    String aggFnOnColumn;
    /**
     * The aggregation function which is applied on this column. Any of the
     * constants in this class.
     */
    int aggFunction;

    /**
     * Gets a String represntation of the <code>AggregateColumn</code>.
     * @return a string representation: 'newColumnName'=functionName(aggFnOnColumn)
     */
    public String toString()
    {
        StringBuilder buff = new StringBuilder();
        buff.append("'"); //$NON-NLS-1$
        buff.append(newColumnName);
        buff.append("'"); //$NON-NLS-1$
        buff.append("="); //$NON-NLS-1$
        // The function code is used directly as an array index, so it must be
        // AGG_UNDEFINED..AGG_SUM (0 to 5), otherwise ArrayIndexOutOfBoundsException. A new
        // instance has code 0 and prints "<undefined>". Example: column "Total", AGG_SUM, input
        // "Sales" gives 'Total'=SUM(Sales).
        buff.append(functions[aggFunction]);
        buff.append("("); //$NON-NLS-1$
        buff.append(aggFnOnColumn);
        buff.append(")"); //$NON-NLS-1$
        return buff.toString();
    }

    /**
     * Returns the function and column name in the format 
     * functionName(columnName) ex SUM(Sales)
     */
    public String formattedFunction( )
    {
        StringBuilder buff = new StringBuilder();
        // Same 0 to 5 range rule as toString. Example: AGG_COUNT on "Id" gives COUNT(Id). A null
        // input column prints as "null".
        buff.append(functions[aggFunction]);
        buff.append("("); //$NON-NLS-1$
        buff.append(aggFnOnColumn);
        buff.append(")"); //$NON-NLS-1$
        return buff.toString();
    }
    public String getColumnName()
    {
        return newColumnName;
    }

    public void setColumnName(String columnName)
    {
        this.newColumnName = columnName;
    }

    public String getInputColumnName()
    {
        return aggFnOnColumn;
    }

    public void setInputColumnName(String inputColumnName)
    {
        this.aggFnOnColumn = inputColumnName;
    }

    public int getFunction()
    {
        return aggFunction;
    }

    public void setFunction(int function)
    {
        // The code is not checked here; an out-of-range value only fails when it is formatted.
        this.aggFunction = function;
    }
}
