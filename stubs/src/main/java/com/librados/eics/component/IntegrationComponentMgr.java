// Stand-in for com.librados.eics.component.IntegrationComponentMgr of the Librados integration component server
// (cannot be had). Instead of a server it reads one descriptor file, named by the system property eics.repository
// (set from eics.properties on the class path; a file path or a class path resource, default eics-repository.xml):
//   <Repository>
//     <EIS Name=".."> <Category Name=".."> <Function Name="..">
//         <Request><xsd:schema ../></Request> <Response><xsd:schema ../></Response>
//         <Row FIELD="value" ../> ..   (the EIS data: a call returns the first row matching its input)
//     </Function> </Category> </EIS>
//     <IntegrationComponent Name=".."> <BusinessMethod Name=".." EIS=".." Function=".."/> </IntegrationComponent>
//   </Repository>
package com.librados.eics.component;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Iterator;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;

public class IntegrationComponentMgr {

	private Element repository;

	IntegrationComponentMgr() {
		String name = System.getProperty("eics.repository", "eics-repository.xml");
		try (InputStream in = new File(name).isFile() ? new FileInputStream(name)
				: getClass().getClassLoader().getResourceAsStream(name)) {
			if (in == null) {
				throw new IOException("not found");
			}
			repository = new SAXBuilder().build(in).getRootElement();
			dropWhitespace(repository);
		} catch (IOException | JDOMException e) {
			throw new IllegalStateException("Cannot read integration component repository " + name + ": " + e.getMessage(), e);
		}
	}

	public IntegrationComponent getIntegrationComponent(String name)
			throws IntegrationComponentNotFoundException, RemoteException {
		if (find(repository, "IntegrationComponent", name) == null) {
			throw new IntegrationComponentNotFoundException("No integration component named " + name);
		}
		return new IntegrationComponentBean(new com.librados.eics.descriptor.IntegrationComponentDesc(name, name));
	}

	// components are not pooled
	public void releaseIntegrationComponent(IntegrationComponent ic) {
	}

	Element getRepository() {
		return repository;
	}

	// the indentation of the file is no content of the schemas handed out
	private static void dropWhitespace(Element e) {
		for (Iterator it = e.getContent().iterator(); it.hasNext();) {
			Object content = it.next();
			if (content instanceof Text && ((Text) content).getTextTrim().length() == 0) {
				it.remove();
			} else if (content instanceof Element) {
				dropWhitespace((Element) content);
			}
		}
	}

	// the child of parent with that tag and Name attribute, or null
	static Element find(Element parent, String tag, String name) {
		for (Iterator it = parent.getChildren(tag).iterator(); it.hasNext();) {
			Element child = (Element) it.next();
			if (child.getAttributeValue("Name").equals(name)) {
				return child;
			}
		}
		return null;
	}
}
