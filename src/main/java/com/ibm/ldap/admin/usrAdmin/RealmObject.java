package com.ibm.ldap.admin.usrAdmin;

/**
 * One realm entry and its user template. Values absent from the directory are "".
 */
public class RealmObject {
	private String realmName;
	private String realmDN;
	private String templateDN;
	private String templateUserObjectClass;
	private String usrSrchFilter;
	private String userCntr;

	/**
	 * @param realmName the realm's cn
	 * @param realmDN the realm entry's DN
	 * @param templateDN the DN of the realm's user template
	 * @param templateUserObjectClass the object class of the realm's users, from the template
	 * @param usrSrchFilter the extra filter for the realm's users
	 * @param userCntr the DN of the container of the realm's users
	 */
	public RealmObject(String realmName, String realmDN, String templateDN, String templateUserObjectClass,
		String usrSrchFilter, String userCntr) {
		this.realmName = realmName;
		this.realmDN = realmDN;
		this.templateDN = templateDN;
		this.templateUserObjectClass = templateUserObjectClass;
		this.usrSrchFilter = usrSrchFilter;
		this.userCntr = userCntr;
	}

	public String getRealmName() {
		return realmName;
	}

	public String getRealmDN() {
		return realmDN;
	}

	public String getTemplateDN() {
		return templateDN;
	}

	public String getTemplateUserObjectClass() {
		return templateUserObjectClass;
	}

	public String getUsrSrchFilter() {
		return usrSrchFilter;
	}

	public String getUserCntr() {
		return userCntr;
	}
}
