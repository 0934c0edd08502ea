/*
 * Stand-in for the host UI framework: a value of a choice list.
 */
package com.ibm.ui.framework;

public class ValueDescriptor extends ItemDescriptor {
	public ValueDescriptor(String value, String title) {
		super(value, title);
	}
}
