/*
 * Data holder: monitor-type summary text plus per-status rule summaries.
 */
package com.vmware.opsmgmt.client.extension.alarms.details;

import java.util.List;

public class AlarmDetails {

	public String monitorTypeSummary;
	public List<AlarmRuleSummary> rules;
}
