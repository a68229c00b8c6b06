/*
 * Builds a small inventory of folders, a datacenter, a host, a pool, two VMs and three alarms,
 * starts the alarms extension on a fresh registry and prints the result set for each of four
 * properties as indented JSON. fillInventory has to run before start and before any query, because
 * the property values come from what it stores in Inventory. It clears Inventory first, so every
 * call restores the same data. The static builders turn plain arguments into alarm expressions,
 * actions, counters and event descriptions. The test classes reuse these builders, with the
 * references and request, to vary this one inventory.
 */
package example;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.vmware.cis.data.query.util.QueryServiceFactory;
import com.vmware.opsmgmt.client.alarms.AlarmDefinitionInfo;
import com.vmware.opsmgmt.client.alarms.EventAlarmDetails;
import com.vmware.opsmgmt.client.alarms.ServerCollection;
import com.vmware.opsmgmt.client.extension.alarms.AlarmsExtension;
import com.vmware.opsmgmt.client.extension.alarms.wizardinfo.AlarmDefWizardSpec;
import com.vmware.vim.binding.vim.ElementDescription;
import com.vmware.vim.binding.vim.ManagedEntity.Status;
import com.vmware.vim.binding.vim.PerformanceManager;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vim.action.Action;
import com.vmware.vim.binding.vim.action.SendEmailAction;
import com.vmware.vim.binding.vim.action.SendSNMPAction;
import com.vmware.vim.binding.vim.alarm.AlarmAction;
import com.vmware.vim.binding.vim.alarm.AlarmExpression;
import com.vmware.vim.binding.vim.alarm.AlarmInfo;
import com.vmware.vim.binding.vim.alarm.AlarmState;
import com.vmware.vim.binding.vim.alarm.AlarmTriggeringAction;
import com.vmware.vim.binding.vim.alarm.EventAlarmExpression;
import com.vmware.vim.binding.vim.alarm.GroupAlarmAction;
import com.vmware.vim.binding.vim.alarm.MetricAlarmExpression;
import com.vmware.vim.binding.vim.alarm.OrAlarmExpression;
import com.vmware.vim.binding.vim.alarm.StateAlarmExpression;
import com.vmware.vim.binding.vim.event.EventDescription;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.TypeName;
import com.vmware.vise.data.ParameterSpec;
import com.vmware.vise.data.PropertySpec;
import com.vmware.vise.data.query.DataServiceExtensionRegistry;
import com.vmware.vise.data.query.PropertyRequestSpec;
import com.vmware.vise.data.query.PropertyValue;
import com.vmware.vise.data.query.ResultSet;
import com.vmware.vise.data.query.util.QueryExecutor;
import com.vmware.vise.data.query.util.QuerySpecBuilder;

import inventory.Inventory;

/**
 * Does the host's part: fills the stand-in inventory of the management server, starts the
 * extension with the host's services and asks the registry for the four alarm properties.
 */
public class AlarmsExample {
    /**
     * Every reference built by mor carries this guid. putServerName maps the same guid to the
     * server name, which AlarmDefinitionsTest expects as the defined-in name of the alarm set on
     * the root folder.
     */
    public static final String SERVER_GUID = "server-guid-1";
    /**
     * Object references shared with the tests. The alarm references are the keys under which
     * putAlarm stores each AlarmInfo.
     */
    public static final ManagedObjectReference ROOT_FOLDER = mor("Folder", "group-d1");
    public static final ManagedObjectReference VM_FOLDER = mor("Folder", "group-v3");
    public static final ManagedObjectReference DATACENTER = mor("Datacenter", "datacenter-2");
    public static final ManagedObjectReference HOST = mor("HostSystem", "host-10");
    public static final ManagedObjectReference POOL = mor("ResourcePool", "resgroup-8");
    public static final ManagedObjectReference VM = mor("VirtualMachine", "vm-20");
    public static final ManagedObjectReference VM2 = mor("VirtualMachine", "vm-21");
    public static final ManagedObjectReference METRIC_ALARM = mor("Alarm", "alarm-1");
    public static final ManagedObjectReference STATE_ALARM = mor("Alarm", "alarm-2");
    public static final ManagedObjectReference EVENT_ALARM = mor("Alarm", "alarm-3");

