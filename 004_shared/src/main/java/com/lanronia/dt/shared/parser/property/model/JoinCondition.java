package com.lanronia.dt.shared.parser.property.model;

/**
 * One comparison between a column of the input at leftIndex and a column of the input at
 * rightIndex.
 */
public class JoinCondition
{
    public static final int JOIN_TYPE_INNER = 0;
    public static final int JOIN_TYPE_LEFT_OUTER = 1;
    public static final int JOIN_TYPE_RIGHT_OUTER = 2;
    public static final int JOIN_TYPE_OUTER = 3;
    public static final int OP_EQUAL = 0;
    public static final int OP_NOT_EQUAL = 1;
    public static final int OP_LESS = 2;
    public static final int OP_LESS_OR_EQUAL = 3;
    public static final int OP_GREATER = 4;
    public static final int OP_GREATER_OR_EQUAL = 5;
    /**
     * Indexed by the OP_ codes, so this order must match OP_EQUAL..OP_GREATER_OR_EQUAL (0 to 5).
     */
    public static final String[] JOIN_OPERATORS = {"==", "!=", "<", "<=", ">", ">="}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
    int leftIndex;
    int rightIndex;
    int opCode;
    String leftColumn;
    String rightColumn;
    boolean isCaseSensitive;

    public JoinCondition()
    {
        // -1 means no operator. getOpCodeString() and toString() throw
        // ArrayIndexOutOfBoundsException until setOpCode gives a value from 0 to 5.
        opCode = -1;
    }

    /**
     * @return the left node in joincondition
     */
    public int getLeftIndex()
    {
        return leftIndex;
    }

    /**
     * @return the right node in joincondition
     */
    public int getRightIndex()
    {
        return rightIndex;
    }

    /**
     * @return column name of leftData
     */
    public String getLeftColumn()
    {
        return leftColumn;
    }

    /**
     * @return column name of rightData
     */
    public String getRightColumn()
    {
        return rightColumn;
    }

    /**
     * @return the opcode of the join operator
     */
    public int getJoinOperator()
    {
        return opCode;
    }

    /**
     * Returns if the join is case sensitive
     * @return true if the join is case sensitive
     */
    public boolean isCaseSensitive()
    {
        return isCaseSensitive;
    }
    /**
     * @return the string representation of this opcode for the join
     */
    public String getOpCodeString()
    {
        return JOIN_OPERATORS[opCode];
    }

    /**
     * Gets a String represntation of the <code>JoinCondition</code>.
     * @return a string representation: leftIndex.[leftColumn] operator (cs=isCaseSensitive)rightIndex.[rightColumn]
     */
    public String toString()
    {
        // Example: left 0 "Id", OP_EQUAL, case sensitive, right 1 "CustId" gives "0.[Id] ==
        // (cs=true)1.[CustId]". There is no space before the right index.
        StringBuilder buff = new StringBuilder();
        buff.append(leftIndex);
        buff.append(".["); //$NON-NLS-1$
        buff.append(leftColumn);
        buff.append("] "); //$NON-NLS-1$
        buff.append(getOpCodeString());
        buff.append(" (cs="); //$NON-NLS-1$
        buff.append(isCaseSensitive);
        buff.append(")"); //$NON-NLS-1$
        buff.append(rightIndex);
        buff.append(".["); //$NON-NLS-1$
        buff.append(rightColumn);
        buff.append("]"); //$NON-NLS-1$
        return buff.toString();
    }

    /**
     * Sets if the join is case sensitive or not.
     * @param isCaseSensitive - true/false
     */
    public void setCaseSensitive(boolean isCaseSensitive)
    {
        this.isCaseSensitive = isCaseSensitive;   
    }

    /**
     * @param leftColumn Sets left data of join (column)
     */
    public void setLeftColumn(String leftColumn)
    {
        this.leftColumn = leftColumn;
    }

    /**
     * @param leftIndex Sets the left node to join
     */
    public void setLeftIndex(int leftIndex)
    {
        this.leftIndex = leftIndex;
    }

    /**
     * @param opCode sets the opcode for the join
     */
    public void setOpCode(int opCode)
    {
        // Not range-checked; a bad code only fails when it is formatted.
        this.opCode = opCode;
    }

    /**
     * @param rightColumn sets the right data of join node
     */
    public void setRightColumn(String rightColumn)
    {
        this.rightColumn = rightColumn;
    }

    /**
     * @param rightIndex sets the right node to join
     */
    public void setRightIndex(int rightIndex)
    {
        this.rightIndex = rightIndex;
    }

}
