package com.vmware.vim.binding.vim.action;

/**
 * Stand-in for the management server's send-SNMP-trap action.
 */
public class SendSNMPAction extends Action {
}
