package com.vmware.vim.binding.vim.alarm;

/**
 * Stand-in for the management server's Alarm type; references to alarms carry its simple name.
 */
public interface Alarm {
}
