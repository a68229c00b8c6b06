/*
 * Fields shared by state and metric triggers; AlarmConfiguration selects triggers by
 * monitorObjectType and links defaults through nameResourceId and groupId.
 */
package com.vmware.opsmgmt.client.extension.alarms.configuration;

public class Trigger {
    public String monitorObjectType;
    public String nameResourceId;
    public int groupId;

    @Override
    public String toString() {
        return "Trigger [monitorObjectType=" + monitorObjectType
                + ", nameResourceId=" + nameResourceId
                + ", groupId=" + groupId + "]";
    }
}
