package com.vmware.vise.data.query.util;

import com.vmware.vise.data.PropertySpec;
import com.vmware.vise.data.query.PropertyValue;
import com.vmware.vise.data.query.QuerySpec;
import com.vmware.vise.data.query.ResultItem;
import com.vmware.vise.data.query.ResultSet;

import inventory.Inventory;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the client platform's query executor: answers from the in-memory inventory that
 * stands in for the management server, and only with what was put there.
 */
public class QueryExecutor {

    public Object getProperty(Object obj, String property) throws Exception {
        return Inventory.get(obj, property);
    }

    /**
     * One value for each object that holds the property.
     */
    public PropertyValue[] getProperty(Object[] objs, String property) throws Exception {
        List<PropertyValue> values = new ArrayList<>();
        for (Object obj : objs) {
            if (Inventory.has(obj, property)) {
                values.add(propertyValue(obj, property));
            }
        }
        return values.toArray(new PropertyValue[0]);
    }

    /**
     * One item for the query's target, with those of the requested properties it holds.
     */
    public ResultSet getData(QuerySpec querySpec) throws Exception {
        Object target = querySpec.resourceSpec.target;
        List<PropertyValue> values = new ArrayList<>();
        for (PropertySpec propertySpec : querySpec.resourceSpec.propertySpecs) {
            for (String property : propertySpec.propertyNames) {
                if (Inventory.has(target, property)) {
                    values.add(propertyValue(target, property));
                }
            }
        }
        ResultItem item = new ResultItem();
        item.resourceObject = target;
        item.properties = values.toArray(new PropertyValue[0]);
        ResultSet resultSet = new ResultSet();
        resultSet.items = new ResultItem[] { item };
        return resultSet;
    }

    private PropertyValue propertyValue(Object obj, String property) {
        PropertyValue value = new PropertyValue();
        value.resourceObject = obj;
        value.propertyName = property;
        value.value = Inventory.get(obj, property);
        return value;
    }
}
