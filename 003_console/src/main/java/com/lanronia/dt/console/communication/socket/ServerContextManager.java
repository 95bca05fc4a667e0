/*
 * Keeps the process-wide list of known "server:port" entries and a table of open sessions. The
 * list is loaded from the hosts file when the single instance is built, and the whole file is
 * rewritten after adds and removes. The session table maps a cloned ServerHandle key to the
 * ServerContext created for that session. Lookups and removals scan the keys and compare server
 * name, port and session ID by hand instead of relying on hashing. Every public method except
 * getInstance is synchronized on the instance, so the list, the table and the file writes are
 * changed by one thread at a time.
 */
package com.lanronia.dt.console.communication.socket;

import com.lanronia.dt.console.communication.accessor.SessionAccessor;
import com.lanronia.dt.console.communication.common.ConfigReader;
import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.Trace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Maintains information of the servers and sessions. It contains 
 * all the methods to add or remove the servers and sessions from 
 * the socket communication. 
 *
 */
public class ServerContextManager {

    // Hosts file
    private static final String hostsFile = Constants.CONSOLE_HOME +
        File.separator + "config" + File.separator +
        ConfigReader.getInstance().get("HOSTS_FILE");

    /**
     * Directory of the hosts file; updateFile creates it first so that writing the file does not
     * fail on a fresh install.
     */
    private static final String hostsFolder = Constants.CONSOLE_HOME +
        File.separator + "config";

    // Separator
    private static final String SEPARATOR = ":";

    // Hashtable to hold the sessions, keyed by server handle
    private Hashtable sessionList = new Hashtable();

    // ArrayList to hold the list of servers
    private ArrayList servers = new ArrayList();

    /**
     * Trimmed lines starting with this are skipped when loading. Because updateFile writes back
     * only the kept entries, comment lines are dropped at the next rewrite.
     */
    private static final String COMMENT = "#";

    /**
     * Created lazily by getInstance; building it reads the hosts file.
     */
    private static ServerContextManager instance = null;

    /**
     * Returns an instance of the ServerContextManager class.
     */
    public static ServerContextManager getInstance() {

        // The outer check skips the class lock once the instance exists. The inner check stops two
        // threads that both saw null from each building an instance and loading the file twice.
        if (instance == null) {
            synchronized (ServerContextManager.class) {
                if (instance == null) {
                    instance = new ServerContextManager();
                }
            }
        }

        return instance;
    }

    /**
     * Get the server context for the given server name and
     *         session ID. Returns null if a context does not exist for the
     *         given server and session.
     */
    public synchronized ServerContext getServerContext(ServerHandle handle)
      throws RequestException {
        // A null handle is rejected outright rather than returning null, which means "no such
        // session" here.
        if (handle == null) {
            throw new RequestException(MessageFormatter.
                                         getMessage("NULL_SERVER_HANDLE"));
        }

        // With no session ID, each call builds a fresh ServerContext that is never stored, so
        // callers get independent connection state. A negative port makes that context use the
        // internal socket instead of TCP.
        if (handle.getSessionId() == null) {
            try {
                ServerContext ctx = new ServerContext(handle.getServerName(),
                                                      handle.getPortNumber(),
                                                      handle.getTimeout());
                return ctx;
            } catch (UnknownHostException uke) {
                throw new RequestException(uke.getMessage());
            }
        } else {
            ServerContext ctx = null;
            ServerHandle handleTemp = null;
            // Linear scan of the session keys. The server name must match case-sensitively, the
            // port exactly, and the session ID by equals. Returns null when nothing matches.
            Enumeration keys = sessionList.keys();
            while (keys.hasMoreElements()) {

                handleTemp = (ServerHandle) keys.nextElement();
                if (handleTemp.getServerName().equals(handle.getServerName()) &&
                    handleTemp.getPortNumber() == handle.getPortNumber() &&
                    handleTemp.getSessionId().equals(handle.getSessionId())) {
                    ctx = (ServerContext) sessionList.get(handleTemp);
                    break;
                }
            }
            return ctx;
        }
    }

    /**
     * Adds the session to the list of sessions(if session ID is not null)
     *          and create server context object
     * @return ServerContext object configured with the information from
     *         the clone.
     */
    public synchronized ServerContext addSession(ServerHandle handle)
      throws DTConsoleException {
        // Only handles carrying a session ID are registered. Otherwise null is returned and
        // nothing is stored.
        if ((handle == null) || (handle.getSessionId() == null)) {
            return null;
        } else {
            ServerContext ctx = null;
            try {
                ServerHandle temp = (ServerHandle) handle.clone();
                // The context is built from the caller's handle, but the stored key is a clone,
                // not the caller's object.
                ctx =
                    new ServerContext(handle.getServerName(), handle.getPortNumber(),handle.
                                                             getTimeout());
                ctx.setSessionId(temp.getSessionId());
                sessionList.put(handle.clone(), ctx);
                return ctx;
            } catch (Exception e) {
                throw new DTConsoleException(e.getMessage());
            }
        }
    }

