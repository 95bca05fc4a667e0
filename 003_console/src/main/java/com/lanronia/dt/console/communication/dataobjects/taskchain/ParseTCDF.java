/*
 * Turns a TCDF XML string into a TaskChainInfo by running a SAX reader with the inner tdfParser as
 * both content and error handler. The handler fills the shared taskDef field as elements arrive.
 * ChainInfo creates the chain, RunTaskAction entries are added to it, ChainEvent entries are
 * attached to the matching action, and the UIInfo text is stored at the end of that element. parse
 * then turns any recorded IOException or SAXException into a ParsingException or
 * ValidationException, or returns taskDef.
 */
package com.lanronia.dt.console.communication.dataobjects.taskchain;

import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.ParsingException;
import com.lanronia.dt.console.communication.common.ValidationException;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.ChainEventInfo;
import com.lanronia.dt.console.communication.dataobjects.RunTaskActionInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainInfo;

import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses TCDF Strings to convert to TaskChainDef object.
 */
public class ParseTCDF
{
  /**
   * Written by tdfParser while parsing; it stays null if the input has no ChainInfo element, and
   * parse then returns null.
   */
  TaskChainInfo taskDef = null;
  /**
   * Collects the exception message that parse puts into the detail text of the exception it
   * throws.
   */
  protected StringBuffer errorBuffer = new StringBuffer();
  private boolean isErrorParsing = false;
  private boolean isInvalidTDF = false;
  
  
  
  public ParseTCDF()
  {
    
  }
  
  /**
   * I/O failures are reported as ParsingException and SAX failures as ValidationException; the
   * IOException check runs first, so it takes precedence.
   */
  public TaskChainInfo parse (String tdf) 
    throws ParsingException, ValidationException
  {
    XMLReader tdfReader = null;
    
    try {
      tdfReader = XMLUtility.getSAXParser(true);
    }
    catch (XMLException xe) {
      // A reader that cannot be created is reported as a parsing problem, with the XMLException's
      // detailed message kept.
      throw new ParsingException(xe.getMessage(), xe.getDetailedMessage());
    }
    tdfParser tdfP = new tdfParser();
    tdfReader.setContentHandler(tdfP);
    // DefaultHandler's error and warning callbacks do nothing by default, so only fatal errors or
    // exceptions thrown by the reader reach the SAXException branch.
    tdfReader.setErrorHandler(tdfP);
    
    InputSource tdfXML = new InputSource(new StringReader(tdf));
    
    try {
      tdfReader.parse(tdfXML);
    }
    catch (IOException ioe) {
      isErrorParsing = true;
      errorBuffer.append(ioe.getMessage());
    }
    catch (SAXException se) {
      isInvalidTDF = true;
      errorBuffer.append(se.getMessage());
    }
    
    
    //Handle error.
    if (isErrorParsing) {
      throw new ParsingException(
          MessageFormatter.getMessage("ERROR_IN_PARSING_RESPONSE"),
          errorBuffer.toString());
    }
    if (isInvalidTDF) {
      throw new ValidationException(
          MessageFormatter.getMessage("ERROR_IN_VALIDATING_RESPONSE"),
          errorBuffer.toString());
    }
    return taskDef;
  }
  
  
  private class tdfParser
    extends DefaultHandler
  {
    private boolean isUIInfo = false;
    private StringBuffer uiInfo = null;
    public tdfParser ()
    {}
    
    public void startElement (String uri, String name,
               String qName, Attributes attributes)
                throws SAXException
    {
      // Elements are matched on the name argument, not on qName.
      if (name.equals("ChainInfo")) {
        taskDef = new TaskChainInfo(attributes.getValue("TaskChainName"));
      }
      else if (name.equals("UIInfo")) {
        isUIInfo = true;
        uiInfo = new StringBuffer();
      }
      else if (name.equals("RunTaskAction")) {
        RunTaskActionInfo info = new RunTaskActionInfo();
        info.setActionId(attributes.getValue("ActionId"));
        info.setPreCondition(attributes.getValue("PreCondition"));
        info.setTargetTaskId(attributes.getValue("TargetTaskId"));
        // A RunTaskAction seen before any ChainInfo element is dropped.
        if (taskDef != null) {
          taskDef.addRunTaskAction(info);
        }
      }
      else if (name.equals("ChainEvent")) {
        ChainEventInfo info = new ChainEventInfo();
        info.setActionId(attributes.getValue("ActionId"));
        info.setEventCondition(attributes.getValue("EventCondition"));
        info.setEventName(attributes.getValue("EventName"));
        // The status is true only for the text Enable in any letter case; a missing or other value
        // gives false.
        info.setEventStatus("Enable".equalsIgnoreCase(
                attributes.getValue("EventStatus")));
        // The SourceTaskId attribute is stored as the source task name.
        info.setSourceTaskName(attributes.getValue("SourceTaskId"));
        
        // The event is looked up among the actions already added, so a ChainEvent must come after
        // its RunTaskAction in the XML. Otherwise, or when no action has its ActionId, the event
        // is silently lost.
        if (taskDef != null) {
          RunTaskActionInfo[] infos = taskDef.getRunTaskActionInfos();
          if (infos == null) {
            return;
          }
          RunTaskActionInfo runInfo = null;
          // Only the first action with an equal ActionId receives the event.
          for(int i = 0; i < infos.length; i++) {
            runInfo = infos[i];
            if (runInfo.getactionId().equals(info.getActionId())) {
              runInfo.setEventInfo(info);
              break;
            }
          }
        }
      }
    }
    
    public void characters(char[] ch, int start, int length)
                throws SAXException 
    {
      // SAX may deliver the UIInfo text in several chunks, so the chunks are appended rather than
      // assigned.
      if (isUIInfo) {
        uiInfo.append(ch, start, length);
      }
    }
    
    public void endElement(String namespaceURI,
                         String name,
                         String qName)
                         throws SAXException 
    {
      // The collected text is stored only when a chain already exists; the flag is cleared either
      // way, so later text is ignored.
      if (name.equals("UIInfo")) {
        if (taskDef != null) {
          taskDef.setUIInfo(uiInfo.toString());
          uiInfo = null;
        }
        isUIInfo = false;
      }
    }
  }
}
