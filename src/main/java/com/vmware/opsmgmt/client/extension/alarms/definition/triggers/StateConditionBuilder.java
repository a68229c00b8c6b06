/*
 * Turns one state alarm expression into up to two condition groups, warning (yellow) first and
 * then critical (red). Each group exists only when that state field of the expression is non-null.
 * Both groups are formatted by one shared helper with a three-argument template: name, condition
 * and the state value read from the wrapper.
 */
package com.vmware.opsmgmt.client.extension.alarms.definition.triggers;

import com.vmware.opsmgmt.client.alarms.AlarmDefinitionInfo;
import com.vmware.opsmgmt.client.extension.alarms.Localization;
import com.vmware.opsmgmt.client.extension.alarms.expressions.StateExpressionWrapper;
import com.vmware.vim.binding.vim.ManagedEntity.Status;
import com.vmware.vim.binding.vim.alarm.StateAlarmExpression;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;

public class StateConditionBuilder {

	public List<TriggerConditionGroup> build(StateAlarmExpression expression, AlarmDefinitionInfo info) {
		Validate.notNull(expression);
		Validate.notNull(info);
		StateExpressionWrapper wrapper = new StateExpressionWrapper(expression, info);
		List<TriggerConditionGroup> result = new ArrayList<TriggerConditionGroup>();
		
		// Yellow is added before red; if both fields are null the result is empty.
		if (expression.yellow != null) {
			result.add(buildWarningConditionGroup(wrapper));
		}
		
		if (expression.red != null) {
			result.add(buildCriticalConditionGroup(wrapper));
		}
		
		return result;
	}

	private TriggerConditionGroup buildWarningConditionGroup(StateExpressionWrapper wrapper) {
		String value = wrapper.warningValue();
		return buildConditionGroup(wrapper, value, Status.yellow);
	}
	
	private TriggerConditionGroup buildCriticalConditionGroup(StateExpressionWrapper wrapper) {
		String value = wrapper.criticalValue();
		return buildConditionGroup(wrapper, value, Status.red);
	}

	/**
	 * The only place that formats a state message, so the warning and critical labels differ only
	 * in their value and status.
	 */
	private TriggerConditionGroup buildConditionGroup(StateExpressionWrapper wrapper, String value, Status status) {
		String message = Localization.getFormattedString("triggers.state", //$NON-NLS-1$
				new String[] { wrapper.getName(), wrapper.getCondition(), value });
		return new TriggerConditionGroup(message, status);
	}
}
