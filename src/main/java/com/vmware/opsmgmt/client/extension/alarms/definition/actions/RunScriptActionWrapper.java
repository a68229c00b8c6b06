/*
 * Exposes a run-script alarm action's single setting, the script text held in the
 * RunScriptAction's script field. It offers that text both as a plain config string and as one
 * configuration entry named SCRIPT. Getters map a null script to "" or pass it through as the
 * entry value. Validation treats a null or empty script as unconfigured.
 */
package com.vmware.opsmgmt.client.extension.alarms.definition.actions;

import com.vmware.opsmgmt.client.extension.alarms.Localization;
import com.vmware.vim.binding.vim.action.RunScriptAction;
import com.vmware.vim.binding.vim.alarm.AlarmTriggeringAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

public class RunScriptActionWrapper extends ActionWrapper {
    public static final String SCRIPT = "script";

    public RunScriptActionWrapper(AlarmTriggeringAction action) {
        super(action, "Alarm.AlarmHelper.RunACommand");
    }

    @Override
    public String getConfigString() {
        // Reports a null script as "", so callers always get a string.
        String configString = ((RunScriptAction)_action.action).script;

        return configString == null ? "" : configString;
    }

    @Override
    public void setConfigString(String config) {
        // Null is rejected with NullPointerException, but "" is stored and only flagged later by
        // validateConfigString.
        Validate.notNull(config);

        ((RunScriptAction)_action.action).script = config;
    }

    @Override
    public List<ActionConfigDescription> getConfiguration() {
        List<ActionConfigDescription> configs = new ArrayList<ActionConfigDescription>();
        String scriptString = ((RunScriptAction)_action.action).script;

        // Raw and display values are both the script text, and either may be null.
        ActionConfigDescription script = new ActionConfigDescription(
                SCRIPT, 
                Localization.getString("actions.script.script"), 
                scriptString, 
                scriptString);

        configs.add(script);

        return configs;
    }

    @Override
    public void setConfiguration(List<ActionConfigDescription> conf) {
        Validate.notNull(conf);

        RunScriptAction runScriptAction = (RunScriptAction)_action.action;

        for (ActionConfigDescription descr : conf) {
            String propName = descr.getName();

            // Only entries named SCRIPT apply, and the last one wins; a null value clears the
            // script.
            if (SCRIPT.equals(propName)) {
                runScriptAction.script = Objects.toString(descr.getValue(), null);
            }
        }
    }

    @Override
    public String validateConfigString(String config) {
        // Returns "" when valid, otherwise the localized error message.
        if (StringUtils.isEmpty(config)) {
            return Localization.getString("runScriptActionWrapper.error.configure.runScript");
        }

        return "";
    }

    @Override
    public boolean supportsConfiguration() {
        return true;
    }

    @Override
    protected String validateConfigurationInternal() {
        RunScriptAction action = (RunScriptAction)_action.action;
        // Validates the stored script directly, which gives the same result as validating what
        // getConfigString returns, since null and "" are both rejected.
        return validateConfigString(action.script);
    }
}
