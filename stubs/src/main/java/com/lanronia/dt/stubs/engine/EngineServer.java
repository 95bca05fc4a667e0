/*
 * Stand-in for the DT engine server, which is not in this repository and is not rebuilt: a plain TCP server that
 * speaks the console's wire protocol (request framing, acknowledgement, one 43-byte-header response per command,
 * Bootstrap, ControlCommand, Session and CommandList documents) and keeps what the console sends in memory.
 * How to add a command handler: see package-info.java.
 *
 * Start: java -cp "$CP" com.lanronia.dt.stubs.engine.EngineServer [port] [-users users.properties] [-files folder]
 */
package com.lanronia.dt.stubs.engine;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.lanronia.dt.stubs.engine.handlers.AuthorizeCommand;
import com.lanronia.dt.stubs.engine.handlers.AffinityCommand;
import com.lanronia.dt.stubs.engine.handlers.ClusterCommand;
import com.lanronia.dt.stubs.engine.handlers.ControlCommand;
import com.lanronia.dt.stubs.engine.handlers.DebugCommand;
import com.lanronia.dt.stubs.engine.handlers.DTTaskCommand;
import com.lanronia.dt.stubs.engine.handlers.DataTypeMapCommand;
import com.lanronia.dt.stubs.engine.handlers.ExportCommand;
import com.lanronia.dt.stubs.engine.handlers.GlobalVarCommand;
import com.lanronia.dt.stubs.engine.handlers.JmsSourceCommand;
import com.lanronia.dt.stubs.engine.handlers.JobCommand;
import com.lanronia.dt.stubs.engine.handlers.LogCommand;
import com.lanronia.dt.stubs.engine.handlers.NotificationCommand;
import com.lanronia.dt.stubs.engine.handlers.PreviewCommand;
import com.lanronia.dt.stubs.engine.handlers.PropertiesCommand;
import com.lanronia.dt.stubs.engine.handlers.PropertyGroupCommand;
import com.lanronia.dt.stubs.engine.handlers.QueryGenerationCommand;
import com.lanronia.dt.stubs.engine.handlers.RegistryCommand;
import com.lanronia.dt.stubs.engine.handlers.ReportCommand;
import com.lanronia.dt.stubs.engine.handlers.RepositoryCommand;
import com.lanronia.dt.stubs.engine.handlers.ScheduleCommand;
import com.lanronia.dt.stubs.engine.handlers.ServerFileCommand;
import com.lanronia.dt.stubs.engine.handlers.SessionCommand;
import com.lanronia.dt.stubs.engine.handlers.TaskChainCommand;
import com.lanronia.dt.stubs.engine.handlers.TaskInfoCommand;
import com.lanronia.dt.stubs.engine.handlers.TaskRunCommand;
import com.lanronia.dt.stubs.engine.handlers.TransformationAPICommand;
import com.lanronia.dt.stubs.engine.handlers.UserRegistryCommand;

public class EngineServer {

	public static final int DEFAULT_PORT = 4028;

	private final ServerSocket server;
	private final File files;
	private final Sessions sessions;
	private final Map<String, Operation> operations = new HashMap<String, Operation>();
	private final Map<Class<?>, Object> states = new HashMap<Class<?>, Object>();
	private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
	private final long startTime = System.currentTimeMillis();
	private volatile boolean running = true;

