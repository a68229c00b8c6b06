package com.vmware.vise.data;

/**
 * Stand-in for the client platform's spec of requested properties and their parameters.
 */
public class PropertySpec {
    public String[] propertyNames;
    public ParameterSpec[] parameters;
}
