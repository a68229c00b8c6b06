package com.vmware.vim.binding.vim.dvs;

/**
 * Stand-in for the management server's DistributedVirtualPortgroup type; only its class name is used.
 */
public interface DistributedVirtualPortgroup {
}
