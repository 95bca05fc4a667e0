package com.lanronia.dt.console.communication.dataobjects;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *  This class holds the breakpoint condition related information.
 */
public class BreakPointCondition implements Serializable
{
    /**
     *  The type of this breakpoint condition.
     */
    private String type;

    /**
     * Sub-condition ids are assigned here from 1 upward and are never reused; subConditionIds maps
     * each id to a type name, and subConditions maps that name to its value.
     */
    private int id;
    private final Hashtable subConditions;
    private final Hashtable subConditionIds;
    private int subConditionIdSeq;

    public BreakPointCondition()
    {
        subConditions = new Hashtable();
        subConditionIds = new Hashtable();
        subConditionIdSeq = 0;
    }

    /**
     *  Returns the type of the breakpoint condition.
     * 
     *  @return The breakPointCondition type.
     */
    public String getType()
    {
        return type;
    }

    /**
     *  Sets the type of the breakPointCondition.
     * 
     *  @param name The breakPointCondition type.
     */
    public void setType(String name)
    {
        this.type = name;
    }

    /**
     *  Returns the id of the breakpoint condition.
     * 
     *  @return The id of the breakpoint condition.
     */
    public int getId()
    {
        return id;
    }

    /**
     *  Sets the id of the BreakPointCondition object.
     * 
     *  @param id The BreakPointCondition id value to set.
     */
    public void setId(int id)
    {
        this.id = id;
    }

    /**
     *  Returns the value associated with the given condition type.
     * 
     *  @param type The bpCondition type whose value is needed.
     * 
     *  @return The condition value of the given condition type.
     */
    public String getValue(String type)
    {
        // Returns null when the type has never been set.
        return (String)(subConditions.get(type));
    }

    /**
     *  Returns the different allowed bp condition types.
     * 
     *  @return The different types of breakpoint conditions.
     */
    public Enumeration getConditionTypes()
    {
        // Enumerates the types that have been set so far, in no fixed order.
        return subConditions.keys();
    }

    /**
     *  Sets the bp condition for the given condition id with the given value.
     * 
     *  @param id -  The bp condition id.
     *  @param value -  The value for the bp condition.
     */
    public void setCondition(int id, String value)
    {
        // Only a type already registered through setCondition(String, String) can be updated by
        // id; an unknown id is ignored.
        String name = (String)(subConditionIds.get(new Integer(id)));

        if (name == null)
        {
            return;
        }

        subConditions.put(name, value);
    }

    /**
     *  Returns weather the given sub condition id is valid or not.
     * 
     *  @param id - The bp sub condition id which is to be checked for it validity.
     * 
     *  @return True if the given id is valid else false.
     */
    public boolean isValidSubConditionId(int id)
    {
        String name = (String)(subConditionIds.get(new Integer(id)));

        if (name == null)
        {
            return false;
        }

        return true;
    }

    /**
     *  Sets the condition type and its value for the breakPoint.
     * 
     *  @param type The condition type in the breakPoint.
     *  @param value The value associated with the condition type.
     */
    public void setCondition(String type, String value)
    {
        // Each call takes the next id, even when the type is already present; both ids then map to
        // the same name and value.
        subConditions.put(type, value);
        subConditionIds.put(new Integer(++subConditionIdSeq), type);
    }

    /**
     *  Returns the string representation of this breakPointCondition object.
     * 
     *  @return The string representation of the breakPointCondition object.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(id).append(" . ").append(type).append(" : ").append("\n");

        // Hashtable keys come back in no defined order, so ids may not be listed in ascending
        // order.
        Enumeration enu = subConditionIds.keys();

        while (enu.hasMoreElements())
        {
            Integer id = (Integer)(enu.nextElement());

            String name = (String)(subConditionIds.get(id));

            String value = (String)(subConditions.get(name));
            buf.append("    ").append(id.toString()).append(" . ").append(name).append("\n");

            // Null or empty values are left out of the output.
            if ((value != null) &&!value.equals(""))
            {
                buf.append(" = ").append(value);
            }
        }

        buf.append("\n");

        return buf.toString();
    }
}
