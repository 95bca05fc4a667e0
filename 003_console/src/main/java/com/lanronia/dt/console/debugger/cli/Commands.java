/*
 * An interactive console debugger for remote data-transformation engines. main reads lines from
 * standard input, expands "!!" and "repeat N", and hands the first word to execute, which calls
 * the matching command method with a tokenizer over the rest of the line. Commands talk to engines
 * through DebugAccessor and TaskAccessor, using a ServerHandle per engine. They share in-memory
 * state: the registered engines, the tasks attached on each engine, the current engine, and the
 * selected task per engine. An engine must be registered before most commands run, and a task must
 * be attached before task commands run. Most task commands first reload currentTask from
 * currentTasks for currentEngine.
 */
package com.lanronia.dt.console.debugger.cli;

import com.lanronia.dt.console.communication.accessor.DebugAccessor;
import com.lanronia.dt.console.communication.accessor.EngineControlAccessor;
import com.lanronia.dt.console.communication.accessor.SessionAccessor;
import com.lanronia.dt.console.communication.accessor.TaskAccessor;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.Trace;
import com.lanronia.dt.console.communication.dataobjects.BreakPoint;
import com.lanronia.dt.console.communication.dataobjects.BreakPointCondition;
import com.lanronia.dt.console.communication.dataobjects.DebugData;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.ErrorContext;
import com.lanronia.dt.console.communication.dataobjects.Rowset;
import com.lanronia.dt.console.communication.dataobjects.TaskInfo;
import com.lanronia.dt.console.communication.dataobjects.TraceRecordData;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class implements commands functionality
 *
 */
public class Commands {

    /**
     * Sentinel returned by getEscapeChar for characters outside its table. stripEsc compares
     * against it to spot an invalid escape, and none of the mapped escape results equals it.
     */
    private static final char ERROR_CHAR = (char)65535;

    /**
     * Row delimiter for "dump error", and for "dump tracedata" when the user does not give exactly
     * two delimiter tokens.
     */
    private static final String DEFUALT_ROW_DELIMITER = "\n";

    /**
     * Column delimiter that pairs with the default row delimiter in the same two dump cases.
     */
    private static final String DEFUALT_COL_DELIMITER = ",";

    /**
     * Default port number for a DTS server
     */
    private static final int DEFAULT_PORT = 4028;

    /**
     * Passed by execute to commandVersion and commandHelp as the program name shown in their
     * headers.
     */
    private static final String PROGNAME = "DTDebug";

    /**
     * Version string that execute passes to commandVersion.
     */
    private static final String VERSION = "1.0";

    /**
     * Printed by main before each read, including the first, on System.out rather than on the out
     * field.
     */
    private static final String PROMPT = "DTDebug> ";

    /**
     * Resource bundle used to store help messages for commands
     */
    private static final ResourceBundle helpMsgBundle = ResourceBundle.getBundle("com.lanronia.dt.console.debugger.i18n.HelpMessages");

   /**
    * Instance state
    */
    private PrintStream out;

    /**
     * One accessor shared by every command; each call names the target engine through a
     * ServerHandle argument, so the accessor itself is not tied to one engine.
     */
    private final DebugAccessor debugAccessor = new DebugAccessor();

    /**
     * Used only by "list tasks" and "status task" to fetch task lists and task details.
     */
    private final TaskAccessor taskAccessor = new TaskAccessor();

    /**
     * ServerHandles in registration order. A non-empty vector is all checkConnectivity tests for.
     * Registering a name twice adds another entry, and getRegisteredEngine returns the first one
     * whose name matches.
     */
    private final Vector registeredEngines = new Vector();

    /**
     * Maps an engine's ServerHandle to a Vector of task ids attached on it. The vector is created
     * on the first successful attach for that engine and the whole entry is dropped when the
     * engine is unregistered.
     */
    private final HashMap attachedTasksTable = new HashMap();

    /**
     * The engine that commands act on. It is set by a successful register or "switch engine" and
     * becomes null when that engine is unregistered. It can therefore be null while other engines
     * remain registered and checkConnectivity still passes.
     */
    private ServerHandle currentEngine;

    /**
     * Working copy of the selected task. Most commands overwrite it from currentTasks at entry, so
     * it always reflects the selection of whichever engine is current at that moment.
     */
    private String currentTask;

    /**
     * Per-engine selected task id. attach and "switch task" put entries, detach removes them, and
     * unregisterEngine drops the engine's entry. Switching engines therefore restores that
     * engine's previously selected task.
     */
    private final HashMap currentTasks = new HashMap();

    /**
     * Cache of breakpoint conditions keyed by Integer condition id. It stays null until "show
     * conditions" or the first "stop ... -c". "show conditions" replaces it each time, while the
     * -c path fetches it only when it is still null.
     */
    private HashMap conditionsTable = null;

    /**
     * Detailed engine message from the last DTConsoleException, printed by "err". Most commands
     * reset it to empty on entry, so "err" normally describes only the previous command.
     */
    private String engineErrMsg = "";

    /**
     * Single buffered reader on System.in shared by main's command loop, the breakpoint pager and
     * the login prompts. A second buffered reader on the same stream could take ahead input that
     * the other one would then never see.
     */
    private final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

    /**
     * constructor
     */
    Commands(PrintStream out)
    {
        // All command output goes to this stream; main still writes its prompt and repeat errors
        // straight to System.out.
        this.out = out;
    }


    /**
     * Registers a data transformation engine
     *
     * Syntax:
     * >register [engine-name] [port-number]
     *
     * @param t hunts the engine name and port number
     */
    void commandRegister(StringTokenizer t)
    {
        // Cleared first so that "err" after a failed registration shows only this attempt's
        // detail.
        engineErrMsg = "";
        String engine = null;
        int port = 0;

        // A null tokenizer is ignored without any message; execute itself always passes a non-null
        // one.
        if(t == null){
            return;
        }

        // One token means an engine name with DEFAULT_PORT; for example "register host1" connects
        // to host1 on the default port.
        if(t.countTokens() == 1){
            engine = t.nextToken();
            port = DEFAULT_PORT;

            registerEngine(engine, port);
        }
        else if( t.countTokens() == 2 ){
            engine = t.nextToken();
            // getValue yields -1 for a non-numeric port, and that value is passed on to
            // registerEngine unchecked, e.g. "register host1 abc" uses port -1.
            port = getValue( t.nextToken() );

            registerEngine(engine, port);
        }
        else{
            // Reached with zero tokens or with more than two.
            out.println( "The parameters are not as expected" );
            out.println( "Use help command for help on syntax" );
        }
    }

    /**
     * Unregisters a data transformation engine
     *
     * Syntax:
     * >unregister [engine-name] [port-number]
     * >unregister all
     *
     * @param t hunts the engine name and port number
     */
    void commandUnregister(StringTokenizer t)
    {
        //Reset error message
        engineErrMsg = "";

        ServerHandle handle = null;

        if(t == null){
            return;
        }

        String engine = null;
        int port = 0;

        if(t == null){
            return;
        }

        if(!t.hasMoreTokens()){
            // With no arguments the current engine is unregistered; checkConnectivity only proves
            // that some engine is registered.
            if (checkConnectivity()) {
                /*Server name and port number parameters are missing*/
                unregisterEngine(currentEngine);
            } else {
                printNoServerMessage();
            }
        }
        else if(t.countTokens() == 1){
            String token = t.nextToken();
            // The word "all" is matched case-insensitively.
            if(token.equalsIgnoreCase("all"))
            {
                int noOfEngines = this.registeredEngines.size();
                // The vector is copied to an array first because unregisterEngine removes entries
                // from registeredEngines, and looping over the live vector by index would skip
                // elements as they shift down.
                ServerHandle[] handles = new ServerHandle[noOfEngines];
                this.registeredEngines.toArray(handles);
                for(int i=0;i<handles.length;i++){
                    unregisterEngine(handles[i]);
                }
                handles = null;
                return;
            }else {
                //Unregister an explicit server name
                try {
                    // The name is looked up among registered engines; an unknown name gets a new
                    // handle on DEFAULT_PORT so that its debug session can still be ended.
                    handle = getRegisteredEngine(token);
                    if (handle == null) {
                        handle = new ServerHandle(token , DEFAULT_PORT);
                    }
                    unregisterEngine(handle);
                } catch (Exception e) {
                    out.println("Error occured : " + e.getMessage());
                }
            }
        }
        else if( t.countTokens() == 2 ){
            engine = t.nextToken();
            port = getValue( t.nextToken() );

            // With a name and a port, the handle is built straight from the tokens rather than
            // looked up; a non-numeric port becomes -1 through getValue.
            unregisterEngine(new ServerHandle(engine,port));
        }
        else{
            out.println( "The parameters are not as expected" );
            out.println( "Use help command for help on syntax" );
        }
    }

    /**
     * Attaches a task for debugging
     *
     * Syntax:
     * >attach task-identifier [execution-identifier]
     *
     * @param t hunts the task identifier and the execution identifier
     */
    void commandAttach(StringTokenizer t)
    {
        //Reset error message
        engineErrMsg = "";

        if(t == null){
            return;
        }

        // Any registered engine satisfies this check; the null currentEngine case is handled
        // separately below.
        if (!checkConnectivity()) {
            printNoServerMessage();
            return;
        }

        // Accepts a task id alone or a task id plus an execution id; zero or three or more tokens
        // are rejected.
        if (!t.hasMoreTokens() || t.countTokens() > 2) {
            /*Parameters not as expected*/
            out.println( "The parameters are not as expected" );
            out.println( "Use help command for help on syntax" );
            return;
        }

        if (currentEngine == null) {
            /*Engine not Current*/
            out.println( "Use switch command to switch to a DT/Engine server" );
            return;
        }

        String taskId = null;
        String execId = null;

        // The count was already limited to 1 or 2 above and is taken before any token is consumed,
        // so one of the two cases always runs.
        switch(t.countTokens()){

            case 1:
                taskId = t.nextToken();
                break;
            case 2:
                taskId = t.nextToken();
                execId = t.nextToken();
                break;
            default :
        }

        try {
            // Attachment is checked only on currentEngine's list, so the same task id may be
            // attached on several engines.
            if(this.isTaskAttached(taskId) != true){
                if (execId == null) {
                    debugAccessor.attachTask( currentEngine , taskId );
                } else {
                    // A non-numeric execution id reaches the engine as -1 through getValue.
                    debugAccessor.attachTask( currentEngine , taskId , getValue(execId) );
                }

                // The engine's task vector is created lazily on its first attach.
                Vector attachedTasks = (Vector)this.attachedTasksTable.get(currentEngine);
                if(attachedTasks == null){
                    attachedTasks = new Vector();
                    this.attachedTasksTable.put(currentEngine, attachedTasks);
                }
                // Local state changes only after the remote attach returned, so a failed attach
                // leaves the tables untouched; a new attach also becomes the selected task for
                // this engine.
                attachedTasks.add(taskId);
                this.currentTask = taskId;
                this.currentTasks.put(currentEngine,taskId);
                /*Task attached successfully*/
                out.println( "Successfully attached to " + taskId + " on DT/Engine server " + currentEngine.getServerName());
            } else {
                /*Task already attached */
                out.println( taskId + " on " + currentEngine.getServerName() +" is already attached" );
            }
        }catch( DTConsoleException dce ){
            /*Failed to attach the task*/
            out.println( "Attaching to " + taskId + " on " + currentEngine.getServerName() +" failed" );
            out.println( "Reason: " + dce.getMessage() );
            // Keeps the engine's detailed reason for a later "err" command.
            this.engineErrMsg = dce.getDetailedMessage();
        }catch( Exception e ){
            /*Failed to attach the task*/
            out.println( "Attaching to " + taskId + " on " + currentEngine.getServerName() +" failed" );
            out.println( "Reason: " + e.getMessage() );
        }
    }

