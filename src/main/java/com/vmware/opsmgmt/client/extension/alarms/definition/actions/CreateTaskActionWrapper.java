/*
 * Exposes a create-task alarm action as editable name/value entries, a one-line summary and a
 * validation result. It reads and writes the task type id and cancelable flag directly on the
 * CreateTaskAction held by the base wrapper. getConfiguration and setConfiguration round-trip
 * through the two name constants. getConfigString and validateConfigurationInternal both treat a
 * missing task type id as the unconfigured state. Every method casts the wrapped action to
 * CreateTaskAction, so the wrapper must be built around an action of that type.
 */
package com.vmware.opsmgmt.client.extension.alarms.definition.actions;

import com.vmware.opsmgmt.client.extension.alarms.Localization;
import com.vmware.vim.binding.vim.action.CreateTaskAction;
import com.vmware.vim.binding.vim.alarm.AlarmTriggeringAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

public class CreateTaskActionWrapper extends ActionWrapper {
    /**
     * Entry names that getConfiguration emits and setConfiguration matches; changing either breaks
     * round trips with callers that look entries up by name.
     */
    public static final String CANCELABLE = "cancelable";
    public static final String TASK_TYPE_ID = "taskTypeId";
    
    public CreateTaskActionWrapper(AlarmTriggeringAction action) {
        super(action, "action.task.actionName");
    }

    @Override
    public List<ActionConfigDescription> getConfiguration() {
        List<ActionConfigDescription> configs = new ArrayList<ActionConfigDescription>();
        CreateTaskAction taskAction = (CreateTaskAction)_action.action;

        // The raw value is the boolean itself, while the display value is the localized text
        // chosen by getTaskCancelable.
        ActionConfigDescription cancelable = new ActionConfigDescription(
                CANCELABLE, 
                Localization.getString("action.task.cancelable"), 
                taskAction.cancelable,
                getTaskCancelable(taskAction));
        
        configs.add(cancelable);

        // The type id serves as both raw and display value and may be null.
        ActionConfigDescription typeId = new ActionConfigDescription(
                TASK_TYPE_ID, 
                Localization.getString("action.task.taskTypeId"), 
                taskAction.taskTypeId,
                taskAction.taskTypeId);
        
        configs.add(typeId);
        
        return configs;
    }

    @Override
    public void setConfiguration(List<ActionConfigDescription> conf) {
        Validate.notNull(conf);
        
        CreateTaskAction taskAction = (CreateTaskAction)_action.action;
        
        // Names other than the two constants are ignored, and a repeated name lets the last entry
        // win; a null name, or a null cancelable value, throws NullPointerException.
        for (ActionConfigDescription descr : conf) {
            String propName = descr.getName();
            switch (propName) {
                case TASK_TYPE_ID: {
                    taskAction.taskTypeId = Objects.toString(descr.getValue(), null);
                    
                    break;
                }
                
                case CANCELABLE: {
                    // Boolean.parseBoolean accepts only "true", ignoring case, so a raw Boolean
                    // true or the string "TRUE" sets the flag, and any other text, such as "yes",
                    // clears it.
                    taskAction.cancelable = Boolean.parseBoolean(descr.getValue().toString());
                    
                    break;
                }
            }
        }
    }

    @Override
    public String getConfigString() {
        CreateTaskAction taskAction = (CreateTaskAction)_action.action;
        
        String cancelable = Boolean.toString(taskAction.cancelable);
        String taskId = taskAction.taskTypeId;
        
        // With no task type id the summary is "", which validateConfigString reports as
        // unconfigured; otherwise it reads like "<type label> myTask, <cancelable label> false".
        if (StringUtils.isEmpty(taskId)) {
            return ""; 
        }
        
        if (StringUtils.isEmpty(cancelable)) {
            cancelable = "false";
        }
        
        return Localization.getString("action.task.taskTypeId") + " " + taskId + ", " + 
                Localization.getString("action.task.cancelable") + " " + cancelable;
    }

    /**
     * Returns "" for a valid string and the localized error otherwise; null and "" both count as
     * unconfigured.
     */
    @Override
    public String validateConfigString(String config) {
        if (StringUtils.isEmpty(config)) {
            return Localization.getString("createTaskActionWrapper.error.configure.taskId");
        }

        return "";
    }

    @Override
    public boolean supportsConfiguration() {
        return true;
    }

    @Override
    protected String validateConfigurationInternal() {
        CreateTaskAction action = (CreateTaskAction)_action.action;
        // Checks the stored task type id rather than the summary string, so the cancelable flag
        // never affects the result.
        return validateConfigString(action.taskTypeId);
    }

    private String getTaskCancelable(CreateTaskAction taskAction) {
        Validate.notNull(taskAction);
        
        if (taskAction.cancelable) {
            return Localization.getString("action.task.cancelable.true");
        }
        
        return Localization.getString("action.task.cancelable.false");
    }
}