    /**
     * Returns the list of servers.
     */
    public synchronized ServerHandle[] getServers() {
        // Each entry is split at its first colon, so "hostA:5050" becomes server "hostA" and port
        // 5050. The handles are new and carry no session.
        ServerHandle[] handles = new ServerHandle[servers.size()];

        for (int i = 0; i < servers.size(); i++) {
            String serverPort = (String) servers.get(i);
            String server = serverPort.substring(0, serverPort.indexOf(SEPARATOR));
            int port =
                Integer.parseInt(serverPort.substring(serverPort.indexOf(SEPARATOR) + 1));

            handles[i] = new ServerHandle(server, port);
        }

        return handles;
    }

    /**
     * Returns the list of servers, 
     * inluding any existing ServerHandles.
     */
    public synchronized ServerHandle[] getServersWithExistingHandles() {
        ServerHandle[] allHandles = getServers();

        // For each listed server, the first session key that matches apart from the session
        // replaces the plain handle, so callers see the session ID where one is open.
        for(int i = 0; i < allHandles.length; i++) {
            Enumeration keys = sessionList.keys();
            while(keys.hasMoreElements()) {
                ServerHandle connectedHandle = (ServerHandle)keys.nextElement();
                
                if(connectedHandle.equalsIgnoreSession(allHandles[i])) {
                    allHandles[i] = connectedHandle;
                    break;
                }
            }
        }
        
        return allHandles;
    }

    /**
     * Provides an existing handle for the server name mentioned whose
     * session still answers a ping, otherwise just provides a newly
     * created handle.
     */
    public synchronized ServerHandle getExistingServerHandle(String fullName) {
        // fullName must have the form "name:port", and the part after the colon is parsed as the
        // port. Unlike getServerContext, the name is compared ignoring case here.
        Enumeration keys = sessionList.keys();
        String[] nameAndPort = fullName.split(SEPARATOR);
        while(keys.hasMoreElements()) {
            ServerHandle connectedHandle = (ServerHandle)keys.nextElement();
            if(connectedHandle.getServerName().equalsIgnoreCase(nameAndPort[0]) &&
                    connectedHandle.getPortNumber() ==
                        Integer.parseInt(nameAndPort[1])) {
                SessionAccessor sess = new SessionAccessor();
                boolean valid = true;
                // A session that fails the ping, or whose ping throws, is treated as dead and the
                // scan goes on to the next key.
                try {
                    valid = sess.pingSession(connectedHandle, connectedHandle.getSessionId());
                }
                catch(DTConsoleException e) {
                    valid = false;
                }
                if(valid) {
                    return connectedHandle;
                }
             }
        }

        // Default to new handle with no known session info
        return new ServerHandle(nameAndPort[0],
                Integer.parseInt(nameAndPort[1]));
    }

    /**
     * Returns the ServerHandle instance with the specified hostname
     * and the default port number.
     */
    public synchronized ServerHandle getServerHandle(String serverName) {
        // Uses Constants.DEFAULT_PORT, and like the overload below it does not add the server to
        // the list.
        return getServerHandle(serverName, Constants.DEFAULT_PORT);
    }

    /**
     * Returns the ServerHandle instance with the specified hostname
     * and port number.
     */
    public synchronized ServerHandle getServerHandle(String serverName,
                                                     int port) {
        return new ServerHandle(serverName, port);
    }

    /**
     * Adds a server and port to the maintained list of hosts.
     */
    public synchronized ServerHandle addServer(String serverName, int port)
      throws UnknownHostException {
        // A timeout of 0 is passed on. On a socket, setSoTimeout(0) means reads never time out.
        return this.addServer(serverName,port,0);
    }

    /**
     * Adds a server to the maintained list of hosts.
     */
    public synchronized ServerHandle addServer(String serverName, int port, int timeout)
      throws UnknownHostException {
        ServerHandle handle = getServerHandle(serverName, port);
        handle.setTimeout(timeout);
        // For example, addServer("hostA", 5050, 30) stores "hostA:5050". A repeated add keeps one
        // entry but still rewrites the file.
        String server =
            new StringBuilder(String.valueOf(serverName)).append(SEPARATOR).append(port).toString();

        if (!servers.contains(server)) {
            servers.add(server);
        }


        updateFile();

        return handle;
    }