    /**
     * Detaches a task from debugging
     *
     * Syntax:
     *
     * >detach [task-identifier]
     * >detach all
     *
     * @param t hunts the task identifier
     */
    void commandDetach(StringTokenizer t)
    {
        //Reset error message
        Vector attachedTasks = null;
        engineErrMsg = "";

        // The connectivity check comes before the null tokenizer check, unlike most other
        // commands.
        if(!checkConnectivity())
        {
            printNoServerMessage();
            return;
        }

        if(t == null){
            return;
        }

        // Without an attached-task vector for the current engine there is nothing to detach.
        attachedTasks = (Vector)this.attachedTasksTable.get(this.currentEngine);
        if(attachedTasks == null)
        {
            out.println("No attached tasks found for dt engine : " + currentEngine.getServerName());
            return;
        }

        // Refreshes the selected task for the current engine before deciding which task a bare
        // "detach" means.
        this.currentTask = (String)this.currentTasks.get(this.currentEngine);
        if(t.hasMoreTokens())
        {
            // Only a single argument, a task id or "all", is allowed.
            if(t.countTokens() != 1)
            {
                out.println( "The parameters are not  expected" );
                out.println( "Use help command for help on syntax" );
                return;
            }
            String token = t.nextToken();
            if(token.equalsIgnoreCase("all"))
            {
                // The index is declared outside the loop so the catch blocks can name the task
                // that failed. Tasks before it were already detached remotely, but on failure the
                // vector is not cleared, so they stay listed locally.
                int i=0;
                try {
                    for(i=0;i<attachedTasks.size();i++)
                    {
                        debugAccessor.detachTask( currentEngine ,(String)attachedTasks.get(i) );
                        out.println( "Successfully detached "+attachedTasks.get(i)+" on DT/Engine server " + currentEngine.getServerName());
                    }
                    // currentTasks is cleared as a whole, which drops the selected task of every
                    // registered engine, not only the current one.
                    this.currentTask = null;
                    attachedTasks.clear();
                    this.currentTasks.clear();
                }catch( DTConsoleException dce ){
                    /*Failed to detach the task*/
                    out.println( "Detaching " +attachedTasks.get(i)+" on " +  currentEngine.getServerName() +" failed" );
                    out.println( "Reason: " + dce.getMessage() );
                    this.engineErrMsg = dce.getDetailedMessage();
                }catch( Exception e ){
                        /*Failed to detach the task*/
                        out.println( "Detaching " + attachedTasks.get(i)+ " on " + currentEngine.getServerName() +" failed" );
                        out.println( "Reason: " + e.getMessage() );
                }
            }
            else if(this.isTaskAttached(token) != true)
            {
                printNoTaskMessage(token);
                return;
            }
            else
            {
                try {
                    debugAccessor.detachTask( currentEngine , token );
                    out.println( "Successfully detached "+token+" on DT/Engine server " + currentEngine.getServerName());
                    // Local removal happens only after the remote detach returned.
                    attachedTasks.remove(token);
                    // The selection is cleared only when the detached task was the selected one;
                    // detaching another task leaves the selection unchanged.
                    if(token.equals(this.currentTask))
                    {
                        this.currentTasks.remove(currentEngine);
                        this.currentTask = null;
                    }
                }catch( DTConsoleException dce ){
                    /*Failed to detach the task*/
                    out.println( "Detaching " +token+" on " +  currentEngine.getServerName() +" failed" );
                    out.println( "Reason: " + dce.getMessage() );
                    this.engineErrMsg = dce.getDetailedMessage();
                }catch( Exception e ){
                    /*Failed to detach the task*/
                    out.println( "Detaching " +token+" on " +  currentEngine.getServerName() +" failed" );
                    out.println( "Reason: " + e.getMessage() );
                }
            }
        }
        else{
            // With no argument, the selected task of the current engine is detached.
            if(currentEngine == null )
            {
                out.println( "Use switch command to switch to a DT/Engine server" );
                return;
            }

            if(this.currentTask == null)
            {
                out.println("Use switch command to switch to a task");
                return;
            }
            else
            {
                /*Single Task DETACH*/
                try {
                    // On success the task leaves the engine's vector and the engine loses its
                    // selected task.
                    debugAccessor.detachTask( currentEngine , this.currentTask );
                    out.println( "Successfully detached "+this.currentTask+" on DT/Engine server "
                            + currentEngine.getServerName());
                    attachedTasks.remove(this.currentTask);
                    this.currentTasks.remove(currentEngine);

                    this.currentTask = null;
                }catch( DTConsoleException dce ){
                    /*Failed to detach the task*/
                    out.println( "Detaching " +this.currentTask+" on " +  currentEngine.getServerName() +" failed" );
                    out.println( "Reason: " + dce.getMessage() );
                    this.engineErrMsg = dce.getDetailedMessage();
                }catch( Exception e ){
                    /*Failed to detach the task*/
                    out.println( "Detaching " +this.currentTask+" on " +  currentEngine.getServerName() +" failed" );
                    out.println( "Reason: " + e.getMessage() );
                }
            }
         }
    }

    /**
     * Lists the tasks available in the current DT/Engine
     *
     * Syntax:
     * >list tasks
     *
     * @param t hunts the entity to list
     */
    void commandList(StringTokenizer t)
    {
        //Reset error message
        engineErrMsg = "";

        if(!checkConnectivity()){
           printNoServerMessage();
           return;
        }

        if(t == null){
            return;
        }

        String token;

        // Exactly one argument, the word "tasks", is accepted.
        if(t.countTokens() != 1)
        {
            out.println("The parameters are not as expected");
            out.println("Use help command to know the syntax");
            return;
        }

        if(currentEngine == null){
            out.println( "Use switch command to switch to a DT/Engine server" );
            return;
        }

        token = t.nextToken();
        if(!token.equalsIgnoreCase("tasks")) {
            out.println("Unexpected parameter");
            return;
        }

        try {
            // A null or empty result is reported as no task available rather than as an error.
            TaskInfo[] taskList = taskAccessor.getTasksList(currentEngine);
            if(taskList != null && taskList.length >= 1){
                out.println();
                for(int i=0;i<taskList.length;i++){
                    String taskId = taskList[i].getTaskId();
                    out.print(taskId);
                    // Pads task ids to a 57-character column before the state: for example, "Load"
                    // (4 characters) gets 53 spaces. Ids of 57 or more characters get only 4
                    // spaces.
                    int count = 57 - taskId.length() > 0 ? 57 - taskId.length() : 4;
                    for(int j=0;j<count;j++)
                        out.print(" ");

                    out.print("-- ");
                    out. println(taskList[i].getStateAsString());
                }
                out.println();
            }else{
                out.println("No task is available in DT/Engine on " + currentEngine.getServerName());
            }

        }catch (DTConsoleException dce) {
            /*Failed to List*/
            out.println( "Cannot list tasks from DT/Engine on " + currentEngine.getServerName() );
            out.println( "Reason: " + dce.getMessage() );
            this.engineErrMsg = dce.getDetailedMessage();
        }catch( Exception e ){
            /*Failed to List*/
            out.println( "Cannot list tasks from DT/Engine on " + currentEngine.getServerName() );
            out.println( "Reason: " + e.getMessage() );
        }
    }

    /**
     * Displays different types of objects
     *
     * Syntax:
     * >show context [engine-name]
     * >show breakpoints [breakpoint-id ...]
     * >show conditions
     *
     * @param t hunts the enity
     */
    void commandShow(StringTokenizer t)
    {
        //Reset error message
        engineErrMsg = "";

        if(!checkConnectivity()){
           printNoServerMessage();
           return;
        }

        String token = null;
        if(t == null){
            return;
        }

        // Refreshes the selected task; the context view also uses it to mark the current task.
        this.currentTask = (String)this.currentTasks.get(this.currentEngine);
        if(t.hasMoreTokens()){
            token = t.nextToken();
        }
        else{
            out.println(" Invalid parameters for the command");
            return;
        }

        if(token.equalsIgnoreCase("context"))
        {
            // The rest of the tokens, an optional engine name, go to commandContext.
            commandContext(t);
            return;
        }
        else if(token.equalsIgnoreCase("breakpoints")){
            //Check task attached
            if( isTaskAttached(this.currentTask) != true)
            {
                printNoTaskMessage(this.currentTask);
                return;
            }

            int[] bpIds = null;

            String[] tokens = null;
            // All remaining tokens are collected as requested breakpoint ids.
            if(t.hasMoreTokens()){
                tokens = new String[t.countTokens()];
                int i=0;
                while(t.hasMoreTokens()){
                    tokens[i] = t.nextToken();
                    i++;
                }
                // When a token does not parse, bpIds is already allocated, so the request still
                // goes out with zeros for that entry and the ones after it: "show breakpoints 2 x
                // 5" sends {2, 0, 0}.
                try{
                    bpIds = new int[tokens.length];
                    for(int j=0;j<tokens.length;j++){
                        bpIds[j] = Integer.parseInt(tokens[j]);
                    }
                }
                catch(NumberFormatException nfe){
                    out.println("Error: Expecting integer found: " + nfe.getMessage());
                }
            }

            //Get breakpoint properties
            try {
                BreakPoint[] bpList = null;
                if(bpIds != null){
                    bpList = debugAccessor.getBreakPoints( this.currentEngine , this.currentTask ,bpIds);
                    if(bpList != null){
                        // Each requested id is looked up in the returned list; zeros never match,
                        // so unparsed entries are reported here by their original tokens.
                        for(int i=0;i<bpIds.length;i++){
                            boolean validBpId = false;
                            for(int j=0;j<bpList.length;j++){
                                if((bpIds[i] != 0 ) && (bpIds[i] == bpList[j].getBreakPointId())){
                                    validBpId = true;
                                    break;
                                }
                            }
                            if(validBpId == false){
                                out.println("Error: Breakpoint Identifier:" + tokens[i] + " is not a valid breakpoint id " +
                                    "for " + this.currentTask);
                            }
                        }
                    }
                }
                else {
                   // Without ids, every breakpoint of the task is fetched.
                   bpList = debugAccessor.getBreakPoints(this.currentEngine,this.currentTask);
                }

                if(bpList != null && bpList.length >= 1){
                        printChar('-',80);
                        // Pause every three breakpoints
                        int pauseAt = 3;
                        for(int i=0;i<bpList.length;i++){
                            if((i == pauseAt) && (i != bpList.length-1) ){
                                try {
                                    out.println();
                                    out.println("-- More --        ( enter q to quit )");
                                    String ln = in.readLine();
                                    // Only "q" or "Q" stops the listing; any other line, including
                                    // an empty one, shows the next page.
                                    if (ln.equalsIgnoreCase("Q")) {
                                        return;
                                    }

                                    pauseAt+=3;
                                }catch (IOException e){
                                    continue;
                                }
                            }
                            out.println(bpList[i].toString());
                            printChar('-' , 80);
                        }
                }else{
                    out.println("Breakpoints are not available for " + this.currentTask +
                                    " on " + this.currentEngine.getServerName() );
                }
            }catch (DTConsoleException dce) {
                out.println("Failed to show the breakpoints for " + this.currentTask + " on DT/Engine server "
                        + this.currentEngine.getServerName() );
                out.println( "Reason: " + dce.getMessage() );
                this.engineErrMsg = dce.getDetailedMessage();
            }
        }
        else if(token.equalsIgnoreCase("conditions"))
        {
            try {
                // The fetched conditions also replace the conditionsTable cache used later by
                // "stop ... -c".
                BreakPointCondition[] bpConditions = debugAccessor.getSupportedBreakPointConditions(this.currentEngine);
                if(bpConditions != null && bpConditions.length >= 1){
                    storeBreakPointConditions(bpConditions);
                    for(int i=0;i<bpConditions.length;i++){
                        out.println(bpConditions[i].toString());
                    }
                }else{
                    out.println("Failed to retrieve breakpoint conditions for " + this.currentEngine.getServerName() );
                }
            }catch (DTConsoleException dce) {
                out.println("Failed to retrieve breakpoint conditions for " + this.currentEngine.getServerName() );
                out.println( "Reason: " + dce.getMessage() );
                this.engineErrMsg = dce.getDetailedMessage();
            }
        }else{
            out.println(" Invalid parameters for the command");
        }
    }

