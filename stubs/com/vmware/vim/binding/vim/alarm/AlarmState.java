package com.vmware.vim.binding.vim.alarm;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Stand-in for the management server's alarm state, naming the alarm it belongs to.
 */
public class AlarmState {
    public ManagedObjectReference alarm;
}
