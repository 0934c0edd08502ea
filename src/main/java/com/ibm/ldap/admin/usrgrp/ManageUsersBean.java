package com.ibm.ldap.admin.usrgrp;

import com.ibm.aui.UserContext;
import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSConfiguration.IDSServersInfo;
import com.ibm.ldap.IDSTaskStatus.IDSStatusManager;
import com.ibm.ldap.IDSUserManagement.IDSUser;
import com.ibm.ldap.IDSUserManagement.IDSUserManagement;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.IDSSchemaDataManager;
import com.ibm.ldap.admin.dirEntry.ObjectNode;
import com.ibm.ldap.admin.dirEntry.SchemaDnNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.dit.Delete;
import com.ibm.ldap.admin.dit.EditAclPanel;
import com.ibm.ldap.admin.usrAdmin.RealmObject;
import com.ibm.ldap.admin.usrAdmin.UserAdminNode;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.ColumnFilterDescriptor;
import com.ibm.ui.framework.ColumnSortDescriptor;
import com.ibm.ui.framework.ColumnStringFilterDescriptor;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TableSearchDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskDefinitionException;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;
import com.ibm.ui.util.UtResourceLoader;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;

/**
* The Manage Users Bean implementation class
*/
public class ManageUsersBean implements com.ibm.ui.framework.DataBean, com.ibm.ui.framework.TaskActionListener {
	/* The string that contains the current value of RealmList. */
	private String m_sRealmList;

	/* The list of all valid values of RealmList - suitable for a Combo view. */
	private ValueDescriptor[] m_cdRealmList;

	/* The string that contains the current value of UsersList. */
	private String m_sUsersList;

	protected IDSUser userInfo;
	protected UserTaskManager m_utm;
	protected UserContext user;
	protected ServerNode serverNode;
	private LDAPServer ldapServer;
	protected Hashtable myHashtable = null;
	protected IDSStatusManager statman;
	protected IDSUserManagement userMgmt;
	protected IDSSchemaDataManager schemaManager;
	protected IDSServerInfo IDSServer;
	protected UtResourceLoader resLoader;
	protected UtResourceLoader ditMsgLoader;
	protected UtResourceLoader consoleLoader;
	private UtResourceLoader msgLoader;
	protected Locale locale;
	protected String strTaskName;
	protected UserAdminNode usrAdminNode;
	protected Vector vecRealms;
	protected Vector vecRealmsName;
	private List usersDNList;
	protected List filteredUsersDNList;
	protected Vector m_idUsersList1;
	protected Vector m_idUsersList2;
	protected RealmObject realmObject;
	protected UserObject userObject;

	protected static String REALMFILTER = "objectclass=ibm-realm";
	private String m_sStrFilter;
	private String m_sStrRealm;
	private String m_sStrRealmDn;
	private boolean searchFlag = false;
	private boolean m_filterActive;
	private boolean m_largeTableSearchActive = false;
	protected int index = 0;

	private SchemaDnNode schemaDnNode;
	protected NameParser ldapParser;

	private ArrayList m_idUsersList;
	private ColumnDescriptor[] m_cdUsersListStructure;
	private int[] m_iUsersListSelection;
	private ColumnFilterDescriptor[] m_cfdUsersList;
	private TableSearchDescriptor m_tsdUsersList;
	private ColumnSortDescriptor[] m_csdUsersList;

	int Count = 0;
	int Index = 0;
	Name largeNameDn = null;
	String largeStrFilter = null;
	boolean hasMore = false;
	int prevIndex = 0;

	private static final String USER_TABLE = "UserList";

	/**
	 * This method's function is to get the user task manager.
	 * @return     the m_utm.
	 */
	public UserTaskManager getUTM() {
		return m_utm;
	}

	/**
	 * This method's function is to set the user task manager.
	 * @param m_utm     the user task manager.
	 * @see         getUTM
	 */
	public void setUTM(UserTaskManager m_utm) {
		this.m_utm = m_utm;
	}

	/**
	 * This function returns the user context
	 *
	 * @return user  returns the user context
	 */
	public UserContext getUC() {
		return user;
	}

	/**
	 * This method is set the user context
	 *
	 * @param user  the user context
	 * @see			getUC
	 */
	public void setUC(UserContext user) {
		this.user = user;
	}

	/**
	 * This method is getting the Hash Table constants
	 *
	 * @return myHashtable  the hash table of consants events
	 */
	public Hashtable getApplicationParms() {
		return myHashtable;
	}

	/**
	 * This method is setting the Hash table os constant events
	 *
	 * @param myHashtable  the hash table consists of tool events
	 * @see         getApplicationParms
	 */
	public void setApplicationParms(Hashtable myHashtable) {
		this.myHashtable = myHashtable;
		// The task name read here keys the status messages in initBean. The table must not be
		// null.
		strTaskName = (String)this.myHashtable.get("task-name");
	}

	/**
	 * This method is to set the values of the input parameters to relevant and respective memebers
	 *
	 * @param strFilter  to set the class variable for strFilter
	 *
	 * @param serverNode  to set the server node
	 */
	public void setSearchInfo(String strFilter, String strRealmDn, ServerNode serverNode) {

		// Set the parameters
		this.m_sStrFilter = strFilter;
		this.m_sStrRealmDn = strRealmDn;
		// Puts the bean in search mode. initBean then loads one realm from strRealmDn instead of
		// listing all realms, and loadUsers ANDs strFilter into the realm filter.
		searchFlag = true;
		this.serverNode = serverNode;
	}

	/**
	 * This method is setting the strFilter variable
	 *
	 * @param strFilter string The String to set the filter
	 * @see getStrFilter
	 */
	public void setStrFilter(String strFilter) {
		m_sStrFilter = strFilter;
	}

	/**
	 * This method is returning the strFilter variable
	 *
	 * @return   m_sStrFilter the string variable for a filter
	 */
	public String getStrFilter() {
		return m_sStrFilter;
	}

	/**
	 * This method is setting the Strrealm variable
	 *
	 * @param strRealm string The String to set the realm
	 * @see getStrRealm
	 */
	public void setStrRealm(String strRealm) {
		m_sStrRealm = strRealm;
	}

	/**
	 * This method is returning the Strrealm variable
	 *
	 * @return m_sStrRealm - string variable for the realm
	 */
	public String getStrRealm() {
		return m_sStrRealm;
	}

	/**
	 * This method's function is to get the value of RealmList.
	 * @return String the value of RealmList.
	 * @see setRealmList
	 */
	public String getRealmList() {
		return m_sRealmList;
	}

