package com.vmware.opsmgmt.client.commons.util;

/**
 * Managed object types with the type name their references carry.
 */
public enum ManagedObjectTypes {
    VIRTUAL_CENTER("VirtualCenter"),
    FOLDER("Folder"),
    VIRTUAL_MACHINE("VirtualMachine"),
    HOST("HostSystem");

    private final String _objectType;

    ManagedObjectTypes(String objectType) {
        _objectType = objectType;
    }

    public String getObjectType() {
        return _objectType;
    }
}
