/*
 * Turns an alarm's flattened triggering actions into ActionGroup objects. Each action from the
 * AlarmActionWrapper is offered to one ActionGroupBuilder, which decides support from the action's
 * inner action and builds the groups with the supplied name map.
 */
package com.vmware.opsmgmt.client.extension.alarms.actions;

import com.vmware.opsmgmt.client.extension.alarms.definition.actions.ActionGroup;
import com.vmware.opsmgmt.client.extension.alarms.definition.actions.ActionGroupBuilder;
import com.vmware.vim.binding.vim.alarm.AlarmTriggeringAction;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ActionGroupFactory {
    private Log _logger = LogFactory.getLog(ActionGroupFactory.class);

    public List<ActionGroup> build(AlarmActionWrapper actions, Map<ManagedObjectReference, String> managedObjectNames) {
        Validate.notNull(actions);
        Validate.notNull(managedObjectNames);

        List<ActionGroup> result = new ArrayList<ActionGroup>();
        ActionGroupBuilder builder = new ActionGroupBuilder();
        for (AlarmTriggeringAction action : actions.getAlarmTriggeringActions()) {
            // Unsupported actions are logged and skipped rather than thrown, so the result can
            // hold fewer groups than there were actions.
            if (builder.isSupported(action.action)) {
                result.addAll(builder.build(action, managedObjectNames));
            } else {
                _logger.error("Alarm builder not found for: " + action);
            }
        }

        return result;
    }
}
