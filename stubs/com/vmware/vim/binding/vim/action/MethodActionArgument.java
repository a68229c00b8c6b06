package com.vmware.vim.binding.vim.action;

/**
 * Stand-in for the management server's method action argument.
 */
public class MethodActionArgument {
    public Object value;
}
