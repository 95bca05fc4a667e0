package com.lanronia.dt.shared.util.xml;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

/**
 * This class is thrown by the XML Parsers of the
 * Product during a error situation in it.
 */
public class XMLException extends Exception	{

  /**
   * Empty unless a constructor sets it. getMessage returns this field.
   */
  private String message = "";
	
  /**
   * Constructor for XMLException.
   */
  public XMLException() {
  	// getMessage is overridden, so this text is never what getMessage returns.
  	super("grg");
  }

  /**
   * Constructor for XMLException.
   */
  public XMLException(String message) {
  	super(message);
  	this.message = message;
  }

  public XMLException(Exception e) {
  	super(e.getMessage());
  	initMessage(e);
  }
	
	/**
	 * Joins the class name, message and full stack trace into one text. A null message becomes
	 * empty.
	 */
	private void initMessage(Exception e) {
		if(e != null) {
			StringBuffer sb = new StringBuffer(e.getClass().getName());
			CharArrayWriter cw = new CharArrayWriter();
			PrintWriter pw = new PrintWriter(cw);
			sb.append(" occured \n");
			
			String temp = null;
			
			sb.append("Message : ");
			
			temp = e.getMessage();
			sb.append(((temp != null) ? temp : ""));
			
			sb.append("\nStackTrace :");
			e.printStackTrace(pw);
			sb.append(cw.toString());
			
			message = sb.toString();
			cw.reset();
		}
	}
	
	/**
	 * Returns the composed text, not the detail passed to super.
	 */
	public String getMessage() {
		return message;
	}
}
