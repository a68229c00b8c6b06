package com.vmware.vim.binding.vim.alarm;

import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.binding.vmodl.TypeName;

/**
 * Stand-in for the management server's event alarm expression: an event on an object type that
 * sets a status, optionally only when its attributes compare as given.
 */
public class EventAlarmExpression extends AlarmExpression {
    public enum ComparisonOperator {
        equals, notEqualTo, startsWith, doesNotStartWith, endsWith, doesNotEndWith
    }

    public static class Comparison {
        public String attributeName;
        public String operator;
        public String value;
    }

    public String eventTypeId;
    public TypeName eventType;
    public TypeName objectType;
    public ManagedEntity.Status status;
    public Comparison[] comparisons;
}
