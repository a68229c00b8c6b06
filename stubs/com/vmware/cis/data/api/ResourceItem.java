package com.vmware.cis.data.api;

import java.util.Map;

/**
 * Stand-in for the query service's row: the selected property values of one object.
 */
public class ResourceItem {
    private final Map<String, Object> _values;

    public ResourceItem(Map<String, Object> values) {
        _values = values;
    }

    public Object get(String property) {
        return _values.get(property);
    }
}