    /**
     * Changes the current engine or task
     *
     * Syntax:
     * >switch engine [engine-name]
     * >switch task [task-identifier]
     *
     *
     * @param t hunts the enity
     */
    void commandSwitch(StringTokenizer t)
    {
        //Reset error message
        engineErrMsg = "";

        //Check whether Connected to Server or Not
        if(!checkConnectivity())
        {
            printNoServerMessage();
            return;
        }

        if(t == null){
            return;
        }

        // Both forms need exactly a keyword and one name.
        if(t.countTokens() != 2){
            out.println("The parameters are not as expected");
            out.println("Use help command for help on syntax");
            return;
        }

        String token = t.nextToken();
        //Switch engine
        if(token.equalsIgnoreCase("engine")){
            String engineName = t.nextToken();
            // Only registered engines can become current, matched by exact, case-sensitive server
            // name.
            ServerHandle handle = getRegisteredEngine(engineName);
            if(handle != null){
                this.currentEngine = handle;
                out.println("Current DT/Engine server is " + this.currentEngine.getServerName());
                return;
            }
            out.println("Failed to switch to " + engineName);
            out.println("Reason: " + engineName + " is not registered");
        }
        else if(token.equalsIgnoreCase("task")){
            if(this.currentEngine == null){
                out.println( "Use switch command to switch to a DT/Engine server" );
                return;
            }
            String taskId = t.nextToken();
            // A task can be selected only if it is attached on the current engine; the choice is
            // remembered per engine in currentTasks.
            if(this.isTaskAttached(taskId)){
                this.currentTasks.put(this.currentEngine, taskId);
                this.currentTask = taskId;
                out.println("Current task is " + this.currentTask );
            }
            else{
                printNoTaskMessage(taskId);
            }
        }
        else{
            out.println("The parameters are not as expected");
            out.println("Use help command for help on syntax");
            return;
        }
    }

    /**
    * Shows the registered engines and their attached tasks
    *
    * Syntax:
    * >show context [engine-name]
    */
    private void commandContext(StringTokenizer t)
    {
        String engine = null;

        // The selected task of the current engine is what gets the "( current )" mark in the
        // listings below.
        this.currentTask = (String)this.currentTasks.get(this.currentEngine);
        if(t.hasMoreTokens()){
            if(t.countTokens() != 1){
                out.println("Invalid parameters");
                return;
            }
            engine = t.nextToken();
        }

        // Without a name, every registered engine is printed in registration order, followed by
        // its attached tasks when it has any.
        if(engine == null){
            Enumeration enu = this.registeredEngines.elements();
            ServerHandle engineHandle;
            while(enu.hasMoreElements()){
                engineHandle = (ServerHandle)enu.nextElement();
                out.print("Engine : " + engineHandle.getServerName());
                if(engineHandle.equals(currentEngine)){
                    out.println(" ( current )");
                }
                else{
                    out.println();
                }
                Vector attachedTasks = (Vector)this.attachedTasksTable.get(engineHandle);
                if(attachedTasks != null){
                    out.println("\tAttached tasks : ");

                    for(int i=0;i<attachedTasks.size();i++){
                        out.print("\t" + attachedTasks.get(i));

                        // The marker compares only the task id, so the same id attached on another
                        // engine is marked too.
                        if(attachedTasks.get(i).equals(this.currentTask)){
                            out.println(" ( current )");
                        }else{
                            out.println();
                        }
                    }
                }
            }
        }
        else{
            // A named engine is printed only when it is registered and has an attached-task
            // vector; otherwise only the "not registered" case produces output.
            ServerHandle handle = getRegisteredEngine(engine);

            if(handle == null){
                out.println(engine+" is not registered");
                return;
            }

            Vector attachedTasks = (Vector)this.attachedTasksTable.get(handle);
            if(attachedTasks != null){
                out.println("Engine : " + engine);
                out.println("\tAttached tasks : ");

                for(int i=0;i<attachedTasks.size();i++){
                    out.print("\t" + attachedTasks.get(i));

                    if(attachedTasks.get(i).equals(this.currentTask)){
                        out.println(" ( current )");
                    }else{
                        out.println();
                    }
                }
            }
        }
    }

    /**
     * Syntax:
     * >stop at breakpoint-id ... [-c type-id property-list]
     * >stop at error
     */
    void commandStop(StringTokenizer t) {
        //Reset error message
        engineErrMsg = "";

        // Collects breakpoint ids as Integer objects until the list is turned into an int array.
        ArrayList bpIdList = new ArrayList();

        //Check whether Connected to Server or Not
        if (!checkConnectivity()) {
            printNoServerMessage();
            return;
        }

        // The breakpoints are set on the selected task of the current engine.
        this.currentTask = (String) this.currentTasks.get(this.currentEngine);

        if (t == null) {
            return;
        }

        if (this.currentEngine == null) {
            out.println("Use switch command to switch to a task and try again");
            return;
        }

        if (this.currentTask == null) {
            out.println("Use switch command to switch to a task and try again");
            return;
        }

        // At least "at" and one more token are required, e.g. "stop at 3" or "stop at error".
        if (t.countTokens() >= 2) {
            String at = t.nextToken();
            String token = t.nextToken();
            if (!at.equalsIgnoreCase("at")) {
                out.println("The parameters are not as expected");
                out.println("Use help command for help on syntax");
                return;
            }
            //Stop execution at error
            if (token.equalsIgnoreCase("error")) {
                // "error" takes over the rest of the command; stopAtError rejects any further
                // token.
                stopAtError(t);
                return;
            }

            try {
                // The first id is parsed with new Integer, so a non-numeric token aborts the
                // command. token is set to null so that, when no more tokens follow, the -c check
                // below is skipped.
                bpIdList.add(new Integer(token));
                token = null;
            } catch (NumberFormatException e) {
                out.println("The parameters are not as expected");
                return;
            }
            while (t.hasMoreTokens()) {
                token = t.nextToken();
                // Any token starting with "-c" ends the id list: "stop at 3 4 -c 2 1=x" gives ids
                // {3, 4} and leaves "2" and "1=x" for the condition.
                if (token.startsWith("-c")) {
                    break;
                }
                try {
                    bpIdList.add(new Integer(token));
                } catch (NumberFormatException e) {
                    out.println("The parameters are not as expected");
                    return;
                }
            }

            BreakPointCondition bpCondition = null;
            // token holds the last token read. It starts with -c only when the loop stopped on a
            // condition marker; otherwise it is null or a numeric id.
            if (token != null && token.startsWith("-c")) {
                bpCondition = getBreakPointCondition(t);
                // A null condition means the problem was already reported, or that the type id was
                // non-numeric, so nothing is sent.
                if (bpCondition == null) {
                    return;
                }
            }

            int[] bpIdArray = new int[bpIdList.size()];
            for (int i = 0; i < bpIdList.size(); i++) {
                bpIdArray[i] = ((Integer)bpIdList.get(i)).intValue();
            }
            updateBreakPointsForSuspend(bpIdArray, bpCondition);
        } else {
            out.println("The parameters are not as expected");
            out.println("Use help command for help on syntax");
            return;
        }
    }

    /**
     * @param bpIdArray
     * @param bpCondition
     */
    private void updateBreakPointsForSuspend(int[] bpIdArray, BreakPointCondition bpCondition) {
        // A condition selects the updateBreakPoint overload that takes it; otherwise the boolean
        // overload is called with true. Both pass 0 as the fourth argument, where "trace rowsets"
        // passes 1.
        try {
            if (bpCondition != null) {
                this.debugAccessor.updateBreakPoint(this.currentEngine,
                        this.currentTask,
                        bpIdArray,
                        0,
                        bpCondition);
            } else {
                this.debugAccessor.updateBreakPoint(this.currentEngine,
                        this.currentTask,
                        bpIdArray,
                        0,
                        true);
            }
            out.println("The breakpoint(s) : ");
            // Echoes the ids in the order they were given, separated by spaces.
            for (int i = 0; i < bpIdArray.length; i++) {
                out.print(bpIdArray[i] + " ");
            }

            out.println();
            out.println("at " + this.currentEngine.getServerName() + "." +
                    this.currentTask + " is set");
        } catch (DTConsoleException dce) {
            /* Failed to set the breakpoint */
            out.println("Failed to set the breakpoint(s) at " +
                    this.currentEngine.getServerName() + "." +
                    this.currentTask);
            out.println("Reason: " + dce.getMessage());
            this.engineErrMsg = dce.getDetailedMessage();
        } catch (Exception e) {
            /* Failed to set the breakpoint */
            out.println("Failed to set the breakpoint at " +
                    this.currentEngine.getServerName() + "." +
                    this.currentTask);
            out.println("Reason: " + e.getMessage());
        }
    }

    /**
     * @param t
     */
    private BreakPointCondition getBreakPointCondition(StringTokenizer t) {
        BreakPointCondition bpCondition = null;
        // After the -c marker exactly two tokens must remain: a condition type id and a
        // comma-separated property list.
        if (t.countTokens() != 2) {
            out.println("The parameters are not as expected");
            return null;
        }

        // Conditions are fetched from the current engine only if no earlier fetch stored them; an
        // earlier table is reused as it is.
        if (this.conditionsTable == null) {
            try {
                this.storeBreakPointConditions(this.debugAccessor.getSupportedBreakPointConditions(this.currentEngine));
            } catch (DTConsoleException dce) {
                out.println(dce.getMessage());
                this.engineErrMsg = dce.getDetailedMessage();
                return null;
            }
        }

        // Java evaluates arguments left to right, so the first token is the type id and the second
        // the property list.
        bpCondition = buildCondition(t.nextToken(), t.nextToken());

        return bpCondition;
    }