    public static void main(String[] args) throws Exception {
        // Order matters: the inventory must hold its data before the extension is asked anything.
        fillInventory();
        DataServiceExtensionRegistry registry = start();
        // FAIL_ON_EMPTY_BEANS is turned off so that binding objects with no serializable
        // properties print as {} instead of making Jackson throw. INDENT_OUTPUT only changes the
        // layout.
        ObjectMapper mapper = new ObjectMapper().enable(SerializationFeature.INDENT_OUTPUT)
            .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

        // Asked for VM only, whose declared alarm state lists all three alarms.
        print(mapper, "alarmDefinitions", registry.getProperties(request("alarmDefinitions", null, VM)));
        // One request names all three alarm references as its objects.
        print(mapper, "alarmDetails", registry.getProperties(
            request("alarmDetails", null, METRIC_ALARM, STATE_ALARM, EVENT_ALARM)));
        print(mapper, "alarmMonitorTypes", registry.getProperties(request("alarmMonitorTypes", null, DATACENTER)));
        // This property needs a parameter: a spec naming the monitored type. request attaches it
        // as a ParameterSpec under the same property name.
        AlarmDefWizardSpec spec = new AlarmDefWizardSpec();
        spec.monitorType = "VirtualMachine";
        print(mapper, "h5AlarmWizardInfo", registry.getProperties(request("h5AlarmWizardInfo", spec, VM)));
    }

    /**
     * Starts the extension as the host does, with its four services; the adapter registers itself.
     */
    public static DataServiceExtensionRegistry start() {
        // A new registry on each call, so tests that call start in @Before never share registered
        // providers.
        DataServiceExtensionRegistry registry = new DataServiceExtensionRegistry();
        // The instance is not kept; what remains is what it registered with the registry.
        new AlarmsExtension(registry, new QueryExecutor(), new QuerySpecBuilder(),
            new QueryServiceFactory());
        return registry;
    }

    /**
     * A request for one property of the objects, with the parameter when it is not null.
     */
    public static PropertyRequestSpec request(String property, Object parameter,
        ManagedObjectReference... objects) {
        PropertySpec propertySpec = new PropertySpec();
        // Exactly one property name per spec. ExtensionTestBase.value relies on this when it reads
        // properties[0].
        propertySpec.propertyNames = new String[] { property };
        // Without a parameter, the parameters field is left unset rather than set to an empty
        // array.
        if (parameter != null) {
            ParameterSpec parameterSpec = new ParameterSpec();
            // The parameter is tied to its property by repeating the same name given in
            // propertyNames.
            parameterSpec.propertyName = property;
            parameterSpec.parameter = parameter;
            propertySpec.parameters = new ParameterSpec[] { parameterSpec };
        }
        PropertyRequestSpec request = new PropertyRequestSpec();
        // The varargs array is stored as given; with no objects it is an empty array.
        request.objects = objects;
        request.properties = new PropertySpec[] { propertySpec };
        return request;
    }

    /**
     * A root folder, a VM folder, a datacenter with a host and two VMs, and three alarms declared
     * on the first VM: a metric alarm on the root folder, a state alarm on the datacenter and an
     * event alarm on the VM itself.
     */
    public static void fillInventory() {
        // Clearing first makes this repeatable: each test's @Before starts from the same data and
        // drops anything a previous test put.
        Inventory.clear();
        Inventory.putServerName(SERVER_GUID, "mgmt-server-01");
        Inventory.put(ROOT_FOLDER, "name", "Datacenters");
        Inventory.put(VM_FOLDER, "name", "vm");
        Inventory.put(DATACENTER, "name", "Datacenter-West");
        // Counts are stored under type-qualified property names, separate from the plain name
        // property.
        Inventory.put(DATACENTER, "Datacenter/clusterCount", 0);
        Inventory.put(DATACENTER, "Datacenter/hostCount", 1);
        Inventory.put(DATACENTER, "Datacenter/vmCount", 2);
        Inventory.put(DATACENTER, "Datacenter/datastoreCount", 1);
        Inventory.put(DATACENTER, "Datacenter/networkCount", 1);
        Inventory.put(VM_FOLDER, "Folder/vmCount", 2);
        Inventory.put(HOST, "name", "esx-01");
        Inventory.put(POOL, "name", "Resources");
        Inventory.put(VM, "name", "web-01");
        Inventory.put(VM2, "name", "db-01");
        // VM2 declares an empty alarm state array, the case AlarmDefinitionsTest expects to give
        // an empty list.
        Inventory.put(VM2, "declaredAlarmState", new AlarmState[0]);

        // One definition info object is shared by all three alarms and by the VM's
        // alarmWizardInfo. Counter, state and event labels therefore all come from the same data.
        AlarmDefinitionInfo vmInfo = vmAlarmDefinitionInfo();

        // The metric expression is wrapped in an Or with a single member. AlarmDetailsTest still
        // expects a red rule and a yellow rule from it.
        OrAlarmExpression cpu = new OrAlarmExpression();
        // Counter 6 is the cpu usage counter listed in vmAlarmDefinitionInfo. AlarmDetailsTest
        // expects the thresholds 7500 and 9000 to read as 75% and 90%, and the 300 second interval
        // to read as 5 minutes.
        cpu.expression = new AlarmExpression[] { metric(VirtualMachine.class, 6, "", 7500, 9000, 300) };
        // The email runs on yellow to red and repeats. With the alarm's action frequency of 600
        // seconds, its body ends with Repeat every 10 minutes.
        AlarmTriggeringAction email = triggering(emailTo("admin@example.test"), Status.yellow, Status.red, true);
        // The SNMP trap covers green to yellow, so the tests find it on the yellow rule while the
        // email sits on the red rule.
        putAlarm(METRIC_ALARM, alarmInfo(ROOT_FOLDER, cpu, group(email, triggering(new SendSNMPAction(),
            Status.green, Status.yellow, false)), 600), vmInfo);

        // Defined on the datacenter but watching VMs. The red value poweredOff is labelled Powered
        // Off through the power state collection of vmInfo.
        putAlarm(STATE_ALARM, alarmInfo(DATACENTER, state(VirtualMachine.class, "runtime.powerState",
            null, "poweredOff"), null, null), vmInfo);

        // Comparison.operator is a String, so the enum constant is passed by its name.
        EventAlarmExpression poweredOn = event("vim.event.VmPoweredOnEvent", VirtualMachine.class, Status.yellow,
            comparison("host", EventAlarmExpression.ComparisonOperator.equals.name(), "esx-01"));
        putAlarm(EVENT_ALARM, alarmInfo(VM, poweredOn, null, null), vmInfo);

        // Declared event, state, metric; AlarmDefinitionsTest expects the definitions in this same
        // order.
        Inventory.put(VM, "declaredAlarmState", new AlarmState[] {
            alarmState(EVENT_ALARM), alarmState(STATE_ALARM), alarmState(METRIC_ALARM) });
        Inventory.put(VM, "alarmWizardInfo", vmInfo);
    }

