package com.vmware.cis.data.api;

import java.util.List;

/**
 * Stand-in for the query service's result: its rows.
 */
public class ResultSet {
    private final List<ResourceItem> _items;

    public ResultSet(List<ResourceItem> items) {
        _items = items;
    }

    public List<ResourceItem> getItems() {
        return _items;
    }
}
