/*
 * Holds a property name, operator and compared value, fixed at construction.
 */
package com.vmware.cis.data.api;

/**
 * Stand-in for the query service's predicate: a property compared with a value.
 */
public class PropertyPredicate {
    public enum ComparisonOperator {
        EQUAL
    }

    private final String _property;
    private final ComparisonOperator _operator;
    private final Object _comparableValue;

    public PropertyPredicate(String property, ComparisonOperator operator, Object comparableValue) {
        _property = property;
        _operator = operator;
        _comparableValue = comparableValue;
    }

    public String getProperty() {
        return _property;
    }

    public ComparisonOperator getOperator() {
        return _operator;
    }

    public Object getComparableValue() {
        return _comparableValue;
    }
}
