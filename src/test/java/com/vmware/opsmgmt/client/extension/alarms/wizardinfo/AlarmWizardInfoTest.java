/*
 * Tests the h5AlarmWizardInfo property and the alarm configuration behind it. Each wizard call
 * wraps a monitor type in a spec and reads the property for one object, and the result is
 * flattened into lists of a category name followed by trigger texts. The tests cover the grouping
 * and order of triggers, the cutting of metric triggers down to the counters stored in the
 * inventory, one fault per object when the spec is missing, and the choice of default trigger.
 */
package com.vmware.opsmgmt.client.extension.alarms.wizardinfo;

import static example.AlarmsExample.HOST;
import static example.AlarmsExample.POOL;
import static example.AlarmsExample.VM;
import static example.AlarmsExample.VM2;
import static example.AlarmsExample.counter;
import static example.AlarmsExample.vmAlarmDefinitionInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vmware.opsmgmt.client.alarms.AlarmDefinitionInfo;
import com.vmware.opsmgmt.client.extension.alarms.ExtensionTestBase;
import com.vmware.opsmgmt.client.extension.alarms.configuration.AlarmConfiguration;
import com.vmware.opsmgmt.client.extension.alarms.configuration.AlarmConfigurator;
import com.vmware.opsmgmt.client.extension.alarms.configuration.StateTrigger;
import com.vmware.opsmgmt.client.extension.alarms.configuration.Trigger;
import com.vmware.vim.binding.vim.PerformanceManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.query.PropertyRequestSpec;
import com.vmware.vise.data.query.ResultSet;

import example.AlarmsExample;
import inventory.Inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AlarmWizardInfoTest extends ExtensionTestBase {

    /**
     * Passes the spec as the property parameter and casts the untyped result.
     */
    private AlarmDefWizardInfo wizardInfo(ManagedObjectReference obj, String monitorType) {
        AlarmDefWizardSpec spec = new AlarmDefWizardSpec();
        spec.monitorType = monitorType;
        return (AlarmDefWizardInfo) value("h5AlarmWizardInfo", spec, obj);
    }

    /**
     * Each category as its name followed by the display texts of its triggers.
     */
    private static List<List<String>> categories(AlarmDefWizardInfo info) {
        List<List<String>> categories = new ArrayList<>();
        for (AlarmTriggerCategoryInfo category : info.triggerCategories) {
            // Copied into an ArrayList because Arrays.asList is fixed-size and the trigger texts
            // are appended to it.
            List<String> texts = new ArrayList<>(Arrays.asList(category.categoryName));
            for (AlarmTriggerInfo trigger : category.triggers) {
                texts.add(trigger.displayText);
            }
            categories.add(texts);
        }
        return categories;
    }

    @Test
    public void vmTriggersAreGroupedIntoSortedCategories() {
        AlarmDefWizardInfo info = wizardInfo(VM, "VirtualMachine");

        // Categories come in alphabetical order of name (Others, Performance, Power), and each
        // category holds its triggers in the order shown.
        assertEquals(Arrays.asList(
            Arrays.asList("Others", "VM Heartbeat", "VM Max Disk Latency", "VM migrated"),
            Arrays.asList("Performance", "VM CPU Usage", "VM Memory Usage"),
            Arrays.asList("Power", "VM Power State", "VM powered off", "VM powered on")), categories(info));
        // Index 2 is Power, and its first trigger, VM Power State, is a state trigger tied to the
        // virtualMachinePowerState collection.
        AlarmStateTriggerInfo powerState = (AlarmStateTriggerInfo) info.triggerCategories[2].triggers[0];
        assertEquals("virtualMachinePowerState", powerState.serverCollection.name);
        assertEquals(POOL, info.migrateActionArgs[0].resourceObject);
    }

    @Test
    public void onlyCountersTheServerReturnedGiveMetricTriggers() {
        AlarmDefinitionInfo vmInfo = vmAlarmDefinitionInfo();
        // The VM's stored info now offers only counter 6, so VM Memory Usage drops out of
        // Performance while VM CPU Usage stays.
        vmInfo.counters = new PerformanceManager.CounterInfo[] { counter(6, "CPU", "usage", "average") };
        Inventory.put(VM, "alarmWizardInfo", vmInfo);
        AlarmDefinitionInfo hostInfo = new AlarmDefinitionInfo();
        // With only net counter 143, the host wizard shows a single category holding a single
        // metric trigger.
        hostInfo.counters = new PerformanceManager.CounterInfo[] { counter(143, "net", "usage", "average") };
        Inventory.put(HOST, "alarmWizardInfo", hostInfo);

        assertEquals(Arrays.asList("Performance", "VM CPU Usage"), categories(wizardInfo(VM, "VirtualMachine")).get(1));
        assertEquals(Arrays.asList(Arrays.asList("Performance", "Host vmnic0 Usage")),
            categories(wizardInfo(HOST, "HostSystem")));
    }

    @Test
    public void requestWithoutSpecRecordsAFaultForEachObjectAndTheOtherPropertiesStillAnswer() {
        PropertyRequestSpec request = AlarmsExample.request("h5AlarmWizardInfo", null, VM, VM2);
        // Requests alarmDefinitions beside h5AlarmWizardInfo with a null spec, so the wizard
        // property fails for each object while the other property is still answered.
        request.properties[0].propertyNames = new String[] { "alarmDefinitions", "h5AlarmWizardInfo" };

        ResultSet resultSet = _registry.getProperties(request);

        // There is one suppressed fault per object; both items remain, in request order, and VM
        // still yields three alarm definitions.
        assertEquals(2, resultSet.error.getSuppressed().length);
        assertEquals(2, resultSet.items.length);
        assertEquals(VM2, resultSet.items[1].resourceObject);
        assertEquals(3, ((List<?>) resultSet.items[0].properties[0].value).size());
    }

    @Test
    public void defaultTriggerComesFromTheFirstOrTheGivenGroup() {
        AlarmConfiguration config = new AlarmConfigurator().parseConfig();

        // A group of -1 gives the first group's default, VmCpuUsage, while group 2 gives a state
        // trigger on runtime.powerState.
        assertEquals("VmCpuUsage", config.getDefaultTrigger("VirtualMachine", -1).nameResourceId);
        Trigger powerState = config.getDefaultTrigger("VirtualMachine", 2);
        assertTrue(powerState instanceof StateTrigger);
        assertEquals("runtime.powerState", ((StateTrigger) powerState).statePath);
        List<String> hostTriggers = new ArrayList<>();
        for (Trigger trigger : config.getTriggersByMoType("HostSystem")) {
            hostTriggers.add(trigger.nameResourceId);
        }
        // The parsed configuration lists the host triggers in this order.
        assertEquals(Arrays.asList("HostConnectionState", "HostCpuUsage", "HostNicUsage"), hostTriggers);
    }
}
