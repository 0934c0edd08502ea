package com.ibm.ldap.IDSTaskStatus;

/**
 * The console's status line.
 */
public class IDSStatusManager {
	/**
	 * Shows that a task ended with an error.
	 * @param task the task name
	 * @param message the error message
	 */
	public void putErrorCompletion(String task, String message) {
		System.out.println(task + ": " + message);
	}

	/**
	 * Shows that a task is ready.
	 * @param task the task name
	 * @param message the message
	 */
	public void putReady(String task, String message) {
		System.out.println(task + ": " + message);
	}
}
