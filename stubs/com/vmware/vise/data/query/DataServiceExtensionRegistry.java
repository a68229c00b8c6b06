package com.vmware.vise.data.query;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.PropertySpec;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the client platform's data service registry: keeps each registered adapter with
 * the TypeInfos it provides, and hands a request for a registered property to that adapter.
 */
public class DataServiceExtensionRegistry {
    private final Map<PropertyProviderAdapter, TypeInfo[]> _adapters = new LinkedHashMap<>();

    public void registerDataAdapter(PropertyProviderAdapter adapter, TypeInfo[] typeInfos) {
        _adapters.put(adapter, typeInfos);
    }

    /**
     * The data service's side: answers the request through the first adapter that provides one of
     * its properties for the type of one of its objects; with none, the result has no items.
     */
    public ResultSet getProperties(PropertyRequestSpec request) {
        for (Map.Entry<PropertyProviderAdapter, TypeInfo[]> entry : _adapters.entrySet()) {
            if (provides(entry.getValue(), request)) {
                return entry.getKey().getProperties(request);
            }
        }
        ResultSet empty = new ResultSet();
        empty.items = new ResultItem[0];
        return empty;
    }

    private boolean provides(TypeInfo[] typeInfos, PropertyRequestSpec request) {
        for (Object obj : request.objects) {
            String type = ((ManagedObjectReference) obj).getType();
            for (TypeInfo typeInfo : typeInfos) {
                if (("*".equals(typeInfo.type) || typeInfo.type.equals(type))
                    && namesAny(typeInfo.properties, request.properties)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean namesAny(String[] provided, PropertySpec[] requested) {
        for (PropertySpec spec : requested) {
            for (String name : spec.propertyNames) {
                for (String property : provided) {
                    if (property.equals(name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
