// Stand-in for com.librados.eics.descriptor.CatalogDesc of the Librados integration component server: names the
// EIS (an EIS element of eics-repository.xml) whose catalog is asked for.
package com.librados.eics.descriptor;

public class CatalogDesc {

	private String adapterName;
	private String eisName;
	private RepositoryDesc repositoryDesc = new RepositoryDesc();

	public void setAdapterName(String adapterName) {
		this.adapterName = adapterName;
	}

	public void setEisName(String eisName) {
		this.eisName = eisName;
	}

	public String getEisName() {
		return eisName;
	}

	public RepositoryDesc getRepositoryDescriptor() {
		return repositoryDesc;
	}
}
