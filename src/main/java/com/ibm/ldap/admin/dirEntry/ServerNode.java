package com.ibm.ldap.admin.dirEntry;

import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSSecurity.IDSUserSecurity;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ldap.utils.IDSTrace;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;

/**
 * The directory server the console is connected to.
 */
public class ServerNode {
	private LDAPServer ldapServer;
	private IDSServerInfo serverInfo;
	private IDSSchemaDataManager schemaManager;
	private SchemaDnNode schemaNode = new SchemaDnNode();

	/* The parts of the root DSE's vendorVersion, read once */
	private String[] version = new String[0];

	public ServerNode(LDAPServer ldapServer, IDSServerInfo serverInfo, IDSSchemaDataManager schemaManager) {
		this.ldapServer = ldapServer;
		this.serverInfo = serverInfo;
		this.schemaManager = schemaManager;
		try {
			Attribute vendorVersion = IDSUserSecurity.getRootDSE(ldapServer.getDirCtx()).get("vendorVersion");
			if (vendorVersion != null)
				version = vendorVersion.get().toString().trim().split("\\.");
		} catch (NamingException e) {
			IDSTrace.logError(e);
		}
	}

	public LDAPServer getLDAPServer() {
		return ldapServer;
	}

	public SchemaDnNode getSchemaNode() {
		return schemaNode;
	}

	/**
	 * @param level a version such as "5.1"
	 * @return true when the root DSE's vendorVersion is at least level
	 */
	public boolean isCompatibleLevel(String level) {
		if (version.length == 0)
			return false;
		try {
			String[] wanted = level.split("\\.");
			for (int i = 0; i < wanted.length; i++) {
				int have = i < version.length ? Integer.parseInt(version[i]) : 0;
				int want = Integer.parseInt(wanted[i]);
				if (have != want)
					return have > want;
			}
			return true;
		} catch (NumberFormatException e) {
			IDSTrace.logError(e);
			return false;
		}
	}
}
