package com.vmware.vim.binding.vim;

/**
 * Stand-in for the management server's StoragePod type; only its class name is used.
 */
public interface StoragePod {
}
