package com.ibm.ldap.admin.dirEntry;

/**
 * The console's schema data, handed on to the server node.
 */
public class IDSSchemaDataManager {
}