    /**
     * Start the execution of the task
     *
     * Syntax:
     * >run
     *
     * @param t
     */
    void commandRun(StringTokenizer t) {
        //Reset error message
        engineErrMsg = "";

        //Check whether Connected to Server or Not
        if (!checkConnectivity()) {
            printNoServerMessage();
            return;
        }

        // Runs the selected task of the current engine.
        this.currentTask = (String) this.currentTasks.get(this.currentEngine);

        if (!isTaskAttached(this.currentTask)) {
            printNoTaskMessage(this.currentTask);
            return;
        }

        // "run" takes no arguments.
        if (t.hasMoreTokens()) {
            /*Parameters not expected*/
            out.println("Unexpected parameters");
            out.println("Use help command for help on syntax");
            return;
        }
        try {
            // The engine returns an execution id for the new run, which is echoed to the user.
            int execId = debugAccessor.startTask(currentEngine, this.currentTask);
            out.println(this.currentTask + " is started on " + this.currentEngine.getServerName());
            out.println("The execution id : " + execId);
        } catch (DTConsoleException dce) {
            /* Failed to start the task */
            out.println("Failed to start " + this.currentTask + " on " +
                    this.currentEngine.getServerName());
            out.println("Reason: " + dce.getMessage());
            this.engineErrMsg = dce.getDetailedMessage();
        } catch (Exception e) {
            /* Failed to start the task */
            out.println("Failed to start " + this.currentTask + " on " +
                    this.currentEngine.getServerName());
            out.println("Reason: " + e.getMessage());
        }
    }

    /**
     * Resumes the operation of DT/Engine
     *
     * Syntax:
     * >next
     *
     * @param t
     */
    void commandNext(StringTokenizer t) {
        //Reset error message
        engineErrMsg = "";

        //Check whether Connected to Server or Not
        if (!checkConnectivity()) {
            printNoServerMessage();
            return;
        }

        // Resumes the selected task of the current engine.
        this.currentTask = (String) this.currentTasks.get(this.currentEngine);

        if (t == null) {
            return;
        }

        // Accepts no arguments or exactly one; a single argument is allowed but not used.
        if (t.hasMoreTokens() && t.countTokens() != 1) {
            /*Parameters not expected*/out.println(
                    "The parameters are not as expected");
            out.println("Use help command for help on syntax");
            return;
        }

        //Check whether task is attached or not
        if (!isTaskAttached(this.currentTask)) {
            printNoTaskMessage(this.currentTask);
            return;
        }

        try {
            debugAccessor.resumeTask(currentEngine,
                                     this.currentTask);
            out.println("Resumed " + this.currentTask + " on " +
                        this.currentEngine.getServerName());
        } catch (DTConsoleException dce) {
            /* Failed to resume the task */
            out.println("Failed to resume " + this.currentTask + " on " +
                        this.currentEngine.getServerName());
            out.println(dce.getMessage());
            this.engineErrMsg = dce.getDetailedMessage();
        } catch (Exception e) {
            /* Failed to resume the task */
            out.println("Failed to resume " + this.currentTask + " on " +
                        this.currentEngine.getServerName());
            out.println(e.getMessage());
        }
    }

    /**
     * Continues the execution of the task
     *
     * Syntax:
     * >continue
     */
    void commandContinue() {
        //Reset error message
        engineErrMsg = "";

        //Check whether Connected to Server or Not
        if (!checkConnectivity()) {
            printNoServerMessage();
            return;
        }

        // Continues the selected task of the current engine; this command takes no tokenizer, so
        // execute drops any arguments.
        this.currentTask = (String) this.currentTasks.get(this.currentEngine);

        //Check whether task is attached or not
        if (!isTaskAttached(this.currentTask)) {
            printNoTaskMessage(this.currentTask);
            return;
        }

        try {
            debugAccessor.continueTask(currentEngine,
                                     this.currentTask);
            out.println("Continued " + this.currentTask + " on " +
                        this.currentEngine.getServerName());
        } catch (DTConsoleException dce) {
            /* Failed to continue the task */
            out.println("Failed to continue " + this.currentTask + " on " +
                        this.currentEngine.getServerName());
            out.println(dce.getMessage());
            this.engineErrMsg = dce.getDetailedMessage();
        } catch (Exception e) {
            /* Failed to continue the task */
            out.println("Failed to continue " + this.currentTask + " on " +
                        this.currentEngine.getServerName());
            out.println(e.getMessage());
        }
    }

    /**
     * Displays the status of a breakpoint
     *
     * Syntax:
     * >status breakpoint breakpoint-identifier
     * >status task [task-identifier]
     *
     * @param t
     */
    void commandStatus(StringTokenizer t) {
        //Reset error message
        engineErrMsg = "";

        String type = null;
        // -1 stands for no breakpoint until one is parsed.
        int bpId = -1;

        if (!checkConnectivity()) {
            printNoServerMessage();
            return;
        }

        // Both forms default to the selected task of the current engine.
        this.currentTask = (String) this.currentTasks.get(this.currentEngine);

        if (t == null) {
            return;
        }

        // The first token picks the form: "breakpoint" or "task".
        if (t.countTokens() < 1) {
            out.println("The parameters are not as expected");
            out.println("Use help command to know the syntax");
            return;
        }

        type = t.nextToken();
        if (!(type.equalsIgnoreCase("breakpoint"))){
           if(type.equalsIgnoreCase("task")){
               // Defaults to the selected task, but an explicit task id replaces it. This form
               // does not check attachment and does not record engineErrMsg.
               String task = this.currentTask;
               try {
                   /*
                   * Show the status of a task
                   */
                   if (t.hasMoreTokens()) {
                       if (t.countTokens() != 1) {
                           /* Parameters not expected*/
                           out.println("Unexpected parameters");
                           return;
                       }
                       task = t.nextToken();
                   }

                   // Each returned entry is printed with its execution id, so a task may show
                   // several lines.
                   TaskInfo[] taskList = taskAccessor.getTasksDetails(currentEngine,task);
                   if (taskList != null && taskList.length >= 1) {
                       out.println();
                       for (int i = 0; i < taskList.length; i++) {
                           String taskId = taskList[i].getTaskId();
                           taskId = taskId + "  Execution Id : " + taskList[i].getTaskExecutionId();
                           out.print(taskId);
                           // Pads to a 37-character column: "T1  Execution Id : 7" is 20
                           // characters and gets 17 spaces, while longer labels get 4.
                           int count = 37 - taskId.length() > 0 ? 37 - taskId.length() : 4;
                           for (int j = 0; j < count; j++) {
                               out.print(" ");
                           }

                           out.print("-- ");
                           out.println(taskList[i].getStateAsString());
                       }

                   } else {
                       out.println("The task is not available in DT/Engine on " +
                                       currentEngine.getServerName());
                   }

               } catch(final DTConsoleException dc) {
                   /* Failed to show the status of a task */
                   out.println("Failed to show the status of task : " + task);
                   out.println("Reason : " + dc.getMessage());
               } catch(final Exception e) {
                   /* Failed to show the status of a task */
                   out.println("Failed to show the status of task : " + task);
                   out.println("Reason : " + e.getMessage());
               }
            }else{
               out.println("Unexpected parameter");
               return;
           }

        }
        else{
            // The breakpoint form needs exactly one id.
            if (t.countTokens() != 1) {
                out.println("The parameters are not as expected");
                out.println("Use help command for help on syntax");
                return;
            }

            bpId = getValue(t.nextToken());

            // Rejects -1 from a non-numeric token and other negatives, but accepts 0, whereas
            // view, dump and disable require ids of 1 or more.
            if (bpId < 0) {
                out.println("Invalid breakpoint identifier");
                return;
            }

            //Check whether task is attached or not
            if (!isTaskAttached(this.currentTask)) {
                printNoTaskMessage(this.currentTask);
                return;
            }

            try {
                String status = debugAccessor.getBreakPointStatus(currentEngine,
                                                                  this.currentTask, bpId);
                // Prints engine.task.breakpoint-id followed by "::" and the status in upper case,
                // e.g. host1.T1.breakpoint-3::<STATUS>.
                out.println(this.currentEngine.getServerName() + "." + this.currentTask +
                            "." + "breakpoint-" + bpId + "::" + status.toUpperCase());
            } catch (DTConsoleException dce) {
                /* Failed to get the breakpoint status */
                out.println("Failed to get the status of " +
                            this.currentEngine.getServerName() + "." + this.currentTask +
                            "." + "breakpoint-" + bpId);
                out.println("Reason: " + dce.getMessage());
                this.engineErrMsg = dce.getDetailedMessage();
            } catch (Exception e) {
                /* Failed to get the breakpoint status */
                out.println("Failed to get the status of " +
                            this.currentEngine.getServerName() + "." + this.currentTask +
                            "." + "breakpoint-" + bpId);
                out.println("Reason: " + e.getMessage());
            }
        }
    }

    /**
     * version command code
     */
    void commandVersion(String progname, String ver, StringTokenizer t) {
        // Reset error message
        engineErrMsg = "";
        // Frames the banner between two 80-character rows of '='; the tokenizer argument is not
        // read.
        printChar('=', 80);
        out.println();
        out.println("IDERA");
        out.println(progname + " version: " + ver);
        printChar('=', 80);
        out.println();
    }

    /**
     * Displays help messages for commands
     *
     * Syntax:
     * >help [command-name]
     *
     * @param t hunts the command
     */
    void commandHelp(StringTokenizer t,String progname)
    {
        // Reset error message
        engineErrMsg = "";

        String command = null;
        if (t != null && t.hasMoreTokens()) {
            // Command names are looked up in the help bundle in upper case, so "help Run" and
            // "help RUN" find the same key.
            command = t.nextToken().toUpperCase();
        }

        //No command given, print general help
        if (command == null) {
            // With a program name, the header is underlined with dashes 15 longer than that name;
            // without one, a fixed 24 dashes are used.
            if (progname != null){
                out.println(progname + " commands are:");
                printChar('-',(15 + progname.length()));
            } else {
                out.println("Available commands are:");
                printChar('-',24);
            }
            out.println();
            printGeneralHelp();
            out.println();
            out.println("For more information on a specific command, "
                    + " type help <command-name>");
            out.println();
            return;
        }

        String helpMsg = null;
        // ResourceBundle.getString throws MissingResourceException for an absent key; catching it
        // leaves helpMsg null so that the unknown-command branch runs.
        try {
            helpMsg = helpMsgBundle.getString(command);
        } catch (Exception e) {
            //Unknown command, reported below
        }
        if (helpMsg != null) {
            out.println(helpMsg);
        } else {
            out.println("Unknown command: '" + command + "'");
            // Falls back to the general help with the generic header. Passing a null tokenizer
            // ends the recursion after one level.
            commandHelp(null,null);
        }
    }

