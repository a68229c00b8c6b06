package com.vmware.vim.vmomi.core.types;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the binding's type map: comes filled with the managed methods of virtual machines
 * and hosts that alarm actions run, and resolves them by WSDL name; an unknown name is an error,
 * as for an unknown type.
 */
public class VmodlTypeMap {
    private static final String[] METHODS = {
        "PowerOnVM_Task", "PowerOffVM_Task", "SuspendVM_Task", "ResetVM_Task", "RebootGuest",
        "ShutdownGuest", "MigrateVM_Task", "EnterMaintenanceMode_Task", "ExitMaintenanceMode_Task",
        "PowerDownHostToStandBy_Task", "PowerUpHostFromStandBy_Task", "RebootHost_Task",
        "ShutdownHost_Task"};

    private final Map<String, ManagedMethod> _methods = new HashMap<>();

    private VmodlTypeMap() {
        for (String wsdlName : METHODS) {
            _methods.put(wsdlName, new ManagedMethod(wsdlName));
        }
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
