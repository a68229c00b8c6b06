/*
 * A group that triggers and default triggers refer to by id; AlarmConfiguration falls back to the
 * first configured group when no group id is given.
 */
package com.vmware.opsmgmt.client.extension.alarms.configuration;

import javax.xml.bind.annotation.XmlAttribute;

public class TriggerGroup {
    @XmlAttribute
    public int id;

    @XmlAttribute
    public String description;

    @XmlAttribute
    public String noteResourceId;
    @XmlAttribute
    public String errorMessageResourceId;

    @Override
    public String toString() {
        return "TriggerGroup [id=" + id
                + ", description=" + description
                + ", noteResourceId=" + noteResourceId
                + ", errorMessageResourceId=" + errorMessageResourceId
                + "]";
    }
}
