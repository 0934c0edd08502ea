package com.ibm.ldap.admin.dirEntry;

/**
 * The server's schema entry, handed on to the panels that edit entries.
 */
public class SchemaDnNode {
}