    /**
     * What the server tells about VM alarms: the power state collection, three counters, three
     * events and the names of the migrate targets.
     */
    public static AlarmDefinitionInfo vmAlarmDefinitionInfo() {
        AlarmDefinitionInfo info = new AlarmDefinitionInfo();
        // The element keys are the raw state values stored in expressions, such as poweredOff. The
        // labels are what the trigger summaries show.
        ServerCollection powerStates = new ServerCollection();
        powerStates.name = "virtualMachinePowerState";
        powerStates.states = new ElementDescription[] { element("poweredOn", "Powered On"),
            element("poweredOff", "Powered Off"), element("suspended", "Suspended") };
        info.states = new ServerCollection[] { powerStates };
        // Metric expressions refer to these keys by counterId. A counterId with no entry here,
        // such as 99 in AlarmDetailsTest, is shown as Counter 99.
        info.counters = new PerformanceManager.CounterInfo[] { counter(6, "cpu", "usage", "average"),
            counter(24, "mem", "usage", "average"), counter(130, "disk", "maxTotalLatency", "latest") };
        // Each event has one argument whose name matches a comparison attribute. For example, a
        // comparison on host is labelled Host.
        info.events = new EventAlarmDetails[] {
            eventDetails("vim.event.VmPoweredOnEvent", "VM powered on", "host", "Host"),
            eventDetails("vim.event.VmPoweredOffEvent", "VM powered off", "host", "Host"),
            eventDetails("vim.event.VmMigratedEvent", "VM migrated", "sourceHost", "Source host") };
        // The names are read from Inventory when this runs, so the pool and host names must be put
        // before this is called, as fillInventory does.
        info.migrateActionArgs = new PropertyValue[] { nameOf(POOL), nameOf(HOST) };
        return info;
    }

    public static ManagedObjectReference mor(String type, String value) {
        // The type and value vary per object; the server guid is always SERVER_GUID.
        return new ManagedObjectReference(type, value, SERVER_GUID);
    }

    public static void putAlarm(ManagedObjectReference alarm, AlarmInfo info, AlarmDefinitionInfo defInfo) {
        // The alarm info is always stored. Passing null for defInfo stores nothing more, so it
        // does not remove a definition info put earlier under the same reference.
        Inventory.put(alarm, "info", info);
        if (defInfo != null) {
            Inventory.put(alarm, "alarmDefinitionInfo", defInfo);
        }
    }

    public static AlarmState alarmState(ManagedObjectReference alarm) {
        // Only the alarm reference is set; every other state field keeps its default.
        AlarmState state = new AlarmState();
        state.alarm = alarm;
        return state;
    }

    public static AlarmInfo alarmInfo(ManagedObjectReference entity, AlarmExpression expression,
        AlarmAction action, Integer actionFrequency) {
        AlarmInfo info = new AlarmInfo();
        info.entity = entity;
        info.expression = expression;
        info.action = action;
        info.actionFrequency = actionFrequency;
        return info;
    }

