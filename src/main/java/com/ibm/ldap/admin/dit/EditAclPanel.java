/*
 * Lets a user view and replace the aclEntry and entryOwner values of one directory entry through a
 * panel. init reads both attributes over the ServerNode's connection and joins each into a
 * ";"-separated string for the elements. It then opens a UserTaskManager on this bean and waits
 * until the panel closes. save splits the elements back into values and replaces both attributes
 * in one modify call. setServerParameters and setParentUTM must be called before init, since init
 * reads through serverNode and reports errors on parentUTM.
 */
package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.dirEntry.ObjectNode;
import com.ibm.ldap.admin.dirEntry.SchemaDnNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;

/**
 * The panel that edits an entry's ACL. Its elements: AclEntry and EntryOwner, each the
 * entry's values separated by ";".
 */
public class EditAclPanel implements DataBean {
	private ObjectNode objectNode;
	private UserTaskManager parentUTM;
	private UserTaskManager utm;
	private UserContext userContext;
	private Hashtable applicationParms;
	private ServerNode serverNode;
	private SchemaDnNode schemaDnNode;

	private String m_sAclEntry = "";
	private String m_sEntryOwner = "";

	public EditAclPanel(ObjectNode objectNode) {
		this.objectNode = objectNode;
	}

	public void setParentUTM(UserTaskManager parentUTM) {
		this.parentUTM = parentUTM;
	}

	public void setUserContext(UserContext userContext) {
		this.userContext = userContext;
	}

	public void setApplicationParms(Hashtable applicationParms) {
		this.applicationParms = applicationParms;
	}

	public void setServerParameters(ServerNode serverNode, SchemaDnNode schemaDnNode) {
		this.serverNode = serverNode;
		this.schemaDnNode = schemaDnNode;
	}

	public String getAclEntry() {
		return m_sAclEntry;
	}

	public void setAclEntry(String aclEntry) {
		m_sAclEntry = aclEntry;
	}

	public String getEntryOwner() {
		return m_sEntryOwner;
	}

	public void setEntryOwner(String entryOwner) {
		m_sEntryOwner = entryOwner;
	}

	/**
	 * Reads the entry's ACL, shows the panel and returns when it closes.
	 */
	public void init() {
		try {
			Attributes acl = serverNode.getLDAPServer().getDirCtx().getAttributes(objectNode.getName(),
				new String[] { "aclEntry", "entryOwner" });
			m_sAclEntry = getValues(acl.get("aclEntry"));
			m_sEntryOwner = getValues(acl.get("entryOwner"));
		} catch (NamingException e) {
			// On a read error the panel is never opened, so utm stays null.
			new TaskMessage(parentUTM, e.getMessage(), 2).invoke();
			return;
		}
		// utm is made only after a successful read, and save reports its errors on it, so save
		// relies on init having run.
		utm = new UserTaskManager("Edit ACL", new DataBean[] { this }, parentUTM);
		utm.invoke();
	}

	public Capabilities getCapabilities() {
		return null;
	}

	public void load() {
	}

	public void verifyChanges() {
	}

	/**
	 * Replaces the entry's ACL values with those typed; an empty element removes the attribute.
	 */
	public void save() {
		// Both items use REPLACE_ATTRIBUTE, so when toAttribute yields no values, the replace
		// removes that attribute from the entry.
		ModificationItem[] mods = {
			new ModificationItem(DirContext.REPLACE_ATTRIBUTE, toAttribute("aclEntry", m_sAclEntry)),
			new ModificationItem(DirContext.REPLACE_ATTRIBUTE, toAttribute("entryOwner", m_sEntryOwner)) };
		try {
			serverNode.getLDAPServer().getDirCtx().modifyAttributes(objectNode.getName(), mods);
		} catch (NamingException e) {
			new TaskMessage(utm, e.getMessage(), 2).invoke();
		}
	}

	private String getValues(Attribute attr) throws NamingException {
		StringBuilder values = new StringBuilder();
		// A missing attribute gives a null enumeration and so "". Values a and b give "a;b".
		for (NamingEnumeration all = attr == null ? null : attr.getAll(); all != null && all.hasMore();) {
			values.append(values.length() > 0 ? ";" : "").append(all.next());
		}
		return values.toString();
	}

	private Attribute toAttribute(String attrName, String values) {
		Attribute attr = new BasicAttribute(attrName);
		// For example " x ; ;y" yields the values x and y: each part is trimmed and blank parts
		// are dropped.
		for (String value : values.split(";")) {
			if (value.trim().length() > 0)
				attr.add(value.trim());
		}
		return attr;
	}
}
