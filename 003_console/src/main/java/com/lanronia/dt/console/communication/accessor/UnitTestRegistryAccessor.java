/*
 * Runs an interactive console check of what an engine has registered. It adds the server named in
 * the arguments, gets its handle, reads the engine status, and logs in when the engine reports
 * secure mode. It then reads menu choices from standard input until one is valid, runs that one
 * query and prints the results. All helpers share the static handle and accessors, so main must
 * set the handle before any helper runs. Exceptions from the helpers reach main's catch, which
 * prints them, and the finally block closes the reader.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.DriverInfo;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.RegisteredActionInfo;
import com.lanronia.dt.console.communication.dataobjects.RegisteredEventInfo;
import com.lanronia.dt.console.communication.dataobjects.TransformerInfo;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class UnitTestRegistryAccessor
{
   /**
    * Shared server handle, set once in main after the server is added; every helper passes it to
    * the accessors.
    */
   private static ServerHandle handle = null;

   /**
    * Registry accessor used for drivers, transformers, events, actions and transformer APIs.
    */
   private static RegistryAccessor acc = new RegistryAccessor();
   /**
    * Accessor used only to fetch a transformer API's capability file text.
    */
   private static TransformationAPIAccessor tacc = new TransformationAPIAccessor();

   /**
    * Holds the driver array most recently fetched by getDrivers.
    */
   private static DriverInfo[] driverInfos = null;
   /**
    * Holds whichever transformer array was fetched last, by getTransformers, getTransformerAPIs or
    * getDataProfileTransformerAPI; each of them overwrites it.
    */
   private static TransformerInfo[] transInfos = null;
   /**
    * Console reader, kept static so the finally block in main can close it.
    */
   private static BufferedReader reader = null;

   public static void main(String[] args)
   {
      try
      {
         // Server and port are required; with fewer arguments usage prints help and exits the JVM
         // before any connection is made.
         if (args.length < 2)
            usage(false);//do not ask username/pwd

         int port = Constants.DEFAULT_PORT;
         try
         {
            // A non-numeric port is ignored and DEFAULT_PORT is kept, so "abc" silently means the
            // default port.
            port = Integer.parseInt(args[1]);
         }
         catch (Exception e)
         {
         }

         // CONSOLE_HOME must be a non-blank system property; a missing or whitespace-only value
         // ends the process with status 1.
         if (System.getProperty("CONSOLE_HOME") == null ||
             System.getProperty("CONSOLE_HOME").trim().length() == 0)
         {
            System.out.println("Please define CONSOLE_HOME system property");
            System.exit(1);
         }

         // added server
         ServerContextManager.getInstance().addServer(args[0], port);

         // got its handle
         handle = ServerContextManager.getInstance().getServerHandle(args[0]);
         
         // check whether that engine is running in secure mode or not
         EngineControlAccessor contAcc = new EngineControlAccessor();
         // The status is read before any login, so this call has to work on an engine that has no
         // session yet.
         EngineStatusInfo engStatInfo  = contAcc.getEngineStatus(handle);
         // Only the "secure" mode, in any letter case, needs credentials; here exactly four
         // arguments are required, with username third and password fourth.
         if (engStatInfo.getSecurityMode().equalsIgnoreCase("secure"))
         {
            if (args.length != 4)
               usage(true);//ask username/pwd
            
            SessionAccessor sessAcc = new SessionAccessor();
            // Login happens before the menu, so every registry query below runs in the logged-in
            // session.
            sessAcc.loginUser(handle, args[2], args[3]);
         }

         System.out.println("\nSelect one of the following :");
         System.out.println("1. Get Registered Drivers ");
         System.out.println("2. Get Registered Transformers ");
         System.out.println("3. Get Registered Events ");
         System.out.println("4. Get Registered Actions ");
         System.out.println("5. Get Registered TransformerAPIs ");
         System.out.println("6. Get Registered TransformerAPIs File ");
         System.out.println("7. Get Data Profile TransformerAPI files ");

         boolean invalidChoice = true;

         int choic = 0;
         
         reader = 
            new BufferedReader(new InputStreamReader(System.in));

         // Loops until one recognised choice has run; a valid choice runs once and the program
         // then finishes.
         while (invalidChoice)
         {
            System.out.println("Enter your choice(1,2,3,4,5,6,7):");
            String choice = reader.readLine();

            try
            {
                // Input that is not a number becomes 0, which no case matches, so it falls to the
                // default branch and the prompt repeats.
                choic = Integer.parseInt(choice);
            }
            catch (NumberFormatException e1)
            {
                choic = 0;
            }      

            // valid choice
            invalidChoice = false;

            switch (choic)
            {
               case 1:
                  getDrivers();
                  System.out.println("get Drivers Done........ ");
                  break;

               case 2:
                  getTransformers();
                  System.out.println("get Transformers Done........ ");
                  break;

               case 3:
                  getEvents();
                  break;
                  
               case 4:
                  getActions();
                  break;

               case 5:
                  getTransformerAPIs();
                  break;

               case 6:
                  System.out.println("API Name:");
                  String apiName = reader.readLine();
                  System.out.println(apiName);
                  // readLine returns null at end of input, and in that case no file is fetched.
                  if (apiName != null)
                     getTransformerAPIFile(apiName);
                  break;

               case 7:
                  getDataProfileTransformerAPI();
                  break;
                  
               default:
                  System.out.println("Invalid choice..." + choice);
                  invalidChoice = true;
                  break;
            }
         }
      }
      catch (Exception e)
      {
         System.out.println("Exception : " + e.getMessage());
         // Console exceptions also carry a detailed message, which is printed in addition to the
         // plain one.
         if (e instanceof DTConsoleException)
         {
            System.out.println("Det Error : " +
                               ((DTConsoleException)e).getDetailedMessage());
         }
         e.printStackTrace();
      }
      finally
      {
          // Reader close errors are swallowed so the final message still prints.
          try{
              reader.close();
              reader = null;
          }
          catch(Exception e1)
          {}
      }

      System.out.println("Unit Test DONE...... ");
   }

   /**
    * When secure is true, a line explaining that credentials are required comes first; in both
    * cases the process exits with status 1.
    */
   private static void usage(boolean secure)
   {
       if(secure)
           System.out.println("Engine is running in secure mode, username and password is compulsory");
       System.out.println("Usage: java -DCONSOLE_HOME=\"d:/console\" UnitTestServerPropertiesAccessor server port");
       System.exit(1);
   }

   private static void getEvents() throws Exception
   {
      acc.getRegisteredEvents(handle);

      // Each event's help text is produced by toHelpString, and the entries are numbered from 1
      // under a separator line.
      RegisteredEventInfo[] rei = acc.getRegisteredEvents(handle);

      System.out.println("Registered Events :");
      for (int i = 0; i < rei.length; i++)
      {
         System.out.println("Event No. " + (i + 1));
         System.out.println("==============");
         rei[i].toHelpString();
      }
   }
   
   private static void getActions() throws Exception
   {
       acc.getRegisteredActions(handle);

       RegisteredActionInfo[] rai = acc.getRegisteredActions(handle);

       System.out.println("Registered Actions :");
       for (int i = 0; i < rai.length; i++)
       {
          System.out.println("Action No. " + (i + 1));
          System.out.println("==============");
          rai[i].toHelpString();
       }
    }

   /**
    * A null driver array from the registry is reported as no drivers registered; a null
    * supported-DB list for a driver is skipped.
    */
   private static void getDrivers() throws Exception
   {
      driverInfos = acc.getRegisteredDrivers(handle);

      if (driverInfos != null)
      {
         for (int i = 0; i < driverInfos.length; i++)
         {
            System.out.println("Driver Class : " +
                               driverInfos[i].getDriverClass());
            System.out.println("Driver Classpath : " +
                               driverInfos[i].getDriverClasspath());
            System.out.println("Driver URL Format : " +
                               driverInfos[i].getURLFormat());
            String[] supportedDB = driverInfos[i].getSupportedDB();
            if (supportedDB != null)
            {
               for (int j = 0; j < supportedDB.length; j++)
                  System.out.println("Supported DB : " + supportedDB[j]);
            }
            System.out.println("\n");
         }
      }
      else
         System.out.println("NO DRIVERS REGISTERED");
   }

   /**
    * Keeps only transformer APIs whose type is "DataProfile" in any letter case; entries with a
    * null type are skipped. It returns null if the fetch throws DTConsoleException, if the
    * registry returns null, or if nothing matches. It catches its own console errors rather than
    * passing them to main.
    */
   private static TransformerInfo[] getDataProfileTransformerAPI()
   {
      try
      {
         transInfos = acc.getRegisteredTransformerAPIs(handle);
      }
      catch (DTConsoleException e)
      {
         return null;
      }

      if (transInfos == null)
         return null;

      // count the number of data profile transformers
      int count = 0;
      // First pass counts matches so the result array can be sized exactly before it is filled.
      for (int i = 0; i < transInfos.length; i++)
      {
         if (transInfos[i].TransformerType != null &&
             transInfos[i].TransformerType.equalsIgnoreCase("DataProfile"))
            count++;
      }

      if (count == 0)
         return null;

      // Sized by the first pass; for example, 5 APIs of which 2 are DataProfile gives an array of
      // length 2.
      TransformerInfo[] dataprofileTrans = new TransformerInfo[count];

      System.out.println("Number of Dataprofile Transformers: " +
                         String.valueOf(count));

      // extract the capabilities file for the filtered transformers and store it
      // in this new array
      count = 0;
      for (int i = 0; i < transInfos.length; i++)
      {
         if (transInfos[i].TransformerType != null &&
             transInfos[i].TransformerType.equalsIgnoreCase("DataProfile"))
         {
            dataprofileTrans[count] = transInfos[i];
            System.out.println("Data Profile Transformer: " +
                               transInfos[i].getTransformerName());
            System.out.println("The Capability file:");
            System.out.println("----------------------");

            // The capability text comes from getTransformerAPIFile, which prints its size and
            // returns null on DTConsoleException, so the stored content may be null.
            dataprofileTrans[count].capabilityFileContent =
               getTransformerAPIFile(transInfos[i].getTransformerName());
            System.out.println("----------------------");
         }
      }

      return dataprofileTrans;
   }

   private static void getTransformers() throws Exception
   {
      // Uses the transformer registry, unlike getTransformerAPIs, which queries registered
      // transformer APIs and prints more fields per entry.
      transInfos = acc.getRegisteredTransformers(handle);
      // A null array counts as zero components.
      System.out.println("number of components registered : " +
                         (transInfos != null ? transInfos.length : 0));

      if (transInfos != null)
      {
         for (int i = 0; i < transInfos.length; i++)
         {
            System.out.println("Transformer Name  : " +
                               transInfos[i].getTransformerName());
            System.out.println("Capability File  : " +
                               transInfos[i].getCapabilityFile());
            System.out.println("\n");
         }
      }
      else
         System.out.println("NO TRANSFORMERS REGISTERED");
   }

   /**
    * Fetches the capability file text for one API name and prints its length. A DTConsoleException
    * is turned into a null return, so callers must allow for null.
    */
   private static String getTransformerAPIFile(String apiName)
   {
      try
      {
         String api = tacc.getFileTransformationAPI(handle, apiName);
         System.out.println("Size of Capability file: " +
                            api.length());
         return api;
      }
      catch (DTConsoleException e)
      {
         return null;
      }
   }
   
   private static void getTransformerAPIs() throws Exception
   {
      // Also fills the shared transInfos, replacing anything fetched earlier.
      transInfos = acc.getRegisteredTransformerAPIs(handle);
      System.out.println("number of Transformers registered : " +
                         (transInfos != null ? transInfos.length : 0));

      if (transInfos != null)
      {
         for (int i = 0; i < transInfos.length; i++)
         {
            System.out.println("Transformer Name  : " +
                               transInfos[i].getTransformerName());
            System.out.println("Capability File  : " +
                               transInfos[i].getCapabilityFile());
            System.out.println("Full name :"+transInfos[i].FullName);
            // Optional fields are printed only when the registry supplied them, so entries can
            // show different numbers of lines.
            if (transInfos[i].MultipleInstances != null)
                System.out.println("Multiple Instances :"+transInfos[i].MultipleInstances);
            if (transInfos[i].TransformerType != null)
                System.out.println("Transformer Type :"+transInfos[i].TransformerType);
            if (transInfos[i].Custom != null)
                System.out.println("Custom :"+transInfos[i].Custom);
            System.out.println("\n");
         }
      }
      else
         System.out.println("NO TRANSFORMERS REGISTERED");
   }
}
