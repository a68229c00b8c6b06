package com.vmware.cis.data.query.util;

import com.vmware.cis.data.api.QueryService;

/**
 * Stand-in for the query service factory of the client platform.
 */
public class QueryServiceFactory {

    public QueryService getQueryService() {
        return new QueryService();
    }
}
