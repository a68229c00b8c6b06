/*
 * One config entry listing the monitor types for a single object type.
 */
package com.vmware.opsmgmt.client.extension.alarms.monitortype;

public class AlarmObjectMonitorTypesInfo {

   public String objectType;

   public AlarmMonitorType[] monitorTypes;

}
