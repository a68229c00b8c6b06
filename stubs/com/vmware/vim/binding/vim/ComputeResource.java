package com.vmware.vim.binding.vim;

/**
 * Stand-in for the management server's ComputeResource type; only its class name is used.
 */
public interface ComputeResource {
}
