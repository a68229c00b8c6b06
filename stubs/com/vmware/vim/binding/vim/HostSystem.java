package com.vmware.vim.binding.vim;

/**
 * Stand-in for the management server's HostSystem type; only its class name is used.
 */
public interface HostSystem {
}
