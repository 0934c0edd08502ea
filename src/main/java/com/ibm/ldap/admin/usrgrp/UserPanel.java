package com.ibm.ldap.admin.usrgrp;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.usrAdmin.RealmObject;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;

/**
 * The panel that adds, edits and copies one user.
 */
public class UserPanel {
	public UserPanel(ServerNode serverNode) {
	}

	public void setIsManage(boolean isManage) {
	}

	public void setIsEdit(boolean isEdit) {
	}

	public void setIsCopy(boolean isCopy) {
	}

	public void setParentUTM(UserTaskManager parentUTM) {
	}

	public void setApplicationParms(Hashtable applicationParms) {
	}

	public void setParentUC(UserContext parentUC) {
	}

	public void setSelectedRealm(String selectedRealm) {
	}

	public void setRealmObject(RealmObject realmObject) {
	}

	public void setUserDN(String userDN) {
	}

	public void init() {
	}

	public boolean isModified() {
		return false;
	}

	public String getModifiedUserRealm() {
		return null;
	}

	public boolean isRDNModified() {
		return false;
	}

	public String getRDN() {
		return null;
	}
}
