/*
 * Holds the trigger catalogue unmarshalled from XML and answers lookups against it. After
 * unmarshalling, process() must run once to normalise the data: each state path segment gets its
 * first letter lowered and any trailing underscore removed, metric counters are lowered, and
 * server collection names are gathered. The lookup methods then match alarm expressions or object
 * type names against these normalised values. They scan the lists in configuration order and
 * return the first match, or null.
 */
package com.vmware.opsmgmt.client.extension.alarms.configuration;

import com.google.common.base.Joiner;
import com.vmware.vim.binding.vim.alarm.MetricAlarmExpression;
import com.vmware.vim.binding.vim.alarm.StateAlarmExpression;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

@XmlRootElement(name = "alarmConfiguration")
public class AlarmConfiguration {
    /**
     * Regex form of the separator, because String.split takes a pattern in which an unescaped dot
     * matches every character.
     */
    private static final String STATE_PATH_SEPARATOR_ESC = "\\.";
    private static final String STATE_PATH_SEPARATOR = ".";

    /**
     * The lists start empty, so lookups on a fresh instance find nothing instead of failing; the
     * annotated setters replace them during unmarshalling.
     */
    private List<StateTrigger> _stateTriggers;
    private List<MetricTrigger> _metricTriggers;
    private List<DefaultTrigger> _defaultTriggers;
    private List<TriggerGroup> _triggerGroups;

    /**
     * Filled only by process() with the lowered server collection of each state trigger that has
     * one, in trigger order, duplicates kept.
     */
    private List<String> _serverCollections = new ArrayList<String>();

    public AlarmConfiguration() {
        _stateTriggers = new ArrayList<StateTrigger>();
        _metricTriggers = new ArrayList<MetricTrigger>();
        _defaultTriggers = new ArrayList<DefaultTrigger>();
        _triggerGroups = new ArrayList<TriggerGroup>();
    }

    @XmlElementWrapper(name = "triggerGroups")
    @XmlElement(name = "TriggerGroup")
    public void setTriggerGroups(List<TriggerGroup> triggerGroups) {
        _triggerGroups = triggerGroups;
    }

    @XmlElementWrapper(name = "stateTriggers")
    @XmlElement(name = "Trigger")
    public void setStateTriggers(List<StateTrigger> stateTriggers) {
        _stateTriggers = stateTriggers;
    }

    @XmlElementWrapper(name = "metricTriggers")
    @XmlElement(name = "Trigger")
    public void setMetricTriggers(List<MetricTrigger> metricTriggers) {
        _metricTriggers = metricTriggers;
    }

    @XmlElementWrapper(name = "defaultTriggers")
    @XmlElement(name = "DefaultTrigger")
    public void setDefaultTriggers(List<DefaultTrigger> defaultTriggers) {
        _defaultTriggers = defaultTriggers;
    }

    public List<StateTrigger> getStateTriggers() {
        return _stateTriggers;
    }

    public List<MetricTrigger> getMetricTriggers() {
        return _metricTriggers;
    }

    public List<DefaultTrigger> getDefaultTriggers() {
        return _defaultTriggers;
    }

    public List<TriggerGroup> getTriggerGroups() {
        return _triggerGroups;
    }

    public List<String> getServerCollection() {
        return _serverCollections;
    }

    public StateTrigger getStateTrigger(StateAlarmExpression expression) {
        Validate.notNull(expression);

        // Expression types are full class names while configured types are simple names, e.g.
        // a.b.HostSystem becomes HostSystem.
        String monitorObjectType = stripPackageName(expression.type.getName());
        String statePath = expression.statePath;

        // The expression's statePath is compared as given, so it must already be in the normalised
        // form that process() writes into the triggers.
        for (StateTrigger trigger : _stateTriggers) {
            if (trigger.monitorObjectType.equals(monitorObjectType) &&
                    trigger.statePath.equals(statePath)) {
                return trigger;
            }
        }

        return null;
    }

    public MetricTrigger getMetricTrigger(MetricAlarmExpression expression, String counter) {
        Validate.notNull(expression);

        String counterInstance = expression.metric.instance;
        String monitorObjectType = stripPackageName(expression.type.getName());

        // Configured counters are stored in lower case
        if (StringUtils.isNotEmpty(counter)) {
            counter = counter.toLowerCase();
        }

        // A null counter matches no trigger, so the result is null; the instance must equal the
        // trigger's counterInstance exactly, case included.
        for (MetricTrigger trigger : _metricTriggers) {
            if (trigger.monitorObjectType.equals(monitorObjectType) &&
                    trigger.counter.equals(counter) &&
                    trigger.counterInstance.equals(counterInstance)) {
                return trigger;
            }
        }

        return null;
    }

