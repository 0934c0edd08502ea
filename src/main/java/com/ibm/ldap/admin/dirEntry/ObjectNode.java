package com.ibm.ldap.admin.dirEntry;

import javax.naming.Name;

/**
 * One directory entry.
 */
public class ObjectNode {
	private Name name;

	public ObjectNode(Name name) {
		this.name = name;
	}

	/**
	 * @return the entry's DN
	 */
	public Name getName() {
		return name;
	}
}
