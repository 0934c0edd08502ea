/*
 * Stand-in for the host UI framework's panel manager: shows a panel on the console. invoke()
 * prints the panel, then reads commands from standard input line by line until the panel
 * closes or input ends (see the README).
 */
package com.ibm.ui.framework;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Vector;

/**
 * Runs a panel on the console instead of drawing a window as the library's class does: invoke
 * prints the beans' getters, then reads lines from standard input and turns each line into a bean
 * setter call through reflection, a table criteria call, or a button event for the listeners.
 */
public class UserTaskManager {
	/* One reader for all panels, so a panel opened from a button reads the next lines */
	private static BufferedReader input;

	private String panelName;
	private DataBean[] dataBeans;
	private UserTaskManager owner;
	private Vector listeners = new Vector();
	private LinkedHashMap typed = new LinkedHashMap();
	private HashSet disabled = new HashSet();
	private int[] selectedRows = new int[0];
	private boolean open = false;

	/**
	 * @param panelName the panel's title
	 * @param dataBeans the beans whose elements the panel shows
	 * @param owner the panel this one is opened from, or null
	 */
	public UserTaskManager(String panelName, DataBean[] dataBeans, UserTaskManager owner) {
		this.panelName = panelName;
		this.dataBeans = dataBeans;
		this.owner = owner;
	}

	public void addTaskActionListener(TaskActionListener listener) {
		listeners.add(listener);
	}

	public Locale getLocale() {
		return Locale.getDefault();
	}

	public void setEnabled(String elementName, boolean enabled) throws TaskDefinitionException {
		if (enabled)
			disabled.remove(elementName);
		else
			disabled.add(elementName);
	}

	/**
	 * The table name is ignored here, so every table shares the one selection last set by a select
	 * command or setSelectedRows.
	 */
	public int[] getSelectedRows(String tableName) {
		return selectedRows;
	}

	public void setSelectedRows(String tableName, int[] rows) {
		selectedRows = rows;
	}

	/* The console shows the elements again on "show" */
	public void refreshElement(String elementName) {
	}

	/**
	 * Does nothing here, unlike the library, which redraws the panel's elements from their beans;
	 * the console shows new values only on a show command.
	 */
	public void refreshAllElements() {
	}

	/**
	 * Hands what was typed into the element to its bean.
	 */
	public void storeElement(String elementName) {
		try {
			store(elementName);
		} catch (Exception e) {
			System.out.println("[error] " + e);
		}
	}

	/**
	 * Shows the panel and returns when it closes.
	 */
	public void invoke() {
		if (owner == null)
			input = new BufferedReader(new InputStreamReader(System.in));
		open = true;
		try {
			show();
			String line;
			while (open && (line = input.readLine()) != null) {
				try {
					handle(line.trim());
				} catch (Exception e) {
					System.out.println("[error] " + e);
				}
			}
		} catch (Exception e) {
			System.out.println("[error] " + e);
		}
		open = false;
	}

