package com.lanronia.dt.shared.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.StringTokenizer;

import org.mozilla.javascript.CompilerEnvirons;
import org.mozilla.javascript.Parser;
import org.mozilla.javascript.tools.ToolErrorReporter;

/**
 * <p>
 * Description: Validates full content of js extensions.
 * </p>
 */
public class JavaScriptValidator {

    /**
     * Returns the parser's "js: " messages with the prefix stripped, or an empty string when
     * nothing was reported.
     */
    public static String compileJavaScript(final String script, final String scriptName) {

        final ByteArrayOutputStream bs = new ByteArrayOutputStream();
        // Autoflush makes sure all messages reach the buffer before it is read.
        final PrintStream ps = new PrintStream(bs, true);
        final ToolErrorReporter reporter = new ToolErrorReporter(true, ps);
        final CompilerEnvirons compilerEnv = new CompilerEnvirons();

        compilerEnv.setGenerateDebugInfo(false);
        compilerEnv.setErrorReporter(reporter);

        final Parser p = new Parser(compilerEnv, compilerEnv.getErrorReporter());

        try {
            // Reported line numbers start at 1.
            p.parse(script, scriptName, 1);
        } catch (final Exception e) {
            // can happen from the error reporter, that is ok, the standard output
            // reporting is what we want
        }

        return removeJSPrefix(bs.toString());
    }

    /**
     * Keep only the lines that start with js: and strip that prefix. We just want the details.
     * 
     * @param errorMsg
     * @return
     */
    private static String removeJSPrefix(final String errorMsg) {
        final String lineSeparator = System.getProperty("line.separator");
        final String jsPrefix = "js: ";
        final int jsPrefixLength = jsPrefix.length();
        // Each separator character acts as a delimiter on its own, so "\r\n" splits cleanly and
        // empty lines are dropped.
        final StringTokenizer st = new StringTokenizer(errorMsg, lineSeparator);
        final StringBuffer sb = new StringBuffer();
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token.startsWith(jsPrefix)) {
                sb.append(token.substring(jsPrefixLength)).append(lineSeparator);
            }
        }
        return sb.toString();
    }
}
