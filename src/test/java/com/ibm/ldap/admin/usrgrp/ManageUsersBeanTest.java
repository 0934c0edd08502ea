/*
 * Runs the console with typed lines against the Manage users panel and checks the exit code, the
 * printed panels, the directory and the access log. With no lines, the panel prints once, input
 * ends and the run returns 0.
 */
package com.ibm.ldap.admin.usrgrp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ldap.admin.DirectoryTestCase;

import org.junit.Test;

public class ManageUsersBeanTest extends DirectoryTestCase {
	@Test
	public void openListsRealmsAndTheFirstRealmsUsers() {
		String out = console();
		assertEquals(0, exitCode);
		assertTrue(out, out.contains("RealmList choices: realm1, realm2, realm3"));
		assertTrue(out, out.contains("UsersList rows: 5\n  0: Ann Ames\n  1: Bob Brown\n  2: Carl Cole\n  3: Dana Dale\n  4: Eve Ellis\n"));
	}

	@Test
	public void wrongPasswordReportsTheServerCannotBeReached() {
		// A failed bind ends the run with exit code 1 and prints the task's connect message.
		String out = consoleAs("wrong");
		assertEquals(1, exitCode);
		assertTrue(out, out.contains("Manage users: Cannot connect to the server."));
	}

	@Test
	public void viewShowsTheUsersTheRealmsFilterLetsThroughOrTheMissingTemplate() {
		// realm3 has no user template, so viewing it gives a message and an empty table.
		String out = console("RealmList=realm2", "View", "show", "RealmList=realm3", "View", "show");
		assertTrue(out, out.contains("UsersList rows: 2\n  0: Fay Ford\n  1: Hal Hunt\n"));
		assertTrue(out, out.contains("[message] The realm has no user template.\n"));
		assertTrue(out, lastPanel(out).contains("UsersList rows: 0\n"));
	}

	@Test
	public void rowsAppendTheNextPageAndAnotherRealmStartsANewSearch() throws Exception {
		addUsers("ou=staff,o=sample", 250);
		String out = console("RealmList=realm2", "View", "show", "RealmList=realm1", "View", "show",
			"RealmList=realm2", "View", "rows UsersList 190 20", "show");
		// Viewing realm2 with 250 staff users loads one page of 200 rows: its two sample users,
		// then User 000 to User 197.
		assertTrue(out, out.contains("UsersList rows: 200\n  0: Fay Ford\n  1: Hal Hunt\n  2: User 000\n"));
		assertTrue(out, out.contains("  199: User 197\n"));
		assertTrue(out, out.contains("UsersList rows: 5\n  0: Ann Ames\n"));
		// Asking for rows past the 200 loaded fetches the next page of 52, so the table grows to
		// 252 rows and ends with User 249. Switching to realm1 in between started a new search.
		assertTrue(out, lastPanel(out).contains("UsersList rows: 252\n"));
		assertTrue(out, lastPanel(out).contains("  251: User 249\n"));
		assertTrue("the server sent the second page", accessLog.toString().contains("entriesReturned=52"));
	}

	@Test
	public void closingTheConsoleClosesTheConnection() throws Exception {
		console();
		// The disconnect is logged asynchronously, so this polls for up to 5 seconds (50 waits of
		// 100 ms).
		for (int wait = 0; wait < 50 && !accessLog.toString().contains("DISCONNECT"); wait++) {
			Thread.sleep(100);
		}
		assertTrue(accessLog.toString(), accessLog.toString().contains("DISCONNECT conn=0"));
	}

	@Test
	public void filterShowsTheMatchingUsersAndActsOnTheShownRowUntilCleared() throws Exception {
		// Match location 1 means contains with case ignored, so "o" keeps two users. select 1 then
		// refers to the second shown row, and clearing the filter shows the remaining four users.
		String out = console("filter UsersList o 1", "show", "select 1", "ContextMenu1.DeleteItem", "show", "filter UsersList", "show");
		assertTrue(out, out.contains("UsersList rows: 2\n  0: Bob Brown\n  1: Carl Cole\n"));
		assertNull(server.getEntry("cn=Carl Cole,ou=users,o=sample"));
		assertTrue(out, out.contains("UsersList rows: 1\n  0: Bob Brown\n=="));
		assertTrue(out, lastPanel(out).contains("UsersList rows: 4\n  0: Ann Ames\n  1: Bob Brown\n  2: Dana Dale\n  3: Eve Ellis\n"));
	}

	@Test
	public void sortOrdersTheTableByName() {
		String out = console("sort UsersList desc", "show", "sort UsersList asc", "show");
		assertTrue(out, out.contains("UsersList rows: 5\n  0: Eve Ellis\n  1: Dana Dale\n  2: Carl Cole\n  3: Bob Brown\n  4: Ann Ames\n"));
		assertTrue(out, lastPanel(out).contains("UsersList rows: 5\n  0: Ann Ames\n  1: Bob Brown\n"));
	}

	@Test
	public void findSelectsTheMatchingRowForwardOrBackAndKeepsTheSelectionOnNoMatch() throws Exception {
		// Searching back from row 4 finds "bo" at row 1, and searching forward from row 0 finds
		// "ll" at row 4. "zz" gives -1 but leaves row 4 selected, so the delete removes that user.
		String out = console("find UsersList bo 1 4 back", "find UsersList ll 1", "find UsersList zz 1", "ContextMenu1.DeleteItem");
		assertTrue(out, out.contains("found row 1\nfound row 4\nfound row -1\n"));
		assertNull(server.getEntry("cn=Eve Ellis,ou=users,o=sample"));
		// countEntriesBelow includes the container entry itself, hence the minus one.
		assertEquals(4, server.countEntriesBelow("ou=users,o=sample") - 1);
	}

	@Test
	public void deleteRemovesTheSelectedUserOrAsksForASelection() throws Exception {
		String out = console("ContextMenu1.DeleteItem", "select 0", "ContextMenu1.DeleteItem", "show");
		assertTrue(out, out.contains("[message] Select an entry first.\n"));
		assertNull(server.getEntry("cn=Ann Ames,ou=users,o=sample"));
		assertTrue(out, lastPanel(out).contains("UsersList rows: 4\n  0: Bob Brown\n"));
	}
}
