package com.vmware.vise.data.query;

/**
 * Stand-in for the client platform's property provider interface.
 */
public interface PropertyProviderAdapter {
    ResultSet getProperties(PropertyRequestSpec propertyRequest);
}
