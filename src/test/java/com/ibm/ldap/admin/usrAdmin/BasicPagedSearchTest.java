/*
 * Checks BasicPagedSearch against the base class's directory. The search is built either on a
 * ServerNode over an LDAPServer connection, which pages the results, or on that connection's plain
 * directory context, which does not. connect opens the admin connection before each test and close
 * releases it after. Tests read with getNextEntry until it returns null and use the access log to
 * see how many entries each server response carried.
 */
package com.ibm.ldap.admin.usrAdmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSUserManagement.IDSUser;
import com.ibm.ldap.admin.DirectoryTestCase;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.LDAPServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.naming.SizeLimitExceededException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapName;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BasicPagedSearchTest extends DirectoryTestCase {
	private static final String USERS = "(objectClass=inetOrgPerson)";
	private LDAPServer ldapServer;
	private ServerNode serverNode;

	@Before
	public void connect() {
		IDSServerInfo serverInfo = new IDSServerInfo("test", "127.0.0.1", server.getListenPort());
		ldapServer = new LDAPServer(new IDSUser("cn=admin", "secret", "admin", "test"), serverInfo, Locale.getDefault());
		serverNode = new ServerNode(ldapServer, serverInfo, null);
	}

	@After
	public void close() throws Exception {
		ldapServer.close();
	}

	private List readAll(BasicPagedSearch search) throws Exception {
		List names = new ArrayList();
		for (SearchResult entry; (entry = search.getNextEntry()) != null;) {
			names.add(entry.getNameInNamespace());
		}
		return names;
	}

	@Test
	public void pagesAndSortsThroughAServerNode() throws Exception {
		addUsers("ou=staff,o=sample", 250);
		BasicPagedSearch search = new BasicPagedSearch(serverNode, new LdapName("ou=staff,o=sample"), USERS);
		search.addSortCriteria("sn", true);
		List names = readAll(search);
		// The 250 added users plus the three sample entries under ou=staff give 253.
		assertEquals(253, names.size());
		// The added users' sn values are digit strings from 750 to 999, so ascending sn puts User
		// 249 first and User 000 at index 249, with the sample entries after them.
		assertEquals("cn=User 249,ou=staff,o=sample", names.get(0));
		assertEquals("cn=User 000,ou=staff,o=sample", names.get(249));
		assertEquals("cn=Hal Hunt,ou=staff,o=sample", names.get(252));
		// Responses of 200 and 53 entries show the search was paged at 200 entries per page.
		assertTrue(accessLog.toString(), accessLog.toString().contains("entriesReturned=200"));
		assertTrue(accessLog.toString(), accessLog.toString().contains("entriesReturned=53"));
		assertFalse(search.hasMore());
	}

	@Test
	public void readsWithoutPagingUpToTheCountLimitThroughAContext() throws Exception {
		addUsers("ou=staff,o=sample", 2001);
		BasicPagedSearch search = new BasicPagedSearch(ldapServer.getDirCtx(), new LdapName("ou=staff,o=sample"), USERS);
		int read = 0;
		try {
			while (search.getNextEntry() != null) {
				read++;
			}
			fail("the count limit was not reached");
		} catch (SizeLimitExceededException e) {
			// The 2001 users plus the sample entries pass the count limit, so reading stops with
			// the exception after 2000 entries.
			assertEquals(2000, read);
		}
		assertFalse(search.hasMore());
		// Splitting on the pattern and subtracting one counts the search requests on ou=staff; one
		// request means no further page was asked for.
		assertEquals(1, accessLog.toString().split("SEARCH REQUEST[^\n]*base=\"ou=staff").length - 1);
	}

	@Test
	public void scrapCurrentPagesAbandonsThePagedResults() throws Exception {
		addUsers("ou=staff,o=sample", 250);
		BasicPagedSearch search = new BasicPagedSearch(serverNode, new LdapName("ou=staff,o=sample"), USERS);
		for (int i = 0; i < BasicPagedSearch.MAX_ENTRIES_PER_PAGE; i++) {
			search.getNextEntry();
		}
		search.scrapCurrentPages();
		// After exactly one full page, scrapping must end the log with one more request on
		// ou=staff that returns no entries.
		assertTrue(accessLog.toString(), accessLog.toString().matches("(?s).*entriesReturned=200\n.*base=\"ou=staff.*entriesReturned=0\n"));
	}

	@Test
	public void setScopeChangesTheScopeOfTheNextSearch() throws Exception {
		BasicPagedSearch oneLevel = new BasicPagedSearch(ldapServer.getDirCtx(), new LdapName("o=sample"), USERS);
		// The default scope is one level, and no inetOrgPerson entry sits directly below o=sample.
		assertEquals(0, readAll(oneLevel).size());
		BasicPagedSearch subtree = new BasicPagedSearch(ldapServer.getDirCtx(), new LdapName("o=sample"), USERS);
		subtree.setScope(SearchControls.SUBTREE_SCOPE);
		assertEquals(9, readAll(subtree).size());
	}
}
