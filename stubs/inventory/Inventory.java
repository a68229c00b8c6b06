package inventory;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the management server: one small in-memory inventory of objects (references) with
 * named property values, and the names of the servers by guid. The example and the tests fill it;
 * the data-service and query-service stand-ins read it.
 */
public final class Inventory {
    private static final Map<Object, Map<String, Object>> _properties = new HashMap<>();
    private static final Map<String, String> _serverNames = new HashMap<>();

    private Inventory() {
    }

    public static void put(Object obj, String property, Object value) {
        _properties.computeIfAbsent(obj, o -> new HashMap<>()).put(property, value);
    }

    public static boolean has(Object obj, String property) {
        return _properties.containsKey(obj) && _properties.get(obj).containsKey(property);
    }

    public static Object get(Object obj, String property) {
        return has(obj, property) ? _properties.get(obj).get(property) : null;
    }

    public static void putServerName(String serverGuid, String name) {
        _serverNames.put(serverGuid, name);
    }

    public static String getServerName(String serverGuid) {
        return _serverNames.get(serverGuid);
    }

    public static void clear() {
        _properties.clear();
        _serverNames.clear();
    }
}
