/*
 * Checks the alarmDetails property: the monitor type summary and one rule per alarm status, each
 * with its trigger text and the actions for that status. Each test starts from the AlarmsExample
 * inventory. rules stores a spare alarm on the VM with the shared VM definition info and returns
 * its rules, so single expressions can be checked alone.
 */
package com.vmware.opsmgmt.client.extension.alarms;

import static example.AlarmsExample.DATACENTER;
import static example.AlarmsExample.EVENT_ALARM;
import static example.AlarmsExample.METRIC_ALARM;
import static example.AlarmsExample.STATE_ALARM;
import static example.AlarmsExample.VM;
import static example.AlarmsExample.alarmInfo;
import static example.AlarmsExample.comparison;
import static example.AlarmsExample.emailTo;
import static example.AlarmsExample.event;
import static example.AlarmsExample.group;
import static example.AlarmsExample.metric;
import static example.AlarmsExample.mor;
import static example.AlarmsExample.putAlarm;
import static example.AlarmsExample.state;
import static example.AlarmsExample.triggering;
import static example.AlarmsExample.vmAlarmDefinitionInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vmware.opsmgmt.client.extension.alarms.definition.actions.ActionGroup;
import com.vmware.opsmgmt.client.extension.alarms.details.AlarmDetails;
import com.vmware.opsmgmt.client.extension.alarms.details.AlarmRuleSummary;
import com.vmware.vim.binding.vim.ManagedEntity.Status;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vim.action.Action;
import com.vmware.vim.binding.vim.alarm.AlarmExpression;
import com.vmware.vim.binding.vim.alarm.AndAlarmExpression;
import com.vmware.vim.binding.vim.alarm.OrAlarmExpression;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.List;

import org.junit.Test;

public class AlarmDetailsTest extends ExtensionTestBase {

    /**
     * fillInventory never puts this reference, so each test that uses it defines it first.
     */
    private static final ManagedObjectReference ALARM = mor("Alarm", "alarm-50");

    private AlarmDetails details(ManagedObjectReference alarm) {
        return (AlarmDetails) value("alarmDetails", null, alarm);
    }

    private List<AlarmRuleSummary> rules(AlarmExpression expression) {
        // Each call replaces the info under ALARM, so later calls in one test see only the latest
        // expression.
        putAlarm(ALARM, alarmInfo(VM, expression, null, null), vmAlarmDefinitionInfo());
        return details(ALARM).rules;
    }

    @Test
    public void metricAlarmGivesRedAndYellowRulesWithTheirActions() {
        AlarmDetails details = details(METRIC_ALARM);

        // Rules come red first, then yellow.
        assertEquals(2, details.rules.size());
        AlarmRuleSummary red = details.rules.get(0);
        AlarmRuleSummary yellow = details.rules.get(1);
        assertEquals("IF VM CPU Usage is above 90% for 5 minutes<br>THEN {red}", red.triggerSummary);
        assertEquals("IF VM CPU Usage is above 75% for 5 minutes<br>THEN {yellow}", yellow.triggerSummary);
        // Only the email sits on red, because its transition ends in red; the SNMP trap goes from
        // green to yellow.
        ActionGroup email = red.actions.get(0);
        assertEquals(1, red.actions.size());
        assertEquals("Send email notification", email.getTitleText());
        // The repeat line comes from the alarm's action frequency of 600 seconds and shows because
        // the email's transition repeats.
        assertEquals("<br />To: admin@example.test<br>Repeat every 10 minutes", email.getBodyText());
        assertEquals("SendSNMPAction", yellow.actions.get(0).getType());
    }

    @Test
    public void monitorTypeSummaryIsComposedOnlyForAnotherType() {
        // The alarm is defined on the datacenter but watches virtual machines, so the summary
        // names both the type and the defining datacenter.
        assertEquals("virtual machines in datacenter Datacenter-West", details(STATE_ALARM).monitorTypeSummary);
        // The event alarm is defined on the same type it watches, so only the type label is shown.
        assertEquals("Virtual Machine", details(EVENT_ALARM).monitorTypeSummary);

        // An event expression with no object type, defined on the datacenter, is summarized as
        // Server.
        putAlarm(ALARM, alarmInfo(DATACENTER, event("vim.event.DatacenterCreatedEvent", null, Status.red),
            null, null), vmAlarmDefinitionInfo());
        assertEquals("Server", details(ALARM).monitorTypeSummary);
    }

