/*
 * Stand-in for the host UI framework: a filter on a table column.
 */
package com.ibm.ui.framework;

public class ColumnFilterDescriptor {
	private String columnName;

	public ColumnFilterDescriptor(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnName() {
		return columnName;
	}
}
