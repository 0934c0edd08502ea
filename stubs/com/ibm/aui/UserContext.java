/*
 * Stand-in for the host console's user context: the logged-in user's session object and locale.
 */
package com.ibm.aui;

import java.util.Locale;

public class UserContext {
	private Object userObject;
	private Locale locale;

	public UserContext(Object userObject, Locale locale) {
		this.userObject = userObject;
		this.locale = locale;
	}

	public Object getUserObject() {
		return userObject;
	}

	public Locale getLocale() {
		return locale;
	}
}
