package com.vmware.vise.data.query.util;

import com.vmware.vise.data.PropertySpec;
import com.vmware.vise.data.query.QuerySpec;
import com.vmware.vise.data.query.ResourceSpec;

/**
 * Stand-in for the client platform's query builder: one query for one target object with one
 * property spec.
 */
public class QuerySpecBuilder {

    public QuerySpec buildQuerySpec(Object target, String[] properties) {
        PropertySpec propertySpec = new PropertySpec();
        propertySpec.propertyNames = properties;
        QuerySpec querySpec = new QuerySpec();
        querySpec.resourceSpec = new ResourceSpec();
        querySpec.resourceSpec.target = target;
        querySpec.resourceSpec.propertySpecs = new PropertySpec[] { propertySpec };
        return querySpec;
    }
}
