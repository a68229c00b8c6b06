/*
 * Holds one alarm's AlarmState and AlarmInfo together with the display name of the entity the
 * alarm is defined on, as a single row of alarm definition data. The constructor rejects null for
 * all three values. The setters store whatever they are given, so a later null is not caught.
 */
package com.vmware.opsmgmt.client.extension.alarms;

import com.vmware.vim.binding.vim.alarm.AlarmInfo;
import com.vmware.vim.binding.vim.alarm.AlarmState;

import org.apache.commons.lang3.Validate;

/**
 * Aggregated class holding an AlarmState, an AlarmInfo and the name of the entity the alarm is
 * defined in.
 */
public class AlarmDefinition {

    private AlarmState _alarmState;
    private AlarmInfo _alarmInfo;
    private String _definedInName;

    /**
     * Each argument is checked with Validate.notNull, which throws NullPointerException, so a
     * freshly built instance never has a null field.
     */
    public AlarmDefinition(AlarmState alarmState, AlarmInfo alarmInfo, String definedInName) {
        Validate.notNull(alarmState);
        Validate.notNull(alarmInfo);
        Validate.notNull(definedInName);
        _alarmState = alarmState;
        _alarmInfo = alarmInfo;
        _definedInName = definedInName;
    }

    public AlarmState getAlarmState() {
        return _alarmState;
    }

    public void setAlarmState(AlarmState alarmState) {
        _alarmState = alarmState;
    }

    public AlarmInfo getAlarmInfo() {
        return _alarmInfo;
    }

    public void setAlarmInfo(AlarmInfo alarmInfo) {
        _alarmInfo = alarmInfo;
    }

    public String getDefinedInName() {
        return _definedInName;
    }

    public void setDefinedInName(String definedInName) {
        _definedInName = definedInName;
    }
}
