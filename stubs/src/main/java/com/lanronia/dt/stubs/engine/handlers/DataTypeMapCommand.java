/*
 * Part of the stand-in for the DT engine server (not rebuilt): DataTypeMap (SourceMapInfo, TargetMapInfo) as
 * DataTypeMapHandler sends it, answered from the map file DataTypeMap.xml next to this class: the target types
 * valid for the source type at its precision and scale, or only the target type asked about if it is one of them.
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.io.InputStream;

import org.w3c.dom.Element;

import com.lanronia.dt.shared.constants.RequestResponseConstants.DataTyepMap;
import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;

public class DataTypeMapCommand implements CommandHandler {

	/** The map file's root. */
	public static class Maps {
		public final Element root;

		public Maps() throws Exception {
			try (InputStream in = DataTypeMapCommand.class.getResourceAsStream("DataTypeMap.xml")) {
				root = Xml.parse(in.readAllBytes()).getDocumentElement();
			}
		}
	}

	public void register(EngineServer engine) {
		engine.on("DataTypeMap", DataTyepMap.VALIDDATATYPE, "*", req -> {
			Element src = Xml.children(req.payload, DataTyepMap.VALIDDATATYPE_SOURCEMAPINFO).get(0);
			Element tgt = Xml.children(req.payload, DataTyepMap.VALIDDATATYPE_TARGETMAPINFO).get(0);
			Element map = null;
			for (Element m : Xml.children(req.state(Maps.class).root, "Map")) {
				if (m.getAttribute("source").equalsIgnoreCase(src.getAttribute(DataTyepMap.ATT_VALIDDATATYPE_DNAME))
						&& m.getAttribute("target").equalsIgnoreCase(tgt.getAttribute(DataTyepMap.ATT_VALIDDATATYPE_DNAME))) {
					map = m;
				}
			}
			if (map == null) {
				return req.error("NO_DATATYPE_MAP", "No data type map from " + src.getAttribute(DataTyepMap.ATT_VALIDDATATYPE_DNAME)
						+ " to " + tgt.getAttribute(DataTyepMap.ATT_VALIDDATATYPE_DNAME));
			}
			Element root = req.reply(DataTyepMap.VALIDDATATYPE);
			Element valid = Request.add(root, DataTyepMap.VALIDDATATYPE_VALIDDATATYPES);
			String tgtType = Xml.attr(tgt, DataTyepMap.ATT_VALIDDATATYPE_DATATYPE);
			for (Element s : Xml.children(map, DataTyepMap.VALIDDATATYPE_SOURCEMAPINFO)) {
				if (s.getAttribute(DataTyepMap.ATT_VALIDDATATYPE_DATATYPE).equalsIgnoreCase(src.getAttribute(DataTyepMap.ATT_VALIDDATATYPE_DATATYPE))
						&& within(src, s, DataTyepMap.ATT_VALIDDATATYPE_PRECISIONFROM, DataTyepMap.ATT_VALIDDATATYPE_PRECISIONTO)
						&& within(src, s, DataTyepMap.ATT_VALIDDATATYPE_SCALEFROM, DataTyepMap.ATT_VALIDDATATYPE_SCALETO)) {
					for (Element t : Xml.children(s, DataTyepMap.VALIDDATATYPE_VALIDDATATYPE)) {
						if (tgtType == null || tgtType.isEmpty() || tgtType.equalsIgnoreCase(t.getAttribute(DataTyepMap.ATT_VALIDDATATYPE_DATATYPE))) {
							valid.appendChild(root.getOwnerDocument().importNode(t, false));
						}
					}
				}
			}
			return root;
		});
	}

	/** Whether the source's value (its "from" attribute; -1 or none: any) is in the entry's range (-1: open). */
	private static boolean within(Element src, Element entry, String from, String to) {
		int value = src.hasAttribute(from) ? Integer.parseInt(src.getAttribute(from)) : -1;
		int low = Integer.parseInt(entry.getAttribute(from));
		int high = Integer.parseInt(entry.getAttribute(to));
		return value < 0 || ((low < 0 || value >= low) && (high < 0 || value <= high));
	}
}