    /**
     * Displays the metadata, data and traced rows of a task
     *
     * Syntax:
     * >view metadata bpId
     * >view data bpId [startRowIndex rowCount]
     * >view rowtrace [row-label ...]
     * >view bprowtrace bpId [row-label ...]
     * >view tracedata bpId
     * >view error bpId
     *
     * @param t
     */
    void commandView(StringTokenizer t) {
        //Reset error message
        engineErrMsg = "";

        if (!checkConnectivity()) {
            printNoServerMessage();
            return;
        }

        this.currentTask = (String) this.currentTasks.get(this.currentEngine);
        if (t == null) {
            return;
        }

        String request = null;
        int bpId = 0;

        // Defaults for the paged data request; they are replaced only when "view data" gets three
        // arguments.
        int startRowIndex = 0;
        int rowCount = 10;
        DebugData data = null;

        if (t.hasMoreTokens()) {
            request = t.nextToken();
        }

        if (request == null || request.equals("")) {
            out.println("The parameters are not as expected");
            out.println("Use help command for help on syntax");
            return;
        }

        //Check whether task is attached or not
        if (!isTaskAttached(this.currentTask)) {
            printNoTaskMessage(this.currentTask);
            return;
        }

        if (request.equalsIgnoreCase("metadata")) {
            /*
             * Display metadata of the result stream
             */
            if (t.countTokens() != 1) {
                out.println("The parameters are not as expected");
                out.println("Use help command for help on syntax");
                return;
            }

            // A non-numeric id becomes -1 and is rejected by the check below, as are 0 and other
            // negatives.
            bpId = getValue(t.nextToken());

            if (bpId < 1) {
                out.println("Invalid breakpoint identifier");
                return;
            }

            try {
                //Get the metadata
                data = debugAccessor.getDebugData(currentEngine,
                                                  this.currentTask,
                                                  bpId, 1, 1);

                Rowset rowset = data.getRowset();
                rowset.writeColumnInfoToStream(out, "\n", ",", 10);
            } catch (DTConsoleException dce) {
                /* Failed to get the metadata */
                out.println(
                        "Failed to get the metadata of data associated with " +
                        this.currentEngine.getServerName() + "." +
                        this.currentTask + "." + "breakpoint-" + bpId);
                out.println("Reason: " + dce.getMessage());
                this.engineErrMsg = dce.getDetailedMessage();
            } catch (Exception e) {
                /* Failed to get the metadata */
                out.println(
                        "Failed to get the metadata of data associated with " +
                        this.currentEngine.getServerName() + "." +
                        this.currentTask + "." + "breakpoint-" + bpId);
                out.println("Reason: " + e.getMessage());
            }

            return;
        } else if (request.equalsIgnoreCase("data")) {
            /*
             * Display the debug data
             */
            if (t.countTokens() == 1) {
                bpId = getValue(t.nextToken());
                if (bpId < 1) {
                    out.println("Invalid breakpoint identifier");
                    return;
                }

                try {
                    //Get the debug data
                    data = debugAccessor.getDebugData(currentEngine,
                            this.currentTask,
                            bpId);

                    if (data != null) {
                        Rowset rowset = data.getRowset();
                        rowset.writeToStream(out, "\n", ",", 5);
                    }
                } catch (DTConsoleException dce) {
                    this.engineErrMsg = dce.getDetailedMessage();
                    out.println(dce.getMessage());
                }catch( Exception e ){
                    out.println("Error occured : " + e.getMessage());
                }

                return;
            }

            // Three arguments are an id, a start row index and a row count: "view data 2 0 20"
            // asks for 20 rows from index 0.
            if (t.countTokens() == 3) {
                bpId = getValue(t.nextToken());
                if (bpId < 1) {
                    out.println("Invalid breakpoint identifier");
                    return;
                }

                startRowIndex = getValue(t.nextToken());
                rowCount = getValue(t.nextToken());

                if (startRowIndex < 0) {
                    out.println("Invalid start row index value: " +
                                startRowIndex);
                    return;
                }

                if (rowCount < 1) {
                    out.println("Invalid row count value : " + rowCount);
                    return;
                }

                // Only DTConsoleException is caught here; any other runtime exception reaches
                // main's handler.
                try {
                    data = debugAccessor.getDebugData(currentEngine,
                                                      this.currentTask, bpId,
                                                      startRowIndex, rowCount);
                } catch (DTConsoleException dce) {
                    /* Failed to get debug data */
                    this.engineErrMsg = dce.getDetailedMessage();
                    out.println(dce.getMessage());
                }

                if (data != null) {
                    Rowset rowset = data.getRowset();
                    rowset.writeToStream(out, "\n", ",", 10);
                }

                return;
            }

            out.println("The parameters are not as expected");
            out.println("Use help command for help on syntax");
            return;
        }
        /*
         * Display trace rows of a task
         */
        else if (request.equalsIgnoreCase("rowtrace")) {
            // Row labels are optional; without them, trace records for the whole task are fetched.
            Object rowLabels[] = null;
            if (t.hasMoreTokens()) {
                rowLabels = new Object[t.countTokens()];
                int i = 0;
                while (t.hasMoreTokens()) {
                    rowLabels[i] = t.nextToken();
                    i++;
                }
            }

            try {
                TraceRecordData[] traceRecDataArray = null;
                if (rowLabels == null) {
                    traceRecDataArray = this.debugAccessor.getTraceRecords(this.currentEngine,
                            this.currentTask);
                } else {
                    traceRecDataArray = this.debugAccessor.getTraceRecords(this.currentEngine,
                            this.currentTask,
                            rowLabels);
                }

                if (traceRecDataArray != null && traceRecDataArray.length >= 1) {
                    for (int i = 0; i < traceRecDataArray.length; i++) {
                        // Null entries in the result are skipped; each remaining record prints its
                        // breakpoint id, then its rows or "No traced rows found".
                        if (traceRecDataArray[i] != null) {
                            Rowset rowset = traceRecDataArray[i].getRowset();
                            out.println("BreakPoint ID : " +
                                        traceRecDataArray[i].getBreakPointId());
                            if (rowset.getRowCount() < 1) {
                                out.println("No traced rows found");
                                continue;
                            }
                            rowset.writeToStream(out, "\n", ",", 5);
                        }
                    }
                } else {
                    out.println("No traced rows found for task : " +
                                this.currentTask);
                }
            } catch (DTConsoleException dce) {
                /* Failed to show trace rows*/
                this.engineErrMsg = dce.getDetailedMessage();
                out.println(dce.getMessage());
            } catch (Exception e) {
                out.println("Error occured : " + e.getMessage());
            }
            return;
        } else if (request.equalsIgnoreCase("bprowtrace")) {
            Trace.log("Getting trace records for a breakpoint");

            bpId = -1;
            Object rowLabels[] = null;
            // One token is the breakpoint id alone; more tokens are the id followed by row labels,
            // as in "view bprowtrace 4 r1 r2". With no token the command is rejected.
            if (t.countTokens() != 1) {
                if (t.countTokens() <= 1) {
                    out.println("Unexpected parameters");
                    return;
                }
                // The id is not range-checked here, so a non-numeric token is sent as -1.
                bpId = getValue(t.nextToken());
                rowLabels = new Object[t.countTokens()];
                int i = 0;
                while (t.hasMoreTokens()) {
                    rowLabels[i] = t.nextToken();
                    i++;
                }
            } else {
                bpId = getValue(t.nextToken());
            }
            try {
                Trace.log("BreakPoint ID: " + bpId);
                TraceRecordData[] traceRecDataArray = null;
                if (rowLabels == null) {
                    Trace.log("No row labels");
                    traceRecDataArray = this.debugAccessor.getTraceRecords(this.currentEngine,
                            this.currentTask,
                            bpId);
                } else {
                    Trace.log("With row labels");
                    traceRecDataArray = this.debugAccessor.getTraceRecords(this.currentEngine,
                            this.currentTask,
                            bpId, rowLabels);
                }

                if (traceRecDataArray != null && traceRecDataArray.length >= 1) {
                    for (int i = 0; i < traceRecDataArray.length; i++) {
                        if (traceRecDataArray[i] != null) {
                            Rowset rowset = traceRecDataArray[i].getRowset();
                            out.println("BreakPoint ID : " +
                                        traceRecDataArray[i].getBreakPointId());
                            if (rowset.getRowCount() < 1) {
                                out.println("No traced rows found");
                                continue;
                            }
                            rowset.writeToStream(out, "\n", ",", 5);
                        }
                    }
                } else {
                    out.println("No traced rows found for task : " +
                                this.currentTask + " at breakpoint: " + bpId);
                }
            } catch (DTConsoleException dce) {
                /* Failed to show trace rows */
                this.engineErrMsg = dce.getDetailedMessage();
                out.println(dce.getMessage());
            } catch (Exception e) {
                out.println("Error occured : " + e.getMessage());
            }
            return;
        } else if (request.equalsIgnoreCase("tracedata")) {
              // tracedata takes exactly one breakpoint id, which is not range-checked.
              if(t.countTokens() != 1){
                  out.println("Parameters are not as expected");
                  return;
              }

              bpId = getValue(t.nextToken());

              try{
                Trace.log("BreakPoint ID: " + bpId);
                DebugData[] dataArray = this.debugAccessor.getTraceData(this.currentEngine,
                                                                            this.currentTask,
                                                                            bpId);

                // A null array prints one message, while each empty rowset inside the array prints
                // its own.
                if(dataArray != null){
                    for(int i=0;i<dataArray.length;i++){
                        Rowset rowset = dataArray[i].getRowset();
                        if (rowset.getRowCount() < 1) {
                             out.println("No trace data found");
                             continue;
                        }
                        rowset.writeToStream(out,"\n",",",5);
                    }
                } else {
                    out.println("No trace data found");
                }
            } catch (DTConsoleException dce) {
                /* Failed to get the trace data */
                this.engineErrMsg = dce.getDetailedMessage();
                out.println(dce.getMessage());
            }catch( Exception e ){
                out.println("Error occured : " + e.getMessage());
            }

            return;
        } else if (request.equalsIgnoreCase("error")) {
            // The remaining token, the breakpoint id, is validated by viewErrorContext.
            viewErrorContext(t);
            return;
        } else {
            out.println("Unexpected option");
            return;
        }
    }

    /**
     * Gets the error context for a breakpoint
     *
     * @param t
     */
    void viewErrorContext(StringTokenizer t) {
        // Exactly one token, the breakpoint id, must remain.
        if (t.countTokens() != 1) {
            out.println("Parameters are not as expected");
            return;
        }

        int bpId = getValue(t.nextToken());
        // Reloads the selected task itself because this method is also reachable outside
        // commandView, and it does not check attachment.
        this.currentTask = (String) this.currentTasks.get(this.currentEngine);
        try {
            Trace.log("BreakPoint ID: " + bpId);
            ErrorContext errContext = this.debugAccessor.getErrorContext(this.
                    currentEngine,
                    this.currentTask,
                    bpId);

            // A null error context produces no output at all.
            if (errContext != null) {
                out.println("The error message : ");
                out.println(errContext.getErrorMessage());

                Rowset rowset = errContext.getRowset();
                if (rowset != null) {
                    out.println("The metadata : ");
                    // Column information comes first, then the rows, both with the same delimiters
                    // as the other console views.
                    rowset.writeColumnInfoToStream(out, "\n", ",", 10);
                    out.println("The data : ");
                    rowset.writeToStream(out, "\n", ",", 5);
                } else {
                    out.println("Data is not available in the error context");
                }

            }
        } catch (DTConsoleException dce) {
            /* Failed to get the error context */
            this.engineErrMsg = dce.getDetailedMessage();
            out.println("Failed to get the error context");
        } catch (Exception e) {
            out.println("Error occured : " + e.getMessage());
        }
    }

