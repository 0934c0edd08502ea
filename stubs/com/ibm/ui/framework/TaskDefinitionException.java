/*
 * Stand-in for the host UI framework: a panel has no element of that name.
 */
package com.ibm.ui.framework;

public class TaskDefinitionException extends Exception {
	public TaskDefinitionException(String message) {
		super(message);
	}
}
