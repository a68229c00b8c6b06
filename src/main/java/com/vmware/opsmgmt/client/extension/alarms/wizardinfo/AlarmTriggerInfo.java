package com.vmware.opsmgmt.client.extension.alarms.wizardinfo;

/**
 * Each alarm trigger info object provides information to build a section in the AlarmDefinitionDetailsWizard for user to select the definitions related
 * to the alarm trigger like state, metric, event types so on.
 */
public class AlarmTriggerInfo {
   /**
    * Display text shared by the event, metric and state trigger subclasses.
    */
   public String displayText;


}