	/**
	 * This method's function is to set the value of RealmList.
	 * @param RealmList String the new value of RealmList.
	 * @see getRealmList
	 */
	public void setRealmList(String RealmList) throws com.ibm.ui.framework.IllegalUserDataException {
		this.m_sRealmList = RealmList;
	}

	/**
	 * This method's function is to get the list of all valid values of RealmList.
	 * @return RealmListList[] the list of all valid values of RealmList.
	 */
	public com.ibm.ui.framework.ValueDescriptor[] getRealmListList() {
		RealmObject tempRealmObj = null;

		// One entry per realm: the value is the realm DN and the label is its name. vecRealmsName
		// grows by every realm on each call.
		m_cdRealmList = new ValueDescriptor[vecRealms.size()]; // Model

		try {
			if (!vecRealms.isEmpty()) {
				for (int i = 0; i < vecRealms.size(); i++) {
					tempRealmObj = (RealmObject)vecRealms.elementAt(i);
					String realmName = tempRealmObj.getRealmName();
					String realmDN = tempRealmObj.getRealmDN();

					vecRealmsName.add(realmName);
					m_cdRealmList[i] = new ValueDescriptor(realmDN, realmName);
					m_cdRealmList[i].setUserObject(tempRealmObj);
				}
			}
		} catch (Exception ne) {
			IDSTrace.logError(ne);
		}
		return m_cdRealmList;
	}

	/**
	 * This method's function is to get the value of UsersList.
	 * @return String the value of UsersList.
	 * @see setUsersList
	 */
	public String getUsersList() {
		return m_sUsersList;
	}

	/**
	 * This method's function is to set the value of UsersList.
	 * @param UsersList String the new value of UsersList.
	 * @see getUsersList
	 */
	public void setUsersList(String UsersList) throws com.ibm.ui.framework.IllegalUserDataException {
		this.m_sUsersList = UsersList;
	}

	/**
	 * This method is returning the list of users.
	 *
	 * @return UsersListList[]  the users list displays to the user.
	 */
	public com.ibm.ui.framework.ValueDescriptor[] getUsersListList() {
		String strUserDN = null;
		UserObject tmpUserObj = null;
		com.ibm.ui.framework.ValueDescriptor[] cdUsersList = new ValueDescriptor[usersDNList.size()];

		if (!usersDNList.isEmpty()) {
			for (int i = 0; i < usersDNList.size(); i++) {
				tmpUserObj = new UserObject();
				strUserDN = (String)usersDNList.get(i);
				String uNamingVal = getUserName(strUserDN);
				tmpUserObj.setUserNamingAttributeValue(uNamingVal);
				tmpUserObj.setUserDN(strUserDN);
				tmpUserObj.setUserRealmDN(realmObject.getRealmDN());
				cdUsersList[i] = new ValueDescriptor(uNamingVal + "!", uNamingVal);
				cdUsersList[i].setUserObject(tmpUserObj);
			}
		}
		return cdUsersList;
	}

	public Capabilities getCapabilities() {
		return null;
	}

	public void verifyChanges() {
	}

	public void save() {
	}

	public void setUsersListSearchCriteria(TableSearchDescriptor criteria) {
		m_largeTableSearchActive = true;

		m_tsdUsersList = criteria;
	}

	public boolean strCompare(String cName, String sText) {
		boolean contain = false;
		boolean starts = false;
		boolean end = false;
		boolean exact = false;
		int integer_equal = 0;
		int integer_begin = 0;
		int integer_end = 0;
		int integer_contain = 0;

		int matchLocation = m_tsdUsersList.getMatchLocation();
		boolean isMatchCase = m_tsdUsersList.isMatchCase();
		try {
			if (cName == null) {
				integer_contain = integer_begin = integer_end = integer_equal = 0;
			} else {
				if (isMatchCase == false) {
					exact = sText.equalsIgnoreCase(cName);
					// Case folding uses the locale field, which searchLargeTable sets from the
					// task manager before it calls this.
					contain = (cName.toLowerCase(locale).indexOf((sText.toLowerCase(locale))) != -1);
					starts = cName.toLowerCase(locale).startsWith((sText.toLowerCase(locale)));
					end = cName.toLowerCase(locale).endsWith((sText.toLowerCase(locale)));
				} else {
					exact = sText.equals(cName);
					contain = (cName.indexOf(sText) != -1);
					starts = cName.startsWith(sText);
					end = cName.endsWith(sText);
				}

				// Match location 0 is an exact match, 1 is contains, 2 is starts with and 3 is
				// ends with. Only the chosen mode counts; the other three flags are ignored.
				switch (matchLocation) {
					case 0 :
						integer_equal = exact == true ? 1 : 0;
						break;
					case 1 :
						integer_contain = contain == true ? 1 : 0;
						break;
					case 2 :
						integer_begin = starts == true ? 1 : 0;
						break;
					case 3 :
						integer_end = end == true ? 1 : 0;
						break;
				}
			}
		} catch (Exception e) {
			IDSTrace.logError(e);
			integer_contain = integer_begin = integer_end = integer_equal = 0;
		}
		// Returns true when the selected match mode did not match, so callers treat false as a
		// hit. A null name, an exception, or a match location outside 0 to 3 all give true.
		return (integer_equal == 0) & (integer_contain == 0) & (integer_begin == 0) & (integer_end == 0);
	}

	public int searchLargeTable(int i, boolean forward) {
		int k = i;
		int match = 0;
		locale = m_utm.getLocale();

		String searchText = m_tsdUsersList.getText();
		index = i;
		m_largeTableSearchActive = true;

		List uList = null;

		if (m_filterActive) {
			uList = filteredUsersDNList;
		} else {
			uList = usersDNList;
		}

		if (forward == true) {
			match = -1;
			int iNumComponents = uList.size();

			if (m_tsdUsersList == null) {
				return match;
			}

			// Forward scans from i to the last row; backward scans from i down to 0. Returns the
			// first row whose naming value matches, or -1. The filtered list is used while a
			// filter is active, so the index is a row of the table as shown.
			for (int itemIndex = k; itemIndex < iNumComponents; itemIndex++) {
				String cn = getUserName(uList.get(itemIndex).toString());

				boolean bNotFound = strCompare(cn, searchText);
				if (bNotFound == false) {
					match = itemIndex;
					break;
				}
			}
		} else {
			match = -1; // not found
			int iNumComponents = -1;

			if (m_tsdUsersList == null) {
				return match;
			}

			for (int itemIndex = k; itemIndex > iNumComponents; itemIndex--) {
				String cn = getUserName(uList.get(itemIndex).toString());
				boolean bNotFound = strCompare(cn, searchText);

				if (bNotFound == false) {
					match = itemIndex;
					break;
				}
			}
		}
		return match;
	}

