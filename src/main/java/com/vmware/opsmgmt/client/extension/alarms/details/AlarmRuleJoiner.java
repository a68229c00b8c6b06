/*
 * Chooses whether conditions of one status are joined with AND or OR.
 */
package com.vmware.opsmgmt.client.extension.alarms.details;

public enum AlarmRuleJoiner {
	OR,
	AND
}
