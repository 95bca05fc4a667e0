/*
 * Looks up localized text by key in one resource bundle, loaded when the class is initialised, and
 * can fill placeholders in that text with MessageFormat.
 */
package com.lanronia.dt.shared.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Convenience class for directly extracting Messages from shared resources
 */
public class SharedUIMessages
{

    /**
     * A missing key does not throw; it returns the key wrapped in exclamation marks, e.g.
     * "!title!", so the gap shows up in the UI.
     */
    public static String getString(String resourceKey) {
            try {
                    return BUNDLE.getString(resourceKey);
            }
            catch (MissingResourceException missingResourceException) {
                    StringBuilder result = new StringBuilder().append('!');
                    result.append(resourceKey).append('!');
                    return result.toString();
            }
    }

    /**
     * MessageFormat treats single quotes in the text as escapes, so a literal apostrophe must be
     * doubled in the bundle; with null parameters the text is returned unformatted.
     */
    public static String getString(String resourceKey, Object[] parameters) {
            String result = getString(resourceKey);
            if (parameters!=null) {
                MessageFormat messageFormat = new MessageFormat(result);
                return messageFormat.format(parameters);
            }
            else
                return result;
    }

    private static final String BUNDLE_CLASS = "com.lanronia.dt.shared.i18n.SharedMessageBundle";
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(BUNDLE_CLASS);

}
