package com.vmware.vim.binding.vim;

/**
 * Stand-in for the management server's Datacenter type; only its class name is used.
 */
public interface Datacenter {
}
