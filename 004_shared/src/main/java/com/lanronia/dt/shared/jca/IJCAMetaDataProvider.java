/*
 * Declares the metadata queries a JCA adapter's provider answers: request and response schemas,
 * looked up either from connection and interaction parameters or by a pair of names, a catalog,
 * and one named category.
 */
package com.lanronia.dt.shared.jca;

import java.util.HashMap;

/**
 * Metadata of an enterprise information system reached through a JCA adapter.
 */
public interface IJCAMetaDataProvider {

	public String[] getRequestResponseSchema(String eisSource, HashMap connParams,
			HashMap interactionParams) throws JCAMetaDataException;

	public String[] getRequestResponseSchema(String icName, String bmdName) throws JCAMetaDataException;

	public String getCatalog(String eisSource, HashMap connParams,
			HashMap interactionParams) throws JCAMetaDataException;

	public String getCategory(String eisSource, HashMap connParams,
			HashMap interactionParams, String categoryName) throws JCAMetaDataException;

}
