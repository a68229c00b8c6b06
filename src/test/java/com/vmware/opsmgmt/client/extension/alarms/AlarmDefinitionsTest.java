/*
 * Checks the alarmDefinitions property: which declared alarms of a VM are listed, in what order,
 * and the name given to the place where each alarm is defined.
 */
package com.vmware.opsmgmt.client.extension.alarms;

import static example.AlarmsExample.METRIC_ALARM;
import static example.AlarmsExample.EVENT_ALARM;
import static example.AlarmsExample.STATE_ALARM;
import static example.AlarmsExample.VM;
import static example.AlarmsExample.VM2;
import static example.AlarmsExample.alarmState;
import static example.AlarmsExample.mor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.vmware.vim.binding.vim.alarm.AlarmState;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import inventory.Inventory;

import java.util.List;

import org.junit.Test;

public class AlarmDefinitionsTest extends ExtensionTestBase {

    @SuppressWarnings("unchecked")
    private List<AlarmDefinition> definitions(ManagedObjectReference obj) {
        // value returns null when the result has no item; otherwise the cast assumes the value is
        // a list.
        return (List<AlarmDefinition>) value("alarmDefinitions", null, obj);
    }

    @Test
    public void alarmsDeclaredOnVmNameWhereEachIsDefined() {
        List<AlarmDefinition> definitions = definitions(VM);

        assertEquals(3, definitions.size());
        assertEquals(EVENT_ALARM, definitions.get(0).getAlarmState().alarm);
        // An alarm defined on the queried VM itself is named This object rather than by the VM's
        // name.
        assertEquals("This object", definitions.get(0).getDefinedInName());
        assertEquals("Datacenter-West", definitions.get(1).getDefinedInName());
        // The alarm on the root folder is named after the server, from putServerName, not after
        // the folder's name.
        assertEquals("mgmt-server-01", definitions.get(2).getDefinedInName());
        // assertSame checks that the definition carries the very AlarmInfo object stored in
        // Inventory.
        assertSame(Inventory.get(METRIC_ALARM, "info"), definitions.get(2).getAlarmInfo());
    }

    @Test
    public void noDeclaredAlarmsGiveAnEmptyListAndAnAlarmWithoutInfoIsDropped() {
        assertTrue(definitions(VM2).isEmpty());

        // alarm-9 has no info in Inventory, so only the state alarm remains in the result.
        Inventory.put(VM2, "declaredAlarmState",
            new AlarmState[] { alarmState(mor("Alarm", "alarm-9")), alarmState(STATE_ALARM) });
        List<AlarmDefinition> definitions = definitions(VM2);

        assertEquals(1, definitions.size());
        assertEquals(STATE_ALARM, definitions.get(0).getAlarmState().alarm);
        assertEquals("Datacenter-West", definitions.get(0).getDefinedInName());
    }
}
