package com.vmware.vise.vim.commons;

/**
 * Stand-in for the client platform's fault helper: hands the exception on as the fault.
 */
public class MixedUtil {

    public static Exception getMethodFault(Exception e) {
        return e;
    }
}
