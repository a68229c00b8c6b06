package com.vmware.vise.util.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Stand-in for the client platform's string lookup: loads the named bundle through the given class
 * loader, gives null for a key the bundle lacks and fills arguments in with MessageFormat.
 */
public class ResourceUtil {

    public static String getString(String bundleName, String key, ClassLoader classLoader) {
        ResourceBundle bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault(), classLoader);
        return bundle.containsKey(key) ? bundle.getString(key) : null;
    }

    public static String getString(String bundleName, String key, String[] args,
        ClassLoader classLoader) {
        String pattern = getString(bundleName, key, classLoader);
        return pattern == null ? null : MessageFormat.format(pattern, (Object[]) args);
    }
}
