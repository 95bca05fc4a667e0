// Stand-in for com.librados.eics.descriptor.RepositoryDesc of the Librados integration component server: the
// connection to the EIS metadata repository (here the same connection parameters as ConnectionDesc).
package com.librados.eics.descriptor;

public class RepositoryDesc extends ConnectionDesc {
}
