package com.vmware.vim.binding.vim.alarm;

import com.vmware.vim.binding.vmodl.TypeName;

/**
 * Stand-in for the management server's state alarm expression: a state path of a type compared
 * with a yellow and a red value.
 */
public class StateAlarmExpression extends AlarmExpression {
    public enum StateOperator {
        isEqual, isUnequal
    }

    public TypeName type;
    public String statePath;
    public StateOperator operator;
    public String yellow;
    public String red;
}
