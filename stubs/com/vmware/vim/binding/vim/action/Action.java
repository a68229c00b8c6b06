package com.vmware.vim.binding.vim.action;

/**
 * Stand-in for the management server's base type of actions.
 */
public class Action {
}
