/*
 * Gives each test a fresh in-memory LDAP directory under o=sample, loaded from the sample LDIF,
 * and runs the console in the same JVM against it. startServer runs before every test and
 * stopServer after it. consoleAs redirects standard input and output around one Console.run call,
 * so the typed lines become commands and the printed panels come back as a string. accessLog lets
 * tests check which requests reached the server.
 */
package com.ibm.ldap.admin;

import com.ibm.aui.Console;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the sample directory on a free loopback port and runs the console against it.
 */
public abstract class DirectoryTestCase {
	protected InMemoryDirectoryServer server;
	protected StringBuffer accessLog = new StringBuffer();
	protected int exitCode;

	@Before
	public void startServer() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=sample");
		// A null schema turns off schema checking for the sample entries and for the entries that
		// tests add.
		config.setSchema(null);
		config.setVendorVersion("6.4");
		config.setGenerateOperationalAttributes(false);
		config.addAdditionalBindCredentials("cn=admin", "secret");
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("test", InetAddress.getLoopbackAddress(), 0, null));
		config.setAccessLogHandler(new Handler() {
			public void publish(LogRecord record) {
				accessLog.append(record.getMessage()).append('\n');
			}

			public void flush() {
			}

			public void close() {
			}
		});
		server = new InMemoryDirectoryServer(config);
		server.importFromLDIF(true, "stubs/directory.ldif");
		server.startListening();
	}

	@After
	public void stopServer() {
		server.shutDown(true);
	}

	/** Runs the console as the sample's administrator, typing the lines; returns what it printed */
	protected String console(String... lines) {
		return consoleAs("secret", lines);
	}

	protected String consoleAs(String password, String... lines) {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The trailing newline makes the last command a whole line; after it the console sees end
		// of input and returns.
		System.setIn(new ByteArrayInputStream((String.join("\n", lines) + "\n").getBytes()));
		System.setOut(new PrintStream(printed, true));
		try {
			exitCode = Console.run(new String[] { "127.0.0.1:" + server.getListenPort(), "cn=admin", password });
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString();
	}

	/** @return the panel that the console printed last */
	protected String lastPanel(String out) {
		// Headers start with "== " and end with "==" followed by a newline, so this finds the
		// start of the last header.
		return out.substring(out.lastIndexOf("== "));
	}

	/** Adds count users below the container */
	protected void addUsers(String container, int count) throws Exception {
		for (int i = 0; i < count; i++) {
			// For 250 users, sn = 999 - i gives User 000 sn 999 and User 249 sn 750, which
			// reverses the name order.
			String cn = String.format("User %03d", i);
			server.add("dn: cn=" + cn + "," + container, "objectClass: inetOrgPerson", "cn: " + cn, "sn: " + (999 - i));
		}
	}
}
