package com.vmware.vim.binding.vim.action;

/**
 * Stand-in for the management server's send-email action.
 */
public class SendEmailAction extends Action {
    public String toList;
    public String ccList;
    public String subject;
    public String body;
}
