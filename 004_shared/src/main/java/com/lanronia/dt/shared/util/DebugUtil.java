package com.lanronia.dt.shared.util;

public class DebugUtil {

    /**
     * Print the method and class of the caller reaching this location
     * in the code, with the given message
     * 
     * @param message
     */
    public static void printTODOTrace(String message) {
        final Exception e = new Exception();
        // Frame 0 is this method, so frame 1 is the caller being reported.
        final String outstr = "TO DO:[" + message + "] " + e.getStackTrace()[1].getMethodName() + " -- "
                + e.getStackTrace()[1].getClassName();
        System.out.println(outstr);
    }

    /**
     * Search for a class and build an absolute url
     * 
     * @param c
     * @return String buildClassURL
     */
    public static String buildClassURL(final Class c, final String prefix) {
        // Do all work with forward slashes
        String msg = null;
        // Classes from the bootstrap loader report a null loader, hence the system resource
        // lookup.
        if (c.getClassLoader() != null)
            msg = c.getClassLoader().getResource(DebugUtil.buildClassName(c)).getFile();
        else
            msg = ClassLoader.getSystemResource(DebugUtil.buildClassName(c)).getFile();
        System.out.println(prefix + "::" + msg);
        return msg;
    }

    /**
     * Example: java.lang.String becomes java/lang/String.class. Nested classes keep their "$".
     */
    private static String buildClassName(final Class c) {
        final StringBuffer buf = new StringBuffer();
        buf.append(c.getName().replace('.', '/'));
        buf.append(".class");
        return buf.toString();
    }

}
