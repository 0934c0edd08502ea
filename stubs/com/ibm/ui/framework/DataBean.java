/*
 * Stand-in for the host UI framework: the bean behind a panel.
 */
package com.ibm.ui.framework;

public interface DataBean {
	Capabilities getCapabilities();

	void verifyChanges() throws IllegalUserDataException;

	void save();

	void load();
}
