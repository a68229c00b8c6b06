package com.vmware.opsmgmt.client.extension.alarms.expressions;

import com.vmware.opsmgmt.client.alarms.AlarmDefinitionInfo;
import com.vmware.opsmgmt.client.alarms.EventAlarmDetails;
import com.vmware.opsmgmt.client.extension.alarms.Localization;
import com.vmware.opsmgmt.client.extension.alarms.configuration.Trigger;
import com.vmware.vim.binding.vim.alarm.EventAlarmExpression;
import com.vmware.vim.binding.vim.event.EventDescription;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * This class is a wrapper for an {@link EventAlarmExpression}
 *
 */
public class EventExpressionWrapper extends ExpressionWrapper {

    private static final String BINDING_PACKAGE = "com.vmware.vim.binding.";
    private final EventAlarmExpression _expression;
    private EventAlarmDetails _details;
    private String _name;

    /**
     * The name is the matching details' description, or the event type id when there are no
     * details or the description is empty.
     */
    public EventExpressionWrapper(EventAlarmExpression expression, AlarmDefinitionInfo info) {
        Validate.notNull(expression);
        Validate.notNull(info);

        _expression = expression;
        // The implicit super() has already parsed alarmConfig before this body runs.
        _info = info;

        String eventTypeId = getEventTypeId();

        _details = getEventDetails(eventTypeId, _info);
        if (_details != null) {
            _name = _details.description;
        }

        if (StringUtils.isEmpty(_name)) {
            _name = eventTypeId;
        }
    }

    /**
     * Return the expression wrapped by this object
     *
     * @return the expression
     */
    public EventAlarmExpression getExpression() {
        return _expression;
    }

    /**
     * Returns the details of this alarm expression
     *
     * @return the details of this alarm expression
     */
    public EventAlarmDetails getDetails() {
        return _details;
    }

    /**
     * Returns the comparisons on the alarm expressions
     *
     * @return all comparisons between attributes and values
     */
    public EventAlarmExpression.Comparison[] getComparisons() {
        return _expression.comparisons;
    }
    
    /**
     * Sets the comparisons on the alarm expressions
     *
     */
    public void setComparisons(EventAlarmExpression.Comparison[] comparisons) {
         // Writes into the wrapped expression, so anyone else holding that expression sees the new
         // comparisons.
         _expression.comparisons = comparisons;
    }

    /**
     * Returns the trigger associated with the expression. There is no Trigger Object
     * for an event expression.
     *
     * @return null only For the event expression
     */
    @Override
    public Trigger getTrigger() {
        return null;
    }

    /**
     * Return the name which in many cases is the description of the expression's details
     *
     * @return the name of the expression
     */
    public String getName() {
        return _name;
    }

    /**
     * Returns the status of the event based alarm expression as a string
     *
     * @return the alarm expression's status as a string value
     */
    public String getStatus() {
        // A null status, gray, and any unlisted value all show as Unset.
        if (_expression.status == null) {
            return Localization.getVpxString("Alarm.AlarmHelper.AlarmStatus.Unset");
        }
        switch (_expression.status) {
        case gray:
            return Localization.getVpxString("Alarm.AlarmHelper.AlarmStatus.Unset");
        case green:
            return Localization.getVpxString("Alarm.AlarmHelper.AlarmStatus.Green");
        case yellow:
            return Localization.getVpxString("Alarm.AlarmHelper.AlarmStatus.Yellow");
        case red:
            return Localization.getVpxString("Alarm.AlarmHelper.AlarmStatus.Red");
        default:
            return Localization.getVpxString("Alarm.AlarmHelper.AlarmStatus.Unset");
        }
    }

    /**
     * Returns the attribute name associated with the given attribute by looking at the
     * expression details. If the details are available, the localized label is returned;
     * otherwise the name of the attribute is returned.
     *
     * @param attributeName the name of the attribute
     * @return the localized label of the attribute if the details are available or the
     *         name of the attribute if the details are not available
     */
    public String getAttributeName(String attributeName) {
        if (_details != null) {
            // The first argument whose name matches wins. Without details, or without a match, the
            // raw attribute name is returned.
            for (EventDescription.EventArgDesc arg : _details.eventArguments) {
                if (arg.name.equals(attributeName)) {
                    return arg.description.label;
                }
            }
        }
        return attributeName;
    }

    /**
     * Returns the localized values for the operators used in an event based alarm expression
     *
     * @param operator the operator to localize
     * @return the localized label for the operator
     */
    public String getOperator(String operator) {
        // Matches the operator string against the enum constant names. An unknown or null operator
        // is returned unchanged.
        if (EventAlarmExpression.ComparisonOperator.startsWith.name().equals(operator)) {
            return Localization.getVpxString("Alarm.AlarmHelper.Comparison.StartsWith");
        }
        if (EventAlarmExpression.ComparisonOperator.doesNotStartWith.name().equals(operator)) {
            return Localization.getVpxString("Alarm.AlarmHelper.Comparison.DoesNotStartWith");
        }
        if (EventAlarmExpression.ComparisonOperator.endsWith.name().equals(operator)) {
            return Localization.getVpxString("Alarm.AlarmHelper.Comparison.EndsWith");
        }
        if (EventAlarmExpression.ComparisonOperator.doesNotEndWith.name().equals(operator)) {
            return Localization.getVpxString("Alarm.AlarmHelper.Comparison.DoesNotEndWith");
        }
        if (EventAlarmExpression.ComparisonOperator.equals.name().equals(operator)) {
            return Localization.getVpxString("Alarm.AlarmHelper.Comparison.Equals");
        }
        if (EventAlarmExpression.ComparisonOperator.notEqualTo.name().equals(operator)) {
            return Localization.getVpxString("Alarm.AlarmHelper.Comparison.NotEqualTo");
        }
        return operator;
    }

    /**
     * Returns whether this event is a custom event. This is computed based
     * on the details associated with the event.
     * @return true if no details are available or the details mark the event as custom
     */
    public boolean isCustomEvent() {
        // Events without details count as custom.
        if (getDetails() == null) {
            return true;
        }
        return _details.isCustomEvent;
    }
    
    public Boolean isSystemUnknownEvent() {
        // True only when details exist, mark the event as not custom, and carry no description.
        return !isCustomEvent() && (_details == null || StringUtils.isEmpty(_details.description ));
    }
    
    
    /**
     * Falls back to the event class name without the binding package. For example,
     * "com.vmware.vim.binding.vim.event.VmPoweredOnEvent" becomes "vim.event.VmPoweredOnEvent".
     * String.replace removes every occurrence of the prefix, not only a leading one.
     */
    private String getEventTypeId() {
        String eventTypeId = _expression.eventTypeId;
        if (StringUtils.isEmpty(eventTypeId)) {
            String className = _expression.eventType.getName();
            eventTypeId = className.replace(BINDING_PACKAGE, ""); //$NON-NLS-1$
        }
        return eventTypeId;
    }

    private EventAlarmDetails getEventDetails(String eventTypeId, AlarmDefinitionInfo info) {
        // The first details entry with an exactly equal type id wins. Returns null when nothing
        // matches.
        for (EventAlarmDetails detail : info.events) {
            if (detail.eventTypeId.equals(eventTypeId)) {
                return detail;
            }
        }
        return null;
    }


}
