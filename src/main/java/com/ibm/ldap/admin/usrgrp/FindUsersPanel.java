package com.ibm.ldap.admin.usrgrp;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.usrAdmin.RealmObject;
import com.ibm.ldap.admin.usrAdmin.UserAdminNode;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The panel that finds users. Its elements: Realm, a realm's name; Filter, an LDAP filter
 * such as "(sn=Lee)". OK opens a Manage Users panel that lists the realm's users that match.
 */
public class FindUsersPanel implements DataBean {
	private ServerNode serverNode;
	private Hashtable applicationParms;
	private UserContext userContext;
	private UserTaskManager parentUTM;
	private UserTaskManager utm;
	private Vector realms = new Vector();
	private RealmObject realmObject;

	private String m_sRealm = "";
	private String m_sFilter = "";

	public FindUsersPanel(ServerNode serverNode) {
		this.serverNode = serverNode;
	}

	public void setApplicationParms(Hashtable applicationParms) {
		this.applicationParms = applicationParms;
	}

	public void setUserContext(UserContext userContext) {
		this.userContext = userContext;
	}

	public void setParentUTM(UserTaskManager parentUTM) {
		this.parentUTM = parentUTM;
	}

	public String getRealm() {
		return m_sRealm;
	}

	public void setRealm(String realm) {
		m_sRealm = realm;
	}

	public String getFilter() {
		return m_sFilter;
	}

	public void setFilter(String filter) {
		m_sFilter = filter;
	}

	/**
	 * Reads the realms, shows the panel with the first realm and returns when it closes.
	 */
	public void init() {
		utm = new UserTaskManager("Find users", new DataBean[] { this }, parentUTM);
		UserAdminNode usrAdminNode = new UserAdminNode();
		usrAdminNode.setUTM(utm);
		usrAdminNode.setServerNode(serverNode);
		usrAdminNode.init();
		realms = usrAdminNode.getObjectList(ManageUsersBean.REALMFILTER);
		if (!realms.isEmpty())
			m_sRealm = ((RealmObject)realms.get(0)).getRealmName();
		utm.invoke();
	}

	public Capabilities getCapabilities() {
		return null;
	}

	public void load() {
	}

	/**
	 * The realm must be one of the server's realms.
	 */
	public void verifyChanges() throws IllegalUserDataException {
		for (int i = 0; i < realms.size(); i++) {
			realmObject = (RealmObject)realms.get(i);
			if (realmObject.getRealmName().equals(m_sRealm))
				return;
		}
		throw new IllegalUserDataException("No realm " + m_sRealm);
	}

	/**
	 * Opens the Manage Users panel in search mode and returns when it closes.
	 */
	public void save() {
		ManageUsersBean searchBean = new ManageUsersBean();
		searchBean.setSearchInfo(m_sFilter, realmObject.getRealmDN(), serverNode);
		searchBean.setUC(userContext);
		searchBean.setApplicationParms(applicationParms);
		searchBean.load();
		UserTaskManager searchUTM = new UserTaskManager("Found users", new DataBean[] { searchBean }, utm);
		searchBean.setUTM(searchUTM);
		try {
			searchBean.initBean();
			searchUTM.addTaskActionListener(searchBean);
			searchUTM.invoke();
		} catch (DMTException e) {
			IDSTrace.logError(e);
		} finally {
			searchBean.destroyContext();
		}
	}
}
