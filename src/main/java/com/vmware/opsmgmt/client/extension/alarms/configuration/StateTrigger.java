/*
 * Trigger on an object's state property; AlarmConfiguration normalises statePath and lowers the
 * first letter of the server collection in states.
 */
package com.vmware.opsmgmt.client.extension.alarms.configuration;

public class StateTrigger extends Trigger {
    public String statePath;

    public StateCollection states;

    public String defaultWarningState;
    public String defaultAlertState;

    @Override
    public String toString() {
        return "StateTrigger [statePath=" + statePath
                + ", states=" + states
                + ", defaultWarningState=" + defaultWarningState
                + ", defaultAlertState=" + defaultAlertState + "]";
    }
}
