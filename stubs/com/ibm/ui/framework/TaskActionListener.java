/*
 * Stand-in for the host UI framework: receives a panel's button and menu events.
 */
package com.ibm.ui.framework;

public interface TaskActionListener {
	void actionPerformed(TaskActionEvent ev);
}
