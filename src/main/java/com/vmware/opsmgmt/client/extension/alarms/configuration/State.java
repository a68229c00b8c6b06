/*
 * One state in a state trigger's include or exclude list, a key and the resource id of its label,
 * both read from XML attributes.
 */
package com.vmware.opsmgmt.client.extension.alarms.configuration;

import javax.xml.bind.annotation.XmlAttribute;

public class State {
    @XmlAttribute
    public String key;

    @XmlAttribute
    public String labelResourceId;

    @Override
    public String toString() {
        return "State [key=" + key + ", labelResourceId=" + labelResourceId + "]";
    }
}
