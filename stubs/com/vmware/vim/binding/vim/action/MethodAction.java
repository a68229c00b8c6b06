package com.vmware.vim.binding.vim.action;

/**
 * Stand-in for the management server's method action: a method name and its positional arguments.
 */
public class MethodAction extends Action {
    public Object name;
    public MethodActionArgument[] argument;
}
