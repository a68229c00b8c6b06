package com.vmware.opsmgmt.client.extension.alarms.wizardinfo.triggercategories;

/**
 * One trigger category, bound by Jackson from the JSON config through its public fields.
 */
public class AlarmTriggerCategoryConfig {
   
   public String categoryKey;
   
   // NOTE: the names of these arrays must match what is coded in the JSON alarm category config file.
   public String[] events;
   public String[] counters;
   public String[] states;
}
