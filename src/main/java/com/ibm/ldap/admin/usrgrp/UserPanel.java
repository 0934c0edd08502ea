package com.ibm.ldap.admin.usrgrp;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.usrAdmin.RealmObject;
import com.ibm.ldap.admin.usrAdmin.UserAdminNode;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * The panel that adds, edits and copies one user. Its elements: Realm, the user's realm;
 * Rdn, such as "cn=Zoe Lee"; Attributes, the other attributes as name=value pairs separated
 * by ";", such as "sn=Lee;mail=zoe@sample".
 */
public class UserPanel implements DataBean {
	private ServerNode serverNode;
	private boolean isManage;
	private boolean isEdit;
	private boolean isCopy;
	private UserTaskManager parentUTM;
	private UserTaskManager utm;
	private Hashtable applicationParms;
	private UserContext parentUC;
	private RealmObject realmObject;
	private String userDN;

	private String m_sRealm = "";
	private String m_sRdn = "";
	private String m_sAttributes = "";

	/* The edited entry's RDN and attributes as read */
	private String userRdn = "";
	private Attributes userAttrs = new BasicAttributes(true);

	private boolean modified = false;
	private boolean rdnModified = false;

	public UserPanel(ServerNode serverNode) {
		this.serverNode = serverNode;
	}

	public void setIsManage(boolean isManage) {
		this.isManage = isManage;
	}

	/**
	 * @param isEdit true to edit or copy the user that setUserDN names, false to add one
	 */
	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public void setIsCopy(boolean isCopy) {
		this.isCopy = isCopy;
	}

	public void setParentUTM(UserTaskManager parentUTM) {
		this.parentUTM = parentUTM;
	}

	public void setApplicationParms(Hashtable applicationParms) {
		this.applicationParms = applicationParms;
	}

	public void setParentUC(UserContext parentUC) {
		this.parentUC = parentUC;
	}

	/**
	 * @param selectedRealm the name of the realm a new user goes to at first
	 */
	public void setSelectedRealm(String selectedRealm) {
		m_sRealm = selectedRealm;
	}

	public void setRealmObject(RealmObject realmObject) {
		this.realmObject = realmObject;
	}

	public void setUserDN(String userDN) {
		this.userDN = userDN;
	}

	public String getRealm() {
		return m_sRealm;
	}

	public void setRealm(String realm) {
		m_sRealm = realm;
	}

	public String getRdn() {
		return m_sRdn;
	}

	public void setRdn(String rdn) {
		m_sRdn = rdn;
	}

	public String getAttributes() {
		return m_sAttributes;
	}

	public void setAttributes(String attributes) {
		m_sAttributes = attributes;
	}

	/**
	 * Fills the elements, from the user's entry to edit or copy, shows the panel and returns
	 * when it closes.
	 */
	public void init() {
		if (isEdit) {
			m_sRealm = realmObject.getRealmName();
			try {
				LdapName name = new LdapName(userDN);
				Rdn rdn = name.getRdn(name.size() - 1);
				userRdn = m_sRdn = rdn.toString();
				Attributes entry = getDirCtx().getAttributes(name);
				for (NamingEnumeration all = entry.getAll(); all.hasMore();) {
					Attribute attr = (Attribute)all.next();
					// Binary values cannot be typed, so they are left out and left as they are
					if (!attr.getID().equalsIgnoreCase("objectClass") && !attr.getID().equalsIgnoreCase(rdn.getType())
						&& attr.get() instanceof String)
						userAttrs.put(attr);
				}
				m_sAttributes = toText(userAttrs);
			} catch (NamingException e) {
				new TaskMessage(parentUTM, e.getMessage(), 2).invoke();
				return;
			}
		}
		utm = new UserTaskManager(isCopy ? "Copy user" : isEdit ? "Edit user" : "Add user", new DataBean[] { this }, parentUTM);
		utm.invoke();
	}

	public boolean isModified() {
		return modified;
	}

