package com.ibm.ldap.IDSUserManagement;

/**
 * The user logged in to the console.
 */
public class IDSUser {
	private String userName;
	private String password;
	private String userType;
	private String serverName;

	/**
	 * @param userName the bind DN
	 * @param password the bind password
	 * @param userType the kind of user
	 * @param serverName the name of the server the user logged in to
	 */
	public IDSUser(String userName, String password, String userType, String serverName) {
		this.userName = userName;
		this.password = password;
		this.userType = userType;
		this.serverName = serverName;
	}

	/**
	 * @return the bind DN
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @return the bind password
	 */
	public String getPassword() {
		return password;
	}

	public String getUserType() {
		return userType;
	}

	public String getServerName() {
		return serverName;
	}
}
