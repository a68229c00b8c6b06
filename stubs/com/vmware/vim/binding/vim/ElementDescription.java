package com.vmware.vim.binding.vim;

/**
 * Stand-in for the management server's element description: a key and its display label.
 */
public class ElementDescription {
    public String key;
    public String label;
}
