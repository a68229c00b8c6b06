package com.vmware.vise.data.query;

import java.util.Map;

/**
 * Stand-in for the client platform's query.
 */
public class QuerySpec {
    public ResourceSpec resourceSpec;
    public Map<String, Object> options;
}
