package com.vmware.opsmgmt.client.alarms;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Asks the server for the alarm definition info of a monitored type: the counters and server
 * collections the configuration knows, whether to include the events, and the alarm being edited.
 */
public class AlarmDefInfoSpec {
    public String moType;
    public boolean getEvents;
    public ManagedObjectReference alarm;
    public String[] counters;
    public String[] serverCollections;
}
