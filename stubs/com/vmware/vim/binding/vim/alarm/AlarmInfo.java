package com.vmware.vim.binding.vim.alarm;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Stand-in for the management server's alarm definition: the entity it is defined on, its
 * expression, its action and the action repeat frequency in seconds.
 */
public class AlarmInfo {
    public ManagedObjectReference entity;
    public AlarmExpression expression;
    public AlarmAction action;
    public Integer actionFrequency;
}