    /**
     * Dumps the debug data or metadata to a file
     *
     * Syntax:
     * >dump metadata bpId file-name
     * >dump data bpId file-name [startRowIndex rowCount]
     * >dump tracedata bpId file-name [row-delimiter col-delimiter]
     * >dump error bpId file-name

     * @param t
     */
    void commandDump(StringTokenizer t) {
        //Reset error message
        engineErrMsg = "";

        if (!checkConnectivity()) {
            printNoServerMessage();
            return;
        }

        this.currentTask = (String) this.currentTasks.get(this.currentEngine);

        if (t == null) {
            return;
        }

        String request = null;
        String fileName = null;

        int bpId = 0;

        int startRowIndex = 0;
        int rowCount = 10;
        DebugData data = null;

        boolean paramError = false;

        // The total is taken before any token is consumed; the metadata branch later uses it to
        // reject arguments after the file name.
        int tokenCount = t.countTokens();

        // Every form starts with request, breakpoint id and file name, so fewer than three tokens
        // is an error.
        if(tokenCount < 3){
           paramError = true;
        } else {
          request = t.nextToken();
          bpId = getValue(t.nextToken());
          fileName = t.nextToken();
        }

        // A bpId below 1 also covers a non-numeric token, which getValue turned into -1.
        if (request == null || request.equals("")||
            fileName == null ||
            fileName.equals("") ||
            bpId < 1) {
            paramError = true;
        }

        if(paramError){
           out.println("One or more  parameters are incorrect or invalid");
           out.println("Use help command for help on syntax");
           return;
        }

        //Check whether task is attached or not
        if (!isTaskAttached(this.currentTask)) {
           printNoTaskMessage(this.currentTask);
           return;
        }

        if(request.equalsIgnoreCase("metadata")){
           /*
            * Dump metadata of the result stream
            */
            try {
                // Metadata takes no arguments beyond the file name.
                if(tokenCount > 3){
                   out.println("The parameters are not as expected");
                   out.println("Use help command for help on syntax");
                   return;
                }
                //Get the metadata
                data = debugAccessor.getDebugData(currentEngine,
                                                  this.currentTask,
                                                  bpId, 1, 1);
                if(data == null){
                    return;
                }

                Rowset rowset = data.getRowset();
                // FileOutputStream truncates an existing file of that name.
                FileOutputStream foStream = new FileOutputStream(fileName);

                // Dumps pass -1 as the last argument, where the console views pass 5 or 10.
                rowset.writeColumnInfoToStream(new PrintStream(foStream), "\n", ",", -1);
                foStream.close();
            } catch (DTConsoleException dce) {
                /* Failed to get the metadata */
                this.engineErrMsg = dce.getDetailedMessage();
                out.println(
                        "Failed to get the metadata of data associated with " +
                        this.currentEngine.getServerName() + "." +
                        this.currentTask + "." + "breakpoint-" + bpId);
                out.println("Reason: " + dce.getMessage());
            } catch (Exception e) {
                /* Failed to get the metadata */
                out.println(
                        "Failed to get the metadata of data associated with " +
                        this.currentEngine.getServerName() + "." +
                        this.currentTask + "." + "breakpoint-" + bpId);
                out.println("Reason: " + e.getMessage());
            }

            return;
      } else if(request.equalsIgnoreCase("data")) {

          /*
           *  Dump debug data
           */

          if(!t.hasMoreTokens()){

              try {
                  //Get the debug data
                  data = debugAccessor.getDebugData(currentEngine,
                                                    this.currentTask,bpId);

                  if (data != null){
                     Rowset rowset = data.getRowset();
                     FileOutputStream foStream = new FileOutputStream(fileName);

                     rowset.writeToStream(new PrintStream(foStream),"\n", ",", -1);
                     foStream.close();
                  }

              }catch(DTConsoleException dce){
                  this.engineErrMsg = dce.getDetailedMessage();
                  out.println(dce.getMessage());
              }catch(Exception e){
                  out.println("Error: " + e.getMessage());
              }

              return;
          }

          // Two more tokens are a start row index and a row count: "dump data 2 out.csv 0 50".
          if(t.countTokens() == 2){

              startRowIndex = getValue( t.nextToken() );
              rowCount = getValue( t.nextToken() );

              if ( startRowIndex < 0 ){
                  out.println("Invalid start row index value: " + startRowIndex);
                  return;
              }

              if ( rowCount < 1 ){
                  out.println("Invalid row count value : " + rowCount);
                  return;
              }

              try{
                  data = debugAccessor.getDebugData(currentEngine,
                                                    this.currentTask, bpId,
                                                    startRowIndex, rowCount);
                  if(data != null){
                    Rowset rowset = data.getRowset();
                    rowset.writeToStream(new PrintStream(new FileOutputStream(fileName)), "\n", ",", -1);
                  }

              }catch(DTConsoleException dce){
                  this.engineErrMsg = dce.getDetailedMessage();
                  out.println(dce.getMessage());

              }catch(Exception e){
                  out.println(e.getMessage());
              }

        } else {
             // Reached when one token or more than two follow the file name.
             out.println("The parameters are not as expected");
             out.println("Use help command for help on syntax");
        }
       } else if(request.equalsIgnoreCase("tracedata")) {
           Trace.log("Dumping rowsettrace");
           String rowDelimiter = DEFUALT_ROW_DELIMITER;
           String colDelimiter = DEFUALT_COL_DELIMITER;

           // Any count other than exactly two falls back to the default delimiters, so extra or
           // missing tokens do not stop the dump.
           if(t.countTokens() != 2)
           {
              out.println("Using default row and column terminators...");
           }
           else
           {
              if(t.countTokens() != 2){
                out.println("The parameters are not as expected");
                out.println("Use help command for help on syntax");
                return;
              }

              rowDelimiter = t.nextToken();
              colDelimiter = t.nextToken();
              // Turns typed escapes into real characters: the two characters backslash and t
              // become a tab. stripEsc may return null for a malformed escape, and that result is
              // passed on as it is.
              rowDelimiter = stripEsc(rowDelimiter);
              colDelimiter = stripEsc(colDelimiter);
           }

           try{
              Trace.log("BreakPoint ID: " + bpId);
              long startTime = System.currentTimeMillis();
              // The accessor writes the trace data to the file itself and returns a record count,
              // which is only logged along with the elapsed time.
              int count =  this.debugAccessor.writeTraceData(this.currentEngine,
                                                             this.currentTask, bpId, fileName,
                                                             rowDelimiter, colDelimiter);
              long endTime = System.currentTimeMillis();
              Trace.log("TOTAL RECORDS WRITTEN : " + count);
              Trace.log("TIME TAKEN IN MILLISEC : " + (endTime-startTime));
          }catch (DTConsoleException dce) {
              /* Failed to Dump*/
              this.engineErrMsg = dce.getDetailedMessage();
              out.println(dce.getMessage());
          }catch (Exception e) {
              out.println(e.getMessage());
          }

          return;
       } else if (request.equalsIgnoreCase("error")) {
           /*
            * Dump the error message, metadata and data of the error context
            */
            dumpErrorContext(currentEngine, this.currentTask, bpId, fileName,
                             DEFUALT_ROW_DELIMITER, DEFUALT_COL_DELIMITER);
            return;
       }
    }

    /**
     * The parameters shadow the currentEngine and currentTask fields, so the method acts only on
     * what the caller passes in.
     */
    private void dumpErrorContext(ServerHandle currentEngine, String currentTask,
                              int bpId, String fileName, String rowDelimiter,
                              String colDelimiter) {
        try {
            Trace.log("BreakPoint ID: " + bpId);
            long startTime = System.currentTimeMillis();
            //Get the metadata + data of the error context
            ErrorContext errContext = this.debugAccessor.getErrorContext(
                    currentEngine,
                    currentTask,
                    bpId);

            PrintStream pStream = null;
            if (errContext != null) {
                //Write to file
                pStream = new PrintStream(new FileOutputStream(fileName));
                pStream.print(errContext.getErrorMessage());
                pStream.println();
                pStream.close();

                Rowset rowset = errContext.getRowset();
                if(rowset != null){
                    pStream =  new PrintStream(new FileOutputStream(fileName, true));
                    // Uses the overloads without the trailing numeric argument that the console
                    // views pass.
                    rowset.writeColumnInfoToStream(pStream, rowDelimiter,
                                               colDelimiter);
                    rowset.writeToStream(pStream, rowDelimiter, colDelimiter);
                    pStream.close();
                }

                out.println("Saved the error context");
            } else {
                out.println("Failed to get the error context");
            }
            long endTime = System.currentTimeMillis();
            Trace.log("TIME TAKEN IN MILLISEC : " + (endTime - startTime));
        } catch (DTConsoleException dce) {
            /* Failed to dump the error context */
            this.engineErrMsg = dce.getDetailedMessage();
            out.println(dce.getMessage());
        } catch (Exception e) {
            out.println(e.getMessage());
        }
    }

    /**
     * Quit from the utility
     *
     * Syntax:
     * >quit
     */
    void commandQuit()
    {
        // Reset error message
        this.engineErrMsg = "";

        // The vector is copied to an array because unregisterEngine removes entries from
        // registeredEngines while the loop runs.
        int noOfEngines = this.registeredEngines.size();
        ServerHandle[] handles = new ServerHandle[noOfEngines];
        this.registeredEngines.toArray(handles);

        for (int i = 0; i < handles.length; i++) {
            unregisterEngine(handles[i]);
        }
        handles = null;
        // Closing out also closes System.out when the instance was built by main. System.exit then
        // ends the process, so this method never returns to its caller.
        out.flush();
        out.close();
        System.exit(0);
    }

    /**
     * Disable a breakpoint
     *
     * Syntax:
     * >disable bp-identifer ...
     *
     * @param t
     */
    void commandDisable(StringTokenizer t) {
        //Reset error message
        ArrayList bpIdList = new ArrayList();
        this.engineErrMsg = "";

        if (!checkConnectivity()) {
            printNoServerMessage();
            return;
        }

        this.currentTask = (String) this.currentTasks.get(this.currentEngine);

        if (t == null) {
            return;
        }

        if (!isTaskAttached(this.currentTask)) {
            printNoTaskMessage(this.currentTask);
            return;
        }

        // Every token must be an id of 1 or more; one bad token ends the command before anything
        // is sent to the engine.
        while (t.hasMoreTokens()) {
            int bpId = getValue(t.nextToken());
            if (bpId < 1) {
                out.println("Invalid breakpoint identifier");
                return;
            }
            bpIdList.add(new Integer(bpId));
        }

        // "disable" with no ids is rejected here, after the attachment check.
        if (bpIdList.size() < 1) {
            out.println("Valid identifers of breakpoints to be disabled are required");
            return;
        }

        try {
            int[] bpIdArray = new int[bpIdList.size()];
            for (int i = 0; i < bpIdList.size(); i++) {
                bpIdArray[i] = ((Integer)bpIdList.get(i)).intValue();
            }
            // The whole id array goes to resetBreakPoint in one call, and the ids are then echoed
            // in the order given.
            this.debugAccessor.resetBreakPoint(this.currentEngine,
                                               this.currentTask, bpIdArray);
            out.println("Successfully reset the breakpoint(s) : ");
            for (int i = 0; i < bpIdList.size(); i++) {
                out.print(bpIdList.get(i) + " ");
            }
            out.println();
        } catch (DTConsoleException dce) {
            /* Failed to reset the breakpoint */
            this.engineErrMsg = dce.getDetailedMessage();
            out.println("Failed to reset the breakpoint(s)");
        } catch (Exception e) {
            /* Failed to reset the breakpoint */
            out.println("Failed to reset the breakpoint(s)");
        }

    }

