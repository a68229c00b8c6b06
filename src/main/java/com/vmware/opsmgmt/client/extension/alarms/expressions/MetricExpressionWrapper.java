package com.vmware.opsmgmt.client.extension.alarms.expressions;

import com.vmware.opsmgmt.client.alarms.AlarmDefinitionInfo;
import com.vmware.opsmgmt.client.extension.alarms.Localization;
import com.vmware.opsmgmt.client.extension.alarms.configuration.MetricTrigger;
import com.vmware.vim.binding.vim.PerformanceManager;
import com.vmware.vim.binding.vim.alarm.MetricAlarmExpression;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * This class is a wrapper for an {@link MetricAlarmExpression}
 *
 */
public class MetricExpressionWrapper extends ExpressionWrapper {

    private MetricTrigger        _trigger;
    private final MetricAlarmExpression _expression;
    private final String                _name;
    private final String                _valueUnit;

    /**
     * Constructor
     *
     * @param expression the expression to be wrapped
     * @param info the alarm definition info
     */
    public MetricExpressionWrapper(MetricAlarmExpression expression, AlarmDefinitionInfo info) {
        // Parses alarmConfig, which getMetricTrigger below needs.
        super();
        Validate.notNull(expression);
        Validate.notNull(info);

        _expression = expression;
        _info = info;

        // Null when no counter in info has this counterId. It is passed on unchanged.
        String counter = getCounter(expression, info);
        _trigger = alarmConfig.getMetricTrigger(expression, counter);
        // With no configured trigger, an empty one is created so that getValue and getUnit can
        // still read _trigger. The name then falls back to the counter id.
        if (_trigger == null) {
            _trigger = new MetricTrigger();
            _trigger.monitorObjectType = _expression.type.getName();
            _name = getNameFallback();
        } else {
            _name = Localization.getTriggerName(_trigger);
        }
        // Must follow the trigger setup, since getUnit reads _trigger.
        _valueUnit = getUnit();
    }

    /**
     * Returns the name of the expression
     *
     * @return the name of the expression
     */
    public String getName() {
        return _name;
    }

    /**
     * Returns the trigger associated by this expression
     *
     * @return the trigger associated by this expression
     */
    @Override
    public MetricTrigger getTrigger() {
        return _trigger;
    }

    /**
     * Returns the comparison operator between the counter and the values specified in this expression
     *
     * @return the comparison operator
     */
    public String getCondition() {
        // Any operator other than isAbove, including null, is shown as "below".
        if (MetricAlarmExpression.MetricOperator.isAbove == _expression.operator) {
            return Localization.getString("triggers.metric.above"); //$NON-NLS-1$
        } else {
            return Localization.getString("triggers.metric.below"); //$NON-NLS-1$
        }
    }

    /**
     * Returns the warning value
     *
     * @return the warning value
     */
    public String getWarningValue() {
        return getValue(_expression.yellow);
    }

    /**
     * Returns the critical value
     *
     * @return the critical value
     */
    public String getCriticalValue() {
        return getValue(_expression.red);
    }

    /**
     * Returns the warning interval
     *
     * @return the warning interval
     */
    public String getWarningInterval() {
        return getInterval(_expression.yellowInterval);
    }

    /**
     * Returns the critical interval
     *
     * @return the critical interval
     */
    public String getCriticalInterval() {
        return getInterval(_expression.redInterval);
    }

    /**
     * Returns the warning interval unit
     *
     * @return the warning interval unit
     */
    public String getWarningIntervalUnit() {
        return getIntervalUnit(_expression.yellowInterval);
    }

    /**
     * Returns the critical interval unit
     *
     * @return the critical interval unit
     */
    public String getCriticalIntervalUnit() {
        return getIntervalUnit(_expression.redInterval);
    }

    /**
     * Returns the value unit
     *
     * @return the value unit
     */
    public String getValueUnit() {
        return _valueUnit;
    }

    private String getNameFallback() {
        return Localization.getFormattedString("triggers.metric.name", //$NON-NLS-1$
                                               new String[] { Integer.toString(_expression.metric.counterId) });
    }

    private String getCounter(MetricAlarmExpression expression, AlarmDefinitionInfo info) {
        int counterId = expression.metric.counterId;
        for (PerformanceManager.CounterInfo counterInfo : info.counters) {
            if (counterInfo.key == counterId) {
                // Builds the key as group.name.rollup, for example "cpu.usage.average".
                return counterInfo.groupInfo.key + "." + counterInfo.nameInfo.key + "." + counterInfo.rollupType;  //$NON-NLS-1$//$NON-NLS-2$
            }
        }
        return null;
    }

    private String getValue(int value) {
        // A factor of 0 means no scaling. Division truncates, so 7550 with a factor of 100 shows
        // "75".
        if (_trigger.uiToApiValueFactor != 0) {
            value /= _trigger.uiToApiValueFactor;
        }
        return Integer.toString(value);
    }
    private String getUnit() {
        String valueUnit="";
        // Gives an empty string when the trigger has no unit resource id.
        if (StringUtils.isNotEmpty(_trigger.unitResourceId)) {
            valueUnit = Localization.getVpxString("Alarm.Metadata." + _trigger.unitResourceId); //$NON-NLS-1$
        }
       return valueUnit;
    }
    private String getInterval(int interval) {
        // Values of 60 or more are shown in whole minutes, truncated: 90 shows "1", 59 shows "59".
        // The threshold must stay equal to the one in getIntervalUnit.
        if (interval >= 60) {
            interval /= 60;
        }
        return Integer.toString(interval);
    }

    private String getIntervalUnit(int interval) {
        String key;
        if (interval < 60) {
            key = "triggers.seconds"; //$NON-NLS-1$
        } else {
            key = "triggers.minutes"; //$NON-NLS-1$
        }
        return Localization.getString(key);
    }
}
