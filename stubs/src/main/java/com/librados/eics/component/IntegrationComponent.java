// Stand-in for com.librados.eics.component.IntegrationComponent, the remote interface of an integration component
// of the Librados integration component server (cannot be had). Implemented by IntegrationComponentBean.
package com.librados.eics.component;

import com.librados.eics.catalog.CatalogException;
import com.librados.eics.descriptor.BusinessMethodDesc;
import com.librados.eics.descriptor.CatalogDesc;
import com.librados.eics.repository.RepositoryException;

import java.rmi.RemoteException;

import javax.resource.cci.Record;

import org.jdom.Document;

public interface IntegrationComponent {

	public Document getRequestSchema(BusinessMethodDesc bmd) throws RepositoryException, RemoteException;

	public Document getResponseSchema(BusinessMethodDesc bmd) throws RepositoryException, RemoteException;

	public org.w3c.dom.Document getRequestSchema(String bmdName) throws RepositoryException, RemoteException;

	public org.w3c.dom.Document getResponseSchema(String bmdName) throws RepositoryException, RemoteException;

	public Document getCatalog(CatalogDesc desc) throws CatalogException, RemoteException;

	public Document getCategory(CatalogDesc desc, String categoryName) throws CatalogException, RemoteException;

	public Record executeBusinessMethod(BusinessMethodDesc bmd, Record input) throws RepositoryException, RemoteException;
}
