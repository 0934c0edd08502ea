/*
 * Stand-in for the host UI framework: a column of a table.
 */
package com.ibm.ui.framework;

public class ColumnDescriptor {
}
