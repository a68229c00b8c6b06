/*
 * Holds the triggering actions found in one alarm action tree as a mutable list that callers then
 * edit through the add and remove methods.
 */
package com.vmware.opsmgmt.client.extension.alarms.actions;

import com.vmware.vim.binding.vim.alarm.AlarmAction;
import com.vmware.vim.binding.vim.alarm.AlarmTriggeringAction;
import com.vmware.vim.binding.vim.alarm.GroupAlarmAction;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

// This class allows to work with AlarmAction and AlarmTriggeringAction,
// flattening nested group actions into a list of triggering actions
public class AlarmActionWrapper {
    private static final Log _logger = LogFactory.getLog(AlarmActionWrapper.class);

    /**
     * Live list handed out by the getter, so edits through addAction and removeAction show in it
     * until removeAllActions swaps in a new list.
     */
    private List<AlarmTriggeringAction> _alarmTriggeringActions;

    public AlarmActionWrapper(AlarmAction action) {
        Validate.notNull(action);

        _alarmTriggeringActions = new ArrayList<AlarmTriggeringAction>();
        processActions(action);
    }

    public List<AlarmTriggeringAction> getAlarmTriggeringActions() {
        return _alarmTriggeringActions;
    }

    public void addAction(AlarmTriggeringAction action) {
        Validate.notNull(action);

        _alarmTriggeringActions.add(action);
    }

    public void removeAction(AlarmTriggeringAction action) {
        Validate.notNull(action);

        // List.remove drops only the first equal element and does nothing if none matches.
        _alarmTriggeringActions.remove(action);
    }

    public void removeAllActions() {
        // Replaces the list rather than clearing it, so a list fetched earlier through
        // getAlarmTriggeringActions keeps its old contents.
        _alarmTriggeringActions = new ArrayList<AlarmTriggeringAction>();
    }

    /**
     * Walks the tree depth first, so actions land in the list in the order they appear; null
     * entries are skipped and any other action type is logged and dropped.
     */
    private void processActions(AlarmAction action) {
        if (action == null) {
            return;
        }

        if (action instanceof GroupAlarmAction) {
            GroupAlarmAction groupAction = (GroupAlarmAction) action;
            // Groups can nest, so each child goes back through this method.
            for (AlarmAction nestedAction : groupAction.action) {
                processActions(nestedAction);
            }
        } else if (action instanceof AlarmTriggeringAction) {
            _alarmTriggeringActions.add((AlarmTriggeringAction) action);
        } else {
            _logger.warn("Unsupported type of action " + action);
        }
    }
}
