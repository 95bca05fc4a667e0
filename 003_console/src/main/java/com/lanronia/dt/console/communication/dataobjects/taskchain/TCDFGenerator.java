/*
 * Builds a TCDF XML string from a TaskChainInfo in DOM form. getTCDF stores the chain in m_Info
 * and creates a fresh document with a ChainInfo root. It then appends the RunTaskAction elements,
 * then the ChainEvent elements, then a UIInfo CDATA section, and serializes the result. The fields
 * are overwritten on each call, so the append helpers work only after createRoot in the same call.
 */
package com.lanronia.dt.console.communication.dataobjects.taskchain;

import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.ChainEventInfo;
import com.lanronia.dt.console.communication.dataobjects.RunTaskActionInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainInfo;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class to generate the TCDF xml.
 * This converts TaskChainInfo object into TCDF xml string.
 */
public class TCDFGenerator
{
  private Document tcdfDoc;
  private Element docRoot;
  private TaskChainInfo m_Info = null;
  
  /**
   * Constructor.
   */
  public TCDFGenerator()
  {
    super();
  }  
  
  /**
   * Returns null when serialization throws an XMLException. The order of steps puts every
   * RunTaskAction before every ChainEvent, which ParseTCDF needs to attach events to their
   * actions.
   */
  public String getTCDF(TaskChainInfo tcDef)
  {
    m_Info = tcDef;
    createRoot();
    appendRunTaskActionInfo();
    appendChainEventInfo();
    appendUIInfo();
    String xmlDoc = null;
    try {
      xmlDoc = XMLUtility.documentToString(tcdfDoc);
    }
    catch (XMLException e){}
    return xmlDoc;
  }
  
  
  private void createRoot()
  {
    try {
      tcdfDoc = XMLUtility.getDocument();
    }
    catch (XMLException e) {}
    docRoot = tcdfDoc.createElement ("ChainInfo");
    docRoot.setAttribute("TaskChainName", m_Info.getTaskChainName());
    tcdfDoc.appendChild(docRoot);
  }
  
  private void appendUIInfo()
  {
    Element userInfo = tcdfDoc.createElement("UIInfo");
    // The UI info is wrapped in CDATA, so markup characters in it are not escaped.
    CDATASection userProp =tcdfDoc.createCDATASection(m_Info.getUIInfo());
    userInfo.appendChild(userProp);
    docRoot.appendChild(userInfo);
  }
  
  
  private void appendRunTaskActionInfo()
  {
    RunTaskActionInfo[] infos = m_Info.getRunTaskActionInfos();
    // A null or empty action array adds no RunTaskAction elements; null entries in the array are
    // skipped.
    if (infos == null || infos.length <= 0) {
      return;
    }
    RunTaskActionInfo info = null;
    for (int i = 0; i < infos.length; i++) {
      info = infos[i];
      if (info == null) {
        continue;
      }
      Element runInfo = tcdfDoc.createElement("RunTaskAction");
      runInfo.setAttribute("ActionId", info.getactionId());
      runInfo.setAttribute("PreCondition", info.getPreCondition());
      runInfo.setAttribute("TargetTaskId", info.getTargetTaskId());
      docRoot.appendChild(runInfo);
    }
  }
  
  private void appendChainEventInfo()
  {
    // Events are taken from each action in turn, so for actions A and B with events a1, b1 and b2,
    // the output order is a1, b1, b2.
    RunTaskActionInfo[] infos = m_Info.getRunTaskActionInfos();
    if (infos == null || infos.length <= 0) {
      return;
    }
    RunTaskActionInfo info = null;
    ChainEventInfo chainInfo = null;
    for (int i = 0; i < infos.length; i++) {
      info = infos[i];
      if (info == null) {
        continue;
      }
      ChainEventInfo[] eventInfos = info.getEventInfos();
      if (eventInfos == null || eventInfos.length <=0) {
        continue;
      }
      for (int j = 0; j < eventInfos.length; j++) {
        chainInfo = eventInfos[j];
        Element eventInfo = tcdfDoc.createElement("ChainEvent");
        // The ActionId written is the event's own value, not the owning action's.
        eventInfo.setAttribute("ActionId", chainInfo.getActionId());
        eventInfo.setAttribute("EventCondition", chainInfo.getEventCondition());
        eventInfo.setAttribute("EventName", chainInfo.getEventName());
        // Writes Enable or Disable, matching the case-insensitive Enable check in ParseTCDF.
        eventInfo.setAttribute("EventStatus", chainInfo.isEnabled() ? "Enable" : "Disable");
        eventInfo.setAttribute("SourceTaskId", chainInfo.getSourceTaskName());
        docRoot.appendChild(eventInfo);
      }
    }
  }
}
