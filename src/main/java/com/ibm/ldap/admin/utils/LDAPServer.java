package com.ibm.ldap.admin.utils;

import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSSecurity.IDSUserSecurity;
import com.ibm.ldap.IDSUserManagement.IDSUser;
import com.ibm.ldap.utils.IDSTrace;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

/**
 * The connection of a user to a directory server, bound with a simple bind.
 */
public class LDAPServer implements Cloneable {
	private LdapContext dirCtx = null;

	/* The contexts of the clones. They share this connection, which closes when all are closed. */
	private Vector clones = new Vector();

	/**
	 * Connects and binds. When the bind fails, getDirCtx returns null.
	 * @param user the user, whose bind DN and password are used
	 * @param server the server's host and port
	 * @param locale the user's locale
	 */
	public LDAPServer(IDSUser user, IDSServerInfo server, Locale locale) {
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, "ldap://" + server.getHost() + ":" + server.getPort());
		env.put(Context.SECURITY_AUTHENTICATION, "simple");
		env.put(Context.SECURITY_PRINCIPAL, user.getUserName());
		env.put(Context.SECURITY_CREDENTIALS, user.getPassword());
		try {
			dirCtx = new InitialLdapContext(env, null);
		} catch (NamingException e) {
			IDSTrace.logError(e);
		}
	}

	/**
	 * @return the context, or null when the bind failed
	 */
	public LdapContext getDirCtx() {
		return dirCtx;
	}

	/**
	 * @return the connection's state
	 */
	public LDAPServer getLDAPConnect() {
		return this;
	}

	/**
	 * @return 1 when the root DSE says the server runs in configuration-only mode, else 0
	 */
	public int isSafeMode() {
		try {
			Attribute mode = IDSUserSecurity.getRootDSE(dirCtx).get("ibm-configurationonlymode");
			return mode != null && "true".equalsIgnoreCase(mode.get().toString()) ? 1 : 0;
		} catch (NamingException e) {
			IDSTrace.logError(e);
			return 0;
		}
	}

	/**
	 * @return a copy on the same connection, with request controls of its own
	 */
	public Object clone() {
		try {
			LDAPServer copy = (LDAPServer)super.clone();
			copy.dirCtx = dirCtx.newInstance(null);
			clones.add(copy.dirCtx);
			return copy;
		} catch (CloneNotSupportedException | NamingException e) {
			IDSTrace.logError(e);
			return null;
		}
	}

	/**
	 * Closes the connection.
	 * @throws NamingException
	 */
	public void close() throws NamingException {
		for (int i = 0; i < clones.size(); i++) {
			((LdapContext)clones.get(i)).close();
		}
		clones.clear();
		if (dirCtx != null)
			dirCtx.close();
	}
}
