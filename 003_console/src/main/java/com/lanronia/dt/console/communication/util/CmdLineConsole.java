package com.lanronia.dt.console.communication.util;

import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJavaClass;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.tools.shell.Global;
import org.mozilla.javascript.tools.shell.QuitAction;

/**
 * The console shell: one instance per program, which knows the user logged in, the engine
 * handle the commands go to and the output filter of the current command.
 * It runs the JavaScript file named by its first argument, or the statements read from the standard input, in a
 * scope where ScriptUtil's operations are functions (also ScriptUtil.name), with print and quit(code) of the Rhino
 * shell. The exit code is the one given to quit, else ScriptUtil.EXIT_CODE_FAILED when a statement failed (the
 * script stops there; statements from the input go on), else EXIT_CODE_SUCCESSFUL.
 */
public class CmdLineConsole {

	private static CmdLineConsole instance;

	private FilterValue cFilter;
	private String userName;
	private ServerHandle currentHandle;

	private CmdLineConsole() {
	}

	public static synchronized CmdLineConsole getInstance(String[] args) {
		if (instance == null) {
			instance = new CmdLineConsole();
		}
		return instance;
	}

	/**
	 * @return the filter on the rows and columns of the current command's output, null for none.
	 */
	public FilterValue getCFilter() {
		return cFilter;
	}

	public void setLoggedIn(String userName, ServerHandle handle) {
		this.userName = userName;
		this.currentHandle = handle;
	}

	public void setLoggedOut() {
		this.userName = null;
		this.currentHandle = null;
	}

	public ServerHandle getCurrentHandle() {
		return currentHandle;
	}

	public static void main(String[] args) throws IOException {
		System.exit(getInstance(args).run(args));
	}

	int run(String[] args) throws IOException {
		Context cx = Context.enter();
		try {
			Global scope = new Global(cx);
			scope.initQuitAction(new QuitAction() {
				public void quit(Context c, int exitCode) {
					throw new Quit(exitCode);
				}
			});
			NativeJavaClass util = new NativeJavaClass(scope, ScriptUtil.class);
			scope.put("ScriptUtil", scope, util);
			// by name: util.getIds() also lists bean properties (getCurrentHandle), whose getters get() would call
			for (Method m : ScriptUtil.class.getMethods()) {
				if (Modifier.isStatic(m.getModifiers())) {
					scope.put(m.getName(), scope, util.get(m.getName(), util));
				}
			}
			for (Field f : ScriptUtil.class.getFields()) {
				scope.put(f.getName(), scope, util.get(f.getName(), util));
			}
			boolean ok = true;
			if (args.length > 0) {
				ok = evaluate(cx, scope, new FileReader(args[0]), args[0]);
			} else {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				String statement = "";
				for (String line; (line = in.readLine()) != null;) {
					statement += line + "\n";
					if (cx.stringIsCompilableUnit(statement)) {
						ok &= evaluate(cx, scope, new StringReader(statement), "<stdin>");
						statement = "";
					}
				}
			}
			return ok ? ScriptUtil.EXIT_CODE_SUCCESSFUL : ScriptUtil.EXIT_CODE_FAILED;
		} catch (Quit q) {
			return q.exitCode;
		} finally {
			Context.exit();
		}
	}

	private boolean evaluate(Context cx, Global scope, Reader source, String name) throws IOException {
		try {
			cx.evaluateReader(scope, source, name, 1, null);
			return true;
		} catch (RhinoException e) {
			System.out.println(e.getMessage());
			return false;
		}
	}

	/** Thrown by quit(code) through the script, which cannot catch it. */
	private static class Quit extends Error {
		final int exitCode;

		Quit(int exitCode) {
			this.exitCode = exitCode;
		}
	}
}
