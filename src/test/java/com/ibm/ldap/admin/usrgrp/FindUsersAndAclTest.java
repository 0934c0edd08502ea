/*
 * Drives the Search and ACL buttons of the Manage users panel through the console, with each
 * argument as a typed line, and then checks the printed panels and the directory.
 */
package com.ibm.ldap.admin.usrgrp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ldap.admin.DirectoryTestCase;
import com.unboundid.ldap.sdk.Entry;

import org.junit.Test;

public class FindUsersAndAclTest extends DirectoryTestCase {
	@Test
	public void findListsTheMatchingUsersOfTheRealmToActOnThenReturns() throws Exception {
		String out = console("Search", "Realm=realm1", "Filter=(|(sn=Brown)(sn=Ford))", "OK", "select 0", "ContextMenu1.DeleteItem",
			"show", "Cancel", "show");
		// The typed filter is ANDed with the user object class, and exactly one sample user
		// matches it.
		assertTrue(out, out.contains("== Found users ==\nRealmList = null\nRealmList choices: \n"
			+ "StrFilter = (&(objectClass=inetOrgPerson)(|(sn=Brown)(sn=Ford)))\nStrRealm = realm1\nUsersList = \n"
			+ "UsersList rows: 1\n  0: Bob Brown\n"));
		assertNull(server.getEntry("cn=Bob Brown,ou=users,o=sample"));
		// Deleting from the Found users panel empties its list; after Cancel, the main list shows
		// four users.
		assertTrue(out, out.contains("UsersList rows: 0\n== Manage users =="));
		assertTrue(out, lastPanel(out).contains("UsersList rows: 4\n  0: Ann Ames\n  1: Carl Cole\n"));
	}

	@Test
	public void findWithNoMatchOrAMalformedFilterListsNobodyAndGoesOn() {
		String out = console("Search", "Filter=(sn=Nobody)", "OK", "Cancel", "Search", "Filter=(sn=", "OK", "Cancel", "show");
		// The no-match search and the malformed one both print an empty list; only the malformed
		// one prints a message.
		assertEquals(out, 2, out.split("UsersList rows: 0\n").length - 1);
		assertTrue(out, out.contains("[message] Unbalanced parenthesis\n"));
		assertTrue(out, lastPanel(out).contains("UsersList rows: 5\n"));
	}

	@Test
	public void aclShowsAndReplacesTheSelectedUsersAclEntryAndEntryOwner() throws Exception {
		String out = console("ACL", "select 0", "ACL", "AclEntry=access-id:cn=Bob:normal:rsc;access-id:cn=Eve:normal:rwsc",
			"EntryOwner=", "OK");
		// The first ACL press has no selection and opens no panel, so the panel header appears
		// once.
		assertEquals(out, 1, out.split("== Edit ACL ==").length - 1);
		assertTrue(out, out.contains("== Edit ACL ==\nAclEntry = access-id:cn=admin:normal:rwsc\nEntryOwner = access-id:cn=admin\n"));
		Entry ann = server.getEntry("cn=Ann Ames,ou=users,o=sample");
		// The two values typed with a semicolon between them become two aclEntry values, and the
		// empty EntryOwner removes that attribute.
		assertArrayEquals(new String[] { "access-id:cn=Bob:normal:rsc", "access-id:cn=Eve:normal:rwsc" }, ann.getAttributeValues("aclEntry"));
		assertNull(ann.getAttributeValue("entryOwner"));
	}
}
