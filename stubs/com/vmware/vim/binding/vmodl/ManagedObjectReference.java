package com.vmware.vim.binding.vmodl;

import java.util.Objects;

/**
 * Stand-in for the management server's managed object reference: a type, a value and the guid of
 * the server that holds the object. Equal by all three, so it serves as a map and set key.
 */
public class ManagedObjectReference {
    private final String _type;
    private final String _value;
    private final String _serverGuid;

    public ManagedObjectReference(String type, String value, String serverGuid) {
        _type = type;
        _value = value;
        _serverGuid = serverGuid;
    }

    public String getType() {
        return _type;
    }

    public String getValue() {
        return _value;
    }

    public String getServerGuid() {
        return _serverGuid;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ManagedObjectReference)) {
            return false;
        }
        ManagedObjectReference other = (ManagedObjectReference) obj;
        return Objects.equals(_type, other._type) && Objects.equals(_value, other._value)
            && Objects.equals(_serverGuid, other._serverGuid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_type, _value, _serverGuid);
    }

    @Override
    public String toString() {
        return _type + ":" + _value + "@" + _serverGuid;
    }
}