    /**
     * Tracing of rows
     *
     *
     * 1) >trace rows [rid1] [rid2] ...
     * 2) >trace rowsets breakpoint-id ...
     *
     * @param t hunts the trace option and its identifiers
     */
    void commandTrace(StringTokenizer t)
    {
        ArrayList rowids = new ArrayList();
        ArrayList bpIdList = new ArrayList();
        //Reset error message
        this.engineErrMsg = "";

        if(!checkConnectivity()){
            printNoServerMessage();
            return;
        }

        this.currentTask = (String)this.currentTasks.get(this.currentEngine);

        if(t == null){
           return;
        }

        if (!isTaskAttached(this.currentTask)) {
             printNoTaskMessage(this.currentTask);
             return;
        }

        // An option plus at least one identifier is required; with fewer tokens the command does
        // nothing and prints nothing.
        if(t.countTokens() > 1){
            String option = t.nextToken();
            if(option.equalsIgnoreCase("rows")){
               while(t.hasMoreTokens()){
                   // Row ids are kept as the raw tokens from nextElement and passed to
                   // setTraceRecords as an Object array.
                   rowids.add(t.nextElement());
               }
               try {
                   this.debugAccessor.setTraceRecords(this.currentEngine,
                                                      this.currentTask, rowids.toArray());
                   out.println("Successfully set the trace records");
               }catch(DTConsoleException dce){
                   this.engineErrMsg = dce.getDetailedMessage();
                   out.println("Failed to set the trace records for task:" + this.currentTask +
                               " on engine : " + this.currentEngine.getServerName());

               }catch(Exception e){
                   out.println("Failed to set the trace records for task : " + this.currentTask +
                               " on engine : " + this.currentEngine.getServerName());

               }
            } else if(option.equalsIgnoreCase("rowsets")){
               int bpId = -1;
               while(t.hasMoreTokens()){
                   // Only -1, which getValue returns for a non-numeric token, is rejected; 0 and
                   // other negatives such as "-5" are added.
                   bpId = getValue(t.nextToken());
                   if(bpId == -1){
                      out.println("Invalid breakpoint id");
                      return;
                   }else{
                      bpIdList.add(new Integer(bpId));
                   }
               }
               if(bpIdList.size() < 1){
                   out.println("Specify valid breakpoint identifiers to be traced");
                   return;
               }

               try {
                   int[] bpIdArray = new int[bpIdList.size()];
                   for(int i=0;i<bpIdList.size();i++){
                       bpIdArray[i] = ((Integer)bpIdList.get(i)).intValue();
                   }

                   // Uses the same boolean updateBreakPoint overload as "stop", but with 1 as the
                   // fourth argument instead of 0.
                   this.debugAccessor.updateBreakPoint( this.currentEngine , this.currentTask ,
                                                        bpIdArray , 1, true);
                   out.println("Successfully enabled the trace action" +
                                       "for breakpoints : " );
                   for(int i=0;i<bpIdList.size();i++){
                       out.print(bpIdList.get(i) + " ");
                   }
                   out.println();
                   out.println("at " + this.currentEngine.getServerName() + " . " + this.currentTask );
               }catch(DTConsoleException dce){
                   this.engineErrMsg = dce.getDetailedMessage();
                   out.println("Failed to enable trace action for" +
                                "breakpoint(s) in task : " + this.currentTask +
                                " on engine : " + this.currentEngine.getServerName());
               }catch(Exception e){
                   out.println("Failed to enable trace action for" + " breakpoint(s) in task : " + this.currentTask +
                               " on engine : " + this.currentEngine.getServerName());
               }
            }else{
                out.println("Invalid option");
                return;
            }
        }
    }

    /**
     * Aborts the current task
     *
     * >abort
     *
     * @param t
     */
    void commandAbort(StringTokenizer t)
    {
        //Reset error message
        this.engineErrMsg = "";

        if(!checkConnectivity()){
            printNoServerMessage();
            return;
        }

        // Aborts the selected task of the current engine.
        this.currentTask = (String)this.currentTasks.get(this.currentEngine);

        if(t == null){
            return;
        }

        if ( isTaskAttached(this.currentTask) != true ){
            /*Task is not attached*/
            printNoTaskMessage(this.currentTask);
            return;
        }

        // "abort" takes no arguments.
        if( t.hasMoreTokens() ){
            /*Parameters not expected*/
            out.println("Unexpected parameters");
            return;
        }

        try {
            // Success prints nothing; only a failure produces output.
            this.debugAccessor.abortTask(this.currentEngine,this.currentTask);
        } catch (DTConsoleException dce) {
            /*Failed to abort the task */
            this.engineErrMsg = dce.getDetailedMessage();
            out.println("Failed to abort task : " + this.currentTask +
                        " on engine : " + this.currentEngine.getServerName());
        } catch (Exception e) {
            /*Failed to abort the task */
            out.println("Failed to abort task : " + this.currentTask +
                        " on engine : " + this.currentEngine.getServerName());
        }
    }

    void commandErr(){
        // Does not reset engineErrMsg, so repeating "err" prints the same detail until another
        // command clears it.
        out.println(this.engineErrMsg);
    }

    /**
     * Gets the integer value for a String
     * @param attributeValue
     * @return the value, or -1 if it is not a number
     */
    private int getValue(String attributeValue) {
        // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, so
        // all of them give -1: getValue("12") is 12, getValue("x") is -1. A literal "-1" cannot be
        // told apart from bad input.
        int value = 0;
        try {
            value = Integer.parseInt(attributeValue);
        } catch (NumberFormatException e) {
            value = -1;
        }
        return value;
    }


    /**
     * Gets a registeredEngine handle
     * @param engineName
     * @return
     */
    private ServerHandle getRegisteredEngine(String engineName){
        // Linear search with case-sensitive equals on the server name; the first match wins and
        // null means not registered.
        for(int i=0;i<this.registeredEngines.size();i++){
            ServerHandle handle = (ServerHandle)this.registeredEngines.get(i);
            if(handle.getServerName().equals(engineName)){
                return handle;
            }
        }
        return null;
    }

	/**
	 * @param taskId
	 * @return
	 */
	private boolean isTaskAttached(String taskId) {
		// A null or empty id is never attached, which lets callers pass the possibly null
		// currentTask directly.
		if ((taskId == null) || taskId.equals("")) {
			return false;
		}
		// Only the current engine's list is consulted, and ids are compared case-sensitively.
		Vector attachedTasks = (Vector) this.attachedTasksTable
				.get(this.currentEngine);
		if (attachedTasks == null) {
			return false;
		}

		for (int i = 0; i < attachedTasks.size(); i++) {
			String attachedTask = (String) attachedTasks.get(i);
			if (attachedTask.equals(taskId)) {
				return true;
			}
		}

		return false;
	}

	private BreakPointCondition buildCondition(String typeId,
			String props) {
		// A non-numeric type id returns null without any message; getBreakPointCondition's caller
		// then just returns.
		int type = getValue(typeId);

		if (type < 0) {
			return null;
		}

		// A property list is required even though its pairs are checked one by one below.
		if ((props == null) || props.equals("")) {
			out
					.println("Invalid properties for condition type : "
							+ type);
			return null;
		}

		// Integer(String) parses the same text as getValue, so the key equals the Integer ids
		// stored by storeBreakPointConditions.
		BreakPointCondition bpCondition = (BreakPointCondition) this.conditionsTable
				.get(new Integer(typeId));

		if (bpCondition == null) {
			out.println("Invalid condition type identifier");
			return null;
		}

		// Properties are comma-separated key=value pairs, for example "1=a,2=b" sets sub-condition
		// 1 to "a" and 2 to "b".
		StringTokenizer t = new StringTokenizer(props, ",");

		while (t.hasMoreTokens()) {
			try {
				String tok = t.nextToken();
				// A pair without '=' gives index -1, substring(0, -1) throws, and the catch below
				// returns null without a message.
				int startIndex = tok.indexOf("=", 0);
				int propKey = getValue(tok.substring(0, startIndex));
				String propVal = tok.substring(startIndex + 1, tok.length());
				if (propKey < 0) {
					out.println("Invalid condition property identifier");
					return null;
				}

				// setCondition is called on the instance held in conditionsTable, not on a copy.
				// For DATA_CONDITION the value is a file name whose contents are read and used
				// instead.
				if (bpCondition.isValidSubConditionId(propKey)) {
					if (bpCondition.getType()
							.equalsIgnoreCase("DATA_CONDITION")) {
						bpCondition.setCondition(propKey, getJavaScriptString(propVal));
					} else {
						bpCondition.setCondition(propKey, propVal);
					}
				} else {
					out
							.println("Invalid condition property identifier : "
									+ propKey);
					return null;
				}
			} catch (Exception e) {
				/*
				 * Catch index errors from a malformed property or any other
				 * unchecked exception
				 */
				return null;
			}
		}

		return bpCondition;
	}

    /**
     * Concatenates the file's lines with no separators, so lines "a" and "b" become "ab". On any
     * failure it prints the exception message and returns what was read so far, possibly an empty
     * string. The local reader shadows the shared field.
     */
    private String getJavaScriptString(String fileName) {
        StringBuffer buf = new StringBuffer();
        String line = null;
        try{
          BufferedReader in = new BufferedReader(
                new FileReader(fileName));

          while( ( line = in.readLine() ) != null ){
             buf.append(line);
          }
    }catch(Exception e){
          out.println(e.getMessage());
      }

      return buf.toString();
    }

    private void storeBreakPointConditions(
            BreakPointCondition[] conditionArray) {
        // Replaces the whole table; if two conditions share an id, the later one in the array
        // wins.
        this.conditionsTable = new HashMap();
        for (int i = 0; i < conditionArray.length; i++) {
            this.conditionsTable.put(new Integer(conditionArray[i].getId()),
                    conditionArray[i]);
        }
    }

    public static void main(String[] args) throws IOException {
        Commands commands = new Commands(System.out);
        String line, last = null;
        // The prompt is printed and flushed before each read so it appears ahead of the user's
        // input.
        System.out.print(PROMPT);
        System.out.flush();
        while ((line = commands.in.readLine()) != null) {
            line = line.trim();
            // "!!" replays the last line that had a command word; a blank line never becomes the
            // last line.
            if (line.equals("!!") && last != null) {
                line = last;
            }
            // The limit of 2 splits off only the command word and leaves the rest of the line
            // intact for the tokenizer. An empty line yields one empty word, and nothing runs.
            String[] words = line.split("\\s+", 2);
            int times = 1;
            // "repeat 3 next" gives times 3 and words ["next"]. A missing or non-numeric count, or
            // no command, prints the error, and the loop guard below then runs nothing.
            if (words[0].equalsIgnoreCase("repeat")) {
                String[] rest = (words.length > 1 ? words[1] : "").split("\\s+", 2);
                times = commands.getValue(rest[0]);
                words = (rest.length > 1 ? rest[1] : "").split("\\s+", 2);
                if (times < 1 || words[0].length() == 0) {
                    System.out.println("The parameters are not as expected");
                    System.out.println("Use help command for help on syntax");
                }
            }
            try {
                for (int i = 0; i < times && words[0].length() > 0; i++) {
                    // The word is lower-cased so command names are case-insensitive; execute
                    // compares against lower-case names.
                    commands.execute(words[0].toLowerCase(), new StringTokenizer(words.length > 1 ? words[1] : ""));
                }
            } catch (RuntimeException e) {
                System.out.println("Error occured : " + e.getMessage());
            }
            if (words[0].length() > 0) {
                // The full line is stored, including any repeat prefix, so "!!" after "repeat 2
                // next" runs next twice again.
                last = line;
            }
            System.out.print(PROMPT);
            System.out.flush();
        }
        // End of input leads to commandQuit, which unregisters every engine and exits the process.
        commands.commandQuit();
    }

