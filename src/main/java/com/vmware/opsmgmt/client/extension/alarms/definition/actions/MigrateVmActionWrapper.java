/*
 * Presents a migrate-VM method action as three entries: resource pool, host and priority. They are
 * kept both in fields and by position in the action's argument array, at index 0 for the pool, 1
 * for the host and 2 for the priority. The constructor reads the fields back from that array, and
 * setConfiguration rebuilds the array from the entries in list order. The public setters route
 * through setArgumentValue, which round-trips a full getConfiguration and setConfiguration so that
 * the array and the fields stay in step. The pool and host display names live only in fields, and
 * validation requires them.
 */
package com.vmware.opsmgmt.client.extension.alarms.definition.actions;

import com.vmware.opsmgmt.client.extension.alarms.Localization;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vim.action.MethodAction;
import com.vmware.vim.binding.vim.action.MethodActionArgument;
import com.vmware.vim.binding.vim.alarm.AlarmTriggeringAction;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

public class MigrateVmActionWrapper extends ActionWrapper {
    public static final String RESOURCE_POOL = "resourcePool";
    public static final String HOST = "host";
    public static final String PRIORITY = "priority";

    /**
     * Display names used by the summary and by validation; the constructor leaves them null, so a
     * wrapper built from an existing action fails validation until the names are supplied.
     */
    private String _rpName;
    private String _hostName;

    private ManagedObjectReference _resourcePool;
    private ManagedObjectReference _host;
    private VirtualMachine.MovePriority _priority;

    private final MethodAction _migrateAction;

    public MigrateVmActionWrapper(AlarmTriggeringAction action) {
        super(action, "Alarm.AlarmHelper.MigrateVM");
        // Must be assigned before the getArgumentValue calls below, which return null while
        // _migrateAction is null.
        _migrateAction = (MethodAction)action.action;
        _resourcePool = (ManagedObjectReference)getArgumentValue(RESOURCE_POOL);
        _host = (ManagedObjectReference)getArgumentValue(HOST);
        _priority = (VirtualMachine.MovePriority)getArgumentValue(PRIORITY);

    }

    @Override
    public List<ActionConfigDescription> getConfiguration() {
        List<ActionConfigDescription> configs = new ArrayList<ActionConfigDescription>();

        // The entry order here becomes the argument order that setConfiguration writes, and
        // getArgumentValue and setArgumentValue rely on that order by index.
        ActionConfigDescription resourcePool = new ActionConfigDescription(
                RESOURCE_POOL, 
                Localization.getString("action.migrate.resourcePool"), 
                _resourcePool, 
                _rpName);

        configs.add(resourcePool);

        ActionConfigDescription host = new ActionConfigDescription(
                HOST, 
                Localization.getString("action.migrate.host"), 
                _host, 
                _hostName);

        configs.add(host);

        ActionConfigDescription priority = new ActionConfigDescription(
                PRIORITY, 
                Localization.getString("action.migrate.priority"), 
                _priority, 
                getMigrationPriority());

        configs.add(priority);

        return configs;
    }

    @Override
    public void setConfiguration(List<ActionConfigDescription> conf) {
        Validate.notNull(conf);

        MethodAction migrateAction = (MethodAction)_action.action;

        List<MethodActionArgument> arguments = new ArrayList<MethodActionArgument>();

        // Every entry becomes an argument in list order, whatever its name. A list ordered or
        // sized differently from getConfiguration shifts the positions getArgumentValue reads, and
        // a null name throws NullPointerException from the switch.
        for (ActionConfigDescription descr : conf) {
            MethodActionArgument arg = new MethodActionArgument();
            arg.value = descr.getValue();

            arguments.add(arg);

            String propName = descr.getName();
            switch (propName) {
                case RESOURCE_POOL: {
                    // A value of the wrong type throws ClassCastException here, after its argument
                    // has already been queued.
                    _resourcePool = (ManagedObjectReference)descr.getValue();
                    _rpName = descr.getLocalizedValue();

                    break;
                }

                case HOST: {
                    _host = (ManagedObjectReference)descr.getValue();
                    _hostName = descr.getLocalizedValue();

                    break;
                }

                case PRIORITY: {
                    _priority = (VirtualMachine.MovePriority)descr.getValue();

                    break;
                }
            }
        }

        migrateAction.argument = arguments.toArray(new MethodActionArgument[0]);
    }

    @Override
    public String getConfigString() {
        // The priority text is read from argument index 2, not from _priority.
        String priority = getMigrationPriority();

        return Localization.getFormattedString(
                "action.migrate.config.srting", 
                new String[]{_rpName, _hostName, priority});
    }