	/** Listens on port (0: a free one); users: user=password (none: not secure); files: the server's files. */
	public EngineServer(int port, Properties users, File files) throws IOException {
		this.files = files;
		this.sessions = new Sessions(users);
		// The command handlers, one line each.
		register(new ControlCommand());
		register(new SessionCommand());
		register(new ServerFileCommand());
		register(new LogCommand());
		register(new PropertyGroupCommand());
		register(new NotificationCommand());
		register(new RegistryCommand());
		register(new GlobalVarCommand());
		register(new JmsSourceCommand());
		register(new PropertiesCommand());
		register(new RepositoryCommand());
		register(new ClusterCommand());
		register(new QueryGenerationCommand());
		register(new DataTypeMapCommand());
		register(new AffinityCommand());
		register(new PreviewCommand());
		register(new AuthorizeCommand());
		register(new UserRegistryCommand());
		register(new ScheduleCommand());
		register(new JobCommand());
		register(new TaskInfoCommand());
		register(new DTTaskCommand());
		register(new TaskRunCommand());
		register(new DebugCommand());
		register(new TaskChainCommand());
		register(new ReportCommand());
		register(new ExportCommand());
		register(new TransformationAPICommand());
		server = new ServerSocket(port);
		Thread acceptor = new Thread(this::accept, "engine-" + getPort());
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		int port = DEFAULT_PORT;
		Properties users = new Properties();
		File files = new File("engine_files");
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-users") && i + 1 < args.length) {
				try (InputStream in = new FileInputStream(args[++i])) {
					users.load(in);
				}
			} else if (args[i].equals("-files") && i + 1 < args.length) {
				files = new File(args[++i]);
			} else {
				port = Integer.parseInt(args[i]);
			}
		}
		EngineServer engine = new EngineServer(port, users, files);
		System.out.println("DT engine stand-in listening on port " + engine.getPort()
				+ (users.isEmpty() ? "" : " (secure, " + users.size() + " users)") + ", files in " + files);
		// the connections are served by daemon threads: serve until the process is ended
		Thread.currentThread().join();
	}

	public void register(CommandHandler handler) {
		handler.register(this);
	}

	/** Registers op for a command: its name (Header@Name), payload root and operation element ("*": any). */
	public void on(String command, String root, String operation, Operation op) {
		operations.put(command + "/" + root + "/" + operation, op);
	}

	/** The state object of a command family, made on first use (constructor taking EngineServer, or none). */
	public synchronized <T> T state(Class<T> type) {
		Object s = states.get(type);
		if (s == null) {
			try {
				try {
					s = type.getConstructor(EngineServer.class).newInstance(this);
				} catch (NoSuchMethodException e) {
					s = type.getConstructor().newInstance();
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			states.put(type, s);
		}
		return type.cast(s);
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public File getFiles() {
		return files;
	}

	public Sessions sessions() {
		return sessions;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public long getStartTime() {
		return startTime;
	}

	/** Closes the listener and every connection. */
	public void stop() throws IOException {
		server.close();
		for (Socket s : sockets) {
			s.close();
		}
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				s.setTcpNoDelay(true);
				sockets.add(s);
				Thread t = new Thread(() -> serve(s), "engine-connection");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void serve(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = new BufferedOutputStream(s.getOutputStream());
			byte[] body;
			while ((body = readRequest(in)) != null) {
				for (String doc : answer(body)) {
					byte[] bytes = doc.getBytes(StandardCharsets.UTF_8);
					out.write(String.format("Content Type=Xml\nContent Enc=%-13s\nContent Length=%10d\n", "UTF-8", bytes.length)
							.getBytes(StandardCharsets.US_ASCII));
					out.write(bytes);
				}
				out.flush();
			}
		} catch (IOException e) {
			// connection closed
		} finally {
			sockets.remove(s);
			try {
				s.close();
			} catch (IOException e) {
				// closed
			}
		}
	}

	/** Reads the header lines up to "Content Length=", then the body; null at the end of the stream. */
	private static byte[] readRequest(DataInputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0) {
			if (c != '\n') {
				line.write(c);
				continue;
			}
			String text = line.toString(StandardCharsets.US_ASCII);
			line.reset();
			if (text.startsWith("Content Length=")) {
				byte[] body = new byte[Integer.parseInt(text.substring(text.indexOf('=') + 1).trim())];
				in.readFully(body);
				return body;
			}
		}
		return null;
	}

	/** The acknowledgement and the responses to one request. */
	private List<String> answer(byte[] body) {
		List<String> docs = new ArrayList<String>();
		Element req;
		try {
			req = Xml.parse(body).getDocumentElement();
		} catch (Exception e) {
			docs.add(ack("Failed", "INVALID_REQUEST"));
			return docs;
		}
		synchronized (this) {
			String root = req.getNodeName();
			if (root.equals("CommandList")) {
				String session = sessions.isValid(req.getAttribute("MessageID")) ? req.getAttribute("MessageID") : null;
				if (!running) {
					docs.add(ack("Failed", "ENGINE_NOT_RUNNING"));
				} else if (session == null && sessions.isSecure()) {
					docs.add(ack("Failed", "INVALID_SESSION_ID"));
				} else {
					docs.add(ack("Success", null));
					for (Element cmd : Xml.children(req, "Command")) {
						docs.add(command(req, cmd, session));
					}
				}
			} else {
				docs.add(ack("Success", null));
				docs.add(Xml.write(root.equals("Bootstrap") ? bootstrap(req) : raw(req)));
			}
		}
		return docs;
	}

	private static String ack(String status, String code) {
		Element ack = Xml.newDocument("Ack").getDocumentElement();
		ack.setAttribute("Status", status);
		if (code != null) {
			ack.setAttribute("ErrorCode", code);
		}
		return Xml.write(ack.getOwnerDocument());
	}

	/** Bootstrap: every command name asked for gets its MapInfo entries; the DTDs travel inside the responses. */
	private Document bootstrap(Element req) {
		Element root = Xml.newDocument("Bootstrap").getDocumentElement();
		root.setAttribute("ServerDTDHome", new File(files, "dtd").getAbsolutePath().replace('\\', '/'));
		for (Element info : Xml.children(req, "BootstrapInfo")) {
			String name = info.getAttribute("CommandName");
			Element cmd = Request.add(root, "CommandInfo", "CommandName", name);
			Request.add(cmd, "MapInfo", "CommandType", "Request", "FileName", name + "Request.dtd");
			Request.add(cmd, "MapInfo", "CommandType", "Response", "FileName", name + "Response.dtd");
		}
		return root.getOwnerDocument();
	}

	/** ControlCommand and Session documents: dispatched with the root as command name; errors as ErrorInfo. */
	private Document raw(Element req) {
		Request r = new Request(this, req.getNodeName(), req, null, null);
		try {
			Object answer = find(r).run(r);
			return ((Element) answer).getOwnerDocument();
		} catch (EngineException e) {
			return r.error(e.getCode(), e.getMessage()).getOwnerDocument();
		} catch (Exception e) {
			e.printStackTrace();
			return r.error("INTERNAL_ERROR", e.toString()).getOwnerDocument();
		}
	}

	private Operation find(Request r) throws EngineException {
		String key = r.command + "/" + (r.payload == null ? "" : r.payload.getNodeName()) + "/";
		Operation op = operations.get(key + (r.operation == null ? "" : r.operation.getNodeName()));
		if (op == null) {
			op = operations.get(key + "*");
		}
		if (op == null) {
			throw new EngineException("UNKNOWN_OPERATION", "Unknown operation " + key
					+ (r.operation == null ? "" : r.operation.getNodeName()));
		}
		return op;
	}

	/** One Command of a CommandList: its response envelope with the payload (Xml or Text) or Status="Fail". */
	private String command(Element list, Element cmd, String session) {
		Element header = Xml.firstChild(cmd);
		Element data = Xml.child(cmd, "Data");
		StringBuilder text = new StringBuilder();
		for (Node n = data == null ? null : data.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(n.getNodeValue());
			}
		}
		String name = header.getAttribute("Name");
		String status = "Success";
		String code = null;
		String type = "Xml";
		String payload;
		Request r = null;
		try {
			Element root = null;
			if (text.toString().trim().startsWith("<")) {
				try {
					root = Xml.parse(text.toString().trim()).getDocumentElement();
				} catch (Exception e) {
					throw new EngineException("INVALID_REQUEST", e.getMessage());
				}
			}
			r = new Request(this, name, root, text.toString(), session);
			Object answer = find(r).run(r);
			if (answer instanceof Element) {
				payload = Xml.write(((Element) answer).getOwnerDocument());
			} else {
				payload = String.valueOf(answer);
				type = "Text";
			}
		} catch (EngineException e) {
			if (e.isErrorInfo() && r != null) {
				payload = Xml.write(r.error(e.getCode(), e.getMessage()).getOwnerDocument());
			} else {
				status = "Fail";
				code = e.getCode();
				type = "Text";
				payload = e.getMessage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = "Fail";
			code = "INTERNAL_ERROR";
			type = "Text";
			payload = e.toString();
		}
		Element root = Xml.newDocument("CommandList").getDocumentElement();
		root.setAttribute("MessageID", list.getAttribute("MessageID"));
		Request.add(root, "CommandListHeader", "Status", "Success");
		Element out = Request.add(root, "Command");
		Request.add(out, "Header", "Name", name, "Type", "Response", "Version", header.getAttribute("Version"),
				"ID", header.getAttribute("ID"), "Status", status, "ErrorCode", code);
		Element d = Request.add(out, "Data", "InternalSocket", "false");
		Request.add(d, "MetaData", "Type", type);
		Request.cdata(d, payload == null ? "" : payload);
		return Xml.write(root.getOwnerDocument());
	}
}
