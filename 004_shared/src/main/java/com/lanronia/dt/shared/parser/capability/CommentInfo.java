/*
 * Holds the parsed doc comment of one capability method or constructor: the free text, the return
 * comment, the param tags, and optional control-flow, data-type-conversion and default tag texts.
 * CapabilityParser sets textComment and returnComment through the public fields and the rest
 * through setters.
 */
package com.lanronia.dt.shared.parser.capability;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage class for comment for methods and constructors of transformer
 *
 */
public class CommentInfo {
      public String textComment;
      public String returnComment;

      /**
       * Never null after construction, so callers can add and search tags without a null check.
       */
      private List<ParamTag> paramTags;
      private String controlFlowTagComment;
      private String datatypeConversionTagComment;
      private String defaultTagComment;

      /**
       * Raw comment text
       * This property is to retrieve the original comment text for the method
       * or the constructor.
       */
      private String rawCommentText;

      public CommentInfo() {
            paramTags = new ArrayList<ParamTag>();
      }

      /**
       * Returns the internal list, so tags the caller adds to it show up in getParamTag lookups.
       */
      public List getParamTags() {
            return paramTags;
      }

      public void addParamTag( ParamTag pt ) {
            paramTags.add( pt );
      }

      public ParamTag getParamTag( String paramName ) {
            // The tag name is matched case-insensitively; the first of any duplicates wins, and no
            // match returns null.
            for( ParamTag info : paramTags ) {
                  if( info.paramTagName.equalsIgnoreCase( paramName ) ) {
                        return info;
                  }
            }
            return null;
      }

      public String toString() {
            // Returns null when no text node was recorded for the doc.
            return textComment;
      }

      public void setRawComments(String s) {
           rawCommentText = s;
      }

      public String getRawComments() {
          return rawCommentText;
         }

      public String getControlFlowTagComment() {
            return controlFlowTagComment;
      }
      public void setControlFlowTagComment(String controlFlowTagComment) {
            this.controlFlowTagComment = controlFlowTagComment;
      }

      public String getDatatypeConversionTagComment() {
            return datatypeConversionTagComment;
      }

      public void setDatatypeConversionTagComment(
                  String datatypeConversionTagComment) {
            this.datatypeConversionTagComment = datatypeConversionTagComment;
      }

      public String getDefaultTagComment() {
            return defaultTagComment;
      }

      public void setDefaultTagComment(String defaultTagComment) {
            this.defaultTagComment = defaultTagComment;
      }
}
