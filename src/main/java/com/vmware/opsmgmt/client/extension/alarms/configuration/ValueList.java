/*
 * Start, end and step attributes plus integer items nested under an items wrapper element, read
 * from XML for a metric trigger's valueList field.
 */
package com.vmware.opsmgmt.client.extension.alarms.configuration;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

public class ValueList {
    @XmlAttribute
    public int start;

    @XmlAttribute
    public int end;

    @XmlAttribute
    public int step;

    @XmlElementWrapper(name = "items")
    @XmlElement(name = "Value")
    public List<Integer> items;

    @Override
    public String toString() {
        return "ValueList [start=" + start
                + ", end=" + end
                + ", step=" + step
                + ", items=" + items + "]";
    }
}
