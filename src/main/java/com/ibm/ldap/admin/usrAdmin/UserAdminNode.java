package com.ibm.ldap.admin.usrAdmin;

import com.ibm.ldap.IDSSecurity.IDSUserSecurity;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.LdapName;

/**
 * Reads the realms of a server and, page by page, the users of a realm.
 */
public class UserAdminNode {
	private UserTaskManager utm;
	private ServerNode serverNode;

	/* The server's naming contexts, read by init */
	private Vector namingContexts = new Vector();

	/* The users' search in progress */
	private BasicPagedSearch usersSearch = null;

	public void setUTM(UserTaskManager utm) {
		this.utm = utm;
	}

	public void setServerNode(ServerNode serverNode) {
		this.serverNode = serverNode;
	}

	/**
	 * Reads the server's naming contexts, below which getObjectList searches.
	 */
	public void init() {
		namingContexts.clear();
		try {
			Attribute contexts = IDSUserSecurity.getRootDSE(getDirCtx()).get("namingContexts");
			for (NamingEnumeration values = contexts.getAll(); values.hasMore();) {
				namingContexts.add(values.next().toString());
			}
		} catch (NamingException e) {
			IDSTrace.logError(e);
		}
	}

	/**
	 * @param filter the realms' filter
	 * @return the realms below every naming context, as RealmObjects
	 */
	public Vector getObjectList(String filter) {
		Vector realms = new Vector();
		for (int i = 0; i < namingContexts.size(); i++) {
			try {
				BasicPagedSearch search = new BasicPagedSearch(serverNode, new LdapName((String)namingContexts.get(i)), filter);
				search.setScope(SearchControls.SUBTREE_SCOPE);
				SearchResult entry;
				while ((entry = search.getNextEntry()) != null) {
					realms.add(toRealmObject(entry.getNameInNamespace(), entry.getAttributes()));
				}
			} catch (NamingException e) {
				IDSTrace.logError(e);
			}
		}
		return realms;
	}

	/**
	 * @param realmDN the realm entry's DN
	 * @return the realm, or null when it cannot be read
	 */
	public RealmObject getRealmObject(String realmDN) {
		try {
			return toRealmObject(realmDN, getDirCtx().getAttributes(new LdapName(realmDN)));
		} catch (NamingException e) {
			IDSTrace.logError(e);
			return null;
		}
	}

	/**
	 * Reads a page of users.
	 * @param base the users' container
	 * @param filter the users' filter
	 * @param newSearch true to start a new search, false to go on with the search in progress
	 * @return up to MAX_ENTRIES_PER_PAGE user DNs; empty when the search is done
	 */
	public List getRealmUsersPage(Name base, String filter, boolean newSearch) {
		List page = new ArrayList();
		try {
			if (newSearch) {
				if (usersSearch != null && usersSearch.hasMore())
					usersSearch.scrapCurrentPages();
				usersSearch = new BasicPagedSearch(serverNode, base, filter);
			}
			SearchResult entry;
			while (usersSearch != null && page.size() < BasicPagedSearch.MAX_ENTRIES_PER_PAGE
				&& (entry = usersSearch.getNextEntry()) != null) {
				page.add(entry.getNameInNamespace());
			}
		} catch (Exception e) {
			IDSTrace.logError(e);
			new TaskMessage(utm, e.getMessage(), 2).invoke();
		}
		return page;
	}

	/**
	 * Reads pages of users until at least startIndex users are read or the search is done.
	 * @return the user DNs read
	 */
	public List getRealmUsersPage(Name base, String filter, int startIndex, boolean newSearch) {
		List users = getRealmUsersPage(base, filter, newSearch);
		List page = users;
		while (users.size() < startIndex && !page.isEmpty()) {
			page = getRealmUsersPage(base, filter, false);
			users.addAll(page);
		}
		return users;
	}

	private LdapContext getDirCtx() {
		return serverNode.getLDAPServer().getDirCtx();
	}

	private RealmObject toRealmObject(String realmDN, Attributes realm) throws NamingException {
		String templateDN = getValue(realm, "ibm-realmUserTemplate");
		String userObjectClass = "";
		if (templateDN.length() > 0) {
			String[] templateAttrs = { "ibm-templateBaseObjectclass" };
			userObjectClass = getValue(getDirCtx().getAttributes(new LdapName(templateDN), templateAttrs), templateAttrs[0]);
		}
		return new RealmObject(getValue(realm, "cn"), realmDN, templateDN, userObjectClass,
			getValue(realm, "ibm-realmUserSearchFilter"), getValue(realm, "ibm-realmUserContainer"));
	}

	private String getValue(Attributes attrs, String attrName) throws NamingException {
		Attribute attr = attrs.get(attrName);
		return attr == null ? "" : attr.get().toString();
	}
}
