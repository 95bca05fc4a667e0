/*
 * Reads a whole file line by line into one string, with each line ending in a newline character.
 * Read errors are printed as a stack trace and are not passed on. getTables returns the tables
 * field, which the constructor leaves unchanged.
 */
package com.lanronia.dt.shared.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

public class ParseDT1 {
    Hashtable tables = new Hashtable();

    /**
     * Read the old DT1 xml file
     * 
     * @param fileName
     */
    public ParseDT1(String fileName) {
        File file = new File(fileName);
        if (file == null) {
            return;
        }

        try {
            // A missing file raises FileNotFoundException, which is an IOException, so it is
            // caught below.
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String str;
            StringBuffer strbuf = new StringBuffer();

            while ((str = reader.readLine()) != null) {
                strbuf.append(str + "\n");
            }
            reader.close();

            String fdtResult = strbuf.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Hashtable getTables() {
        return this.tables;
    }
}
