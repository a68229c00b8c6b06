package com.vmware.vim.binding.vim.action;

/**
 * Stand-in for the management server's run-script action.
 */
public class RunScriptAction extends Action {
    public String script;
}
