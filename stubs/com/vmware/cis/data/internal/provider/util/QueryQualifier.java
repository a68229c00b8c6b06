package com.vmware.cis.data.internal.provider.util;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the query service's qualifier helper: the models named before the "/" of each
 * qualified property.
 */
public class QueryQualifier {

    public static Collection<String> getFromClause(Collection<String> properties, Object filter,
        Object sortCriteria) {
        Set<String> models = new LinkedHashSet<>();
        for (String property : properties) {
            int slash = property.indexOf('/');
            if (slash > 0) {
                models.add(property.substring(0, slash));
            }
        }
        return models;
    }
}