	private String getUserName(String strUserDN) {
		// The naming value is the text between the first "=" and the first ",". For "cn=Ann,o=x"
		// that is indexes 3 to 6, giving "Ann". A DN with no comma, or with a comma before the
		// first "=", makes substring throw StringIndexOutOfBoundsException.
		return strUserDN.substring(strUserDN.indexOf("=") + 1, strUserDN.indexOf(","));
	}

	public int getUsersListNextSearchResult(int fromIndex, boolean forward) {
		int matchIndex = searchLargeTable(fromIndex, forward);

		if (matchIndex != -1) {
			m_iUsersListSelection = new int[1];
			m_iUsersListSelection[0] = matchIndex;
			// Selects the found row; the selection is unchanged when nothing matched.
			m_utm.setSelectedRows(USER_TABLE, m_iUsersListSelection);
		}
		return matchIndex;
	}

	public void setUsersListFilterCriteria(ColumnFilterDescriptor[] m_cfdUsersList) {
		/* Check for the null case. */
		boolean hadFilter = false;
		// With nothing loaded, this returns before storing the criteria, so
		// getUsersListFilterCriteria keeps reporting the previous filter.
		if (usersDNList == null || usersDNList.isEmpty()) {
			return;
		}

		/* Check if there was filter already */
		if (this.m_cfdUsersList != null) {
			hadFilter = true;

			/*
			 * Check if the new filter criteria is the same as the old one If so the table need not be refreshed.
			 */
			boolean bMatchingFilter = isMatchingFilterCriteria(this.m_cfdUsersList, m_cfdUsersList);
			// Unchanged criteria return without refiltering.
			if (bMatchingFilter) 
				return;
			
		}
		boolean newFilter = false;
		/* Check whether the new filter is NON-NULL */
		if (m_cfdUsersList != null && m_cfdUsersList.length > 0) {
			newFilter = true;

		}

		this.m_cfdUsersList = m_cfdUsersList;
		/* refresh table in the following case
		 * 1. previous filter was Active now no filter is specified.

		*        2. previous filter was inactive. and now filter is specified.
		 * 
		 */
		if ((hadFilter == true && newFilter == false) || (newFilter == true)) {
			// The condition reduces to "a filter was set before or a new one is given". For a
			// null or empty filter, filter() shows all users again.
			filter();
		}
	}

	private boolean isMatchingFilterCriteria(ColumnFilterDescriptor[] cfd1, ColumnFilterDescriptor[] cfd2) {
		boolean nullCfd1 = (cfd1 == null);
		boolean nullCfd2 = (cfd2 == null);
		boolean xor = (nullCfd1 ^ nullCfd2);

		if (nullCfd1 && nullCfd2)
			return true;
		else if (xor)
			return false;
		else {
			if (cfd1.length != cfd2.length)
				return false;
			boolean bMatchingCFD = true;
			for (int i = 0; i < cfd1.length; i++) {
				boolean bMatching = false;
				for (int j = 0; j < cfd1.length; j++) {
					// Criteria are equal only when both are null, or when they have the same
					// length and each position has the same column name (case ignored), match
					// location and text. The same filters in another order compare as different.
					// Every element must be a ColumnStringFilterDescriptor, or the cast throws
					// ClassCastException.
					ColumnStringFilterDescriptor temp1 = (ColumnStringFilterDescriptor)(cfd1[i]);
					ColumnStringFilterDescriptor temp2 = (ColumnStringFilterDescriptor)(cfd2[i]);

					if (temp1.getColumnName().equalsIgnoreCase(temp2.getColumnName())) {
						if (temp1.getMatchLocation() == temp2.getMatchLocation()) {
							if (temp1.getText().equals(temp2.getText())) {
								bMatching = true;
								break;
							}
						}
					}
				}
				bMatchingCFD = bMatchingCFD & bMatching;
				if (bMatchingCFD == false)
					break;
			}
			return bMatchingCFD;
		}
	}

	public com.ibm.ui.framework.ColumnFilterDescriptor[] getUsersListFilterCriteria() {
		return m_cfdUsersList;
	}

	public int getUsersListFilteredRowCount() {
		int lCount = 0;
		if (m_filterActive) {
			// While a filter is active, counts come from the filtered list, matching the rows
			// searchLargeTable walks.
			lCount = filteredUsersDNList.size();
		} else {
			lCount = usersDNList.size();
		}
		return lCount;
	}

	public void setUsersListSelection(int[] selection) throws com.ibm.ui.framework.IllegalUserDataException {
		m_iUsersListSelection = selection;
	}

	public int[] getUsersListSelection() {
		return m_iUsersListSelection;
	}

	public void setUsersListRowAt(int row, com.ibm.ui.framework.ItemDescriptor[] columnData) throws com.ibm.ui.framework.IllegalUserDataException {
		m_idUsersList.set(row, columnData[0]);
	}

	public com.ibm.ui.framework.ItemDescriptor[] getUsersListRowAt(int row) {
		com.ibm.ui.framework.ItemDescriptor[] temp = new com.ibm.ui.framework.ItemDescriptor[1];
		temp[0] = (com.ibm.ui.framework.ItemDescriptor)m_idUsersList.get(row);
		return temp;
	}

	public int getUsersListRowCount() {
		int lCount = 0;
		if (m_filterActive) {
			lCount = filteredUsersDNList.size();
		} else {
			lCount = usersDNList.size();
		}
		return lCount;
	}

	public int getUsersListRowStatus() {
		if (hasMore) {
			if (prevIndex < usersDNList.size()) {
				return 3;
			} else {
				// Returns 2 only when hasMore is set and prevIndex has reached the number of
				// loaded DNs. Every other case returns 3.
				return 2;
			}
		} else {
			return 3;
		}
	}

	public com.ibm.ui.framework.ColumnDescriptor[] getUsersListRowStructure() {
		return m_cdUsersListStructure;
	}

	public void setUsersListSortCriteria(com.ibm.ui.framework.ColumnSortDescriptor[] sd) {
		boolean hadSort = false;
		boolean newSort = false;
		if (usersDNList == null || usersDNList.isEmpty()) {
			return;
		}

		if (m_csdUsersList != null) {
			hadSort = true;

			/*
			 * Check if the new sort criteria is the same as the old one. If so the table need not be refreshed.
			 */
			boolean bMatchingSort = isMatchingSortCriteria(m_csdUsersList, sd);
			// Unchanged criteria return without re-sorting; with nothing loaded, the criteria are
			// not stored at all.
			if (bMatchingSort) 
				return;

		}

		/* Check whether the new sort is NON-NULL */
		if (sd != null && sd.length > 0) {
			newSort = true;
		}

		m_csdUsersList = sd;

		/*
		 * refresh table in the following case
		 * 1. previous sort was Active now no sort is specified.
		 * 2. previous sort was inactive. and now sort is specified.
		 */
		if ((hadSort == true && newSort == false) || newSort == true) {
			sort();
		}
	}

