// Stand-in for the CCI records a Librados adapter exchanges with its EIS (Librados, cannot be had): a named map of
// field values, the input and the output of IntegrationComponentBean.executeBusinessMethod.
package com.librados.eics.component;

import java.util.HashMap;

import javax.resource.cci.MappedRecord;

public class EISRecord extends HashMap implements MappedRecord {

	private String recordName;
	private String description;

	public String getRecordName() {
		return recordName;
	}

	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	public String getRecordShortDescription() {
		return description;
	}

	public void setRecordShortDescription(String description) {
		this.description = description;
	}
}
