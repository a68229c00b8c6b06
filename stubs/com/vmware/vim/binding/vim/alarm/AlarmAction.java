package com.vmware.vim.binding.vim.alarm;

/**
 * Stand-in for the management server's base type of alarm actions.
 */
public class AlarmAction {
}