    public static MetricAlarmExpression metric(Class<?> type, int counterId, String instance, Integer yellow,
        Integer red, int interval) {
        // The operator is always isAbove, and the single interval serves both yellow and red. A
        // null yellow or red threshold leaves that level unset.
        MetricAlarmExpression expression = new MetricAlarmExpression();
        expression.type = new TypeName(type);
        expression.metric = new PerformanceManager.MetricId();
        expression.metric.counterId = counterId;
        expression.metric.instance = instance;
        expression.operator = MetricAlarmExpression.MetricOperator.isAbove;
        expression.yellow = yellow;
        expression.yellowInterval = interval;
        expression.red = red;
        expression.redInterval = interval;
        return expression;
    }

    public static StateAlarmExpression state(Class<?> type, String statePath, String yellow, String red) {
        // The operator is always isEqual. yellow and red are raw state values, and either may be
        // null.
        StateAlarmExpression expression = new StateAlarmExpression();
        expression.type = new TypeName(type);
        expression.statePath = statePath;
        expression.operator = StateAlarmExpression.StateOperator.isEqual;
        expression.yellow = yellow;
        expression.red = red;
        return expression;
    }

    public static EventAlarmExpression event(String eventTypeId, Class<?> objectType, Status status,
        EventAlarmExpression.Comparison... comparisons) {
        EventAlarmExpression expression = new EventAlarmExpression();
        expression.eventTypeId = eventTypeId;
        // A null objectType leaves the expression's objectType null. AlarmDetailsTest uses this
        // for a datacenter event whose summary is Server.
        expression.objectType = objectType == null ? null : new TypeName(objectType);
        expression.status = status;
        expression.comparisons = comparisons;
        return expression;
    }

    public static EventAlarmExpression.Comparison comparison(String attribute, String operator, String value) {
        // The attribute is matched against the argument names in EventAlarmDetails for its label.
        EventAlarmExpression.Comparison comparison = new EventAlarmExpression.Comparison();
        comparison.attributeName = attribute;
        comparison.operator = operator;
        comparison.value = value;
        return comparison;
    }

    public static AlarmTriggeringAction triggering(Action action, Status from, Status to, boolean repeats) {
        // Each action gets exactly one transition. repeats decides whether the repeat text, based
        // on the alarm's action frequency, is added.
        AlarmTriggeringAction.TransitionSpec spec = new AlarmTriggeringAction.TransitionSpec();
        spec.startState = from;
        spec.finalState = to;
        spec.repeats = repeats;
        AlarmTriggeringAction triggering = new AlarmTriggeringAction();
        triggering.action = action;
        triggering.transitionSpecs = new AlarmTriggeringAction.TransitionSpec[] { spec };
        return triggering;
    }

    public static GroupAlarmAction group(AlarmAction... actions) {
        // The given array is stored as the group's members. Members may be groups themselves, as
        // ActionWrappersTest nests them.
        GroupAlarmAction group = new GroupAlarmAction();
        group.action = actions;
        return group;
    }

    public static SendEmailAction emailTo(String toList) {
        SendEmailAction email = new SendEmailAction();
        email.toList = toList;
        return email;
    }

    public static PerformanceManager.CounterInfo counter(int key, String group, String name, String rollup) {
        // The key and the label of both group and name are set to the same string.
        PerformanceManager.CounterInfo counter = new PerformanceManager.CounterInfo();
        counter.key = key;
        counter.groupInfo = element(group, group);
        counter.nameInfo = element(name, name);
        counter.rollupType = rollup;
        return counter;
    }

    public static EventAlarmDetails eventDetails(String eventTypeId, String description, String argument,
        String argumentLabel) {
        // Exactly one argument per event. Its description key is the argument name, and its label,
        // such as Host, is what summaries show.
        EventDescription.EventArgDesc arg = new EventDescription.EventArgDesc();
        arg.name = argument;
        arg.description = element(argument, argumentLabel);
        EventAlarmDetails details = new EventAlarmDetails();
        details.eventTypeId = eventTypeId;
        details.description = description;
        details.eventArguments = new EventDescription.EventArgDesc[] { arg };
        return details;
    }

    private static ElementDescription element(String key, String label) {
        ElementDescription element = new ElementDescription();
        element.key = key;
        element.label = label;
        return element;
    }

    private static PropertyValue nameOf(ManagedObjectReference obj) {
        // The value is whatever Inventory holds for the name at the time of the call.
        PropertyValue value = new PropertyValue();
        value.resourceObject = obj;
        value.propertyName = "name";
        value.value = Inventory.get(obj, "name");
        return value;
    }

    private static void print(ObjectMapper mapper, String property, ResultSet resultSet) throws Exception {
        // The header line names the property so the four printed outputs can be told apart.
        System.out.println("== " + property);
        System.out.println(mapper.writeValueAsString(resultSet));
    }
}
