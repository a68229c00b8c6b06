package com.vmware.vim.binding.vim;

/**
 * Stand-in for the management server's Network type; only its class name is used.
 */
public interface Network {
}
