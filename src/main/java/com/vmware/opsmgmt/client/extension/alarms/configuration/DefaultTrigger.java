/*
 * Maps a monitored object type and trigger group to the trigger, named by resource id, that
 * AlarmConfiguration.getDefaultTrigger returns for them.
 */
package com.vmware.opsmgmt.client.extension.alarms.configuration;

import javax.xml.bind.annotation.XmlAttribute;

public class DefaultTrigger {
    @XmlAttribute
    public String monitorObjectType;

    @XmlAttribute
    public int groupId;

    /**
     * Unannotated public field, so JAXB's default access maps it as a child element rather than an
     * attribute.
     */
    public String triggerNameResourceId;

    @Override
    public String toString() {
        return "DefaultTrigger [monitorObjectType=" + monitorObjectType
                + ", groupId=" + groupId
                + ", triggerNameResourceId=" + triggerNameResourceId + "]";
    }
}
