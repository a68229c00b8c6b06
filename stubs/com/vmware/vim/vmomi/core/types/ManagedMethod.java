package com.vmware.vim.vmomi.core.types;

/**
 * Stand-in for the binding's description of one managed method, known by its WSDL name.
 */
public class ManagedMethod {
    private final String _wsdlName;

    public ManagedMethod(String wsdlName) {
        _wsdlName = wsdlName;
    }

    public String getWsdlName() {
        return _wsdlName;
    }
}