    @Test
    public void stateValuesAreLabelledFromTheServerCollectionOrTheIncludedStates() {
        assertEquals("IF VM Power State is equal to Powered Off<br>THEN {red}",
            details(STATE_ALARM).rules.get(0).triggerSummary);

        // guestHeartbeatStatus has no server collection in the definition info, yet its values
        // still get labels such as No heartbeat.
        List<AlarmRuleSummary> rules = rules(state(VirtualMachine.class, "guestHeartbeatStatus", "yellow", "red"));
        assertEquals("IF VM Heartbeat is equal to No heartbeat<br>THEN {red}", rules.get(0).triggerSummary);
        assertEquals("IF VM Heartbeat is equal to Intermittent heartbeat<br>THEN {yellow}",
            rules.get(1).triggerSummary);

        // A path with no known label is shown raw, under the type label Virtual Machine.
        rules = rules(state(VirtualMachine.class, "config.template", "", "true"));
        assertEquals("IF Virtual Machine config.template is equal to true<br>THEN {red}", rules.get(0).triggerSummary);
        assertEquals("IF Virtual Machine config.template is equal to None<br>THEN {yellow}",
            rules.get(1).triggerSummary);
    }

    @Test
    public void metricWithoutDurationOrConfiguredTriggerUsesTheShortTemplate() {
        OrAlarmExpression or = new OrAlarmExpression();
        // Counter 130 is in the definition info and is labelled with ms. Counter 99 is not, so it
        // reads Counter 99 with a bare value and no duration.
        or.expression = new AlarmExpression[] { metric(VirtualMachine.class, 130, "", 50, null, 30),
            metric(VirtualMachine.class, 99, "", null, 80, 30) };

        List<AlarmRuleSummary> rules = rules(or);

        // Red comes first even though the red member is second in the Or.
        assertEquals("IF Counter 99 is above 80<br>THEN {red}", rules.get(0).triggerSummary);
        assertEquals("IF VM Max Disk Latency is above 50 ms<br>THEN {yellow}", rules.get(1).triggerSummary);
    }

    @Test
    public void eventConditionsOfOneStatusAreJoinedWithAnd() {
        assertEquals("IF VM powered on<br />Host equal to esx-01<br>THEN {yellow}",
            details(EVENT_ALARM).rules.get(0).triggerSummary);

        AndAlarmExpression and = new AndAlarmExpression();
        // The first two members share yellow and are joined with AND in one rule. The third has a
        // null status and forms its own gray rule.
        and.expression = new AlarmExpression[] {
            event("vim.event.VmPoweredOffEvent", VirtualMachine.class, Status.yellow,
                comparison("host", "doesNotStartWith", "esx")),
            event("vim.event.VmGuestRebootEvent", VirtualMachine.class, Status.yellow),
            event("vim.event.VmMigratedEvent", VirtualMachine.class, null) };

        List<AlarmRuleSummary> rules = rules(and);

        assertEquals("IF VM powered off<br />Host does not start with esx<br>AND vim.event.VmGuestRebootEvent"
            + "<br>THEN {yellow}", rules.get(0).triggerSummary);
        assertEquals("IF VM migrated<br>THEN {gray}", rules.get(1).triggerSummary);
        // A rule with no actions has a null actions list, not an empty one.
        assertNull(rules.get(1).actions);
    }

    @Test
    public void missingDefinitionInfoAddsNoItemAndUnsupportedActionsAreSkipped() {
        putAlarm(ALARM, alarmInfo(VM, event("vim.event.VmPoweredOnEvent", VirtualMachine.class, Status.red),
            null, null), null);
        // Without definition info the result has no item, so value returns null.
        assertNull(details(ALARM));

        putAlarm(ALARM, alarmInfo(VM, event("vim.event.VmPoweredOnEvent", VirtualMachine.class, Status.red),
            group(triggering(new Action(), Status.yellow, Status.red, false),
                triggering(emailTo("ops@example.test"), Status.yellow, Status.red, false)), 0),
            vmAlarmDefinitionInfo());
        List<ActionGroup> actions = details(ALARM).rules.get(0).actions;

        assertEquals(1, actions.size());
        // The transition does not repeat and the frequency is 0, so no repeat line follows the
        // recipients.
        assertEquals("<br />To: ops@example.test", actions.get(0).getBodyText());
    }
}
