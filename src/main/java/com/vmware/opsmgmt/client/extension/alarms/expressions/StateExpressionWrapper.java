package com.vmware.opsmgmt.client.extension.alarms.expressions;

import com.vmware.opsmgmt.client.alarms.AlarmDefinitionInfo;
import com.vmware.opsmgmt.client.alarms.ServerCollection;
import com.vmware.opsmgmt.client.extension.alarms.AlarmsUtil;
import com.vmware.opsmgmt.client.extension.alarms.Localization;
import com.vmware.opsmgmt.client.extension.alarms.configuration.State;
import com.vmware.opsmgmt.client.extension.alarms.configuration.StateTrigger;
import com.vmware.vim.binding.vim.ElementDescription;
import com.vmware.vim.binding.vim.alarm.StateAlarmExpression;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * This class is a wrapper for an {@link StateAlarmExpression}
 * 
 */
public class StateExpressionWrapper extends ExpressionWrapper {

    private final StateAlarmExpression  _expression;
    private StateTrigger         _trigger;
    private final String                _name;

    /**
     * Constructor
     * 
     * @param expression the expression to be wrapped
     * @param info the alarm definition info
     */
    public StateExpressionWrapper(StateAlarmExpression expression, AlarmDefinitionInfo info) {
        // The implicit super() has already parsed alarmConfig, which the trigger lookup below uses.
        Validate.notNull(expression);
        Validate.notNull(info);

        _expression = expression;
        _info = info;
        _trigger = alarmConfig.getStateTrigger(expression);
        // With no configured trigger, an empty one is created so that getExpressionValue can still
        // read _trigger.
        if (_trigger == null) {
            _trigger = new StateTrigger();
            _trigger.monitorObjectType = _expression.type.getName();
            _name = getNameFallback();
        } else {
            _name = Localization.getTriggerName(_trigger);
        }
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
     * Returns the comparison between the state's value and the values specified in this expression
     * 
     * @return the comparison operator
     */
    public String getCondition() {
        if (StateAlarmExpression.StateOperator.isEqual.equals(_expression.operator)) {
            return Localization.getString("triggers.state.equal"); //$NON-NLS-1$
        } else {
            return Localization.getString("triggers.state.notEqual"); //$NON-NLS-1$
        }
    }

    /**
     * Returns the warning value
     * 
     * @return the warning value
     */
    public String warningValue() {
        return getExpressionValue(_expression.yellow);
    }

    /**
     * Returns the critical value
     * 
     * @return the critical value
     */
    public String criticalValue() {
        return getExpressionValue(_expression.red);
    }
    
    private String getNameFallback() {
        // Fallback name is the localized monitor type, a space, then the state path.
        return AlarmsUtil.getLocalizedMonitorType(_expression.type)
                + " " + _expression.statePath; //$NON-NLS-1$
    }

    private String getExpressionValue(String stateValue) {
        // A null or empty state value is shown as the localized "None".
        if (StringUtils.isEmpty(stateValue)) {
            return Localization.getVpxString("Alarm.Configuration.State.None"); //$NON-NLS-1$
        }
        String result = getState(stateValue);
        // The server collection label is tried first. Only when the value comes back unchanged is
        // the trigger's include-state label used, and the first matching key wins.
        if (result.equals(stateValue) && _trigger.states != null && _trigger.states.includeStates != null) {
            for (State state : _trigger.states.includeStates) {
                if (state.key.equals(stateValue)) {
                    result = Localization.getVpxString("Alarm.Metadata." + state.labelResourceId); //$NON-NLS-1$
                    break;
                }
            }
        }
        return result;
    }
    
    private String getState(String stateValue) {
        // Returns the raw value when no collection is configured, info has no states, the
        // collection is not found, or no key matches.
        if (_trigger.states == null || StringUtils.isEmpty(_trigger.states.serverCollection)) {
            return stateValue;
        }
        if (_info == null || _info.states == null) {
            return stateValue;
        }
        String collectionName = _trigger.states.serverCollection;
        ServerCollection serverCollection = null;
        for (ServerCollection col : _info.states) {
            // The first collection with this name is used.
            if (collectionName.equals(col.name)) {
                serverCollection = col;
                break;
            }
        }
        if (serverCollection == null) {
            return stateValue;
        }
        for (ElementDescription ed : serverCollection.states) {
            if (ed.key.equals(stateValue)) {
                return ed.label;
            }
        }
        return stateValue;
    }
}
