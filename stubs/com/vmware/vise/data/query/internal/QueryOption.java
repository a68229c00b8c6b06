package com.vmware.vise.data.query.internal;

/**
 * Stand-in for the client platform's query options.
 */
public enum QueryOption {
    DS_CORE_QUERY_TIMEOUT_MS
}
