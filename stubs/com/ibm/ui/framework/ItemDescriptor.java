/*
 * Stand-in for the host UI framework: an item shown in a list or a table, with the object it stands for.
 */
package com.ibm.ui.framework;

public class ItemDescriptor {
	private String name;
	private String title;
	private Object userObject;

	public ItemDescriptor(String name, String title) {
		this.name = name;
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}
}