    public ManagedObjectReference getHost() {
        return _host;
    }

    /**
     * setArgumentValue rebuilds all three arguments from the current fields, so setting the host
     * also rewrites the pool and priority arguments.
     */
    public void setHost(ManagedObjectReference value) {
        _host = value;

        setArgumentValue(HOST, value);
    }

    /**
     * Returns "" rather than null while no name has been set.
     */
    public String getHostName() {
        return _hostName != null ? _hostName : "";
    }

    public void setHostName(String value) {
        _hostName = value;
    }

    public ManagedObjectReference getResourcePool() {
        return _resourcePool;
    }

    public void setResourcePool(ManagedObjectReference value) {
        _resourcePool = value;

        setArgumentValue(RESOURCE_POOL, value);
    }

    public String getRpName() {
        return _rpName != null ? _rpName : "";
    }

    public void setRpName(String value) {
        _rpName = value;
    }

    public VirtualMachine.MovePriority getPriority() {
        return _priority;
    }

    public void setPriority(VirtualMachine.MovePriority value) {
        _priority = value;

        setArgumentValue(PRIORITY, value);
    }

    @Override
    public boolean supportsConfiguration() {
        return true;
    }

    @Override
    protected String validateConfigurationInternal() {
        if (StringUtils.isEmpty(_rpName)) {
            return Localization.getString("migrateVmActionWrapper.error.configure.resource.pool");
        }

        if (StringUtils.isEmpty(_hostName)) {
            return Localization.getString("migrateVmActionWrapper.error.configure.host");
        }

        // An unset priority, or any value other than the three known MovePriority constants,
        // yields "" and fails validation.
        String migrationPriority = getMigrationPriority();

        if (StringUtils.isEmpty(migrationPriority)) {
            return Localization.getString("migrateVmActionWrapper.error.configure.priority");
        }

        return "";
    }

    private String getMigrationPriority() {
        Object priority = getArgumentValue(PRIORITY);

        return getLocalizedMovePriority(priority);
    }

    /**
     * Matches by equals against each constant, so null or an unknown object gives "".
     */
    private String getLocalizedMovePriority(Object priority) {
        String result = "";

        if (VirtualMachine.MovePriority.defaultPriority.equals(priority)) {
            result = Localization.getVpxString
                    ("VMMigration.MigrationSummaryBuilder.DefaultPriority");
        } 
        else if (VirtualMachine.MovePriority.lowPriority.equals(priority)) {
            result = Localization.getVpxString
                    ("VMMigration.MigrationSummaryBuilder.LowPriority");
        } 
        else if (VirtualMachine.MovePriority.highPriority.equals(priority)) {
            result = Localization.getVpxString
                    ("VMMigration.MigrationSummaryBuilder.HighPriority");
        }

        return result;
    }

    private Object getArgumentValue(String propertyName) {
        // Returns null when the argument array is missing or too short; for example, a two-element
        // array yields null for PRIORITY.
        if (_migrateAction == null || _migrateAction.argument == null) {
            return null;
        }

        MethodActionArgument argument = null;

        switch (propertyName) {
            case RESOURCE_POOL: {
                if (_migrateAction.argument.length > 0) {
                    argument = _migrateAction.argument[0];
                }

                break;
            }

            case HOST: {
                if (_migrateAction.argument.length > 1) {
                    argument = _migrateAction.argument[1];
                }

                break;
            }

            case PRIORITY: {
                if (_migrateAction.argument.length > 2) {
                    argument = _migrateAction.argument[2];
                }

                break;
            }
        }

        return argument != null ? argument.value : null;
    }

    private void setArgumentValue(String propertyName, Object value) {
        int index = -1;

        switch (propertyName) {
            case RESOURCE_POOL: {
                index = 0;

                break;
            }

            case HOST: {
                index = 1;

                break;
            }

            case PRIORITY: {
                index = 2;

                break;
            }
        }

        // Unknown property names are ignored without touching the action.
        if (index == -1) {
            return;
        }

        // The current entries are rebuilt, the one at index is swapped for an entry with the new
        // raw value but the old localized value, and the whole list is re-applied. Because
        // setConfiguration copies localized values into _rpName and _hostName, the display names
        // survive unchanged.
        List<ActionConfigDescription> newConfiguration = getConfiguration();

        ActionConfigDescription descr = newConfiguration.get(index);
        descr = new ActionConfigDescription(
                descr.getName(), 
                descr.getLocalizedName(), 
                value, 
                descr.getLocalizedValue());

        newConfiguration.set(index, descr);

        setConfiguration(newConfiguration);
    }
}
