package com.ibm.ldap.utils;

/**
 * The console's error trace. Writes to standard error.
 */
public class IDSTrace {
	/**
	 * Writes an error message to the trace.
	 * @param message the message
	 */
	public static void logError(String message) {
		System.err.println(message);
	}

	/**
	 * Writes an exception to the trace.
	 * @param error the exception
	 */
	public static void logError(Throwable error) {
		System.err.println(error);
	}
}
