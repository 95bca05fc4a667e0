package com.lanronia.dt.shared.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class FileUtil {

    /**
     * Read the file and return a string content of the file
     * 
     * @param aFile
     * @return the contents of the file passed in
     */

    public static String getContents(File aFile) {
        StringBuffer contents = new StringBuffer();

        BufferedReader input = null;
        try {
            input = new BufferedReader(new FileReader(aFile));
            String line = null; // not declared within while loop
            // readLine drops line terminators and the platform separator is appended instead, so a
            // last line without one gains it. FileReader decodes with the default charset.
            while ((line = input.readLine()) != null) {
                contents.append(line);
                contents.append(System.getProperty("line.separator"));
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return contents.toString();
    }

    /**
     * 
     * @param filePath
     *            a string representing the file path
     * @return a boolean value representing if the file exists and is a file
     */
    public static boolean checkFileExists(String filePath) {
        // An empty path gives false, and so does a directory.
        if ("".equals(filePath)) {
            return false;
        }
        File f = new File(filePath);
        boolean exists = f.exists();
        if (exists) {
            return f.isFile();
        }
        return false;
    }

}
