// Stand-in for com.librados.eics.component.IntegrationComponentBean of the Librados integration component server
// (cannot be had): answers from the repository file the IntegrationComponentMgr read (see there for its form).
package com.librados.eics.component;

import com.librados.eics.catalog.CatalogException;
import com.librados.eics.descriptor.BusinessMethodDesc;
import com.librados.eics.descriptor.CatalogDesc;
import com.librados.eics.descriptor.IntegrationComponentDesc;
import com.librados.eics.repository.RepositoryException;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Map;

import javax.resource.cci.Record;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.DOMOutputter;

public class IntegrationComponentBean implements IntegrationComponent {

	private IntegrationComponentDesc desc;

	public IntegrationComponentBean(IntegrationComponentDesc desc) {
		this.desc = desc;
	}

	public Document getRequestSchema(BusinessMethodDesc bmd) throws RepositoryException {
		return schema(function(bmd.getEisName(), bmd.getFunctionName()), "Request");
	}

	public Document getResponseSchema(BusinessMethodDesc bmd) throws RepositoryException {
		return schema(function(bmd.getEisName(), bmd.getFunctionName()), "Response");
	}

	public org.w3c.dom.Document getRequestSchema(String bmdName) throws RepositoryException {
		return toDOM(schema(businessMethod(bmdName), "Request"));
	}

	public org.w3c.dom.Document getResponseSchema(String bmdName) throws RepositoryException {
		return toDOM(schema(businessMethod(bmdName), "Response"));
	}

	public Document getCatalog(CatalogDesc catalogDesc) throws CatalogException {
		return new Document(names(new Element("Catalog").setAttribute("EIS", catalogDesc.getEisName()),
				eis(catalogDesc), "Category"));
	}

	public Document getCategory(CatalogDesc catalogDesc, String categoryName) throws CatalogException {
		Element category = IntegrationComponentMgr.find(eis(catalogDesc), "Category", categoryName);
		if (category == null) {
			throw new CatalogException("No category " + categoryName + " in the catalog of " + catalogDesc.getEisName());
		}
		return new Document(names(new Element("Category").setAttribute("Name", categoryName), category, "Function"));
	}

	// the fields of the first Row of the function whose fields agree with every field of the input
	public Record executeBusinessMethod(BusinessMethodDesc bmd, Record input) throws RepositoryException {
		EISRecord output = new EISRecord();
		output.setRecordName(bmd.getFunctionName());
		for (Iterator rows = function(bmd.getEisName(), bmd.getFunctionName()).getChildren("Row").iterator(); rows.hasNext();) {
			Element row = (Element) rows.next();
			boolean matches = true;
			if (input instanceof Map) {
				for (Iterator it = ((Map) input).entrySet().iterator(); it.hasNext();) {
					Map.Entry field = (Map.Entry) it.next();
					matches &= String.valueOf(field.getValue()).equals(row.getAttributeValue((String) field.getKey()));
				}
			}
			if (matches) {
				for (Iterator it = row.getAttributes().iterator(); it.hasNext();) {
					Attribute field = (Attribute) it.next();
					output.put(field.getName(), field.getValue());
				}
				break;
			}
		}
		return output;
	}

	private Element eis(CatalogDesc catalogDesc) throws CatalogException {
		Element eis = IntegrationComponentMgr.find(repository(), "EIS", catalogDesc.getEisName());
		if (eis == null) {
			throw new CatalogException("No catalog for EIS " + catalogDesc.getEisName());
		}
		return eis;
	}

	private Element function(String eisName, String functionName) throws RepositoryException {
		Element eis = IntegrationComponentMgr.find(repository(), "EIS", eisName);
		if (eis != null) {
			for (Iterator it = eis.getChildren("Category").iterator(); it.hasNext();) {
				Element function = IntegrationComponentMgr.find((Element) it.next(), "Function", functionName);
				if (function != null) {
					return function;
				}
			}
		}
		throw new RepositoryException("No function " + functionName + " in EIS " + eisName);
	}

	private Element businessMethod(String bmdName) throws RepositoryException {
		Element ic = IntegrationComponentMgr.find(repository(), "IntegrationComponent", desc.getName());
		Element bm = ic == null ? null : IntegrationComponentMgr.find(ic, "BusinessMethod", bmdName);
		if (bm == null) {
			throw new RepositoryException("No business method " + bmdName + " in integration component " + desc.getName());
		}
		return function(bm.getAttributeValue("EIS"), bm.getAttributeValue("Function"));
	}

	private static Element repository() {
		return IntegrationComponentMgrFactory.getInstance().getRepository();
	}

	private static Document schema(Element function, String kind) {
		return new Document((Element) ((Element) function.getChild(kind).getChildren().get(0)).clone());
	}

	private static org.w3c.dom.Document toDOM(Document doc) throws RepositoryException {
		try {
			return new DOMOutputter().output(doc);
		} catch (JDOMException e) {
			throw new RepositoryException("Cannot convert schema", e);
		}
	}

	// result with one element of the given tag, named as it, for each child of that tag of source
	private static Element names(Element result, Element source, String tag) {
		for (Iterator it = source.getChildren(tag).iterator(); it.hasNext();) {
			result.addContent(new Element(tag).setAttribute("Name", ((Element) it.next()).getAttributeValue("Name")));
		}
		return result;
	}
}
