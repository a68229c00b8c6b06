/*
 * Trigger entry that adds event alarm details to the inherited display text.
 */
package com.vmware.opsmgmt.client.extension.alarms.wizardinfo;

import com.vmware.opsmgmt.client.alarms.EventAlarmDetails;

public class AlarmEventTriggerInfo extends AlarmTriggerInfo {
   public EventAlarmDetails eventDetails;
}
