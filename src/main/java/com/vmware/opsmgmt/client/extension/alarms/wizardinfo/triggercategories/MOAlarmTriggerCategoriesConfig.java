/*
 * Pairs one moType with its trigger categories, one per JSON array element.
 */
package com.vmware.opsmgmt.client.extension.alarms.wizardinfo.triggercategories;

public class MOAlarmTriggerCategoriesConfig {
   public String moType;
   public AlarmTriggerCategoryConfig[] categories;
}
