package com.vmware.vim.binding.vim.alarm;

/**
 * Stand-in for the management server's OR of alarm expressions.
 */
public class OrAlarmExpression extends AlarmExpression {
    public AlarmExpression[] expression;
}
