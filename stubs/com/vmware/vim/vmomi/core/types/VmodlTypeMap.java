package com.vmware.vim.vmomi.core.types;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the binding's type map: resolves the managed methods that were added to it by WSDL
 * name; an unknown name is an error, as for an unknown type.
 */
public class VmodlTypeMap {
    private final Map<String, ManagedMethod> _methods = new HashMap<>();

    public void addManagedMethod(ManagedMethod method) {
        _methods.put(method.getWsdlName(), method);
    }

    public ManagedMethod getManagedMethod(String wsdlName) {
        ManagedMethod method = _methods.get(wsdlName);
        if (method == null) {
            throw new IllegalArgumentException("Unknown managed method: " + wsdlName);
        }
        return method;
    }

    public static class Factory {
        private static final VmodlTypeMap TYPE_MAP = new VmodlTypeMap();

        public static VmodlTypeMap getTypeMap() {
            return TYPE_MAP;
        }
    }
}
