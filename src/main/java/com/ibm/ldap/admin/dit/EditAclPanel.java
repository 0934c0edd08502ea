package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.dirEntry.ObjectNode;
import com.ibm.ldap.admin.dirEntry.SchemaDnNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;

/**
 * The panel that edits an entry's ACL.
 */
public class EditAclPanel {
	public EditAclPanel(ObjectNode objectNode) {
	}

	public void setParentUTM(UserTaskManager parentUTM) {
	}

	public void setUserContext(UserContext userContext) {
	}

	public void setApplicationParms(Hashtable applicationParms) {
	}

	public void setServerParameters(ServerNode serverNode, SchemaDnNode schemaDnNode) {
	}

	public void init() {
	}
}
