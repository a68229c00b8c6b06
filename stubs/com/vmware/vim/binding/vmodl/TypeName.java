package com.vmware.vim.binding.vmodl;

/**
 * Stand-in for the binding's type name: holds the Java class name of a binding type, e.g.
 * VirtualMachine.class.getName().
 */
public class TypeName {
    private final String _name;

    public TypeName(Class<?> type) {
        _name = type.getName();
    }

    public String getName() {
        return _name;
    }
}
