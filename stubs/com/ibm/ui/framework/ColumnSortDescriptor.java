/*
 * Stand-in for the host UI framework: the sort order of a table column.
 */
package com.ibm.ui.framework;

public class ColumnSortDescriptor {
	private String columnName;
	private boolean ascending;

	public ColumnSortDescriptor(String columnName, boolean ascending) {
		this.columnName = columnName;
		this.ascending = ascending;
	}

	public String getColumnName() {
		return columnName;
	}

	public boolean isAscending() {
		return ascending;
	}
}