	private boolean isMatchingSortCriteria(ColumnSortDescriptor[] cfd1, ColumnSortDescriptor[] cfd2) {
		boolean nullCfd1 = (cfd1 == null);
		boolean nullCfd2 = (cfd2 == null);
		boolean xor = (nullCfd1 ^ nullCfd2);

		if (nullCfd1 && nullCfd2)
			return true;
		else if (xor)
			return false;
		else {
			if (cfd1.length != cfd2.length)
				return false;
			boolean bMatchingCFD = true;

			for (int i = 0; i < cfd1.length; i++) {
				boolean bMatching = false;
				for (int j = 0; j < cfd1.length; j++) {
					// Sort criteria are equal only when both are null, or when they have the same
					// length and each position has the same column name (case ignored) and
					// direction.
					if (cfd1[i].getColumnName().equalsIgnoreCase(cfd2[i].getColumnName())) {
						if (cfd1[i].isAscending() == cfd2[i].isAscending()) {
							bMatching = true;
							break;
						}
					}
				}
				bMatchingCFD = bMatchingCFD & bMatching;
				if (bMatchingCFD == false)
					break;
			}
			return bMatchingCFD;
		}
	}

	public com.ibm.ui.framework.ColumnSortDescriptor[] getUsersListSortCriteria() {
		return m_csdUsersList;
	}

	public void setUsersListRowsToBeRetrieved(int startIndex, int numberOfRows) {

		// Row 0 is served by the first page that loadUsers or refreshUsersList already loaded, so
		// no fetch happens for it.
		if (startIndex == 0) {
			return;
		}
		int rowsToBeAdded = 0;
		// Fetch the next page once the requested rows reach the end of the loaded list
		if (numberOfRows + startIndex >= usersDNList.size()) {
			List uList = null;
			// The fetch uses the base and filter saved in largeNameDn and largeStrFilter, so these
			// must belong to the list on screen. With 50 DNs loaded, start 40 and 10 rows gives 50
			// >= 50, which triggers a fetch.
			uList = usrAdminNode.getRealmUsersPage(largeNameDn, largeStrFilter, false);
			if (uList != null) {
				usersDNList.addAll(uList);
				rowsToBeAdded = uList.size();
				// New DNs are appended and the table is filled only from the first new row. With
				// 50 loaded and a page of 20, loadTable starts at 50.
				loadTable(usersDNList, usersDNList.size() - rowsToBeAdded);
				m_utm.refreshAllElements();
			}
		}
	}

	/**
	 * This method's function is loading the bean
	 * This method is for initailizing the java variables.
	 */
	public void load() {
		// loads the vector
		vecRealms = new Vector();
		vecRealmsName = new Vector();
		usersDNList = new ArrayList();

		m_idUsersList = new ArrayList();
		m_cdUsersListStructure = new ColumnDescriptor[0];
		m_iUsersListSelection = new int[0];
		m_cfdUsersList = new ColumnFilterDescriptor[0];
		m_tsdUsersList = null;
		m_csdUsersList = new ColumnSortDescriptor[0];
	}

