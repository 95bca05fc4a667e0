package com.lanronia.dt.console.communication.dataobjects.task;

/**
 * Output options for TDFGenerator. Both flags default to false; setting ignoreAttachments drops
 * the Attachments elements.
 */
public class TaskDefinitionFilter{
   private boolean ignoreAttachments = false;
   private boolean ignoreComponentInfo = false;
   /**
    * @return the ignoreAttachments
    */
   public boolean isIgnoreAttachments() {
      return ignoreAttachments;
   }
   /**
    * @param ignoreAttachments the ignoreAttachments to set
    */
   public void setIgnoreAttachments(boolean ignoreAttachments) {
      this.ignoreAttachments = ignoreAttachments;
   }
   /**
    * @return the ignoreComponentInfo
    */
   public boolean isIgnoreComponentInfo() {
      return ignoreComponentInfo;
   }
   /**
    * @param ignoreComponentInfo the ignoreComponentInfo to set
    */
   public void setIgnoreComponentInfo(boolean ignoreComponentInfo) {
      this.ignoreComponentInfo = ignoreComponentInfo;
   }
}
