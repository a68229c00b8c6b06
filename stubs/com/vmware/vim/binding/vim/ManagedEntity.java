package com.vmware.vim.binding.vim;

/**
 * Stand-in for the management server's ManagedEntity type and its status values.
 */
public interface ManagedEntity {
    enum Status {
        gray, green, yellow, red
    }
}
