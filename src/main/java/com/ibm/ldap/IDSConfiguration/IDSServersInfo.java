package com.ibm.ldap.IDSConfiguration;

import java.util.Hashtable;

/**
 * The directory servers the console knows, by name.
 */
public class IDSServersInfo {
	private Hashtable servers = new Hashtable();

	public void addServer(IDSServerInfo server) {
		servers.put(server.getName(), server);
	}

	/**
	 * @param name the server's name
	 * @return the server, or null
	 */
	public IDSServerInfo getServer(String name) {
		return (IDSServerInfo)servers.get(name);
	}
}
