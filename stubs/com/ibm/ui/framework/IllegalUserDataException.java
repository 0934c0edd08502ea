/*
 * Stand-in for the host UI framework: what the user typed is not valid.
 */
package com.ibm.ui.framework;

public class IllegalUserDataException extends Exception {
	public IllegalUserDataException(String message) {
		super(message);
	}
}
