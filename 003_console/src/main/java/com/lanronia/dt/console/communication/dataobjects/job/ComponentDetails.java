package com.lanronia.dt.console.communication.dataobjects.job;

/**
 * A component instance of a task that a job targets: its name and type.
 */
public class ComponentDetails {

	private String name;
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
