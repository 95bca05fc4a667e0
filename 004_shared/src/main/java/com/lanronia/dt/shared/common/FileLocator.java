package com.lanronia.dt.shared.common;

import com.lanronia.dt.shared.constants.SharedConstants;

import java.io.File;

/**
 * Static helper methods for getting the File object for different directories in the engine
 */
public class FileLocator {

	/**
	 * Gets the File path for an arbitrary simple or complex pathname relative to the root of the default engine directory
	 *
	 * @param parent   The parent directory. May be null - in
	 *         which case just the child is interpreted
	 * @param child    The simple or hierarchical child pathname. Must not be null
	 *
	 * @return  A File path object for the given pathnames
	 */
	public static File getDefaultEngineDirFile( String parent, String child ) {
		// With a parent, the path is built as plain text. For example, engine dir "/opt/dt",
		// parent "conf" and child "a.xml" give "/opt/dt/conf/a.xml". String.valueOf turns a null
		// engine dir into the text "null".
		File file = null;

		if( parent != null ) {
			final StringBuilder builder = new StringBuilder( String.valueOf( SharedConstants.getDefaultEngineDir()));
			builder.append( File.separator );
			builder.append( parent );
			builder.append( File.separator );
			builder.append( child );
			file = new File( builder.toString());
		} else {
			// A null engine dir here yields the child alone, resolved against the working
			// directory, unlike the text-built branch above.
			file = new File( SharedConstants.getDefaultEngineDir(), child );
		}

		return file;
	}

	/**
	 * Gets the File object for an arbitrary child path of the DT home directory
	 *
	 * @param parent   The parent directory. May be null - in
	 *         which case just the child is interpreted
	 * @param child    The simple or hierarchical pathname for the child. Must not be null
	 *
	 * @return  A File object that points to DT_HOME/<parent if non-null>/<child>
	 */
	public static File getEngineDirFile( String parent, String child ) {
		File file = null;

		// Same rule as getDefaultEngineDirFile, rooted at the DT home instead. A null parent means
		// the child sits directly under the home.
		if( parent != null ) {
			final StringBuilder builder = new StringBuilder( String.valueOf( SharedConstants.getDTHome()));
			builder.append( File.separator );
			builder.append( parent );
			builder.append( File.separator );
			builder.append( child );
			file = new File( builder.toString());
		} else {
			file = new File( SharedConstants.getDTHome(), child );
		}

		return file;
	}

	/**
	 * Gets the File object for an arbitrary simple or complex pathname relative to the DT Console home directory
	 *
	 * @param parent   The parent directory. May be null and can be simple or complex - in
	 *         which case just the child is interpreted
	 * @param child    The simple or hierarchical child pathname. Must not be null
	 *
	 * @return  A File object for the given pathnames
	 */
	public static File getConsoleHomeFile( String parent, String child ) {
		File file = null;

		// Same rule, rooted at the console home. A hierarchical parent such as "a/b" is kept as
		// given.
		if( parent != null ) {
			final StringBuilder builder = new StringBuilder( String.valueOf( SharedConstants.getDTConsoleHome()));
			builder.append( File.separator );
			builder.append( parent );
			builder.append( File.separator );
			builder.append( child );
			file = new File( builder.toString());
		} else {
			file = new File( SharedConstants.getDTConsoleHome(), child );
		}

		return file;
	}

	/**
	 * Gets the File path for an arbitrary simple or complex pathname relative to the root of the default engine directory
	 *
	 * @param child    The simple or hierarchical child pathname. Must not be null
	 *
	 * @return  A File path object for the given pathnames
	 */
	public static File getDefaultEngineDirFile( String child ) {
		// A null parent places the child directly under the default engine dir.
		return getDefaultEngineDirFile( null, child );
	}

	/**
	 * Gets the File object for an arbitrary child path of the DT home directory
	 *
	 * @param child    The simple or hierarchical pathname for the child. Must not be null
	 *
	 * @return  A File object that points to DT_HOME/<child>
	 */
	public static File getEngineDirFile( String child ) {
		return getEngineDirFile( null, child );
	}
}
