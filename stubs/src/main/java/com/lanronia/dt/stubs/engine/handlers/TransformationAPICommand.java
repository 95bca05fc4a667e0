/*
 * Part of the stand-in for the DT engine server (not rebuilt): the TransformationAPI command (Add of a custom
 * transformer's source, AddJar of its jar, Delete, List, GenJavaDoc) and TransformerAPI (a transformer's capability
 * file, the request data its name) as TransformationAPIHandler sends them. Add registers the source the way 005's
 * TransDoclet does, by running it with the engine's files folder as DT home: the capability file in capability/, the
 * methods in capability/CustomTransformers.cat; AddJar only takes the jar's class; the transformers added are kept in
 * memory. GenJavaDoc runs the standard doclet into javadoc/<class>. Attached files are kept in transformers/; without
 * attachments the named files are read.
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.GZIPInputStream;

import javax.tools.DocumentationTool;
import javax.tools.ToolProvider;

import org.w3c.dom.Element;

import com.lanronia.dt.shared.constants.SharedConstants;
import com.lanronia.dt.shared.parser.capability.TransformerInfo;
import com.lanronia.dt.shared.parser.config.TransformerRegistry;
import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineException;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;
import com.lanronia.dt.transformers.CategoryFileHandler;
import com.lanronia.dt.transformers.TransDoclet;
import com.sun.javadoc.DocletBridge;

public class TransformationAPICommand implements CommandHandler {

	/** The custom transformers added, by name, as the CustomTransformers elements of the List answer. */
	public static class Transformers {
		final Map<String, Element> added = new LinkedHashMap<String, Element>();
	}

	public void register(EngineServer engine) {
		engine.on("TransformationAPI", "TransformationAPI", "Add", TransformationAPICommand::add);
		engine.on("TransformationAPI", "TransformationAPI", "AddJar", TransformationAPICommand::addJar);
		engine.on("TransformationAPI", "TransformationAPI", "Delete", TransformationAPICommand::delete);
		engine.on("TransformationAPI", "TransformationAPI", "List", req -> {
			Element root = req.reply("TransformationAPI");
			Element list = Request.add(root, "List");
			for (Element t : req.state(Transformers.class).added.values()) {
				list.appendChild(root.getOwnerDocument().importNode(t, true));
			}
			return root;
		});
		engine.on("TransformationAPI", "TransformationAPI", "GenJavaDoc", req -> {
			File dir = new File(req.engine.getFiles(), "javadoc" + File.separator + new File(req.attr("SourceFileURL")).getName()
					.replace(".java", ""));
			String log = javadoc(req, null, Arrays.asList("-quiet", "-d", dir.getPath()));
			return log == null ? req.done("Javadoc generated in " + dir) : req.error("JAVADOC_FAILED", log);
		});
		engine.on("TransformerAPI", "", "", TransformationAPICommand::capability);
	}

	private static Object add(Request req) throws Exception {
		File home = req.engine.getFiles();
		new File(home, "capability").mkdirs();
		List<String> options = new ArrayList<String>(Arrays.asList("-olddoclet", TransDoclet.class.getName(),
				"-categoryName", req.attr("CategoryName"), "-categoryFile", categoryFile(req).getPath(), "-dt_home",
				home.getPath(), "-isMultiInstance", String.valueOf(!"false".equals(req.attr("MultipleInstances")))));
		if (req.attr("TransformerType") != null) {
			options.addAll(Arrays.asList("-transformerType", req.attr("TransformerType")));
		}
		File props = attachment(req, "3");
		if (props != null) {
			options.addAll(Arrays.asList("-propsFile", props.getPath()));
		}
		String log = javadoc(req, DocletBridge.class, options);
		if (log != null) {
			Exception e = TransDoclet.getLastDocletException();
			return req.error("TRANSFORMER_NOT_ADDED", e != null ? e.getMessage() : log);
		}
		return added(req, TransDoclet.getQualifiedClassName());
	}

	/** AddJar: the jar's class named like the javadoc attachment (else its first top-level class), added as sent. */
	private static Object addJar(Request req) throws Exception {
		File jar = attachment(req, "1");
		attachment(req, "2");
		attachment(req, "3");
		File doc = attachment(req, "4");
		String wanted = doc == null ? "" : doc.getName().replaceFirst("\\..*$", "") + ".class";
		try (JarFile file = new JarFile(jar == null ? new File(req.attr("SourceJarFileURL")) : jar)) {
			for (JarEntry e : Collections.list(file.entries())) {
				String n = e.getName();
				if (n.endsWith(".class") && !n.contains("$") && ("/" + n).endsWith("/" + wanted)) {
					return added(req, n.substring(0, n.length() - 6).replace('/', '.'));
				}
			}
		}
		return req.error("TRANSFORMER_NOT_ADDED", "No transformer class in " + req.attr("SourceJarFileURL"));
	}

	private static Object added(Request req, String fullName) {
		String name = fullName.substring(fullName.lastIndexOf('.') + 1);
		Element t = Request.add(Xml.newDocument("List").getDocumentElement(), "CustomTransformers", "Name", name,
				"FullName", fullName, "ExternalLibs", req.attr("ExternalLibs"));
		req.state(Transformers.class).added.put(name, t);
		return req.done("Transformer " + fullName + " added");
	}

	private static Object delete(Request req) throws Exception {
		Map<String, Element> added = req.state(Transformers.class).added;
		Element t = find(added, req.attr("TransformerName"));
		if (t == null) {
			return req.error("TRANSFORMER_NOT_FOUND", "No custom transformer " + req.attr("TransformerName"));
		}
		added.remove(t.getAttribute("Name"));
		new File(req.engine.getFiles(), "capability" + File.separator + t.getAttribute("FullName") + ".xml").delete();
		if (categoryFile(req).exists()) {
			CategoryFileHandler.deleteTransformerEntries(categoryFile(req), t.getAttribute("FullName"));
		}
		return req.done("Transformer " + t.getAttribute("FullName") + " deleted");
	}

	/** The capability file of a custom transformer added, or of one in the DT home's TransformerRegistry. */
	private static Object capability(Request req) throws Exception {
		String name = req.text.trim();
		Element t = find(req.state(Transformers.class).added, name);
		File file = null;
		if (t != null) {
			file = new File(req.engine.getFiles(), "capability" + File.separator + t.getAttribute("FullName") + ".xml");
		} else {
			TransformerInfo info = TransformerRegistry.getInstance().getTransformerInfo(name);
			if (info == null) {
				throw new EngineException("TRANSFORMER_NOT_FOUND", "No transformer " + name);
			}
			file = new File(SharedConstants.getDefaultEngineDir() + File.separator + "capability", info.getCapabilityFileName());
		}
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	private static Element find(Map<String, Element> added, String name) {
		for (Element t : added.values()) {
			if (t.getAttribute("Name").equals(name) || t.getAttribute("FullName").equals(name)) {
				return t;
			}
		}
		return null;
	}

	private static File categoryFile(Request req) {
		return new File(req.engine.getFiles(), "capability" + File.separator + "CustomTransformers.cat");
	}

	/** Runs javadoc on the source with the doclet (null: the standard one); null when it succeeds, else its output. */
	private static String javadoc(Request req, Class<?> doclet, List<String> options) throws Exception {
		File source = attachment(req, "1");
		if (source == null) {
			source = new File(req.attr("SourceFileURL"));
		}
		List<String> args = new ArrayList<String>(options);
		args.addAll(Arrays.asList("-classpath", System.getProperty("java.class.path")));
		StringWriter out = new StringWriter();
		DocumentationTool tool = ToolProvider.getSystemDocumentationTool();
		boolean ok = tool.getTask(out, null, null, doclet, args,
				tool.getStandardFileManager(null, null, null).getJavaFileObjects(source)).call();
		return ok ? null : out.toString();
	}

	/** The attached files of the type (1 source or jar, 2 library, 3 property file, 4 javadoc) written to transformers/;
	 * the first, or null. */
	private static File attachment(Request req, String type) throws Exception {
		File first = null;
		for (Element a : Xml.children(req.operation, "Attachment")) {
			if (type.equals(a.getAttribute("Type"))) {
				File file = new File(req.engine.getFiles(), "transformers" + File.separator + a.getAttribute("AttachmentName"));
				file.getParentFile().mkdirs();
				try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(
						Base64.getMimeDecoder().decode(a.getTextContent())))) {
					Files.write(file.toPath(), in.readAllBytes());
				}
				first = first == null ? file : first;
			}
		}
		return first;
	}
}
