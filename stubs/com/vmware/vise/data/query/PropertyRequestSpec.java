package com.vmware.vise.data.query;

import com.vmware.vise.data.PropertySpec;

/**
 * Stand-in for the client platform's request for properties of objects.
 */
public class PropertyRequestSpec {
    public Object[] objects;
    public PropertySpec[] properties;
}
