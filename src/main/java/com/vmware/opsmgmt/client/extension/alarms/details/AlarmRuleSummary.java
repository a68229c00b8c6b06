/*
 * One status rule: its condition text and the actions attached to it.
 */
package com.vmware.opsmgmt.client.extension.alarms.details;

import com.vmware.opsmgmt.client.extension.alarms.definition.actions.ActionGroup;

import java.util.List;

public class AlarmRuleSummary {

	public String triggerSummary;
	public List<ActionGroup> actions;
}
