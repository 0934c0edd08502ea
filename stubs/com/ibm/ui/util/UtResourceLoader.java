/*
 * Stand-in for the host UI framework's resource loader: a ResourceBundle lookup.
 */
package com.ibm.ui.util;

import java.util.Locale;
import java.util.ResourceBundle;

public class UtResourceLoader {
	private ResourceBundle bundle;

	public UtResourceLoader(String bundleName, Locale locale) {
		bundle = ResourceBundle.getBundle(bundleName, locale);
	}

	public String format(String key) {
		return bundle.getString(key);
	}
}
