package com.vmware.opsmgmt.client.alarms;

import com.vmware.vim.binding.vim.event.EventDescription;

/**
 * An event that alarms can be triggered by: its type id, description and arguments.
 */
public class EventAlarmDetails {
    public String eventTypeId;
    public String description;
    public EventDescription.EventArgDesc[] eventArguments;
    public boolean isCustomEvent;
}
