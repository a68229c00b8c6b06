/*
 * Turns one metric alarm expression into zero, one or two condition groups: a yellow warning group
 * and then a red critical group. Each group exists only when that threshold field of the
 * expression is non-null. The message text comes from values the wrapper derives from the
 * expression and definition info. The trigger's duration support picks between a six-argument
 * template with interval and interval unit, or a four-argument template without them.
 */
package com.vmware.opsmgmt.client.extension.alarms.definition.triggers;

import com.vmware.opsmgmt.client.alarms.AlarmDefinitionInfo;
import com.vmware.opsmgmt.client.extension.alarms.Localization;
import com.vmware.opsmgmt.client.extension.alarms.expressions.MetricExpressionWrapper;
import com.vmware.vim.binding.vim.ManagedEntity.Status;
import com.vmware.vim.binding.vim.alarm.MetricAlarmExpression;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;

public class MetricConditionBuilder {
	
	/**
	 * Template with six arguments: name, condition, value, value unit, interval and interval unit.
	 */
	private static final String TRIGGERS_METRIC = "triggers.metric"; //$NON-NLS-1$
	/**
	 * Template with four arguments, used when the trigger does not support a duration.
	 */
	private static final String TRIGGERS_METRIC_NO_DURATION = "triggers.metric.no.duration"; //$NON-NLS-1$

	private static final String RES_PREFIX = "Alarm.Metadata."; //$NON-NLS-1$

	public List<TriggerConditionGroup> build(MetricAlarmExpression expression, AlarmDefinitionInfo info) {
		Validate.notNull(expression);
		Validate.notNull(info);
		MetricExpressionWrapper wrapper = new MetricExpressionWrapper(expression, info);
		
		List<TriggerConditionGroup> result = new ArrayList<TriggerConditionGroup>();
		
		// Warning is added before critical, so the list order is always yellow then red. When both
		// thresholds are null the list is empty.
		if (expression.yellow != null) {
			result.add(buildWarningConditionGroup(wrapper));
		}
		
		if (expression.red != null) {
			result.add(buildCriticalConditionGroup(wrapper));
		}
		
		return result;
	}

	private TriggerConditionGroup buildCriticalConditionGroup(MetricExpressionWrapper wrapper) {
		String message;
		// Critical and warning use the same template choice and argument order, and differ only in
		// which threshold and interval getters they read.
		if (wrapper.getTrigger().supportDuration) {
			String[] args = {
					wrapper.getName(),
					wrapper.getCondition(),
					wrapper.getCriticalValue(),
					wrapper.getValueUnit(),
					wrapper.getCriticalInterval(),
					wrapper.getCriticalIntervalUnit()
			};
			message = Localization.getFormattedString(TRIGGERS_METRIC, args);
		}
		else {
			String[] args = {
					wrapper.getName(),
					wrapper.getCondition(),
					wrapper.getCriticalValue(),
					wrapper.getValueUnit()
			};
			message = Localization.getFormattedString(TRIGGERS_METRIC_NO_DURATION, args);
		}
		// The status is fixed to red here, whatever status the expression itself carries.
		return new TriggerConditionGroup(message, Status.red);
	}

	private TriggerConditionGroup buildWarningConditionGroup(MetricExpressionWrapper wrapper) {
		String message;
		if (wrapper.getTrigger().supportDuration) {
			String[] args = {
					wrapper.getName(),
					wrapper.getCondition(),
					wrapper.getWarningValue(),
					wrapper.getValueUnit(),
					wrapper.getWarningInterval(),
					wrapper.getWarningIntervalUnit()
			};
			message = Localization.getFormattedString(TRIGGERS_METRIC, args);
		}
		else {
			String[] args = {
					wrapper.getName(),
					wrapper.getCondition(),
					wrapper.getWarningValue(),
					wrapper.getValueUnit()
			};
			message = Localization.getFormattedString(TRIGGERS_METRIC_NO_DURATION, args);
		}
		// The status is fixed to yellow, which matches the yellow threshold checked in build.
		return new TriggerConditionGroup(message, Status.yellow);
	}

}
