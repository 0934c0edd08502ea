/*
 * Stand-in for the host UI framework: what a find in a table looks for.
 */
package com.ibm.ui.framework;

public class TableSearchDescriptor {
	private String text;
	private int matchLocation;
	private boolean matchCase;

	public TableSearchDescriptor(String text, int matchLocation, boolean matchCase) {
		this.text = text;
		this.matchLocation = matchLocation;
		this.matchCase = matchCase;
	}

	public String getText() {
		return text;
	}

	public int getMatchLocation() {
		return matchLocation;
	}

	public boolean isMatchCase() {
		return matchCase;
	}
}
