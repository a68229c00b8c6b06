/*
 * Alarm definition wizard data: trigger categories plus migrate action arguments.
 */
package com.vmware.opsmgmt.client.extension.alarms.wizardinfo;

import com.vmware.vise.data.query.PropertyValue;

public class AlarmDefWizardInfo {
   public AlarmTriggerCategoryInfo[] triggerCategories;

   public PropertyValue[] migrateActionArgs;
}