    /**
     * Calls the command named by its first word with the rest of the line
     */
    void execute(String word, StringTokenizer t) {
        // Exact, lower-case name matching; "repeat" and "!!" are handled by main and never reach
        // here.
        if(word.equals("register")){
            commandRegister(t);
        }else if(word.equals("unregister")){
            commandUnregister(t);
        }else if(word.equals("attach")){
            commandAttach(t);
        }else if(word.equals("detach")){
            commandDetach(t);
        }else if(word.equals("list")){
            commandList(t);
        }else if(word.equals("show")){
            commandShow(t);
        }else if(word.equals("switch")){
            commandSwitch(t);
        }else if(word.equals("stop")){
            commandStop(t);
        }else if(word.equals("run")){
            commandRun(t);
        }else if(word.equals("next")){
            commandNext(t);
        }else if(word.equals("continue")){
            commandContinue();
        }else if(word.equals("abort")){
            commandAbort(t);
        }else if(word.equals("status")){
            commandStatus(t);
        }else if(word.equals("view")){
            commandView(t);
        }else if(word.equals("dump")){
            commandDump(t);
        }else if(word.equals("disable")){
            commandDisable(t);
        }else if(word.equals("trace")){
            commandTrace(t);
        }else if(word.equals("err")){
            commandErr();
        }else if(word.equals("version")){
            commandVersion(PROGNAME, VERSION, t);
        }else if(word.equals("help")){
            commandHelp(t, PROGNAME);
        }else if(word.equals("quit") || word.equals("exit")){
            commandQuit();
        }else{
            // Any other word goes to commandHelp as the command name, which prints "Unknown
            // command" with the word in upper case, followed by the general help.
            commandHelp(new StringTokenizer(word), null);
        }
    }

    /**
     * Registers an engine
     * @param engine
     */
	private void registerEngine(String engine, int port) {
		try {
			Trace.log("=================================================");
			Trace.log("Commands.registerEngine:");
			Trace.log("Input engine name: " + engine + " Port: " + port);
			// The ServerContextManager singleton supplies the handle, and the engine status is
			// queried before anything is added locally.
			ServerHandle handle = ServerContextManager.getInstance()
					.addServer(engine, port);
			Trace.log("ServerHandle from ServerContextManager : ");
			Trace.log(handle.toString());
			Trace.log("=================================================");
			EngineControlAccessor contAcc = new EngineControlAccessor();
			EngineStatusInfo engStatInfo = contAcc.getEngineStatus(handle);
			// On a secured engine the login and password are read as plain lines through the
			// shared reader, the same one main reads commands from.
			if (engStatInfo.isSecurityEnabled()) {
				SessionAccessor sessAcc = new SessionAccessor();
				out.println("DT/Engine is running in secure mode "
						+ ", require authentication");
				Trace.log("DT/Engine required authentication");
				out.print("login    : ");
				String userId = in.readLine();
				Trace.log("Userid entered: " + userId);
				out.print("password : ");
				// get password from console
				String password = in.readLine();
				try {
					sessAcc.loginUser(handle, userId, password);
				} catch (DTConsoleException dce) {
					out.println("Authentication failed");
					out.println("Reason : " + dce.getMessage());
					// A failed login ends the whole process with status 1 instead of returning to
					// the prompt.
					System.exit(1);
				}
				out.println("Authentication successful");
			}
			// The handle is recorded and made current only after the debug session started, so any
			// failure leaves the local state untouched.
			this.debugAccessor.startDebugSession(handle);
			this.registeredEngines.add(handle);
			this.currentEngine = handle;
			out.println(engine + " successfully registered");
		} catch (DTConsoleException dce) {
			/* Failed to register the server */
			out.println("Registration of " + engine + " failed");
			out.println("Reason: " + dce.getMessage());
			this.engineErrMsg = dce.getDetailedMessage();
		} catch (Exception e) {
			/* Failed to register the server */
			out.println("Registration of " + engine + " failed");
			out.println("Reason: " + e.getMessage());
		}
	}

    /**
     * Unregisteres an engine
     * @param handle
     */
    private void unregisterEngine(ServerHandle handle) {
        // Local state changes only after endDebugSession returns, so a failed unregister keeps the
        // engine registered.
        try {
            ServerContextManager.getInstance()
                    .addServer(handle.getServerName(), handle.getPortNumber());
            /* End debug session */
            debugAccessor.endDebugSession(handle);
            registeredEngines.remove(handle);
            attachedTasksTable.remove(handle);
            currentTasks.remove(handle);
            // When the current engine is removed, no other engine becomes current, so the next
            // commands need "switch engine".
            if (handle.equals(currentEngine)) {
                currentEngine = null;
            }
            out.println(handle.getServerName() + " is successfully unregistered");
            handle = null;
        } catch (DTConsoleException dce) {
            /* Failed to unregister the server */
            out.println( "Unregistering of " + handle.getServerName() + " failed");
            out.println("Reason: " + dce.getMessage());
            this.engineErrMsg = dce.getDetailedMessage();
        }catch( Exception e ){
            /* Failed to unregister the server*/
            out.println( "Unregistering of " + handle.getServerName() + " failed");
            out.println("Reason: " + e.getMessage());
        }
    }

    private void printChar(char c , int count){
        for(int i=0;i<count;i++){
           out.print(c);
        }
    }

    private boolean checkConnectivity(){
       boolean retVal = false;
       // True as soon as any engine is registered; it does not check currentEngine or contact the
       // engine.
       if(this.registeredEngines.size() > 0){
            retVal = true;
       }
       return retVal;
    }

    private void printNoServerMessage(){
       out.println("No registred dt engine found." );
       out.println("Register with a dt engine and proceed.");
    }

    private void printNoTaskMessage(String taskId){
       // A null id, for example when no task is selected, gets the generic message instead.
       if( taskId != null ){
          out.println("Task : '"+  taskId +"' is not attached on dt engine"+ ": '" +
                      this.currentEngine.getServerName() + "' ." );
       }
       else{
          out.println("No attached task found on dt engine : '"+ this.currentEngine.getServerName() + "' ." );
       }
       out.println("Attach to the task and proceed");
    }

    private void printGeneralHelp(){
        out.println("abort          Abort a running task");
        out.println("attach         Attach a task for debugging");
        out.println("continue       Continue the execution of task");
        out.println("detach         Detach a task from debugging");
        out.println("disable        Disable a breakpoint");
        out.println("dump           Store the data in a file");
        out.println("err            Display the error response from engine");
        out.println("exit           Quit the application");
        out.println("help           Display this help message");
        out.println("list           List the tasks");
        out.println("next           Resume the task execution");
        out.println("quit           Quit the application");
        out.println("register       Register with a dt engine");
        out.println("repeat         Repeat a command 'n' times");
        out.println("run            Start the task execution");
        out.println("show           Show breakpoints , conditions etc");
        out.println("status         See the status of a task or breakpoint");
        out.println("stop           Stop execution at a breakpoint");
        out.println("switch         Change the engine and task in current context");
        out.println("trace          Trace data");
        out.println("unregister     Unregister a dt engine");
        out.println("version        Display the program version");
        out.println("view           Display the metadata , data , traced rows etc");
        // Lists "repeat" and "!!" even though main, not execute, handles them.
        out.println("!!             Repeat the last command");

    }

    /**
     * @param t
     */
    private void stopAtError(StringTokenizer t) {
        // "stop at error" takes nothing after "error".
        if (t.hasMoreElements()) {
            out.println("Parameters are not as expected");
            return;
        }
        try {
            this.debugAccessor.setStopAtError( this.currentEngine, this.currentTask );
            out.println("Successfully set stop at error action for task: " +
                        this.currentTask);

        } catch (DTConsoleException dce) {
            /* Failed to set stop at error */
            out.println("Failed to to set stop at error");
            out.println("Reason: " + dce.getMessage());
            this.engineErrMsg = dce.getDetailedMessage();
        } catch (Exception e) {
            /* Failed to set stop at error */
            out.println("Failed to to set stop at error");
            out.println("Reason: " + e.getMessage());
        }
    }

    /**
     * Converts backslash escapes typed by the user into real characters, so delimiters can be
     * entered on the command line.
     */
    private String stripEsc(String strWithEsc) {
        char[] strArr;
        strArr = strWithEsc.toCharArray();
        int len = strArr.length;
        //this also handles the case of empty string("")
        if (len < 2) { // input is not even valid escape
            return strWithEsc;
        }

        // A two-character string is either one escape, so "\t" becomes a tab, or is returned
        // unchanged when the escape is unknown, as "\x" is.
        if (len == 2) {
            if (strArr[0] == '\\') { // check for escape
                char escCh = getEscapeChar(strArr[1]);
                if (escCh != ERROR_CHAR) {
                    return "" + escCh;
                }
            }
            return strWithEsc;
        } else if (len > 2) {
            boolean isEsc = false;
            StringBuffer sb = new StringBuffer(len);
            char c = '\0';
            // Walks the characters, dropping each unescaped backslash and mapping the character
            // after it: "\r\n" becomes CR LF, and "a\,b" becomes "a,b".
            for (int cnt = 0; cnt < len; cnt++) {
                if (isEsc) {
                    c = getEscapeChar(strArr[cnt]);
                    // An unknown escape stops the walk while isEsc is still true, so the method
                    // returns null; "a\x" returns null, unlike the two-character case.
                    if (c == ERROR_CHAR) {
                        break;
                    } else {
                        sb.append(c);
                    }
                } else {
                    if (strArr[cnt] != '\\') {
                        sb.append(strArr[cnt]);
                    }
                }
                // The && !isEsc term ends an escaped backslash, so "\\\\" yields one backslash and
                // the next character is read literally.
                isEsc = (strArr[cnt] == '\\') && !isEsc;
            }
            // A trailing lone backslash leaves isEsc true, so the method returns null.
            if (!isEsc) { //a safety check in case of invalid input
                return sb.toString();
            }
        }
        //reached only for invalid escape sequences
        return null;
    }

    /**
     * Maps the character after a backslash to its control or quote character and returns
     * ERROR_CHAR for anything else.
     */
    private static char getEscapeChar(char ch) {
        switch (ch) {
        case 'n':
            return '\n';
        case 'r':
            return '\r';
        case 't':
            return '\t';
        case '"':
            return '\"';
        case '0':
            return '\0';
        case '\\':
            return '\\';
        case '\'':
            return '\'';
        default:
            return ERROR_CHAR;
        }

    }

}
