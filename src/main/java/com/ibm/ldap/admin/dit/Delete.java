package com.ibm.ldap.admin.dit;

import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.util.UtResourceLoader;

import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;

/**
 * Deletes a directory entry.
 */
public class Delete {
	private LDAPServer ldapServer;
	private Name name;
	private UserTaskManager utm;
	private NameParser nameParser;
	private UtResourceLoader resLoader;

	/**
	 * @param ldapServer the connection
	 * @param name the entry to delete
	 * @param utm the panel that shows the errors
	 * @param nameParser the server's name parser
	 */
	public Delete(LDAPServer ldapServer, Name name, UserTaskManager utm, NameParser nameParser) {
		this.ldapServer = ldapServer;
		this.name = name;
		this.utm = utm;
		this.nameParser = nameParser;
	}

	public void setUT(UtResourceLoader resLoader) {
		this.resLoader = resLoader;
	}

	/**
	 * Deletes the entry. A directory error is shown in a message.
	 * @param name the entry's DN
	 * @return 0 on success, else 1
	 */
	public int deleteObject(Name name) {
		try {
			ldapServer.getDirCtx().destroySubcontext(name);
			return 0;
		} catch (NamingException e) {
			new TaskMessage(utm, e.getMessage(), 2).invoke();
			return 1;
		}
	}
}
