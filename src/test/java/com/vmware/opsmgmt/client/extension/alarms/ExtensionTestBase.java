package com.vmware.opsmgmt.client.extension.alarms;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.query.DataServiceExtensionRegistry;
import com.vmware.vise.data.query.ResultSet;

import example.AlarmsExample;

import org.junit.Before;

/**
 * Starts the extension on the example's inventory and asks the registry as the host does.
 */
public abstract class ExtensionTestBase {

    protected DataServiceExtensionRegistry _registry;

    @Before
    public void startOnTheExampleInventory() {
        AlarmsExample.fillInventory();
        _registry = AlarmsExample.start();
    }

    /**
     * The value of the property for the object, or null when the result has no item.
     */
    protected Object value(String property, Object parameter, ManagedObjectReference obj) {
        ResultSet resultSet = _registry.getProperties(AlarmsExample.request(property, parameter, obj));
        return resultSet.items.length == 0 ? null : resultSet.items[0].properties[0].value;
    }
}
