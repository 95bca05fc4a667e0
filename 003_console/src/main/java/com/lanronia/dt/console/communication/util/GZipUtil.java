/*
 * Carries file content as text. A file is gzip-compressed into a sibling file named with ".enc"
 * appended, and that file is Base64-encoded into a String and then deleted. The reverse path
 * decodes Base64 text, gunzips it and streams the bytes into a caller's OutputStream. decode only
 * reverses the Base64 step, without decompressing.
 */
package com.lanronia.dt.console.communication.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.xerces.impl.dv.util.Base64;

public class GZipUtil
{
	/**
	 * Read buffer size for the source file during compression; it is public and not final, so a
	 * change affects every later call.
	 */
	public static int sChunk = 2048;
	
	public static byte[] decode(String encodedData)
	{
		byte[] buffer = null;
		// A null input returns null rather than throwing.
		if (encodedData != null)
		{
			buffer = Base64.decode(encodedData);
		}
		return buffer;
	}
	
	public static void unCompressAndDecodeData(String data, OutputStream fio) throws Exception
	{
		try
		{	
			byte[] buffer = Base64.decode(data);						
			// A null result from Base64.decode is reported as data that is not Base64.
			if(buffer == null)
				throw new Exception("Error in decoding, data not in Base64 format");
			ByteArrayInputStream btIn = new ByteArrayInputStream(buffer);
			GZIPInputStream zipin = new GZIPInputStream(btIn);
			// Decompressed bytes are copied 256 at a time. The caller's stream is written but not
			// closed here, so closing it is left to the caller.
			byte[] bufferb = new byte[256];
			int bytesRead;
			while ((bytesRead = zipin.read(bufferb)) != -1)
			{
				fio.write(bufferb, 0, bytesRead);
			}			
			btIn.close();
			zipin.close();
		}
		catch (IOException e)
		{
			throw new IOException(" Data Compression failed " + e.getMessage());
		}		
	}
		
	public static String compressToGZipAndEncode(String fileSrc) throws Exception 
	{
		GZIPOutputStream zipout = null;
		FileOutputStream out = null;
		FileInputStream in = null;
		try 
		{
			// Temporary output path: "report.csv" becomes "report.csv.enc", and an existing file
			// of that name is overwritten.
			out = new FileOutputStream(fileSrc + ".enc");
			zipout = new GZIPOutputStream(out);
						
			byte[] buffer = new byte[sChunk];
			int length;
			in = new FileInputStream(fileSrc);
			while ((length = in.read(buffer, 0, sChunk)) != -1)
				zipout.write(buffer, 0, length);
			// Closing the gzip stream writes the gzip trailer and closes the file stream under it,
			// so the .enc file is complete before it is encoded below.
			zipout.close();
		}
		catch (IOException e)
		{			
			throw new Exception("Unable to compress the file [" + fileSrc + "]. " + e.getMessage());
		}		
		finally
		{
			// Closing again in finally covers the failure path; closeFile swallows IOException,
			// and a second close on a closed stream is harmless.
			closeFile(in);
			closeFile(zipout);
		}
		return encodeFile(fileSrc + ".enc", true /*Delete temporary file*/);
	}
	
	public static String encodeFile(String fileSrc, boolean removeFile) throws Exception 
	{		
		try 
		{
			FileInputStream in = new FileInputStream(fileSrc);
			// The whole file is read into one array sized from available() and encoded in a single
			// call.
			byte[] hold = new byte[in.available()];
			in.read(hold);
			in.close();
			String encodedData = new String(Base64.encode(hold));
			if (encodedData == null)
				throw new Exception("Error in encoding, corrupt data");
			if (removeFile)
			{
				// The file is deleted only after encoding succeeds, so an IOException leaves it on
				// disk.
				deleteFile(fileSrc); 
			}
			return encodedData;
		} 
		catch (IOException e) 
		{
			throw new Exception("Data encoding failed. " + e.getMessage());
		}
	}
	
	private static void deleteFile(String fileName) throws Exception
	{
		File nFile = new File(fileName);
		// An absent file is skipped without error.
		if (nFile.exists())
		{
			nFile.delete();
		}
	}
	
	private static void closeFile(InputStream is)
	{
		try
		{
			if(is!=null) is.close(); 
		}
		catch(IOException e){}		
	}
	
	private static void closeFile(OutputStream os)
	{
		try
		{
			if(os!=null) os.close(); 
		}
		catch(IOException e){}		
	}
}