	/**
	 * This method's function processes interaction events for elements contained in this Task Bean.
	 * This event listener for actions. It handles both action and selected events differently
	 * when the parameter is an action, it corresponds to a click of a button/menu
	 * when the parameter is selected, the argument depends of the type of element
	 *				if a Combo, it represents the number of the entry selectd
	 *				if a List, it repsents the number of the line selected
	 *              if a List amnd the operation was a double click, it represents the double-clicked row number
	 * @param ev  the event descriptor
	 */
	public void actionPerformed(TaskActionEvent ev) {
		Name nmUserDN = null;
		int i = 0;
		String action = ev.getElementName();
		m_largeTableSearchActive = false;
		if (action.compareTo("View") == 0) {
			m_largeTableSearchActive = false;

			m_utm.storeElement("RealmList");
			// indexOf returns -1 when m_sRealmList is not a realm name, and elementAt then throws.
			// Names come from getRealmListList in vecRealms order, and indexOf finds the first of
			// any duplicates that repeated calls append.
			i = vecRealmsName.indexOf(m_sRealmList);
			realmObject = (RealmObject)vecRealms.elementAt(i);

			//Check for template DN
			String templateDN = realmObject.getTemplateDN();
			// The filter is built from the template's object class. Without a template DN the list
			// is emptied and a message is shown instead.
			if (templateDN.length() == 0) {
				TaskMessage taskMessage = new TaskMessage(m_utm, msgLoader.format("NO_TEMPLATE"), 2);
				taskMessage.invoke();
				usersDNList.clear();
				m_utm.refreshElement(USER_TABLE);
			} else {
				//if User search filter provided use that also in the search
				String strFilter = "(objectClass=" + realmObject.getTemplateUserObjectClass() + ")";
				String usrSrchFilter = realmObject.getUsrSrchFilter();
				if (usrSrchFilter.length() > 0) {
					strFilter = "(&" + strFilter + realmObject.getUsrSrchFilter() + ")";
				}

				String strUserCntDN = realmObject.getUserCntr();
				try {
					nmUserDN = ldapParser.parse(strUserCntDN);
				} catch (NamingException e) {
					IDSTrace.logError("Error in ManageUsersBean.actionPerformed " + e.getMessage());
				}
				// Saved for setUsersListRowsToBeRetrieved, which fetches further pages with the
				// same base and filter.
				largeNameDn = nmUserDN;
				largeStrFilter = strFilter;

				refreshUsersList(nmUserDN, strFilter, false);
				m_utm.refreshAllElements();
			}
		}

		else if (action.compareTo("ContextMenu1.AddItem") == 0) {
			m_utm.storeElement("RealmList");
			UserPanel userPanel = new UserPanel(serverNode);
			userPanel.setIsManage(true);
			userPanel.setIsEdit(false);
			userPanel.setIsCopy(false);
			userPanel.setParentUTM(m_utm);
			userPanel.setApplicationParms(myHashtable);
			userPanel.setParentUC(user);
			userPanel.setSelectedRealm(m_sRealmList);
			userPanel.init();

			boolean isUserAdded = userPanel.isModified();

			// Get the realm information
			if (isUserAdded) {
				String userRealm = userPanel.getModifiedUserRealm();
				// The realm the panel reports for the new user becomes the current realm, so that
				// realm's list is refreshed rather than the one selected before.
				i = vecRealmsName.indexOf(userRealm);
				realmObject = (RealmObject)vecRealms.elementAt(i);

				String strUserCntDN = realmObject.getUserCntr();
				String strFilter = "(objectClass=" + realmObject.getTemplateUserObjectClass() + ")";
				String usrSrchFilter = realmObject.getUsrSrchFilter();
				if (usrSrchFilter.length() > 0) {
					strFilter = "(&" + strFilter + realmObject.getUsrSrchFilter() + ")";

				}
				try {
					nmUserDN = ldapParser.parse(strUserCntDN);
				} catch (NamingException e) {
					IDSTrace.logError("Error in ManageUsersBean.actionPerformed " + e.getMessage());
				}

				// Saved for setUsersListRowsToBeRetrieved, as View does, since the list now shows
				// this realm.
				largeNameDn = nmUserDN;
				largeStrFilter = strFilter;
				refreshUsersList(nmUserDN, strFilter, usersDNList.size() + 1, true);
			}

		} else if (action.compareTo("ContextMenu1.EditItem") == 0) {
			onEdit();
		} else if (action.compareTo("ContextMenu1.CopyItem") == 0) {
			int UsersListRowIndices[] = m_utm.getSelectedRows(USER_TABLE);
			String userDN = "";
			if (UsersListRowIndices.length == 0) {
				TaskMessage taskMessage = new TaskMessage(m_utm, ditMsgLoader.format("SELECT_ENTRY"), 2);
				taskMessage.invoke();
				return;
			}

			int index = UsersListRowIndices[0];
			RealmObject copyRealmObject = null;
			// In search mode the realm comes from the DN given to setSearchInfo; otherwise it
			// comes from the realm combo selection.
			if (searchFlag) {
				copyRealmObject = usrAdminNode.getRealmObject(m_sStrRealmDn);
			} else {
				i = vecRealmsName.indexOf(m_sRealmList);
				copyRealmObject = (RealmObject)vecRealms.elementAt(i);
			}

			String rDN = "";

			if (index >= 0) {
				userDN = (String)getShownUsersList().get(index);
			} else {
				TaskMessage taskMessage = new TaskMessage(m_utm, ditMsgLoader.format("SELECT_ENTRY"), 2);
				taskMessage.invoke();
				return;
			}

			rDN = copyRealmObject.getRealmDN();

			UserPanel userPanel = new UserPanel(serverNode);
			userPanel.setIsManage(true);
			userPanel.setIsEdit(true);
			userPanel.setIsCopy(true);
			userPanel.setRealmObject(copyRealmObject);
			userPanel.setUserDN(userDN);
			userPanel.setParentUTM(m_utm);
			userPanel.setApplicationParms(myHashtable);
			userPanel.setParentUC(user);
			userPanel.init();

			boolean isUserCopied = userPanel.isModified();
			if (isUserCopied) {
				String newUserDN = "";
				String strFilter = "";
				if (!searchFlag) {
					strFilter = "(objectClass=" + copyRealmObject.getTemplateUserObjectClass() + ")";
					String usrSrchFilter = copyRealmObject.getUsrSrchFilter();
					if (usrSrchFilter.length() > 0) {
						strFilter = "(&" + strFilter + copyRealmObject.getUsrSrchFilter() + ")";

					} else {
						strFilter = "(objectClass=" + copyRealmObject.getTemplateUserObjectClass() + ")";
					}

					// After the copy, the realm is looked up again from the combo, so the
					// container DN below belongs to the selected realm.
					i = vecRealmsName.indexOf(m_sRealmList);
					copyRealmObject = (RealmObject)vecRealms.elementAt(i);
				} else {
					// m_sStrFilter already holds the combined realm and search filter built in
					// loadUsers.
					strFilter = m_sStrFilter;
					setStrFilter(strFilter);
				}

				String strUserCntDN = copyRealmObject.getUserCntr();
				try {
					nmUserDN = ldapParser.parse(strUserCntDN);
				} catch (NamingException e) {
					IDSTrace.logError("Error in ManageUsersBean.actionPerformed " + e.getMessage());
				}

				refreshUsersList(nmUserDN, strFilter, usersDNList.size() + 1, true);
			}

		} else if (action.compareTo("ContextMenu1.DeleteItem") == 0) {
			onDelete();
		} else if (action.compareTo("Search") == 0) {
			FindUsersPanel findUsers = new FindUsersPanel(serverNode);
			findUsers.setApplicationParms(myHashtable);
			findUsers.setUserContext(user);
			findUsers.setParentUTM(m_utm);
			findUsers.init();

			String searchFilter = "";
			String strUserCntDN = "";
			i = vecRealmsName.indexOf(m_sRealmList);
			realmObject = (RealmObject)vecRealms.elementAt(i);

			String strFilter = "(objectClass=" + realmObject.getTemplateUserObjectClass() + ")";
			String usrSrchFilter = realmObject.getUsrSrchFilter();

			if (usrSrchFilter.length() > 0) {
				strFilter = "(&" + strFilter + realmObject.getUsrSrchFilter() + ")";
			} else {
				strFilter = "(objectClass=" + realmObject.getTemplateUserObjectClass() + ")";
			}
			searchFilter = strFilter;

			strUserCntDN = realmObject.getUserCntr();

			try {
				nmUserDN = ldapParser.parse(strUserCntDN);
			} catch (NamingException e) {
				IDSTrace.logError("Error in ManageUsersBean.actionPerformed " + e.getMessage());
			}

			refreshUsersList(nmUserDN, searchFilter, false);
		} else if (action.compareTo("ACL") == 0) {
			nmUserDN = null;

			int[] UsersListRowIndices;

			UsersListRowIndices = m_utm.getSelectedRows(USER_TABLE);

			if (UsersListRowIndices.length == 0) {
				return;
			}

			String userDN = "";
			RealmObject tempRealmObject;

			if (searchFlag) {
				tempRealmObject = usrAdminNode.getRealmObject(m_sStrRealmDn);
			} else {
				i = vecRealmsName.indexOf(m_sRealmList);
				tempRealmObject = (RealmObject)vecRealms.elementAt(i);
			}

			String realmRDN = "";

			// No panel opens when the selected DN fails to parse, because objectNode stays null.
			if (UsersListRowIndices[0] >= 0) {
				userDN = (String)getShownUsersList().get(UsersListRowIndices[0]);

				try {
					nmUserDN = ldapParser.parse(userDN);
				} catch (NamingException ne) {
					IDSTrace.logError("Error in ManageUsersBean.actionPerformed() for Edit ACLS " + ne);
				}
			}

			realmRDN = tempRealmObject.getRealmDN();

			ObjectNode objectNode = null;
			if (nmUserDN != null) {
				objectNode = new ObjectNode(nmUserDN);
			}

			if (objectNode != null) {
				EditAclPanel editAclPanel = new EditAclPanel(objectNode);
				editAclPanel.setParentUTM(m_utm);
				editAclPanel.setUserContext(user);
				editAclPanel.setApplicationParms(myHashtable);
				editAclPanel.setServerParameters(this.serverNode, this.schemaDnNode);
				editAclPanel.init();
			}
		}
	}

