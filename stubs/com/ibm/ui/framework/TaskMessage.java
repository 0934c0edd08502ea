/*
 * Stand-in for the host UI framework: a message box, printed on the console.
 */
package com.ibm.ui.framework;

public class TaskMessage {
	private UserTaskManager owner;
	private String message;
	private int type;

	public TaskMessage(UserTaskManager owner, String message, int type) {
		this.owner = owner;
		this.message = message;
		this.type = type;
	}

	public void invoke() {
		System.out.println("[message] " + message);
	}
}
