package com.vmware.vim.binding.vim;

/**
 * Stand-in for the management server's VirtualMachine type and its migration priorities.
 */
public interface VirtualMachine {
    enum MovePriority {
        defaultPriority, lowPriority, highPriority
    }
}
