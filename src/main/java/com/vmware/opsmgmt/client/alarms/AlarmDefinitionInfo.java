package com.vmware.opsmgmt.client.alarms;

import com.vmware.vim.binding.vim.PerformanceManager;
import com.vmware.vise.data.query.PropertyValue;

/**
 * What the server tells about the alarms of a monitored type: the state collections, the
 * performance counters and the events it offers, and the names of the objects the migrate action
 * arguments refer to.
 */
public class AlarmDefinitionInfo {
    public ServerCollection[] states;
    public PerformanceManager.CounterInfo[] counters;
    public EventAlarmDetails[] events;
    public PropertyValue[] migrateActionArgs;
}
