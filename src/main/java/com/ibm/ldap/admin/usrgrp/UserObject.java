package com.ibm.ldap.admin.usrgrp;

/**
 * What a row of the users' table carries: the user's naming value, DN and realm.
 */
public class UserObject {
	private String userNamingAttributeValue;
	private String userDN;
	private String userRealmDN;

	public void setUserNamingAttributeValue(String userNamingAttributeValue) {
		this.userNamingAttributeValue = userNamingAttributeValue;
	}

	public void setUserDN(String userDN) {
		this.userDN = userDN;
	}

	public void setUserRealmDN(String userRealmDN) {
		this.userRealmDN = userRealmDN;
	}
}
