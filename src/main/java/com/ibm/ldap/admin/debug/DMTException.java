package com.ibm.ldap.admin.debug;

/**
 * Thrown when a console task cannot go on.
 */
public class DMTException extends Exception {
	public DMTException() {
	}

	public DMTException(String message) {
		super(message);
	}
}
