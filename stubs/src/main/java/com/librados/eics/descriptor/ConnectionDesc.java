// Stand-in for com.librados.eics.descriptor.ConnectionDesc of the Librados integration component server: holds the
// adapter's connection object, whose fields are the connection parameters jca.ParamNames names. The stand-in EIS
// is a file, so nothing connects with them.
package com.librados.eics.descriptor;

public class ConnectionDesc {

	public static class ConnectionSpec {
		private String userName, password, server, systemNumber, client, language;
	}

	private Object connectionObject = new ConnectionSpec();

	public Object getConnectionObject() {
		return connectionObject;
	}

	public void setConnectionObject(Object connectionObject) {
		this.connectionObject = connectionObject;
	}
}
