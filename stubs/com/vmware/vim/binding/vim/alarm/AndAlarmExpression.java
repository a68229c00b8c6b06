package com.vmware.vim.binding.vim.alarm;

/**
 * Stand-in for the management server's AND of alarm expressions.
 */
public class AndAlarmExpression extends AlarmExpression {
    public AlarmExpression[] expression;
}
