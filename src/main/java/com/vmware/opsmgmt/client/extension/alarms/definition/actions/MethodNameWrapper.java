/*
 * Holds a method name in one of two forms: as a resolved MethodNameImpl, or as a raw string set
 * through setValue. The raw string is resolved through the VMODL type map on demand. getValue
 * prefers the resolved name, while getObject re-runs the lookup from the raw string on every call.
 */
package com.vmware.opsmgmt.client.extension.alarms.definition.actions;

import com.vmware.vim.binding.impl.vmodl.MethodNameImpl;
import com.vmware.vim.vmomi.core.types.ManagedMethod;
import com.vmware.vim.vmomi.core.types.VmodlTypeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MethodNameWrapper extends MethodNameImpl {
    private static final long serialVersionUID = 1L;
    private static final Log _logger = LogFactory.getLog(MethodNameWrapper.class);

    private MethodNameImpl _methodName;
    
    private String _value;
    
    public MethodNameWrapper() {
        super("");
    }
    
    public MethodNameWrapper(MethodNameImpl methodName) {
        super(methodName.getWsdlName());
        _methodName = methodName;
    }
    
    public MethodNameWrapper(String methodName) {
        this(new MethodNameImpl(methodName));
    }
    
    /**
     * Once a resolved name exists, setValue has no effect on what this returns until a later
     * initialize succeeds.
     */
    public String getValue() {
        if (_methodName != null) {
            return _methodName.getWsdlName();
        }
        
        return _value;
    }
    
    public void setValue(String value) {
        _value = value;
    }
    
    /**
     * A failed lookup is only logged and leaves _methodName unchanged, so getObject can then
     * return an older name, or null after the no-argument constructor.
     */
    public void initialize() {
        try {
            ManagedMethod method = 
                    VmodlTypeMap.Factory.getTypeMap().getManagedMethod(_value);
            _methodName = new MethodNameImpl(method);
        } catch (Exception e) {
            _logger.error("Unable to initialize MethodNameWrapper for " + _value + 
                    " Reason: " + e.getMessage());
        }
    }
    
    public MethodNameImpl getObject() {
        initialize();
        return _methodName;
    }
}
