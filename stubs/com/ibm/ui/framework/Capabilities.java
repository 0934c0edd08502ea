/*
 * Stand-in for the host UI framework: what a bean lets its panel do.
 */
package com.ibm.ui.framework;

public class Capabilities {
}
