package com.vmware.vise.core.model.exception;

import java.util.List;

/**
 * Stand-in for the client platform's composite fault: the faults of one request, kept as
 * suppressed exceptions.
 */
public class CompositeException extends Exception {
    private static final long serialVersionUID = 1L;

    public CompositeException(List<? extends Exception> faults) {
        super(faults.size() + " fault(s)");
        for (Exception fault : faults) {
            addSuppressed(fault);
        }
    }
}