	private void onEdit() {
		String dn = "";
		int UsersListRowIndices[] = m_utm.getSelectedRows(USER_TABLE);
		if (UsersListRowIndices.length <= 0) {
			TaskMessage taskMessage = new TaskMessage(m_utm, ditMsgLoader.format("SELECT_ENTRY"), 2);
			taskMessage.invoke();
			return;
		}
		int rdnIndex = UsersListRowIndices[0];
		dn = (String)getShownUsersList().get(rdnIndex);

		UserPanel editUserPanel = new UserPanel(serverNode);

		editUserPanel.setIsManage(true);
		editUserPanel.setIsEdit(true);
		editUserPanel.setIsCopy(false);
		editUserPanel.setRealmObject(realmObject);
		editUserPanel.setUserDN(dn);
		editUserPanel.setParentUTM(m_utm);
		editUserPanel.setApplicationParms(myHashtable);
		editUserPanel.setParentUC(user);
		editUserPanel.init();

		// A row is rewritten only when the RDN changed, because the row shows the naming value and
		// the list holds the full DN.
		boolean isRDNChanged = editUserPanel.isRDNModified();
		if (isRDNChanged) {

			String rdns = editUserPanel.getRDN();
			// The new naming value is everything after the first "=" of the RDN; "cn=Bob" gives
			// "Bob".
			String uNamingVal = rdns.substring(rdns.indexOf("=") + 1);
			// The new DN is the new RDN above the old DN's parent, as the panel renamed it.
			String newDN = rdns + dn.substring(dn.indexOf(","));
			ItemDescriptor idUserList = new ItemDescriptor(uNamingVal, uNamingVal);
			UserObject tmpUserObj = new UserObject();
			tmpUserObj.setUserDN(newDN); //setting the DN
			tmpUserObj.setUserNamingAttributeValue(uNamingVal);

			idUserList.setUserObject(tmpUserObj);

			// The row and its DN are updated at the selected row, and the full list at the DN's
			// own index, so the row and its DN stay aligned.
			usersDNList.set(usersDNList.indexOf(dn), newDN); //RDN update
			getShownUsersList().set(rdnIndex, newDN);
			m_idUsersList.set(rdnIndex, idUserList);
			m_utm.refreshElement(USER_TABLE);
			m_utm.setSelectedRows(USER_TABLE, new int[] { rdnIndex });
		}
	}

	/**
	 * Deletes the selected user entry.
	 */
	private void onDelete() {
		int UsersListRowIndices[] = m_utm.getSelectedRows(USER_TABLE);
		if (UsersListRowIndices.length == 0) {
			TaskMessage taskMessage = new TaskMessage(m_utm, ditMsgLoader.format("SELECT_ENTRY"), 2);
			taskMessage.invoke();
			return;
		}
		int index = UsersListRowIndices[0];
		int status = -1;
		if (index >= 0 && !getShownUsersList().isEmpty()) {
			String strUserDN = (String)getShownUsersList().get(index);
			Name nmUserDN = null;
			try {
				nmUserDN = ldapParser.parse(strUserDN);
				Delete deleteUserBean = new Delete(ldapServer, nmUserDN, m_utm,ldapParser);
				deleteUserBean.setUT(ditMsgLoader);
				status = deleteUserBean.deleteObject(nmUserDN);
			} catch (NamingException ne) {
				IDSTrace.logError("Error in ManageUsersBean.actionPerformed " + ne.getMessage());
			}
			if (status == 0) {
				// The table and the shown list are indexed by the table row. The lists change
				// only when the directory delete returned 0, so a failed delete leaves the table
				// as it was.
				m_idUsersList.remove(index);
				getShownUsersList().remove(index);
				usersDNList.remove(strUserDN);

				m_utm.refreshElement(USER_TABLE);

			}
		}
	}

	public void refreshUsersList(Name nmUserDN, String strFilter, boolean refresh) {
		refreshUsersList(nmUserDN, strFilter, usersDNList.size(), refresh);
	}

	public void refreshUsersList(Name nmUserDN, String strFilter, int startIndex, boolean refresh) {
		List uList = null;
		// While a large-table search is active, the loaded list is kept and only the table and
		// menus are refreshed. actionPerformed clears the flag first, so button events always
		// reload.
		if (!m_largeTableSearchActive) {
			if (refresh) {
				// With refresh, the page is requested from startIndex; otherwise the first page is
				// fetched.
				uList = usrAdminNode.getRealmUsersPage(nmUserDN, strFilter, startIndex,true);
			} else {
				uList = usrAdminNode.getRealmUsersPage(nmUserDN, strFilter, true);
			}
			if (uList != null) {
				// The returned list becomes usersDNList itself, so later paging appends go into
				// that same list object.
				usersDNList = uList;
			} else {
				usersDNList.clear();
			}
		}

		try {
			if (usersDNList.isEmpty()) {
				m_utm.setEnabled("ContextMenu1.EditItem", false);
				m_utm.setEnabled("ContextMenu1.CopyItem", false);
				m_utm.setEnabled("ContextMenu1.DeleteItem", false);
			} else {
				m_utm.setEnabled("ContextMenu1.EditItem", true);
				m_utm.setEnabled("ContextMenu1.CopyItem", true);
				m_utm.setEnabled("ContextMenu1.DeleteItem", true);
				// Sorting runs before the table is loaded through the filter in force, so table
				// rows follow the order of the list that edit, copy, delete and ACL index by
				// selected row.
				sort();
				filter();
			}
		} catch (TaskDefinitionException tf) {
			IDSTrace.logError("Error in ManageUsersBean.refreshUsersList" + tf.getMessage());
		}
		m_utm.refreshAllElements();
	}

