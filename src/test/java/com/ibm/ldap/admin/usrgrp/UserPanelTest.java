/*
 * Runs the console against the add, edit, copy and delete menu items of the Manage users panel,
 * typing the user's Rdn and Attributes as element values, and then checks the resulting entries on
 * the server.
 */
package com.ibm.ldap.admin.usrgrp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ldap.admin.DirectoryTestCase;
import com.unboundid.ldap.sdk.Entry;

import org.junit.Test;

public class UserPanelTest extends DirectoryTestCase {
	@Test
	public void addCreatesTheUserInTheRealmsContainerUnlessItExists() throws Exception {
		String out = console("ContextMenu1.AddItem", "Rdn=cn=Zoe Lee", "Attributes=sn=Lee", "OK", "show",
			"ContextMenu1.AddItem", "Rdn=cn=Ann Ames", "Attributes=sn=Other", "OK");
		Entry added = server.getEntry("cn=Zoe Lee,ou=users,o=sample");
		assertEquals("Lee", added.getAttributeValue("sn"));
		// The added user gets the inetOrgPerson object class even though only sn was typed.
		assertTrue(added.hasObjectClass("inetOrgPerson"));
		assertTrue(out, out.contains("UsersList rows: 6\n") && out.contains("  5: Zoe Lee\n"));
		// Adding an RDN that already exists fails with LDAP result code 68, and the existing entry
		// keeps its sn.
		assertTrue(out, out.contains("[message] [LDAP: error code 68"));
		assertEquals("Ames", server.getEntry("cn=Ann Ames,ou=users,o=sample").getAttributeValue("sn"));
	}

	@Test
	public void editChangesTheAttributesAndRenamesTheUser() throws Exception {
		String out = console("ContextMenu1.EditItem", "select 1", "ContextMenu1.EditItem", "Attributes=sn=Other", "OK",
			"ContextMenu1.EditItem", "Rdn=cn=Bobby Brown", "OK", "show");
		// EditItem with no selection only prints the message; the next panel printed is the one
		// opened after select 1.
		assertTrue(out, out.contains("[message] Select an entry first.\n== Edit user =="));
		assertNull(server.getEntry("cn=Bob Brown,ou=users,o=sample"));
		Entry renamed = server.getEntry("cn=Bobby Brown,ou=users,o=sample");
		assertEquals("Other", renamed.getAttributeValue("sn"));
		assertNull(renamed.getAttributeValue("mail"));
		assertTrue(out, lastPanel(out).contains("  1: Bobby Brown\n"));
	}

	@Test
	public void renameKeepsTheRowOnTheRenamedEntryWhateverTheOldName() throws Exception {
		// Parentheses in this RDN are special in search filters but not in DNs; the entry is shown
		// as row 5.
		server.add("dn: cn=Joe (HR),ou=users,o=sample", "objectClass: inetOrgPerson", "cn: Joe (HR)", "sn: Hale");
		console("select 5", "ContextMenu1.EditItem", "Rdn=cn=Joe Hale", "OK", "select 5", "ContextMenu1.DeleteItem");
		// After the rename, row 5 still refers to the renamed entry, so the delete removes the new
		// name.
		assertNull(server.getEntry("cn=Joe Hale,ou=users,o=sample"));
	}

	@Test
	public void copyCreatesANewUserWithTheCopiedAttributes() throws Exception {
		String out = console("ContextMenu1.CopyItem", "select 0", "ContextMenu1.CopyItem", "Rdn=cn=Ann Copy", "OK", "show");
		assertTrue(out, out.contains("[message] Select an entry first.\n"));
		Entry copy = server.getEntry("cn=Ann Copy,ou=users,o=sample");
		// The copy keeps the source user's mail and sn under the new RDN.
		assertEquals("ann@sample", copy.getAttributeValue("mail"));
		assertEquals("Ames", copy.getAttributeValue("sn"));
		assertTrue(out, lastPanel(out).contains("UsersList rows: 6\n  0: Ann Ames\n  1: Ann Copy\n"));
	}
}
