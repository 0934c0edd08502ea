package com.ibm.ldap.admin.usrgrp;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;

/**
 * The panel that finds the users of a realm that match an LDAP filter.
 */
public class FindUsersPanel {
	public FindUsersPanel(ServerNode serverNode) {
	}

	public void setApplicationParms(Hashtable applicationParms) {
	}

	public void setUserContext(UserContext userContext) {
	}

	public void setParentUTM(UserTaskManager parentUTM) {
	}

	public void init() {
	}
}
