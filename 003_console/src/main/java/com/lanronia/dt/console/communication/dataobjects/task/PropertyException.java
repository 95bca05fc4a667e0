package com.lanronia.dt.console.communication.dataobjects.task;

/**
 * Checked exception raised when a Property is given a null or empty name.
 */
public class PropertyException extends Exception {

   /**
    * Constructor of the class. Passes the detail message to super class.
    * 
    * @param error The exception detail message.
    */
   public PropertyException(String error) {
      super(error);
   }
}
