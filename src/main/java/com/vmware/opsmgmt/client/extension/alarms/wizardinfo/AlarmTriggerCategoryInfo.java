/*
 * Named group of trigger entries, which may be event, metric or state subtypes.
 */
package com.vmware.opsmgmt.client.extension.alarms.wizardinfo;

public class AlarmTriggerCategoryInfo {
   public String categoryName;

   public AlarmTriggerInfo[] triggers;
}
