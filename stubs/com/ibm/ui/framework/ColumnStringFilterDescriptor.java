/*
 * Stand-in for the host UI framework: a text filter on a table column. Match location 0 is an
 * exact match, 1 contains, 2 starts with and 3 ends with; case is ignored.
 */
package com.ibm.ui.framework;

public class ColumnStringFilterDescriptor extends ColumnFilterDescriptor {
	private String text;
	private int matchLocation;

	public ColumnStringFilterDescriptor(String columnName, String text, int matchLocation) {
		super(columnName);
		this.text = text;
		this.matchLocation = matchLocation;
	}

	public String getText() {
		return text;
	}

	public int getMatchLocation() {
		return matchLocation;
	}

	public boolean matches(String value) {
		String cell = value.toLowerCase();
		String wanted = text.toLowerCase();
		switch (matchLocation) {
			case 0 :
				return cell.equals(wanted);
			case 1 :
				return cell.contains(wanted);
			case 2 :
				return cell.startsWith(wanted);
			case 3 :
				return cell.endsWith(wanted);
		}
		return false;
	}
}
