package com.ibm.ldap.IDSConfiguration;

/**
 * A directory server the console knows: its name, host and port.
 */
public class IDSServerInfo {
	private String name;
	private String host;
	private int port;

	public IDSServerInfo(String name, String host, int port) {
		this.name = name;
		this.host = host;
		this.port = port;
	}

	public String getName() {
		return name;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
