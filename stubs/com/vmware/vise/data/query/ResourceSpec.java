package com.vmware.vise.data.query;

import com.vmware.vise.data.PropertySpec;

/**
 * Stand-in for the client platform's resource part of a query: the target object and the
 * properties asked of it.
 */
public class ResourceSpec {
    public Object target;
    public PropertySpec[] propertySpecs;
}
