package com.vmware.vim.binding.vim.action;

/**
 * Stand-in for the management server's create-task action.
 */
public class CreateTaskAction extends Action {
    public String taskTypeId;
    public boolean cancelable;
}
