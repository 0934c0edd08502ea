package com.ibm.ldap.IDSSecurity;

import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.ldap.LdapContext;

/**
 * Reads the server's security and capability information.
 */
public class IDSUserSecurity {
	/**
	 * Reads the root DSE with all its user and operational attributes.
	 * @param ldapCtx the connection
	 * @return the root DSE's attributes
	 * @throws NamingException
	 */
	public static Attributes getRootDSE(LdapContext ldapCtx) throws NamingException {
		return ldapCtx.getAttributes("", new String[] { "*", "+" });
	}
}
