/*
 * Collects condition groups for every expression an alarm wrapper holds, in a fixed order: all
 * state expressions, then metric, then event. The three builders are created once and reused for
 * every call.
 */
package com.vmware.opsmgmt.client.extension.alarms.definition.triggers;

import com.vmware.opsmgmt.client.alarms.AlarmDefinitionInfo;
import com.vmware.opsmgmt.client.extension.alarms.expressions.AlarmExpressionWrapper;
import com.vmware.vim.binding.vim.alarm.EventAlarmExpression;
import com.vmware.vim.binding.vim.alarm.MetricAlarmExpression;
import com.vmware.vim.binding.vim.alarm.StateAlarmExpression;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;

public class TriggerConditionFactory {

	private final StateConditionBuilder _stateBuilder;
	private final EventConditionBuilder _eventBuilder;
	private final MetricConditionBuilder _metricBuilder;

	/**
	 * The builders keep no per-call state, so one instance of each is reused for every build.
	 */
	public TriggerConditionFactory() {
		_stateBuilder = new StateConditionBuilder();
		_eventBuilder = new EventConditionBuilder();
		_metricBuilder = new MetricConditionBuilder();
	}

	/**
	 * State and metric builders each return a list of up to two groups, so their results are added
	 * in bulk. An event expression always yields exactly one group.
	 */
	public List<TriggerConditionGroup> build(AlarmExpressionWrapper wrapper, AlarmDefinitionInfo info) {
		Validate.notNull(wrapper);
		Validate.notNull(info);
		List<TriggerConditionGroup> result = new ArrayList<TriggerConditionGroup>();
		
		for (StateAlarmExpression e : wrapper.getStateExpressions()) {
			result.addAll(_stateBuilder.build(e, info));
		}
		for (MetricAlarmExpression e : wrapper.getMetricExpressions()) {
			result.addAll(_metricBuilder.build(e, info));
		}
		for (EventAlarmExpression e : wrapper.getEventExpressions()) {
			result.add(_eventBuilder.build(e, info));
		}
		
		return result;
	}
	
}
