/*
 * Turns one event alarm expression into a single trigger condition group that keeps the
 * expression's own status. The label is the event name, replaced by its localized text when a
 * translation exists, followed by one formatted line for each attribute comparison. The wrapper
 * built from the expression and definition info supplies the fallback attribute names and the
 * operator text.
 */
package com.vmware.opsmgmt.client.extension.alarms.definition.triggers;

import com.vmware.opsmgmt.client.alarms.AlarmDefinitionInfo;
import com.vmware.opsmgmt.client.extension.alarms.Localization;
import com.vmware.opsmgmt.client.extension.alarms.expressions.EventExpressionWrapper;
import com.vmware.vim.binding.vim.alarm.EventAlarmExpression;
import com.vmware.vim.binding.vim.alarm.EventAlarmExpression.Comparison;

import org.apache.commons.lang3.Validate;

public class EventConditionBuilder {
	
	/**
	 * HTML break placed before every comparison line, so the label is HTML text rather than plain
	 * text.
	 */
	private static final String NEW_LINE = "<br />"; //$NON-NLS-1$
	
	public TriggerConditionGroup build(EventAlarmExpression expression, AlarmDefinitionInfo info) {
		Validate.notNull(expression);
		Validate.notNull(info);
		EventExpressionWrapper wrapper = new EventExpressionWrapper(expression, info);
		
		String labelText = wrapper.getName();
		String localizedText = Localization.getVpxString(labelText);
		// A null or empty localization keeps the wrapper's raw name.
		if (localizedText != null && localizedText.length() > 0)
			labelText = localizedText;
		String args = getArguments(wrapper);
		String fullLabelText = labelText + args;
		return new TriggerConditionGroup(fullLabelText, expression.status);
	}
	
	private String getArguments(EventExpressionWrapper wrapper) {
		EventAlarmExpression exp = wrapper.getExpression();
		// Without comparisons the suffix is empty and the label is just the event name.
		if (exp.comparisons == null)
			return ""; //$NON-NLS-1$
		
		StringBuilder sb = new StringBuilder();
		String key = "triggers.metric.argument"; //$NON-NLS-1$
		for (Comparison c : exp.comparisons) {
			String comparisonsAttribute = Localization.getVpxString(c.attributeName);
			String comparisonsValue = Localization.getVpxString(c.value);
			// Each part falls back on its own: the attribute falls back to the wrapper's attribute
			// name, and the value falls back to the raw comparison value.
			if (comparisonsAttribute == null || comparisonsAttribute.length() == 0)
				comparisonsAttribute = wrapper.getAttributeName(c.attributeName);
			if ( comparisonsValue == null || comparisonsValue.length() == 0)
				comparisonsValue = c.value;
			
 			String[] args = new String[] {
 				comparisonsAttribute,
 				wrapper.getOperator(c.operator),
 				comparisonsValue,
 			};
 			// With two comparisons the label becomes the name, a break, the first formatted line,
 			// a break, and the second formatted line.
 			sb.append(NEW_LINE + Localization.getFormattedString(key, args));
		}
		return sb.toString();
	}
}
