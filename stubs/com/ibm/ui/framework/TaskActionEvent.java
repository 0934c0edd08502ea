/*
 * Stand-in for the host UI framework: a button or menu item pressed on a panel.
 */
package com.ibm.ui.framework;

public class TaskActionEvent {
	private String elementName;

	public TaskActionEvent(String elementName) {
		this.elementName = elementName;
	}

	public String getElementName() {
		return elementName;
	}
}
