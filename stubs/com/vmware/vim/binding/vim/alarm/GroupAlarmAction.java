package com.vmware.vim.binding.vim.alarm;

/**
 * Stand-in for the management server's group of alarm actions.
 */
public class GroupAlarmAction extends AlarmAction {
    public AlarmAction[] action;
}
