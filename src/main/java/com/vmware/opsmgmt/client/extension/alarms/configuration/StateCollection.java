/*
 * Names the server collection a state trigger uses and lists the states to include and exclude,
 * each list nested under its own wrapper element.
 */
package com.vmware.opsmgmt.client.extension.alarms.configuration;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

public class StateCollection {
    @XmlAttribute
    public String serverCollection;

    @XmlElementWrapper(name = "includeStates")
    @XmlElement(name = "State")
    public List<State> includeStates;

    @XmlElementWrapper(name = "excludeStates")
    @XmlElement(name = "State")
    public List<State> excludeStates;
}
