/*
 * Exercises the action wrappers without a registry: the factory's default lists per type,
 * validation messages before and after configuration, and the transition setters. It also covers
 * the migrate and create task wrappers, method name lookup, and how AlarmActionWrapper flattens
 * nested groups. Each test builds its own wrappers, from the factory or from actions made with the
 * AlarmsExample builders.
 */
package com.vmware.opsmgmt.client.extension.alarms.definition.actions;

import static example.AlarmsExample.HOST;
import static example.AlarmsExample.POOL;
import static example.AlarmsExample.group;
import static example.AlarmsExample.triggering;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.vmware.opsmgmt.client.extension.alarms.actions.AlarmActionWrapper;
import com.vmware.vim.binding.vim.ManagedEntity.Status;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vim.action.CreateTaskAction;
import com.vmware.vim.binding.vim.action.MethodAction;
import com.vmware.vim.binding.vim.action.MethodActionArgument;
import com.vmware.vim.binding.vim.action.SendSNMPAction;
import com.vmware.vim.binding.vim.alarm.AlarmAction;
import com.vmware.vim.binding.vim.alarm.AlarmTriggeringAction;
import com.vmware.vim.binding.vim.alarm.AlarmTriggeringAction.TransitionSpec;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ActionWrappersTest {

    /**
     * JUnit creates one instance per test method, so each test gets a fresh factory.
     */
    private final ActionWrapperFactory _factory = new ActionWrapperFactory();

    private static TransitionSpec spec(Status from, Status to) {
        // Reuses triggering only to obtain a lone TransitionSpec; the null action inside is never
        // used.
        return triggering(null, from, to, false).transitionSpecs[0];
    }

    @Test
    public void defaultsPerTypeAreLocalizedAndValidatedUntilConfigured() {
        // Positions in this list matter below: 0 is the email, 1 the SNMP trap, 2 the script and 7
        // the migrate action.
        List<ActionWrapper> vmActions = _factory.createDefault("VIRTUAL_MACHINE");

        assertEquals(10, vmActions.size());
        assertEquals(9, _factory.createDefault("HOST").size());
        assertEquals(3, _factory.createDefault("Datacenter").size());
        assertEquals("Migrate VM", vmActions.get(7).getTitle());
        assertEquals("send SNMP traps", vmActions.get(1).getTitleLower());

        ActionWrapper email = vmActions.get(0);
        ActionWrapper script = vmActions.get(2);
        ActionWrapper migrate = vmActions.get(7);
        // An empty string means valid; a fresh email or script wrapper returns a message instead.
        assertEquals("Enter the email addresses to send to.", email.validateConfiguration());
        assertEquals("Enter the command to run.", script.validateConfiguration());
        // Writing back the unchanged configuration keeps the script command empty.
        script.setConfiguration(script.getConfiguration());
        email.setConfiguration(email.getConfiguration());
        assertEquals("", script.getConfigString());
        assertEquals("Select the resource pool to migrate to.", migrate.validateConfiguration());
        // The SNMP trap needs no configuration, so it is valid as created.
        assertEquals("", vmActions.get(1).validateConfiguration());

        email.setConfigString("ops@example.test");
        script.setConfigString("/bin/notify");
        assertEquals("", email.validateConfiguration());
        assertEquals("", script.validateConfiguration());
        assertEquals("/bin/notify", script.getConfigString());

        // Clearing yellow to red leaves the email with no status change, so it fails validation
        // again.
        email.setYellowToRed(null);
        assertEquals("Select at least one status change for the action.", email.validateConfiguration());
    }

    @Test
    public void migrateWrapperKeepsPoolHostAndPriorityInArgumentOrder() {
        MigrateVmActionWrapper migrate = (MigrateVmActionWrapper) _factory.createDefault("VIRTUAL_MACHINE").get(7);

        // Pool and host with their names are not enough; a priority is still required.
        migrate.setRpName("Resources");
        migrate.setResourcePool(POOL);
        migrate.setHost(HOST);
        migrate.setHostName("esx-01");
        assertEquals("Select the migration priority.", migrate.validateConfiguration());
        migrate.setPriority(VirtualMachine.MovePriority.highPriority);

        assertEquals("", migrate.validateConfiguration());
        // The config string uses the pool and host names and the priority's label.
        assertEquals("Migrate to Resources on esx-01 with High priority", migrate.getConfigString());
        MethodActionArgument[] arguments = ((MethodAction) migrate.getAction().action).argument;
        // The method arguments hold pool, host and priority, in that order.
        assertArrayEquals(new Object[] { POOL, HOST, VirtualMachine.MovePriority.highPriority },
            new Object[] { arguments[0].value, arguments[1].value, arguments[2].value });

        // On reading back, the host name comes from the given map. No pool name is supplied, so
        // the pool name is empty.
        MigrateVmActionWrapper read = (MigrateVmActionWrapper) _factory.create(migrate.getAction(),
            Collections.singletonMap(HOST, "esx-01"));
        assertSame(HOST, read.getHost());
        assertEquals("esx-01", read.getHostName());
        assertEquals("", read.getRpName());
    }

    @Test
    public void transitionSetterAppendsReplacesAndRemoves() {
        // Index 1 of the defaults for a null type is the SNMP trap. Its default has one
        // transition, which ends in red.
        ActionWrapper trap = _factory.createDefault(null).get(1);
        TransitionSpec first = spec(Status.green, Status.yellow);
        TransitionSpec second = spec(Status.green, Status.yellow);

        // The first set appends a second spec, the next set replaces that spec, and null removes
        // it while keeping the red one.
        trap.setGreenToYellow(first);
        assertEquals(2, trap.getAction().transitionSpecs.length);
        assertSame(first, trap.getAction().transitionSpecs[1]);
        trap.setGreenToYellow(second);
        assertEquals(2, trap.getAction().transitionSpecs.length);
        assertSame(second, trap.getGreenToYellow());
        trap.setGreenToYellow(null);
        assertNull(trap.getGreenToYellow());
        assertEquals(Status.red, trap.getAction().transitionSpecs[0].finalState);

        AlarmTriggeringAction bare = new AlarmTriggeringAction();
        bare.action = new SendSNMPAction();
        // The action starts with no transitionSpecs. Clearing still works, and setting yellow to
        // red still stores the spec.
        ActionWrapper cleared = _factory.create(bare, Collections.emptyMap());
        cleared.setGreenToYellow(null);
        TransitionSpec toRed = spec(Status.yellow, Status.red);
        cleared.setYellowToRed(toRed);
        assertSame(toRed, cleared.getYellowToRed());
    }

    @Test
    public void createTaskConfigurationRoundTrips() {
        AlarmTriggeringAction action = triggering(new CreateTaskAction(), Status.yellow, Status.red, false);
        CreateTaskActionWrapper wrapper = new CreateTaskActionWrapper(action);
        // A new CreateTaskAction has no task type, so validation fails.
        assertEquals("Enter the task type.", wrapper.validateConfiguration());
        wrapper.setConfiguration(wrapper.getConfiguration());
        // Writing back the empty configuration leaves taskTypeId null.
        assertNull(((CreateTaskAction) action.action).taskTypeId);

        CreateTaskAction source = new CreateTaskAction();
        source.taskTypeId = "com.example.task";
        source.cancelable = true;
        List<ActionConfigDescription> configuration =
            new CreateTaskActionWrapper(triggering(source, Status.yellow, Status.red, false)).getConfiguration();
        // cancelable true is shown as Yes in the configuration.
        assertEquals("Yes", configuration.get(0).getLocalizedValue());
        // Configuration read from one wrapper is applied to another, copying the task type and the
        // cancelable flag into the first action.
        wrapper.setConfiguration(configuration);

        assertEquals("com.example.task", ((CreateTaskAction) action.action).taskTypeId);
        assertEquals(true, ((CreateTaskAction) action.action).cancelable);
        assertEquals("Task type: com.example.task, Cancelable: true", wrapper.getConfigString());
        assertEquals("", wrapper.validateConfiguration());
    }

    @Test
    public void methodNameIsResolvedThroughTheTypeMap() {
        MethodNameWrapper name = new MethodNameWrapper();

        // setValue looks a method up by name. An unknown name keeps the previously resolved
        // method, and a new wrapper has none.
        name.setValue("PowerOffVM_Task");
        assertEquals("PowerOffVM_Task", name.getObject().getWsdlName());
        name.setValue("EnterMaintenanceMode_Task");
        assertEquals("EnterMaintenanceMode_Task", name.getObject().getWsdlName());
        name.setValue("NoSuchMethod");
        assertEquals("EnterMaintenanceMode_Task", name.getObject().getWsdlName());
        assertNull(new MethodNameWrapper().getObject());
    }

    @Test
    public void alarmActionWrapperFlattensGroupsAndAddsAndRemoves() {
        AlarmTriggeringAction trap = triggering(new SendSNMPAction(), Status.yellow, Status.red, false);
        // The trap sits in a group inside a group. The plain AlarmAction is not a triggering
        // action and is not counted.
        AlarmActionWrapper wrapper = new AlarmActionWrapper(group(group(trap), new AlarmAction()));

        assertEquals(1, wrapper.getAlarmTriggeringActions().size());
        AlarmTriggeringAction added = triggering(new SendSNMPAction(), Status.green, Status.yellow, false);
        // Adding one and removing the original leaves only the added action.
        wrapper.addAction(added);
        wrapper.removeAction(trap);
        assertEquals(1, wrapper.getAlarmTriggeringActions().size());
        assertSame(added, wrapper.getAlarmTriggeringActions().get(0));
    }
}
