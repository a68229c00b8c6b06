package com.vmware.opsmgmt.client.extension.alarms.expressions;

import com.vmware.opsmgmt.client.alarms.AlarmDefinitionInfo;
import com.vmware.opsmgmt.client.extension.alarms.configuration.AlarmConfiguration;
import com.vmware.opsmgmt.client.extension.alarms.configuration.AlarmConfigurator;
import com.vmware.opsmgmt.client.extension.alarms.configuration.Trigger;
import com.vmware.vim.binding.vim.alarm.AlarmExpression;

import org.apache.commons.lang3.Validate;

/**
 * This class is a wrapper for an {@link AlarmExpression}. This class provides access
 * to the alarm configuration and the expression's trigger.
 *
 */
public class ExpressionWrapper   {

    /**
     * Both constructors build and parse a fresh configuration for every instance. Subclass
     * constructors use alarmConfig right after the implicit super().
     */
    public AlarmConfiguration           alarmConfig;
    protected AlarmDefinitionInfo _info;

    public ExpressionWrapper() {
        AlarmConfigurator configurator = new AlarmConfigurator();
        this.alarmConfig = configurator.parseConfig();
    }
    /**
     * Constructor
     *
     * @param expression the expression to be wrapped
     */
    public ExpressionWrapper(AlarmExpression expression) {
        // The expression is only checked for null here; it is not stored.
        Validate.notNull(expression);
        AlarmConfigurator configurator = new AlarmConfigurator();
        this.alarmConfig = configurator.parseConfig();
    }

    /**
     * Return the trigger associated with the expression
     *
     * @return the expression's trigger
     */
    public Trigger  getTrigger() {
        // Subclasses override this; calling it on a plain ExpressionWrapper throws.
        throw new RuntimeException("not implemented"); //$NON-NLS-1$
    }

}
