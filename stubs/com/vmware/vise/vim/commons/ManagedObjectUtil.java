package com.vmware.vise.vim.commons;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Stand-in for the client platform's object helpers: tells the kinds of folders apart by the
 * reference's value, as the management server names them (root "group-d1", VM folders
 * "group-v...", host "group-h...", storage "group-s...", network "group-n...").
 */
public class ManagedObjectUtil {
    private static final String FOLDER = "Folder";

    public static boolean isRootFolder(ManagedObjectReference ref) {
        return isFolder(ref) && "group-d1".equals(ref.getValue());
    }

    public static boolean isVmFolder(ManagedObjectReference ref) {
        return isFolderWithPrefix(ref, "group-v");
    }

    public static boolean isHostFolder(ManagedObjectReference ref) {
        return isFolderWithPrefix(ref, "group-h");
    }

    public static boolean isStorageFolder(ManagedObjectReference ref) {
        return isFolderWithPrefix(ref, "group-s");
    }

    public static boolean isNetworkFolder(ManagedObjectReference ref) {
        return isFolderWithPrefix(ref, "group-n");
    }

    private static boolean isFolder(ManagedObjectReference ref) {
        return ref != null && FOLDER.equals(ref.getType()) && ref.getValue() != null;
    }

    private static boolean isFolderWithPrefix(ManagedObjectReference ref, String prefix) {
        return isFolder(ref) && ref.getValue().startsWith(prefix);
    }
}