	private void handle(String line) throws Exception {
		String[] words = line.split("\\s+");
		String command = words[0];
		int equals = line.indexOf('=');
		if (command.equals("OK")) {
			for (Object elementName : typed.keySet().toArray()) {
				store((String)elementName);
			}
			for (DataBean bean : dataBeans) {
				bean.verifyChanges();
			}
			for (DataBean bean : dataBeans) {
				bean.save();
			}
			open = false;
		} else if (command.equals("Cancel")) {
			open = false;
		} else if (command.equals("show")) {
			show();
		} else if (command.equals("select")) {
			selectedRows = new int[words.length - 1];
			for (int i = 1; i < words.length; i++) {
				selectedRows[i - 1] = Integer.parseInt(words[i]);
			}
		} else if (command.equals("filter")) {
			ColumnFilterDescriptor[] filters = new ColumnFilterDescriptor[0];
			if (words.length > 2)
				filters = new ColumnFilterDescriptor[] { new ColumnStringFilterDescriptor(words[1], words[2], number(words, 3, 1)) };
			call("set" + words[1] + "FilterCriteria", new Class[] { ColumnFilterDescriptor[].class }, new Object[] { filters });
		} else if (command.equals("sort")) {
			ColumnSortDescriptor[] sorts = new ColumnSortDescriptor[0];
			if (words.length > 2)
				sorts = new ColumnSortDescriptor[] { new ColumnSortDescriptor(words[1], !words[2].equals("desc")) };
			call("set" + words[1] + "SortCriteria", new Class[] { ColumnSortDescriptor[].class }, new Object[] { sorts });
		} else if (command.equals("find")) {
			call("set" + words[1] + "SearchCriteria", new Class[] { TableSearchDescriptor.class },
				new Object[] { new TableSearchDescriptor(words[2], number(words, 3, 1), false) });
			boolean forward = !(words.length > 5 && words[5].equals("back"));
			System.out.println("found row " + call("get" + words[1] + "NextSearchResult", new Class[] { int.class, boolean.class },
				new Object[] { number(words, 4, 0), forward }));
		} else if (command.equals("rows")) {
			call("set" + words[1] + "RowsToBeRetrieved", new Class[] { int.class, int.class },
				new Object[] { number(words, 2, 0), number(words, 3, 0) });
		} else if (equals > 0) {
			typed.put(line.substring(0, equals).trim(), line.substring(equals + 1));
		} else if (disabled.contains(command)) {
			System.out.println("[disabled] " + command);
		} else if (listeners.isEmpty()) {
			System.out.println("[error] no button " + command);
		} else {
			for (int i = 0; i < listeners.size(); i++) {
				((TaskActionListener)listeners.get(i)).actionPerformed(new TaskActionEvent(command));
			}
		}
	}

	private int number(String[] words, int index, int otherwise) {
		return words.length > index ? Integer.parseInt(words[index]) : otherwise;
	}

	private void store(String elementName) throws Exception {
		if (typed.containsKey(elementName))
			call("set" + elementName, new Class[] { String.class }, new Object[] { typed.remove(elementName) });
	}

	/* Calls the method on the first bean that has it */
	private Object call(String methodName, Class[] types, Object[] args) throws Exception {
		for (DataBean bean : dataBeans) {
			Method method = find(bean, methodName, types);
			if (method == null)
				continue;
			try {
				return method.invoke(bean, args);
			} catch (InvocationTargetException e) {
				throw e.getCause() instanceof Exception ? (Exception)e.getCause() : e;
			}
		}
		throw new TaskDefinitionException(panelName + " has no " + methodName);
	}

	private Method find(DataBean bean, String methodName, Class... types) {
		try {
			return bean.getClass().getMethod(methodName, types);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/* Prints the beans' String elements, choice lists getXList() and tables getXRowCount() */
	private void show() throws Exception {
		System.out.println("== " + panelName + " ==");
		for (DataBean bean : dataBeans) {
			Method[] methods = bean.getClass().getMethods();
			Arrays.sort(methods, Comparator.comparing(Method::getName));
			for (Method method : methods) {
				if (!method.getName().startsWith("get") || method.getParameterCount() != 0)
					continue;
				String element = method.getName().substring(3);
				if (method.getReturnType() == String.class && find(bean, "set" + element, String.class) != null) {
					System.out.println(element + " = " + method.invoke(bean));
				} else if (method.getReturnType() == ValueDescriptor[].class && element.endsWith("List")
					&& find(bean, "get" + element.substring(0, element.length() - 4) + "RowCount") == null) {
					StringBuilder choices = new StringBuilder();
					for (ValueDescriptor choice : (ValueDescriptor[])method.invoke(bean)) {
						choices.append(choices.length() > 0 ? ", " : "").append(choice.getTitle());
					}
					System.out.println(element.substring(0, element.length() - 4) + " choices: " + choices);
				} else if (element.endsWith("RowCount")) {
					Method rowAt = find(bean, "get" + element.substring(0, element.length() - 8) + "RowAt", int.class);
					if (rowAt == null)
						continue;
					int rowCount = (Integer)method.invoke(bean);
					System.out.println(element.substring(0, element.length() - 8) + " rows: " + rowCount);
					for (int row = 0; row < rowCount; row++) {
						StringBuilder cells = new StringBuilder();
						for (ItemDescriptor cell : (ItemDescriptor[])rowAt.invoke(bean, row)) {
							cells.append(cells.length() > 0 ? " | " : "").append(cell.getTitle());
						}
						System.out.println("  " + row + ": " + cells);
					}
				}
			}
		}
	}
}
