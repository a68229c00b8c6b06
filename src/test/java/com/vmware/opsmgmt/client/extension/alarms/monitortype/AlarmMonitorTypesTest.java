/*
 * Tests the alarmMonitorTypes property: which monitor types come back for each example object, in
 * what order, with what localized names and counts, and how they serialize to JSON. The last test
 * swaps in a registry whose query service counts select calls, to check when counts need a query.
 */
package com.vmware.opsmgmt.client.extension.alarms.monitortype;

import static example.AlarmsExample.DATACENTER;
import static example.AlarmsExample.POOL;
import static example.AlarmsExample.ROOT_FOLDER;
import static example.AlarmsExample.VM;
import static example.AlarmsExample.VM_FOLDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.cis.data.api.QueryService;
import com.vmware.cis.data.query.util.QueryServiceFactory;
import com.vmware.opsmgmt.client.extension.alarms.AlarmsExtension;
import com.vmware.opsmgmt.client.extension.alarms.ExtensionTestBase;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.query.DataServiceExtensionRegistry;
import com.vmware.vise.data.query.util.QueryExecutor;
import com.vmware.vise.data.query.util.QuerySpecBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class AlarmMonitorTypesTest extends ExtensionTestBase {

    /**
     * Reads alarmMonitorTypes for one object with a null parameter and casts the untyped value to
     * the list type.
     */
    @SuppressWarnings("unchecked")
    private List<AlarmMonitorType> monitorTypes(ManagedObjectReference obj) {
        return (List<AlarmMonitorType>) value("alarmMonitorTypes", null, obj);
    }

    private static List<String> types(List<AlarmMonitorType> monitorTypes) {
        return monitorTypes.stream().map(AlarmMonitorType::getType).collect(Collectors.toList());
    }

    @Test
    public void datacenterGivesItsConfiguredTypesLocalizedWithCounts() throws Exception {
        List<AlarmMonitorType> monitorTypes = monitorTypes(DATACENTER);

        // The six types come back in this order, so index 3 is VirtualMachine and index 4 is
        // Datastore, which the counts below rely on.
        assertEquals(Arrays.asList("Datacenter", "ClusterComputeResource", "HostSystem", "VirtualMachine",
            "Datastore", "Network"), types(monitorTypes));
        AlarmMonitorType vms = monitorTypes.get(3);
        assertEquals("Virtual Machines", vms.getLocalizedType());
        assertEquals(Integer.valueOf(2), vms.getCount());
        assertEquals(Integer.valueOf(1), monitorTypes.get(4).getCount());
        // Serialization writes count only where it is set: the VM entry shows count 2, and the
        // Datacenter entry has no count field at all.
        assertEquals("{\"type\":\"VirtualMachine\",\"localizedType\":\"Virtual Machines\",\"count\":2}",
            new ObjectMapper().writeValueAsString(vms));
        assertEquals("{\"type\":\"Datacenter\",\"localizedType\":\"Datacenters\"}",
            new ObjectMapper().writeValueAsString(monitorTypes.get(0)));
    }

    @Test
    public void foldersAreAnsweredAsTheirKinds() {
        // The root folder's first type is VirtualCenter, and the VM folder gives just
        // VirtualMachine with count 2.
        assertEquals("VirtualCenter", monitorTypes(ROOT_FOLDER).get(0).getType());

        List<AlarmMonitorType> vmFolderTypes = monitorTypes(VM_FOLDER);
        assertEquals(Arrays.asList("VirtualMachine"), types(vmFolderTypes));
        assertEquals(Integer.valueOf(2), vmFolderTypes.get(0).getCount());
    }

    @Test
    public void typeWithoutEntryIsEmptyAndTypesWithoutCountPropertyRunNoQuery() {
        // A one-element array, because the anonymous query service can only capture an effectively
        // final local but must still bump the counter.
        int[] queries = { 0 };
        DataServiceExtensionRegistry registry = new DataServiceExtensionRegistry();
        new AlarmsExtension(registry, new QueryExecutor(), new QuerySpecBuilder(), new QueryServiceFactory() {
            @Override
            public QueryService getQueryService() {
                return new QueryService() {
                    @Override
                    public Builder select(Collection<String> properties) {
                        queries[0]++;
                        return super.select(properties);
                    }
                };
            }
        });
        // Replaces the inherited registry, so the lookups below go through the extension built
        // here and its counting query service.
        _registry = registry;

        // POOL has no entry and gets an empty list, and VM gets VirtualMachine with a null count;
        // neither lookup calls select.
        assertTrue(monitorTypes(POOL).isEmpty());
        List<AlarmMonitorType> vmTypes = monitorTypes(VM);
        assertEquals(Arrays.asList("VirtualMachine"), types(vmTypes));
        assertNull(vmTypes.get(0).getCount());
        assertEquals(0, queries[0]);
        // The datacenter's counts cost exactly one select.
        monitorTypes(DATACENTER);
        assertEquals(1, queries[0]);
    }
}
