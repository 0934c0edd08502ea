package com.ibm.ldap.IDSUserManagement;

import java.util.Hashtable;

/**
 * The login session: holds the objects the console's tasks share, such as "IDSUser",
 * "IDSServersInfo", "IDSSchemaDataManager" and "IDSStatusManager".
 */
public class IDSUserManagement {
	private Hashtable objects = new Hashtable();

	public void putObject(String name, Object value) {
		objects.put(name, value);
	}

	/**
	 * @param name the name the object was put under
	 * @return the object, or null
	 */
	public Object getObject(String name) {
		return objects.get(name);
	}
}
