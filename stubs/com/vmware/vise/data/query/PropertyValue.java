package com.vmware.vise.data.query;

/**
 * Stand-in for the client platform's value of one property of one object.
 */
public class PropertyValue {
    public Object resourceObject;
    public String propertyName;
    public Object value;
}
