/*
 * Stand-in for the host console's login and task start: takes HOST:PORT BIND_DN PASSWORD,
 * builds the login session and shows the Manage Users panel on the console.
 */
package com.ibm.aui;

import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSConfiguration.IDSServersInfo;
import com.ibm.ldap.IDSTaskStatus.IDSStatusManager;
import com.ibm.ldap.IDSUserManagement.IDSUser;
import com.ibm.ldap.IDSUserManagement.IDSUserManagement;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.IDSSchemaDataManager;
import com.ibm.ldap.admin.usrgrp.ManageUsersBean;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;
import java.util.Locale;

public class Console {
	public static void main(String[] args) {
		System.exit(run(args));
	}

	/**
	 * @param args HOST:PORT BIND_DN PASSWORD
	 * @return the exit code: 0, or 1 when the task cannot start
	 */
	public static int run(String[] args) {
		if (args.length != 3) {
			System.err.println("usage: HOST:PORT BIND_DN PASSWORD");
			return 2;
		}
		String serverName = args[0];
		int colon = serverName.lastIndexOf(':');
		IDSServersInfo serversInfo = new IDSServersInfo();
		serversInfo.addServer(new IDSServerInfo(serverName, serverName.substring(0, colon), Integer.parseInt(serverName.substring(colon + 1))));
		IDSUserManagement userMgmt = new IDSUserManagement();
		userMgmt.putObject("IDSUser", new IDSUser(args[1], args[2], "admin", serverName));
		userMgmt.putObject("IDSServersInfo", serversInfo);
		userMgmt.putObject("IDSSchemaDataManager", new IDSSchemaDataManager());
		userMgmt.putObject("IDSStatusManager", new IDSStatusManager());
		Hashtable applicationParms = new Hashtable();
		applicationParms.put("task-name", "Manage users");

		ManageUsersBean bean = new ManageUsersBean();
		bean.setUC(new UserContext(userMgmt, Locale.getDefault()));
		bean.setApplicationParms(applicationParms);
		bean.load();
		UserTaskManager utm = new UserTaskManager("Manage users", new DataBean[] { bean }, null);
		bean.setUTM(utm);
		try {
			bean.initBean();
			utm.addTaskActionListener(bean);
			utm.invoke();
			return 0;
		} catch (DMTException e) {
			if (e.getMessage() != null)
				System.out.println(e.getMessage());
			return 1;
		} finally {
			bean.destroyContext();
		}
	}
}
