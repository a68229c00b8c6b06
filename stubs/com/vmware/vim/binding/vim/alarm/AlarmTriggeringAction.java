package com.vmware.vim.binding.vim.alarm;

import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.binding.vim.action.Action;

/**
 * Stand-in for the management server's triggering action: an action run on the status transitions
 * its specs name.
 */
public class AlarmTriggeringAction extends AlarmAction {
    public static class TransitionSpec {
        public ManagedEntity.Status startState;
        public ManagedEntity.Status finalState;
        public boolean repeats;
    }

    public Action action;
    public TransitionSpec[] transitionSpecs;
}
