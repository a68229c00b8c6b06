package com.vmware.vise.vim.commons;

import inventory.Inventory;

/**
 * Stand-in for the client platform's server helper: the name the inventory holds for a server
 * guid.
 */
public class VcServiceUtil {

    public static String getServiceName(String serverGuid) {
        return Inventory.getServerName(serverGuid);
    }
}
