package com.vmware.vise.data.query;

/**
 * Stand-in for the client platform's result for one object.
 */
public class ResultItem {
    public Object resourceObject;
    public PropertyValue[] properties;
}