    /**
     * Keeps the text after the last dot; with no dot, lastIndexOf gives -1, so the whole name is
     * returned.
     */
    private String stripPackageName(String name) {
        return name.substring(name.lastIndexOf(".") + 1);
    }

    /**
     * The first DefaultTrigger for the type and group names a trigger by resource id. That id is
     * searched among state triggers before metric triggers, so a state trigger wins when both
     * match. Returns null when there is no default or no named trigger.
     */
    public Trigger getDefaultTrigger(String moType, int groupId) {
        if (groupId == -1) {
            // No group given: use the first trigger group
            TriggerGroup group = _triggerGroups.get(0);
            // With groups 3 and 5 configured, a call with -1 searches group 3; an empty group list
            // makes get(0) throw IndexOutOfBoundsException.
            groupId = group.id;
        }

        DefaultTrigger defTrigger = null;
        for (DefaultTrigger dt : _defaultTriggers) {
            // moType is compared exactly, unlike the expression lookups, which strip a package
            // first.
            if (dt.monitorObjectType.equals(moType) && dt.groupId == groupId) {
                defTrigger = dt;
                break;
            }
        }

        if (defTrigger != null) {
            for (StateTrigger st : _stateTriggers) {
                if (st.nameResourceId.equals(defTrigger.triggerNameResourceId) && st.groupId == defTrigger.groupId) {
                    return st;
                }
            }

            for (MetricTrigger mt : _metricTriggers) {
                if (mt.nameResourceId.equals(defTrigger.triggerNameResourceId) && mt.groupId == defTrigger.groupId) {
                    return mt;
                }
            }
        }

        return null;
    }

    public List<Trigger> getTriggersByMoType(String moType) {
        List<Trigger> result = new ArrayList<Trigger>();

        for (StateTrigger st : _stateTriggers) {
            if (st.monitorObjectType.equals(moType)) {
                result.add(st);
            }
        }

        for (MetricTrigger mt : _metricTriggers) {
            if (mt.monitorObjectType.equals(moType)) {
                result.add(mt);
            }
        }

        return result;
    }

    public List<MetricTrigger> getMetricTriggersByMoType(String moType) {
        List<MetricTrigger> result = new ArrayList<MetricTrigger>();

        for (MetricTrigger mt : _metricTriggers) {
            if (mt.monitorObjectType.equals(moType)) {
                result.add(mt);
            }
        }

        return result;
    }

    public List<StateTrigger> getStateTriggersByMoType(String moType) {
        List<StateTrigger> result = new ArrayList<StateTrigger>();

        for (StateTrigger st : _stateTriggers) {
            if (st.monitorObjectType.equals(moType)) {
                result.add(st);
            }
        }

        return result;
    }

    /**
     * Example: a state path of Runtime.PowerState_ becomes runtime.powerState. Each segment must
     * be non-empty, since charAt throws on an empty one, and trigger.states must be set.
     */
    private void processStateTrigger(StateTrigger trigger) {
        String[] properties = trigger.statePath.split(STATE_PATH_SEPARATOR_ESC);
        for (int i = 0; i < properties.length; i++) {
            String property = properties[i];
            property = lowerFirstLetter(property);
            if (property.charAt(property.length() - 1) == '_') {
                property = property.substring(0, property.length() - 1);
            }
            properties[i] = property;
        }
        trigger.statePath = Joiner.on(STATE_PATH_SEPARATOR).join(properties);

        // A null or empty collection name is written back unchanged and not recorded.
        String serverCollection = lowerFirstLetter(trigger.states.serverCollection);
        trigger.states.serverCollection = serverCollection;

        if (serverCollection != null && !serverCollection.isEmpty()) {
            _serverCollections.add(serverCollection);
        }
    }

    /**
     * Null and empty input come back unchanged; otherwise only the first character is lowered, so
     * PowerState becomes powerState.
     */
    private String lowerFirstLetter(String word) {
        if (StringUtils.isEmpty(word)) {
            return word;
        }

        if (word.length() == 1) {
            return word.toLowerCase();
        }

        return word.substring(0, 1).toLowerCase() + word.substring(1);
    }

    private void processMetricTrigger(MetricTrigger trigger) {
        // Lowered so that getMetricTrigger, which lowers its argument, matches whatever case the
        // XML used.
        trigger.counter = trigger.counter.toLowerCase();
    }

    private TriggerGroup getTriggerGroup(int groupId) {
        for (TriggerGroup group : _triggerGroups) {
            if (group.id == groupId) {
                return group;
            }
        }

        return null;
    }

    public void process() {
        // Cleared first so the list reflects only this run and a second call does not append the
        // same names again.
        _serverCollections.clear();

        for (StateTrigger st : _stateTriggers) {
            processStateTrigger(st);
        }

        for (MetricTrigger mt : _metricTriggers) {
            processMetricTrigger(mt);
        }
    }
}
