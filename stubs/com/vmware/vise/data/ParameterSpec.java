package com.vmware.vise.data;

/**
 * Stand-in for the client platform's parameter of a requested property.
 */
public class ParameterSpec {
    public String propertyName;
    public Object parameter;
}
