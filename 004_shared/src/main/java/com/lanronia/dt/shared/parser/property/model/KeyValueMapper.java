/*
 * Turns a string of key:value pairs separated by semicolons into a map, with backslash passed to
 * the tokenizer as the escape character. The constructor does all the parsing and throws when the
 * text is malformed, then the other methods read or search that one map.
 */
package com.lanronia.dt.shared.parser.property.model;

import com.lanronia.dt.shared.util.Tokenizer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class KeyValueMapper
{
    private static final String PAIR_SEPARATOR = ";"; //$NON-NLS-1$
    private static final String COLON = ":"; //$NON-NLS-1$
    private HashMap map;

    public KeyValueMapper(String value)
    {
        String msg = null;
        // parseData returns null on success and an error message otherwise; that message becomes
        // the IllegalArgumentException, so a mapper only exists once every pair has parsed.
        if ((msg = parseData(value)) != null)
        {
            throw new IllegalArgumentException(msg);
        }
    }

    private String parseData(String value)
    {
        //parse the data.
        //the escape char
        char escChar = '\\';
        //tokenize on ;
        Tokenizer t = new Tokenizer(value, PAIR_SEPARATOR, escChar);
        String[] columnPair = t.getTokens();
        map = new HashMap(columnPair.length);
        String[] pair = null;
        for (int i = 0; i < columnPair.length; i++)
        {
            //parse each pair.
            t = new Tokenizer(columnPair[i], COLON, escChar);
            // Each pair must split into exactly two tokens: for example "a:b;c:d" maps a to b and
            // c to d, while "a" or "a:b:c" ends parsing with the pair error.
            pair = t.getTokens();
            //expect two entries
            if (pair.length != 2)
            {
                //return error
                return "Invalid key-value pair. The key and value should be separated by a ':' character."; //$NON-NLS-1$
            }
            // A repeated key such as "a:1;a:2" returns the duplicate-key message instead of
            // letting the second value overwrite the first.
            if (!map.containsKey(pair[0]))
            {
                map.put(pair[0], pair[1]);
            }
            else
            {
                //error dup key
                return "Duplicate key: ["+pair[0]+"] encountered while parsing ["+value+"]."; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
        }
        return null;
    }

    public String getValue(String key)
    {
        return (String) map.get(key);
    }

    public String getKeyForValue(String value)
    {
        Iterator ite = map.entrySet().iterator();
        String gotValue = null;
        while (ite.hasNext())
        {
            //values could be duplicated
            Map.Entry entry = (Map.Entry) ite.next();
            gotValue = (String) entry.getValue();
            // Several keys may share one value, so the key returned is whichever matching entry
            // the HashMap iteration reaches first; when no value matches, the result is null.
            if (gotValue.equals(value))
            {
                return (String) entry.getKey();
            }
        }
        return null;
    }

    public Set getKeySet()
    {
        return map.keySet();
    }

    public Collection getValues()
    {
        return map.values();
    }

    public int size()
    {
        return map.size();
    }

    public Set getEntries()
    {
        return map.entrySet();
    }
}
