package com.vmware.opsmgmt.client.extension.alarms.expressions;

import com.vmware.vim.binding.vim.alarm.AlarmExpression;
import com.vmware.vim.binding.vim.alarm.AndAlarmExpression;
import com.vmware.vim.binding.vim.alarm.EventAlarmExpression;
import com.vmware.vim.binding.vim.alarm.MetricAlarmExpression;
import com.vmware.vim.binding.vim.alarm.OrAlarmExpression;
import com.vmware.vim.binding.vim.alarm.StateAlarmExpression;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper to encapsulate the expressions of an {@link com.vmware.vim.binding.vim.alarm.AlarmInfo AlarmInfo}. The
 * wrapper splits the expressions into event, metric and state based lists.
 *
 */
public class AlarmExpressionWrapper {
    private List<EventAlarmExpression> _eventExpressions;
    private List<MetricAlarmExpression> _metricExpressions;
    private List<StateAlarmExpression> _stateExpressions;
    private boolean _isEventBased;
    private boolean _isAndExpression;
    private boolean _isOrExpression;

    public AlarmExpressionWrapper(AlarmExpression expression) {
        _eventExpressions = new ArrayList<EventAlarmExpression>();
        _metricExpressions = new ArrayList<MetricAlarmExpression>();
        _stateExpressions = new ArrayList<StateAlarmExpression>();

        processExpressions(expression);
    }

    private void processExpressions(AlarmExpression expression) {
        computeExpressionLists(expression);
        // Must run after computeExpressionLists, because it reads the lists that call fills.
        _isEventBased = computeIsEventBased();
    }

    private boolean computeIsEventBased() {
        // True only when at least one event expression was found and no metric or state ones were.
        // A null expression gives false.
        return !_eventExpressions.isEmpty() && _metricExpressions.isEmpty() && _stateExpressions.isEmpty();
    }

    /**
     * Flattens nested And/Or trees depth-first, so each list keeps the order in which its leaves
     * are met. The And and Or flags are set wherever such a node appears in the tree, not only at
     * the root, so both can be true. Null nodes and unknown subtypes are skipped.
     */
    private void computeExpressionLists(AlarmExpression exp) {
        if (exp == null) {
            return;
        }

        if (exp instanceof AndAlarmExpression) {
            // recursively go through the "And" list
            _isAndExpression = true;
            AndAlarmExpression e = (AndAlarmExpression) exp;
            for (AlarmExpression alarmExp : e.expression) {
                computeExpressionLists(alarmExp);
            }
        } else if (exp instanceof OrAlarmExpression) {
            // recursively go through the "Or" list
            _isOrExpression = true;
            OrAlarmExpression e = (OrAlarmExpression) exp;
            for (AlarmExpression alarmExp : e.expression) {
                computeExpressionLists(alarmExp);
            }
        } else if (exp instanceof StateAlarmExpression) {
            _stateExpressions.add((StateAlarmExpression) exp);
        } else if (exp instanceof MetricAlarmExpression) {
            _metricExpressions.add((MetricAlarmExpression) exp);
        } else if (exp instanceof EventAlarmExpression) {
            _eventExpressions.add((EventAlarmExpression) exp);
        }
    }

    /**
     * Returns the event based alarm expressions
     *
     * @return the list of event expressions
     */
    public List<EventAlarmExpression> getEventExpressions() {
        // Returns the field itself, not a copy. _isEventBased is computed once and does not follow
        // later changes to the lists.
        return _eventExpressions;
    }

    /**
     * Returns the metric based alarm expressions
     *
     * @return the list of metric expressions
     */
    public List<MetricAlarmExpression> getMetricExpressions() {
        return _metricExpressions;
    }

    /**
     * Returns the state based alarm expression
     *
     * @return the list of state expressions
     */
    public List<StateAlarmExpression> getStateExpressions() {
        return _stateExpressions;
    }

    /**
     * Returns whether the alarm expression is event based
     *
     * @return true only if the alarm expression is event based
     */
    public boolean getIsEventBased() {
        return _isEventBased;
    }

    /**
     * Returns whether the alarm expression is an "And" expression
     *
     * @return true only if the alarm expression is an "And" expression
     */
    public boolean getIsAndExpression() {
        return _isAndExpression;
    }

    /**
     * Returns whether the alarm expression is an "Or" expression
     *
     * @return true only if the alarm expression is an "Or" expression
     */
    public boolean getIsOrExpression() {
        return _isOrExpression;
    }

}