	/**
	* The function created to initialization the bean
	*/
	public void initBean() throws DMTException {
		int ret = 0;

		// User Management Interface
		userMgmt = (IDSUserManagement)user.getUserObject();

		// status manager obj
		statman = (IDSStatusManager)userMgmt.getObject("IDSStatusManager");
		// resource loader
		ditMsgLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.message", user.getLocale());
		msgLoader = new UtResourceLoader("com.ibm.ldap.admin.usrgrp.message", user.getLocale());
		resLoader = new UtResourceLoader("com.ibm.ldap.admin.utils.StatusMessage", user.getLocale());
		consoleLoader = new UtResourceLoader("com.ibm.ldap.console_nls.IDSConsoleProp", user.getLocale());

		// Login into the server
		try {
			// serverLogon returns 0 when connected and 2 in safe mode, and throws on other
			// failures. A non-zero result is turned into DMTException so both cases share the
			// status handling below.
			ret = serverLogon();
			if (ret != 0)
				throw new DMTException();
		} catch (DMTException e) {
			if (ret == 2) {
				statman.putErrorCompletion(strTaskName, consoleLoader.format("STATUS_MSG_CANNOT_CFG_MODE"));
				IDSTrace.logError("Server is running in config mode so not all operations are available.");
			} else {
				statman.putErrorCompletion(strTaskName, resLoader.format("STR_SERVER_CONNECT_ERROR"));
				IDSTrace.logError("Error in ManageUsersBean.initBean Cannot connect to server");
			}

			IDSTrace.logError(e);
			throw new DMTException();
		}

		try {
			// This must run after serverLogon, which builds serverNode. Every DN parse in this
			// bean uses this parser, and on failure ldapParser stays unset.
			this.ldapParser = serverNode.getLDAPServer().getDirCtx().getNameParser("");
		} catch (NamingException ne) {
			IDSTrace.logError("Error in ManageUsersBean.initBean " + ne.getMessage());
		}
		statman.putReady(strTaskName, "");
		//load the model usrAdminNode
		usrAdminNode = new UserAdminNode();
		usrAdminNode.setUTM(m_utm);
		usrAdminNode.setServerNode(serverNode);
		usrAdminNode.init();

		// setSearchInfo must be called before initBean for this branch to be taken.
		if (!searchFlag)   // Load the realms only if it is not search option.
		{
			// load the realms
			loadRealms();

			// Without at least one realm there is nothing to list, so initialization fails and the
			// first realm becomes the default.
			if (vecRealms.isEmpty()) {
				throw new DMTException(msgLoader.format("NO_REALM_FOUND"));
			}
			realmObject = (RealmObject)vecRealms.elementAt(0);
			m_sRealmList = realmObject.getRealmName();    //display the first realm name by default
		} else {
			realmObject = usrAdminNode.getRealmObject(m_sStrRealmDn);
			// The display text is everything after the first "="; "cn=r1,o=x" gives "r1,o=x".
			int eqIndex = m_sStrRealmDn.indexOf("=");
			// Set the containitment reaml - for the display purpose only
			m_sStrRealm = m_sStrRealmDn.substring(eqIndex + 1);
			loadUsers();
		}

		// In search mode vecRealms holds only the empty vector from load(), so users are not
		// loaded a second time here.
		if (!vecRealms.isEmpty()) {
			loadUsers();
		}

		m_sUsersList = "";
		schemaDnNode = serverNode.getSchemaNode();

		//if User search filter provided use that also in the search
		String strFilter = "(objectClass=" + realmObject.getTemplateUserObjectClass() + ")";
		String usrSrchFilter = realmObject.getUsrSrchFilter();
		if (usrSrchFilter.length() > 0) {
			strFilter = "(&" + strFilter + realmObject.getUsrSrchFilter() + ")";
		} else {
			strFilter = "(objectClass=" + realmObject.getTemplateUserObjectClass() + ")";
		}

		String strUserCntDN = realmObject.getUserCntr();
		try {
			// largeNameDn and largeStrFilter are the base and filter that later page fetches use.
			largeNameDn = ldapParser.parse(strUserCntDN);
		} catch (NamingException e) {
			IDSTrace.logError("Error in ManageUsersBean.actionPerformed " + e.getMessage());
		}

		// In search mode the list holds the users that match the search filter loadUsers built.
		if (searchFlag) {
			strFilter = m_sStrFilter;
		}
		largeStrFilter = strFilter;
	}

	public void loadRealms() {
		try { // load vecRealms
			vecRealms = usrAdminNode.getObjectList(REALMFILTER);

			try {
				if (vecRealms.isEmpty()) {
					m_utm.setEnabled("ContextMenu1.AddItem", false);
					m_utm.setEnabled("ContextMenu1.EditItem", false);
					m_utm.setEnabled("ContextMenu1.CopyItem", false);
					m_utm.setEnabled("ContextMenu1.DeleteItem", false);
				} else {
					m_utm.setEnabled("ContextMenu1.AddItem", true);
					m_utm.setEnabled("ContextMenu1.EditItem", true);
					m_utm.setEnabled("ContextMenu1.CopyItem", true);
					m_utm.setEnabled("ContextMenu1.DeleteItem", true);
				}
			} catch (TaskDefinitionException tf) {
				IDSTrace.logError("Error in ManageUsersBean.loadRealms " + tf.getMessage());
			}

		} catch (Exception e) {

			IDSTrace.logError("Error in ManageUsersBean.loadRealms " + e.getMessage());
		}
	}

	public void loadUsers() {
		Name nmUserDN = null;
		String strFilter = "(objectClass=" + realmObject.getTemplateUserObjectClass() + ")";
		String usrSrchFilter = realmObject.getUsrSrchFilter();

		if (usrSrchFilter.length() > 0) {
			strFilter = "(&" + strFilter + realmObject.getUsrSrchFilter() + ")";

		} else {
			strFilter = "(objectClass=" + realmObject.getTemplateUserObjectClass() + ")";
		}

		if (searchFlag) {
			// In search mode the realm filter is ANDed with the search filter and stored through
			// setStrFilter, which is how copy reuses it. Each further call wraps it once more,
			// e.g. "(&(objectClass=person)(cn=a*))".
			strFilter = "(&" + strFilter + m_sStrFilter + ")";
			setStrFilter(strFilter);
			setStrRealm(realmObject.getRealmName());
		}

		// Populate the user list model
		String strUserCntDN = realmObject.getUserCntr();
		try {
			nmUserDN = ldapParser.parse(strUserCntDN);
		} catch (NamingException e) {
			IDSTrace.logError("Error in ManageUsersBean.loadUsers " + e.getMessage());
		}
		if (!m_largeTableSearchActive) {
			usersDNList = usrAdminNode.getRealmUsersPage(nmUserDN, strFilter, true);
		}

		loadTable();

		try {
			if (usersDNList.isEmpty()) {
				m_utm.setEnabled("ContextMenu1.EditItem", false);
				m_utm.setEnabled("ContextMenu1.CopyItem", false);
				m_utm.setEnabled("ContextMenu1.DeleteItem", false);
			} else {
				m_utm.setEnabled("ContextMenu1.EditItem", true);
				m_utm.setEnabled("ContextMenu1.CopyItem", true);
				m_utm.setEnabled("ContextMenu1.DeleteItem", true);
			}
		} catch (TaskDefinitionException tf) {
			IDSTrace.logError("Error in ManageUsersBean.loadUsers " + tf.getMessage());
		}
	}

