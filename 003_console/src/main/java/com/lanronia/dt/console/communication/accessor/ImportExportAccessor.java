package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.handler.ExportHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;
import com.lanronia.dt.console.communication.util.ImportHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Provides import/export related functionality
 */

public class ImportExportAccessor {

	/**
	 * API to export tasks
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param taskList
	 *            an array of task IDs
	 * @param chainList 
	 * 			  an array of taskchain IDs
	 * @param ignoreError
	 *            passed on to the export handler
	 * @return the exported data as a {@link String}
	 * @throws DTConsoleException
	 */
	public String export(ServerHandle handle, String taskList[], String chainList[], String ignoreError) throws DTConsoleException {
		ExportHandler handler = new ExportHandler(handle);
		// Here ignoreError is a String, while the import methods take a boolean.
		return handler.export(taskList, chainList, ignoreError);
	}
	
	/**
	 * API to export tasks into a file
	 * 
	 * @param fileObj
	 * 			  a file where the exported data would go
	 * @throws DTConsoleException
	 */
	public void export(ServerHandle handle, String taskList[], String chainList[], String ignoreError, File fileObj) throws DTConsoleException{
		ExportHandler handler = new ExportHandler(handle);
		// All data is fetched before the file is opened, so a failing export leaves an existing
		// file untouched.
		String exportedData = handler.export(taskList, chainList, ignoreError);
		try{
			// FileOutputStream creates the file, or truncates it if it already exists.
			FileOutputStream fio = new FileOutputStream(fileObj);
			// String.getBytes() without an argument uses the platform default charset for the file
			// contents.
			fio.write(exportedData.getBytes());
			fio.flush();
			fio.close();
		}catch(IOException ie){
			// Only the message is carried over; the original IOException is not attached as the
			// cause.
			throw new DTConsoleException(ie.getMessage());
		}
	}

	/**
	 * API to import data as a string
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param data
	 *            import data as a string
	 * @throws DTConsoleException
	 */
	public void importData(ServerHandle handle, String data) throws DTConsoleException {
		// The string overload always uses ignore = false.
		this.importData(handle, data, false);
	}

	/**
	 * API to import data as a string
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param data
	 *            import data as a string
	 * @param ignore
	 * 			  passed on to the import handler
	 * @throws DTConsoleException
	 */
	public void importData(ServerHandle handle, String data, boolean ignore) throws DTConsoleException {
		ImportHandler handler = new ImportHandler(handle);
		handler.importData(data, ignore);
	}

	/**
	 * API to import data from a file
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param fileObj
	 * 			  a file containing the exported data           
	 * @throws DTConsoleException
	 */
	public void importData(ServerHandle handle, File fileObj) throws DTConsoleException {
		// The file overload always uses ignore = false.
		this.importData(handle, fileObj, false);
	}
	
	/**
	 * API to import data from a file
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param fileObj
	 * 			  a file containing the exported data           
	 * @throws DTConsoleException
	 */
	public void importData(ServerHandle handle, File fileObj, boolean ignore) throws DTConsoleException {
		ImportHandler handler = new ImportHandler(handle);
		try{
			// Only a missing or unopenable file is caught here; errors during the import itself
			// come from the handler.
			handler.importData(new FileInputStream(fileObj), ignore);
		}catch(FileNotFoundException fe){
			throw new DTConsoleException(fe.getMessage());
		}
	}
	
	
}
