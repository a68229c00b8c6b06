/*
 * Holds names shared across the alarms extension: resource bundle names, a default localizer for
 * the ALARMS_UI category, the navigation event name, alarm tab extension ids with separate VM
 * variants, and the alarm issue type.
 */
package com.vmware.opsmgmt.client.extension.alarms;

public class Constants {

    public static final String ALARMS_UI = "AlarmsUi";
    /**
     * Bundle name that Localization reads for trigger names and for getVpxString lookups.
     */
    public static final String VPX_CLIENT_STRINGS = "VpxClientStrings";

    public static final Localizer DEFAULT_LOCALIZER = new Localizer(Constants.ALARMS_UI);

    public static final String ALARM_NAVIGATION_EVENT = "alarmNavigationEvent";

    public static final String ALARM_DEF_TAB_EXTENSION_ID = "vsphere.opsmgmt.alarms.alarmDefsView";
    public static final String ALARM_DEF_TAB_EXTENSION_ID_VM = "vsphere.opsmgmt.alarms.alarmDefsViewVm";
    public static final String TRIGGERED_ALARM_TAB_EXTENSION_ID = "vsphere.opsmgmt.alarms.triggeredAlarmsView";
    public static final String TRIGGERED_ALARM_TAB_EXTENSION_ID_VM = "vsphere.opsmgmt.alarms.triggeredAlarmsViewVm";

    public static final String ALARM_ISSUE_TYPE = "AlarmIssue";

}