	/**
	 * Routine to load the table with objects
	 * You should have the objectList set in the usersDNList object before calling this.
	 */
	void loadTable() {
		loadTable(usersDNList);
	}

	void loadTable(List uList) {
		loadTable(uList, 0);
	}

	private void loadTable(List uList, int startingIndex) {
		String strUserDN = null;
		UserObject tmpUserObj = null;
		ItemDescriptor idUserList = null;
		int size = m_idUsersList.size();

		if (!uList.isEmpty()) {
			for (int j = startingIndex; j < uList.size(); j++) {
				tmpUserObj = new UserObject();
				strUserDN = (String)uList.get(j);
				String uNamingVal = getUserName(strUserDN);

				tmpUserObj.setUserNamingAttributeValue(uNamingVal);
				tmpUserObj.setUserDN(strUserDN);
				// realmObject must be set, since each row records the realm DN.
				tmpUserObj.setUserRealmDN(realmObject.getRealmDN());
				try {
					idUserList = new ItemDescriptor(uNamingVal, uNamingVal);
					idUserList.setUserObject(tmpUserObj);
					// Each row keeps the index it has in uList: rows inside the table overwrite
					// their slots and the rest are appended. A set or add outside the table throws
					// IndexOutOfBoundsException, which is logged, and that row is skipped.
					if (j < size)
						m_idUsersList.set(j, idUserList);
					else
						m_idUsersList.add(j, idUserList);
				} catch (IndexOutOfBoundsException ioe) {
					IDSTrace.logError("Error in ManageUsersBean.loadTable() " + ioe.getMessage());
				}
			}
		}
	}

	protected int serverLogon() throws DMTException {
		userInfo = (IDSUser)userMgmt.getObject("IDSUser");
		userInfo.getUserName();
		userInfo.getUserType();
		/* get serversInfo */
		IDSServersInfo serversInfo = (IDSServersInfo)userMgmt.getObject("IDSServersInfo");

		// get out the schema manager and IDSServersInfo from the loginBean
		schemaManager = (IDSSchemaDataManager)userMgmt.getObject("IDSSchemaDataManager");
		// And now for the initializations
		IDSServer = serversInfo.getServer(userInfo.getServerName());

		ldapServer = new LDAPServer(userInfo, IDSServer,user.getLocale());
		if (ldapServer.getDirCtx() != null) {
			// check to see if running in safe mode
			int m = ldapServer.getLDAPConnect().isSafeMode();
			// In safe mode no ServerNode is built and 2 is returned, which initBean reports as
			// config mode.
			if (m == 1) { //server is running in safemode
				return 2;
			} else {
				serverNode = new ServerNode(ldapServer, IDSServer, schemaManager);
			}
		} else {
			IDSTrace.logError("Error: cannot connect to LDAP Server");
			// This throws before initBean assigns ret, so ret is still 0 there and the generic
			// connect error is reported.
			throw new DMTException();
		}

		return 0;
	}

	//called when we quit the task
	public void destroyContext() {
		// Closes the directory connection opened in serverLogon. Failures are only logged.
		try {
			if (ldapServer != null)
				ldapServer.close();
		} catch (Exception e) {
			IDSTrace.logError(e);
			IDSTrace.logError("Error: cannot close the context");
		}

	}

	private void filter() {
		m_filterActive = m_cfdUsersList != null && m_cfdUsersList.length > 0;

		if (m_filterActive) { //filter is active
			java.util.Vector deletedIndices = new java.util.Vector();
			for (int i = 0; i < this.m_cfdUsersList.length; i++) {
				for (int j = 0; j < usersDNList.size(); j++) {
					boolean isTextMatching = false;
					if (this.m_cfdUsersList[i] instanceof ColumnStringFilterDescriptor) {
						isTextMatching =
							((ColumnStringFilterDescriptor)this.m_cfdUsersList[i]).matches(getUserName(usersDNList.get(j).toString()));
						// A DN is dropped if any ColumnStringFilterDescriptor rejects its naming
						// value, so several filters combine as AND. Descriptors of other types are
						// not applied.
						if (!isTextMatching) {
							if (!deletedIndices.contains(new Integer(j)))
								deletedIndices.addElement(new Integer(j));
						}
					}
				}
			}
			List tempClone = new java.util.ArrayList(usersDNList.size() - deletedIndices.size());
			for (int k = 0; k < usersDNList.size(); k++) {
				if (!deletedIndices.contains(new Integer(k))) 
					tempClone.add(usersDNList.get(k));
				
			}
			// loadTable writes the kept rows from index 0. The filtered list is stored separately
			// so row counts and searches use it while m_filterActive is set.
			loadTable(tempClone);
			filteredUsersDNList = tempClone;

		} else {
			loadTable();
		}
		m_utm.refreshAllElements();
	}

	/* The DNs of the rows as shown: the filtered list while a filter is active */
	private List getShownUsersList() {
		return m_filterActive ? filteredUsersDNList : usersDNList;
	}

	private void sort() {
		if (m_csdUsersList != null && m_csdUsersList.length > 0) //sort is active
		{
			//Sort the array
			try {

				class DNComparator implements java.util.Comparator {
					public int compare(Object l, Object r) {
						String strl = l.toString();
						String strl1 = getUserName(strl);
						String strr = r.toString();
						String strr1 = getUserName(strr);
						int order = 0;
						order = strl1.compareTo(strr1);
						// Only the first descriptor's direction is used. Names compare with
						// String.compareTo, which is case-sensitive by character code, so "B"
						// sorts before "a".
						order = (m_csdUsersList[0].isAscending()) ? order : order * -1;

						return order;
					}

					public boolean equals(Object o) {
						return this.equals(o);
					}
				}
				// Sorts usersDNList in place, so earlier row selections no longer point at the
				// same DNs.
				java.util.Collections.sort(usersDNList, new DNComparator());

			} catch (Exception ec) {
				ec.printStackTrace();
			}
			// The table is rebuilt through the filter in force even when sorting threw, so it
			// always follows the current list order.
			filter();

		}
	}
}
