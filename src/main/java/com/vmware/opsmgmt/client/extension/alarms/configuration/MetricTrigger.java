/*
 * A counter-based trigger read from XML. AlarmConfiguration lowers its counter during processing,
 * then matches the counter, counterInstance and inherited object type against metric alarm
 * expressions.
 */
package com.vmware.opsmgmt.client.extension.alarms.configuration;

public class MetricTrigger extends Trigger {
    public String unitResourceId;

    public String counter;
    /**
     * Compared with the expression's metric instance by exact, case-sensitive equality.
     */
    public String counterInstance;

    public int defaultWarningValue;
    public int defaultAlertValue;

    public int minValue;
    public int maxValue;

    public int defaultWarningDuration;
    public int defaultAlertDuration;

    public int uiToApiValueFactor;

    public boolean supportDuration;

    public ValueList valueList;

    @Override
    public String toString() {
        return "MetricTrigger [unitResourceId=" + unitResourceId
                + ", counter=" + counter
                + ", counterInstance=" + counterInstance
                + ", defaultWarningValue=" + defaultWarningValue
                + ", defaultAlertValue=" + defaultAlertValue
                + ", minValue=" + minValue
                + ", maxValue=" + maxValue
                + ", defaultWarningDuration=" + defaultWarningDuration
                + ", defaultAlertDuration=" + defaultAlertDuration
                + ", uiToApiValueFactor=" + uiToApiValueFactor
                + ", supportDuration=" + supportDuration
                + ", valueList=" + valueList
                + "]";
    }
}