	/**
	 * @return the name of the realm the user was added to
	 */
	public String getModifiedUserRealm() {
		return m_sRealm;
	}

	public boolean isRDNModified() {
		return rdnModified;
	}

	public String getRDN() {
		return m_sRdn;
	}

	public Capabilities getCapabilities() {
		return null;
	}

	public void load() {
	}

	/**
	 * A new user's realm must be one of the server's realms.
	 */
	public void verifyChanges() throws IllegalUserDataException {
		if (isEdit)
			return;
		UserAdminNode usrAdminNode = new UserAdminNode();
		usrAdminNode.setUTM(utm);
		usrAdminNode.setServerNode(serverNode);
		usrAdminNode.init();
		Vector realms = usrAdminNode.getObjectList(ManageUsersBean.REALMFILTER);
		for (int i = 0; i < realms.size(); i++) {
			if (((RealmObject)realms.get(i)).getRealmName().equals(m_sRealm)) {
				realmObject = (RealmObject)realms.get(i);
				return;
			}
		}
		throw new IllegalUserDataException("No realm " + m_sRealm);
	}

	/**
	 * Adds or copies the user to the realm's user container, or changes the edited user.
	 */
	public void save() {
		try {
			Attributes typedAttrs = toAttributes(m_sAttributes);
			if (isEdit && !isCopy) {
				LdapName name = new LdapName(userDN);
				Vector mods = new Vector();
				for (NamingEnumeration all = userAttrs.getAll(); all.hasMore();) {
					Attribute attr = (Attribute)all.next();
					if (typedAttrs.get(attr.getID()) == null)
						mods.add(new ModificationItem(DirContext.REMOVE_ATTRIBUTE, attr));
				}
				for (NamingEnumeration all = typedAttrs.getAll(); all.hasMore();) {
					Attribute attr = (Attribute)all.next();
					if (!attr.equals(userAttrs.get(attr.getID())))
						mods.add(new ModificationItem(DirContext.REPLACE_ATTRIBUTE, attr));
				}
				if (!mods.isEmpty()) {
					getDirCtx().modifyAttributes(name, (ModificationItem[])mods.toArray(new ModificationItem[0]));
					modified = true;
				}
				if (!m_sRdn.equals(userRdn)) {
					getDirCtx().rename(name, name.getPrefix(name.size() - 1).add(m_sRdn));
					modified = rdnModified = true;
				}
			} else {
				typedAttrs.put("objectClass", realmObject.getTemplateUserObjectClass());
				for (NamingEnumeration all = new Rdn(m_sRdn).toAttributes().getAll(); all.hasMore();) {
					typedAttrs.put((Attribute)all.next());
				}
				getDirCtx().createSubcontext(new LdapName(realmObject.getUserCntr()).add(m_sRdn), typedAttrs);
				modified = true;
			}
		} catch (NamingException e) {
			new TaskMessage(utm, e.getMessage(), 2).invoke();
		}
	}

	private LdapContext getDirCtx() {
		return serverNode.getLDAPServer().getDirCtx();
	}

	private static String toText(Attributes attrs) throws NamingException {
		StringBuilder text = new StringBuilder();
		for (NamingEnumeration all = attrs.getAll(); all.hasMore();) {
			Attribute attr = (Attribute)all.next();
			for (NamingEnumeration values = attr.getAll(); values.hasMore();) {
				text.append(text.length() > 0 ? ";" : "").append(attr.getID()).append('=').append(values.next());
			}
		}
		return text.toString();
	}

	private static Attributes toAttributes(String text) {
		Attributes attrs = new BasicAttributes(true);
		for (String pair : text.split(";")) {
			int equals = pair.indexOf('=');
			if (equals <= 0)
				continue;
			String attrName = pair.substring(0, equals).trim();
			if (attrs.get(attrName) == null)
				attrs.put(new BasicAttribute(attrName));
			attrs.get(attrName).add(pair.substring(equals + 1).trim());
		}
		return attrs;
	}
}
