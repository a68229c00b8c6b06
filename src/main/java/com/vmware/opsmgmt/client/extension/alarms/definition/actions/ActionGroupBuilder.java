/*
 * Turns one alarm triggering action into display groups, one per transition spec. Each group takes
 * its type from the inner action's simple class name and its titles and body from a wrapper that
 * the factory picks. The body joins the wrapper's configuration entries as name and value text,
 * each entry prefixed by an HTML line break.
 */
package com.vmware.opsmgmt.client.extension.alarms.definition.actions;

import com.vmware.vim.binding.vim.action.Action;
import com.vmware.vim.binding.vim.action.CreateTaskAction;
import com.vmware.vim.binding.vim.action.MethodAction;
import com.vmware.vim.binding.vim.action.RunScriptAction;
import com.vmware.vim.binding.vim.action.SendEmailAction;
import com.vmware.vim.binding.vim.action.SendSNMPAction;
import com.vmware.vim.binding.vim.alarm.AlarmTriggeringAction;
import com.vmware.vim.binding.vim.alarm.AlarmTriggeringAction.TransitionSpec;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

public class ActionGroupBuilder {

    public static final String NEW_LINE = "<br />";
    protected ActionWrapperFactory _actionWrapperFactory = new ActionWrapperFactory();

    /**
     * A null or empty transitionSpecs array gives an empty list. Otherwise the list holds one
     * group per spec, in array order; for example, two specs give two groups that differ only in
     * transition and repeat flag.
     */
    public List<ActionGroup> build(AlarmTriggeringAction action, Map<ManagedObjectReference, String> objectNames) {
        Validate.notNull(action);
        Validate.notNull(objectNames);
        List<ActionGroup> result = new ArrayList<>();

        if (ArrayUtils.isEmpty(action.transitionSpecs)) {
            return result;
        }

        for (TransitionSpec spec : action.transitionSpecs) {
            result.add(createActionGroup(action, spec, objectNames));
         }

         return result;
    }

    protected ActionGroup createActionGroup(AlarmTriggeringAction action, TransitionSpec spec,
       Map<ManagedObjectReference, String> objectNames) {
       ActionWrapper wrapper = _actionWrapperFactory.create(action, objectNames);
       String body = "";
       for (ActionConfigDescription actionDescr : wrapper.getConfiguration()) {
          body = appendProperty(body, actionDescr);
       }

       return new ActionGroup(action.action.getClass().getSimpleName(), wrapper.getTitle(),
             wrapper.getTitleLower(), body, spec);
    }

    /**
     * Each kept entry adds the break tag, then the localized name and value with nothing between
     * them. So "" with the entries (Name, Val) and (Other, "") becomes "<br />NameVal".
     */
    protected String appendProperty(String message, ActionConfigDescription actionDescr) {
       // Null entries and entries with no localized value are skipped and the message is returned
       // unchanged.
       if (actionDescr == null || StringUtils.isEmpty(actionDescr.getLocalizedValue())){
          return message;
       }

       StringBuilder sb = new StringBuilder();
       sb.append(message);
       sb.append(NEW_LINE);
       sb.append(actionDescr.getLocalizedName());
       sb.append(actionDescr.getLocalizedValue());
       return sb.toString();
    }

    /**
     * Checks only the inner action's class against the five types the factory dispatches on; a
     * MethodAction passes whatever its method name is.
     */
    public boolean isSupported(Action action) {
       return (action instanceof CreateTaskAction ||
             action instanceof MethodAction ||
             action instanceof RunScriptAction ||
             action instanceof SendEmailAction ||
             action instanceof SendSNMPAction);
    }

}
