/*
 * Interactive console driver that connects to an engine server and lets a user list, view, add,
 * edit or delete the event notifications of a task. main checks the CONSOLE_HOME property,
 * registers the server from the host and port arguments, and logs in when the engine reports
 * secure mode. It then dispatches a single menu choice. The chosen handler reads more answers from
 * standard input, builds EventInfo and ActionInfo objects from the registered event and action
 * types fetched through RegistryAccessor, and sends them through the shared NotificationAccessor.
 * Every handler relies on main having set the static server handle first, and any exception ends
 * the run with its message printed.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.ActionInfo;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.EventInfo;
import com.lanronia.dt.console.communication.dataobjects.RegisteredActionInfo;
import com.lanronia.dt.console.communication.dataobjects.RegisteredEventInfo;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class UnitTestNotificationAccessor
{
	/**
	 * Set once in main by addServer and passed to every accessor call, so the handlers may only
	 * run after main has registered the server.
	 */
	static private ServerHandle handle = null;
	/**
	 * A single accessor instance shared by all menu handlers for the get, add, edit and delete
	 * calls.
	 */
	private static NotificationAccessor notify = new NotificationAccessor();

	/**
	 * Expects host and port, plus user name and password when the engine is secure. It runs one
	 * menu operation and returns, because the menu loop repeats only on an invalid choice.
	 */
	public static void main(String[] args) 
	{
	
		try	
		{
			// Checks both a missing and a blank value, so a property set to spaces also stops the
			// program with exit status 1.
			if(System.getProperty("CONSOLE_HOME") == null || System.getProperty("CONSOLE_HOME").trim().length() == 0)
			{
				System.out.println("Please define CONSOLE_HOME system property");
				System.exit(1);
			}
			
			// usage exits the JVM, so code past this point always has at least a host and a port.
			if(args.length < 2)
			{
				usage(false);
			}
						
			int port = 8080;
			try
			{
				// A non-numeric port falls back to 8080 instead of aborting; for example, "abc"
				// prints the warning and connects on 8080.
				port = Integer.parseInt(args[1]);
			}
			catch (Exception e) 
			{
				System.out.println("Invalid port. Using 8080.");				
			}
			
			handle = ServerContextManager.getInstance().addServer(args[0], port);
			EngineControlAccessor contAcc = new EngineControlAccessor();
			// The engine status is fetched before any login so that its security mode can decide
			// whether credentials are needed.
			EngineStatusInfo engStatInfo = contAcc.getEngineStatus(handle);
			if(engStatInfo.getSecurityMode().equalsIgnoreCase("secure"))
			{
				// Secure mode needs exactly four arguments; three or five also end in usage and
				// exit.
				if(args.length != 4)
				{
					usage(true);
				}

				SessionAccessor sessAcc = new SessionAccessor();
				// Login happens on this same handle, which every later notification call reuses.
				sessAcc.loginUser(handle, args[2], args[3]);
			}			
			   boolean invalidChoice = true;  
			 System.out.println("\nSelect one of the following :");
			 System.out.println("1. Get All Notification Info for a task.");
			 System.out.println("2. Get Notification Info.");
			 System.out.println("3. Add Notification Info.");
			 System.out.println("4. Edit Notification Info.");
			 
			 System.out.println("5. Delete Notification Info.");
			 						 
			 while(invalidChoice)
			 {
			 	System.out.println("Enter your choice(1,2,3,4,5,6):");
			 	BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
				// read returns a single character, so only the first typed character decides the
				// choice; typing "12" selects option 1.
				int choice = reader.read();
				if (choice == -1)
					throw new Exception("End of input while reading a choice");
				// Subtracting 48 turns an ASCII digit into its value, so '4' (52) becomes 4.
				// Letters and other symbols fall outside 1..5 and reach the default branch.
				choice = choice - 48;
				// The flag is cleared before the switch so that every valid case ends the loop;
				// only the default branch sets it again.
				invalidChoice = false;
				switch(choice)
				{
					case 1:	
						getAllNotification();						
						break;
					case 2:
						getNotification();						
						break;
					case 3:
						addNotification();						
						break;
					case 4:
						editNotification();						
						break;
					case 5:
						deleteNotification();						
						break;												
					
					default:
						System.out.println("Invalid choice..."+choice );
						invalidChoice = true;
				}
			 }	
			
			
	}
catch(Exception e)
		{
			// Any failure ends up here and is printed instead of rethrown, including a
			// NumberFormatException from a non-numeric entry inside a handler.
			System.out.println("Exception : " + e.getMessage());
			if(e instanceof DTConsoleException)
			{
				// For console exceptions the detailed message is printed as well.
				System.out.println("Det Error : " + ((DTConsoleException)e).getDetailedMessage());
			}
		}
	}
	
	/**
	 * Fetches every event of one task and prints each with toHelpString; an empty result prints a
	 * count of 0 and no details.
	 */
	private static void getAllNotification() throws Exception
	{
		System.out.println("Enter the task name for which"+
				"the Notification Info are to be retrieved:");
	    BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
	    String taskName = reader.readLine();
	    System.out.println("Task name is " + taskName);
	    EventInfo []  events = notify.getAllEvent(handle,taskName);
	    System.out.println("The total no. of events for task ["+taskName+"] is :" + events.length);
	    System.out.println("The Notification Details are :" );
	    for(int i=0;i<events.length;i++)
	    {
	    	events[i].toHelpString();
	    }
	}

	/**
	 * Reads a task name and an event name, then prints the single event returned by getEvent.
	 */
	private static void getNotification()	 throws Exception	
	{
		System.out.println("Enter the task name for which"+
				"the Notification Info is to be retrieved:");
	    BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
	    String taskName = reader.readLine();
	    System.out.println("Enter the eventName name:");
	    reader = new BufferedReader(new InputStreamReader(System.in));
	    String eventName = reader.readLine();
	    System.out.println("Task name is " + taskName);	    
	    EventInfo event = notify.getEvent(handle,taskName,eventName);
	    event.toHelpString(); 			
	}

	/**
	 * Deletes one event by task and event name, with no confirmation and no output.
	 */
	private static void deleteNotification()  throws Exception
	{		
		System.out.println("Enter the task name for which the event is to be deleted:");
	    BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
	    String taskName = reader.readLine();
	    
	    System.out.println("Enter the event name to be deleted :");
	    reader = new BufferedReader(new InputStreamReader(System.in));
	    String eventName = reader.readLine();

	    notify.deleteEvent(handle,taskName,eventName);			
	}

	/**
	 * Builds a fresh EventInfo for an existing event, keeping or replacing its type, status,
	 * condition and actions one by one, then sends the whole object through editEvent. The fetched
	 * event serves only as the source of the current values.
	 */
	private static void editNotification()  throws Exception
	{

		System.out.println("Enter the task name for which the event is to be edited:");
	    BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
	    String taskName = reader.readLine();

	    EventInfo []  events = notify.getAllEvent(handle,taskName);
	    System.out.println("The total no. of events for task ["+taskName+"] is :" + events.length);
	    System.out.println("The name of the events are :" );
	    for(int i=0;i<events.length;i++)
	    {
	    	// Events are numbered from 1, so the number the user enters maps to index evNum - 1.
	    	System.out.println("Event No. " + (i+1)+" Event Name : "+ events[i].getEventName());
	    }
	    int evNum =0;
	    do
	    {
		    System.out.println("Enter the No. for event name to be edited");
		    // Repeats until the number lies in 1..events.length; a non-numeric line throws
		    // NumberFormatException and ends the whole edit.
		    evNum = Integer.parseInt(reader.readLine());
			if(evNum > 0 && evNum <= events.length)
			{
				break;
			}		    
	    } while(true);
	    
	    // A new object is built rather than the fetched one being changed, so every field below
	    // must be set explicitly; only the name comes from the old event.
	    EventInfo evInfo = new EventInfo(events[evNum - 1].getEventName()) ;
	    evInfo.setTaskName(taskName);	
	    RegistryAccessor ra = new RegistryAccessor();
	    // The registered event and action types are fetched once and reused for the type,
	    // condition and action choices.
	    RegisteredEventInfo[] rei = ra.getRegisteredEvents(handle);
	    RegisteredActionInfo[] rai = ra.getRegisteredActions(handle);	 
	    
	    /*		Change of EventType Starts Here									*/
	    
	    System.out.println(" The current Event Type for the Event <<" + events[evNum - 1].getEventName()+">> is << "+events[evNum - 1].getEventType()+" >>");
    	int evType = 0;    
    	System.out.println(" Do you want to change the type of Event ?? (Y/N)");
    	String choice = reader.readLine();
    	// Only an answer starting with Y or y counts as yes; anything else, including an empty
    	// line, keeps the current value.
    	if(choice.startsWith("Y") || choice.startsWith("y"))
    	{
			System.out.println("Registered Events :");
		    for(int i=0;i<rei.length;i++)
		    {
		    	System.out.println("Event No. " + (i+1));
		    	System.out.println("==============");
		    	rei[i].toHelpString();
		    }			    
			
		    do
			{
			
				System.out.println("Enter the Number  for setting the type of Event(1, 2, 3 etc.)");
			    evType = Integer.parseInt(reader.readLine());
			
				if(evType > 0 && evType <= rei.length)
				{
					break;
				}
			}				
			while(true);//this loop will exit only when user gives an correct input
			// The number entered maps to index evType - 1 of the registered events, and that
			// entry's type becomes the new event type.
			evInfo.setEventType(rei[evType - 1].getType());
    	}
    	else
    	{
    		evInfo.setEventType(events[evNum - 1].getEventType());
    		evType = 1; // just setting to avoid other problems
    		// Finds the registered event whose type equals the current one, so that evType points
    		// at it when its conditions are offered later; a match at index 2 sets evType to 3.
    		for(int i=0;i<rei.length;i++)
    		{
    			// Both sides are turned into strings, so the comparison is by text whatever types
    			// getType and getEventType return.
    			if(String.valueOf(rei[i].getType()).equals(String.valueOf(events[evNum - 1].getEventType())))
    			{
    				evType = i + 1;
    				break;
    			}
    		}
    	}
    	
    	/*		Change of EventType Ends Here									*/
		
	    /*		Change of EventStatus Starts Here									*/
	    String evStat = events[evNum - 1].getEventStatus() ;	    
	    System.out.println(" The current status  for the Event <<" + events[evNum - 1].getEventName()+">> is << " + evStat+" >>");
    	
    	System.out.println(" Do you want to change the status ?? (Y/N)");
    	choice = reader.readLine();
    	if(choice.startsWith("Y") || choice.startsWith("y"))
    	{
			boolean invalidChoice = true;
			System.out.println("Enter the Status of Event" +
					" \n\t1 - Enable" +
					"\n\t2 - Disable" +
					"\n\t");
				 						 
				// Repeats until the first character read is 1 or 2, using the same
				// single-character rule as the main menu.
				while(invalidChoice)
				{
					System.out.println("Enter your choice( 1,2):");
					reader = new BufferedReader(new InputStreamReader(System.in));
					int valChoice = reader.read();
					if (valChoice == -1)
						throw new Exception("End of input while reading a choice");
					valChoice = valChoice - 48; // converting the input character to number by subtracting '0''s ASCII value
					invalidChoice = false;
					switch(valChoice)
					{
						case 1:
							evInfo.setEventStatus("Enable");												
							break;
						case 2:
							evInfo.setEventStatus("Disable");					
							break;									
						
						default:
							System.out.println("Invalid choice..."+valChoice );
							invalidChoice = true;
					}
				}			
    	}
    	else
    	{
    		// Keeps the old status, because the new object starts without one.
    		evInfo.setEventStatus(events[evNum - 1].getEventStatus());
    	}    	
	    /*		Change of EventStatus Ends Here									*/

	    /*		Change of Condition  Starts Here									*/
	    System.out.println(" The current condition to trigger the Event <<" + events[evNum - 1].getEventName()+">> is << "+events[evNum - 1].getEventCondition()+" >>");
    	System.out.println(" Do you want to change the Condition ?? (Y/N)");
    	reader = new BufferedReader(new InputStreamReader(System.in));
    	choice = reader.readLine();
    	
    	if(choice.startsWith("Y") || choice.startsWith("y"))
    	{
	    	System.out.println("Enter the condition for the event"+
			"to be triggered");
			// Conditions come from the registered event chosen above, so a changed type offers the
			// conditions of the new type.
			Vector conds = rei[evType - 1].getConditions();
			for(int i=0;i<conds.size();i++)
			{
				System.out.println("\n\t " + (i+1)+"." + (String)conds.get(i));			   	
			}
			boolean invalidChoice = true;
			while(invalidChoice)
			{		
				System.out.println("Enter your choice in numbers( 1,2):");
				reader = new BufferedReader(new InputStreamReader(System.in));
				int valChoice = reader.read();
				if (valChoice == -1)
					throw new Exception("End of input while reading a choice");
				// Only the first character is used and maps to index valChoice - 1; for example,
				// '2' selects the second condition listed.
				valChoice = valChoice - 48;
				invalidChoice = false;
				if(valChoice > 0 && valChoice <= conds.size())
				{
					evInfo.setEventCondition((String)conds.get(valChoice - 1));
				}
				else
				{
					System.out.println("Invalid choice..."+valChoice );
					invalidChoice = true;
				}
			}			
    	}
    	else
    	{
    		// Keeps the old condition unchanged.
    		evInfo.setEventCondition(events[evNum - 1].getEventCondition());
    	}    	
	    /*		Change of Condition  Ends Here									*/
	    
	    /*		Change or addition of Action Info Starts Here					*/
	    ActionInfo[] aInfoArr = events[evNum - 1].getActions(); 
	    // The existing actions come from the old event, and the new EventInfo starts with none, so
	    // each action to keep must be added again below.
	    System.out.println("The actions for this event are as follows :");
	    for(int i=0;i<aInfoArr.length;i++)
	    {
	    	System.out.println(" ACTION NO. "+(i+1)+"\n ===========");
	    	aInfoArr[i].toHelpString();
	    }
	    System.out.println("DO you want to edit existing actions or add ...???(E/D)");
    	reader = new BufferedReader(new InputStreamReader(System.in));    	
    	String editAct = reader.readLine();
    	int valChoice = 0;
    	// Only E or e selects editing; any other answer, including D, goes to the branch that adds
    	// actions.
    	if(editAct.startsWith("E") || editAct.startsWith("e"))
    	{
			ActionInfo aInfo = null;
			boolean invalidChoice = true;
			while(invalidChoice)
			{		
				System.out.println("Enter your choice, the Action u want to edit( 1,2):");
				reader = new BufferedReader(new InputStreamReader(System.in));
				reader = new BufferedReader(new InputStreamReader(System.in));
				valChoice = reader.read();				
				if (valChoice == -1)
					throw new Exception("End of input while reading a choice");
				valChoice = valChoice - 48; // converting the input character to number by subtracting '0''s ASCII value				
				invalidChoice = false;
				// valChoice stays set after this loop and is used below to leave the replaced
				// action out of the list.
				if(valChoice > 0 && valChoice <= aInfoArr.length)
				{
					aInfo = new ActionInfo(aInfoArr[valChoice - 1].getActionName());
				}
				else
				{
					System.out.println("Invalid choice..."+valChoice );
					invalidChoice = true;
				}
			}
			showRegActions(rai);
			int rAction = 0;
			do
			{				
				reader = new BufferedReader(new InputStreamReader(System.in));
				System.out.println("Enter the Number  for the type of Action(1, 2, 3 etc.)");
			    rAction = Integer.parseInt(reader.readLine());
			
				if(rAction > 0 && rAction <= rai.length)
				{
					break;
				}
			} while(true);//this loop will exit only when user gives an correct input		
			System.out.println("Enter the Name for  the action ");
			reader = new BufferedReader(new InputStreamReader(System.in));
			
			String actionName = reader.readLine();
			// The replacement takes the entered name and the chosen registered type; nothing from
			// the old action is copied into it.
			aInfo = new ActionInfo(actionName);			
			aInfo.setActionType(rai[rAction-1].getActionType());
			
			Properties actionProp = rai[rAction-1].getActionProperties();
			Enumeration actionEnum = actionProp.keys();			
			
			// One value is read for each property key of the registered action type. The default
			// is only shown in the prompt, and the typed line is what gets passed to addProperty.
			while(actionEnum.hasMoreElements())
			{
				String key = (String)actionEnum.nextElement();
				System.out.println("Enter the value for the Property << "
				 + key +" >> default value"+" of which is << "+actionProp.get(key) 
				 +" >>");
				String prpVal = reader.readLine();
				aInfo.addProperty(key, prpVal);
			}			
			// The edited action is added first and the others follow in their old order without
			// the replaced index; editing action 2 of three gives new, 1, 3.
			evInfo.addAction(aInfo);
						
			for(int i =0;i<aInfoArr.length;i++)
			{
				if((valChoice -1) != i)
				{
					evInfo.addAction(aInfoArr[i]);	
				}
			}			
    	}
    	else
    	{
			// The list is printed before each pick so the numbers match the rAction - 1 indexing
			// below.
			showRegActions(rai);
			int rAction = 0;
			ActionInfo aInfo = null;			
			// Loops until the user answers N or n after adding an action; an out-of-range number
			// simply prompts again.
			while(true)
			{				
				reader = new BufferedReader(new InputStreamReader(System.in));				
				System.out.println("Enter the Number  for the type of Action(1, 2, 3 etc.)");			    
			    rAction = Integer.parseInt(reader.readLine());
			
				if(rAction > 0 && rAction <= rai.length)
				{
					System.out.println("Enter the Name for  the action ");
					String actionName = reader.readLine();
					aInfo = new ActionInfo(actionName);			
					aInfo.setActionType(rai[rAction-1].getActionType());
					
					Properties actionProp = rai[rAction-1].getActionProperties();
					Enumeration actionEnum = actionProp.keys();			
					
					while(actionEnum.hasMoreElements())
					{
						String key = (String)actionEnum.nextElement();
						System.out.println("Enter the value for the Property << "
						 + key +" >> default value"+" of which is << "+actionProp.get(key) 
						 +" >>");
						String prpVal = reader.readLine();
						aInfo.addProperty(key, prpVal);
					}			
					evInfo.addAction(aInfo);
					System.out.println(" Do u want to add more actions for this event .(Y/N)");
					String abc = reader.readLine();
					// New actions are added first, and the existing ones are appended only once,
					// when the user stops adding.
					if(abc.startsWith("N") || abc.startsWith("n"))
					{
						// no action was chosen for editing, so all existing actions are kept
						for(int i =0;i<aInfoArr.length;i++)
						{
							if((valChoice -1) != i)
							{
								evInfo.addAction(aInfoArr[i]);	
							}
						}
						break;
					}
					showRegActions(rai);
				}
			}
    	}
	    
	    /*		Change or addition of Action Info Ends Here					*/
	    System.out.println(" The Old Event was : " );
	    // Shows the old and rebuilt event together, then sends the rebuilt one under the same task
	    // name.
	    events[evNum - 1].toHelpString();
	    System.out.println(" After Editing it has become :" );
	    evInfo.toHelpString();
	    notify.editEvent(handle,taskName,evInfo);
	}

	/**
	 * Builds a new event from user input (name, registered type, status, one of that type's
	 * conditions and one or more actions) and sends it with addEvent.
	 */
	private static void addNotification()  throws Exception
	{
		System.out.println("Enter the task name for which the event is to be added:");
	    BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
	    String taskName = reader.readLine();
	    System.out.println("Enter the name for the event :");
	    reader = new BufferedReader(new InputStreamReader(System.in));
	    String eventName = reader.readLine();

	    EventInfo evInfo = new EventInfo(eventName) ;
	    
	    RegistryAccessor ra = new RegistryAccessor();
	    RegisteredEventInfo[] rei = ra.getRegisteredEvents(handle);
	    RegisteredActionInfo[] rai = ra.getRegisteredActions(handle);
	    
	    System.out.println("Registered Events :");
	    int evType = 0;
	    for(int i=0;i<rei.length;i++)
	    {
	    	System.out.println("Event No. " + (i+1));
	    	System.out.println("==============");
	    	rei[i].toHelpString();
	    }
	    
	    do
		{
		
			System.out.println("Enter the Number  for the type of Event(1, 2, 3 etc.)");
		    // The reader from the name prompt is reused here; non-numeric input throws and ends
		    // the add.
		    evType = Integer.parseInt(reader.readLine());
		
			if(evType > 0 && evType <= rei.length)
			{
				break;
			}
		} while(true);//this loop will exit only when user gives an correct input
		
	    
	    evInfo.setTaskName(taskName);
	    evInfo.setEventType(rei[evType - 1].getType());
		boolean invalidChoice = true;
		System.out.println("Enter the Status of Event" +
				" \n\t1 - Enable" +
				"\n\t2 - Disable" +
				"\n\t");
			 						 
			while(invalidChoice)
			{
				System.out.println("Enter your choice( 1,2):");
				reader = new BufferedReader(new InputStreamReader(System.in));
				int choice = reader.read();
				if (choice == -1)
					throw new Exception("End of input while reading a choice");
				choice = choice - 48;
				invalidChoice = false;
				switch(choice)
				{
					case 1:
						evInfo.setEventStatus("Enable");												
						break;
					case 2:
						evInfo.setEventStatus("Disable");					
						break;									
					
					default:
						System.out.println("Invalid choice..."+choice );
						invalidChoice = true;
				}
			}
			System.out.println("Enter the condition for the event"+
			"to be triggered");
			// The conditions offered are those of the registered type just chosen.
			Vector conds = rei[evType - 1].getConditions();
			for(int i=0;i<conds.size();i++)
			{
				System.out.println("\n\t " + (i+1)+"." + (String)conds.get(i));			   	
			}
			invalidChoice = true;
			while(invalidChoice)
			{		
				System.out.println("Enter your choice in numbers( 1,2):");
				reader = new BufferedReader(new InputStreamReader(System.in));
				int choice = reader.read();
				if (choice == -1)
					throw new Exception("End of input while reading a choice");
				choice = choice - 48;
				invalidChoice = false;
				if(choice > 0 && choice <= conds.size())
				{
					evInfo.setEventCondition((String)conds.get(choice - 1));
				}
				else
				{
					System.out.println("Invalid choice..."+choice );
					invalidChoice = true;
				}
			}			
			showRegActions(rai);
			int rAction = 0;
			ActionInfo aInfo = null;			
			// At least one action is always added, because the loop exits only after an action is
			// built and the user answers N or n.
			while(true)
			{				
				reader = new BufferedReader(new InputStreamReader(System.in));
				System.out.println("Enter the Number  for the type of Action(1, 2, 3 etc.)");
			    rAction = Integer.parseInt(reader.readLine());
			
				if(rAction > 0 && rAction <= rai.length)
				{
					System.out.println("Enter the Name for  the action ");
					String actionName = reader.readLine();
					aInfo = new ActionInfo(actionName);			
					aInfo.setActionType(rai[rAction-1].getActionType());
					
					Properties actionProp = rai[rAction-1].getActionProperties();
					Enumeration actionEnum = actionProp.keys();						
					while(actionEnum.hasMoreElements())
					{
						String key = (String)actionEnum.nextElement();
						System.out.println("Enter the value for the Property << "
						 + key +" >> default value"+" of which is << "+actionProp.get(key) 
						 +" >>");
						String prpVal = reader.readLine();
						aInfo.addProperty(key, prpVal);
					}
					evInfo.addAction(aInfo);
					System.out.println((" Do u want to add more actions for this event .(Y/N)"));
					String abc = reader.readLine();
					// Any answer not starting with N or n continues, and the registered actions
					// are listed again for the next choice.
					if(abc.startsWith("N") || abc.startsWith("n"))
					{
						break;
					}			
					showRegActions(rai);
				}
			}	    
		evInfo.toHelpString();
		// The finished event is printed before it is sent under the given task name.
		notify.addEvent(handle,taskName,evInfo);	    
	}
	
	/**
	 * Lists registered actions numbered from 1, matching the rAction - 1 indexing used by the
	 * callers.
	 */
	private static void showRegActions(RegisteredActionInfo[] rai)
	{		
		System.out.println("Registered Actions :");
		for(int i=0;i<rai.length;i++)
	    {
	    	System.out.println("Action No. " + (i+1));
	    	System.out.println("==============");
	    	rai[i].toHelpString();
	    }		
	}
	/**
	 * Prints the usage line, with a note about credentials in secure mode, and always exits with
	 * status 1, so callers never continue past it.
	 */
	private static void usage(boolean secure)
	{
		if(secure)
		{
			System.out.println("Engine is running in secure mode, username and password is compulsory");
		}
		System.out.println("Usage: java -DCONSOLE_HOME=\"d:/console\" UnitTestLogAccessor" +
		" server port");
		System.exit(1);
	}	
}
