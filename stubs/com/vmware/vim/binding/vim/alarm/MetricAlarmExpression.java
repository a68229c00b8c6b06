package com.vmware.vim.binding.vim.alarm;

import com.vmware.vim.binding.vim.PerformanceManager;
import com.vmware.vim.binding.vmodl.TypeName;

/**
 * Stand-in for the management server's metric alarm expression: a counter of a type compared with
 * a yellow and a red value, each held for an interval in seconds.
 */
public class MetricAlarmExpression extends AlarmExpression {
    public enum MetricOperator {
        isAbove, isBelow
    }

    public TypeName type;
    public PerformanceManager.MetricId metric;
    public MetricOperator operator;
    public Integer yellow;
    public int yellowInterval;
    public Integer red;
    public int redInterval;
}
