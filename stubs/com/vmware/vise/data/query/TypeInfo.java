package com.vmware.vise.data.query;

/**
 * Stand-in for the client platform's description of the properties an adapter provides for a type
 * ("*" for any type).
 */
public class TypeInfo {
    public String type;
    public String[] properties;
}
