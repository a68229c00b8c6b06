package com.vmware.vim.binding.impl.vmodl;

import com.vmware.vim.vmomi.core.types.ManagedMethod;

import java.io.Serializable;

/**
 * Stand-in for the binding's method name: the WSDL name of a managed method.
 */
public class MethodNameImpl implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String _wsdlName;

    public MethodNameImpl(String wsdlName) {
        _wsdlName = wsdlName;
    }

    public MethodNameImpl(ManagedMethod method) {
        this(method.getWsdlName());
    }

    public String getWsdlName() {
        return _wsdlName;
    }
}