    /**
     * Remove the server from the maintained list of hosts.
     */
    public synchronized boolean removeServer(String serverName) {
        // Closes every session on this server name, whatever the port, matching the name
        // case-sensitively.
        ServerHandle handleTemp = null;
        Enumeration keys = sessionList.keys();
        while (keys.hasMoreElements()) {

            handleTemp = (ServerHandle) keys.nextElement();
            if (handleTemp.getServerName().equals(serverName) ) {
                removeSession(handleTemp);
            }
        }

        // Matching entries are collected first and removed afterwards, so removal does not shift
        // indices during the scan. The method returns true even if nothing matched.
        ArrayList tmp = new ArrayList();

        for (int i = 0; i < servers.size(); i++) {
            String serverPort = (String) servers.get(i);
            String server =
                serverPort.substring(0, serverPort.indexOf(SEPARATOR));
            if (server.equals(serverName)) {
                tmp.add(serverPort);
            }
        }

        for (int i = 0; i < tmp.size(); i++) {
            servers.remove(tmp.get(i));
        }

        updateFile();

        return true;
    }

    /**
     * Invalidate the session context and removes from the maintained list.
     */
    public synchronized boolean removeSession(ServerHandle handle) {
        ServerHandle handleTemp = null;

        // Returns false for a null handle, a handle without a session, or a session not in the
        // table.
        if (handle == null) {
            return false;
        }

        if (handle.getSessionId() == null) {
            return false;
        }

        ServerContext ctx = null;
        Enumeration keys = sessionList.keys();

        while (keys.hasMoreElements()) {
            handleTemp = (ServerHandle) keys.nextElement();

            if (handleTemp.getServerName().equals(handle.getServerName()) &&
                handleTemp.getPortNumber() == handle.getPortNumber() &&
                handleTemp.getSessionId().equals(handle.getSessionId())) {
                ctx = (ServerContext) sessionList.get(handleTemp);
                break;
            }
        }

        if (ctx == null) {
            return false;
        }

        // The context's streams and socket, or its internal client, are closed before the entry is
        // dropped, so a removed session holds no open connection.
        ctx.cleanup();

        sessionList.remove(handleTemp);

        return true;
    }

    /**
     * Removes the server from the maintained list of servers.
     */
    public synchronized boolean removeServer(String serverName, int port) {
        // Sessions are matched on name and port here. The file is rewritten only if the entry was
        // actually in the list.
        ServerHandle handleTemp = null;
        Enumeration keys = sessionList.keys();
        while (keys.hasMoreElements()) {

            handleTemp = (ServerHandle) keys.nextElement();
            if (handleTemp.getServerName().equals(serverName) &&
                handleTemp.getPortNumber() == port) {
                removeSession(handleTemp);
            }
        }

        String server =
            new StringBuilder(String.valueOf(serverName)).append(SEPARATOR).append(port).toString();
        if (servers.contains(server)) {

            servers.remove(server);
            updateFile();
        }

        return true;
    }

    /**
     * Initializes the ServerContextManager object
     */
    private ServerContextManager() {
        // The list is populated once, at construction. Later edits to the hosts file are not
        // reread.
        initialize();
    }

    /**
     *  Loads the list of servers from the hosts file
     */
    private void initialize() {
        // A missing or unreadable hosts file is ignored and leaves the list empty.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(hostsFile));
            String server = null;
            while ((server = reader.readLine()) != null) {
                server = server.trim();

                if (server.startsWith(COMMENT)) {
                    //it is a comment line, so continue
                    continue;
                }

                int separator = server.indexOf(SEPARATOR);
                // A line is rejected when it has no colon, has an empty name (colon at 0) or has a
                // non-numeric port. For example, "hostA:5050" is kept, while ":5050", "hostA:abc"
                // and blank lines are logged and skipped. Duplicate lines are kept once.
                if (separator == -1 || separator == 0 ||
                    !isPortNumber(server.substring(separator + 1))) {
                    Trace.log("Invalid entry in the hosts file." +
                              "It should be in the format servername" +
                              SEPARATOR + "portnumber");
                } else if (!servers.contains(server)) {
                    servers.add(server);
                }
            }
        } catch (IOException ie) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                    reader = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Accepts any value that parses as an int, including negative numbers or numbers above the TCP
     * port range.
     */
    private static boolean isPortNumber(String port) {
        try {
            Integer.parseInt(port);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    private void updateFile() {

        PrintWriter writer = null;
        try {
            // Creates the config directory if needed, since the FileWriter cannot create missing
            // parent directories.
            File f = new File(hostsFolder);
            f.mkdirs();

            // Opened without append, so the file is replaced by the in-memory list, one entry per
            // line in list order.
            writer = new PrintWriter(new FileWriter(hostsFile, false), true);
            if (writer != null) {

                for (int i = 0; i < servers.size(); i++) {
                    String serverObj = (String) servers.get(i);
                    writer.println(serverObj);
                    writer.flush();
                }
            }
        } catch (IOException ie) {
            // On an I/O failure only a trace line is written. The in-memory list stays changed, so
            // it and the file can differ until the next successful rewrite.
            Trace.log("Failed to update the hosts file: " + ie.getMessage());

        } finally {
            if (writer != null) {
                writer.flush();
                writer.close();
                writer = null;
            }
        }
    }
}
