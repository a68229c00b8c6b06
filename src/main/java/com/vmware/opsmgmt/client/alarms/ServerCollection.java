package com.vmware.opsmgmt.client.alarms;

import com.vmware.vim.binding.vim.ElementDescription;

/**
 * A named collection of the values a state can take, with their labels.
 */
public class ServerCollection {
    public String name;
    public ElementDescription[] states;
}
