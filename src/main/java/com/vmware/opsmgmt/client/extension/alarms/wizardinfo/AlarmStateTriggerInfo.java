/*
 * State trigger entry that pairs its state trigger configuration with a server collection, in
 * addition to the inherited display text.
 */
package com.vmware.opsmgmt.client.extension.alarms.wizardinfo;

import com.vmware.opsmgmt.client.alarms.ServerCollection;
import com.vmware.opsmgmt.client.extension.alarms.configuration.StateTrigger;

public class AlarmStateTriggerInfo extends AlarmTriggerInfo {
   public StateTrigger stateTriggerConfig;
   public ServerCollection serverCollection;
}
