/*
 * Serves four computed properties to the data service: alarm definitions, monitor types and alarm
 * wizard info for any object type, and alarm details for Alarm objects only. The constructor
 * registers the adapter for these type/property pairs. For each requested object, getProperties
 * delegates every requested property name to the shared PropertyFacade and wraps each result in
 * its own ResultItem. A failure for one object is collected as a method fault into a
 * CompositeException on the result, while the remaining objects are still processed.
 */
package com.vmware.opsmgmt.client.extension.alarms;

import com.google.common.base.Optional;
import com.vmware.opsmgmt.client.extension.alarms.details.AlarmDetails;
import com.vmware.opsmgmt.client.extension.alarms.monitortype.AlarmMonitorType;
import com.vmware.opsmgmt.client.extension.alarms.wizardinfo.AlarmDefWizardInfo;
import com.vmware.opsmgmt.client.extension.alarms.wizardinfo.AlarmDefWizardSpec;
import com.vmware.vim.binding.vim.alarm.Alarm;
import com.vmware.vise.core.model.exception.CompositeException;
import com.vmware.vise.data.ParameterSpec;
import com.vmware.vise.data.PropertySpec;
import com.vmware.vise.data.query.DataServiceExtensionRegistry;
import com.vmware.vise.data.query.PropertyProviderAdapter;
import com.vmware.vise.data.query.PropertyRequestSpec;
import com.vmware.vise.data.query.PropertyValue;
import com.vmware.vise.data.query.ResultItem;
import com.vmware.vise.data.query.ResultSet;
import com.vmware.vise.data.query.TypeInfo;
import com.vmware.vise.vim.commons.MixedUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;

/**
 * Property provider for Alarms data.
 */
public class AlarmsPropertyProviderAdapter implements PropertyProviderAdapter {

    /**
     * These names are used both in registration and as the property names in result items, so they
     * must match what clients request.
     */
    private static final String ALARM_DEFINITIONS = "alarmDefinitions";
    private static final String ALARM_DETAILS = "alarmDetails";
    private static final String ALARM_MONITOR_TYPES = "alarmMonitorTypes";
    private static final String H5_ALARM_WIZARD_INFO = "h5AlarmWizardInfo";

    private final PropertyFacade _propertyFacade;

    public AlarmsPropertyProviderAdapter(DataServiceExtensionRegistry registry,
        PropertyFacade propertyFacade) {

        Validate.notNull(registry);
        // Registers all four TypeInfo entries at construction, so the adapter is known to the
        // registry as soon as it is built.
        registry.registerDataAdapter(this, getProvidedTypeInfos());
        _propertyFacade = propertyFacade;
    }

    private TypeInfo[] getProvidedTypeInfos() {
        // describes that the provided properties are applicable to any
        // type for which property requests have been made for the
        // "alarmDefinitions" property
        TypeInfo typeInfo = new TypeInfo();
        // "*" makes the property applicable to any object type.
        typeInfo.type = "*";
        typeInfo.properties = new String[] { ALARM_DEFINITIONS };

        TypeInfo alarmTypeInfo = new TypeInfo();
        // Resolves to the simple class name "Alarm", so alarm details are offered only for alarm
        // objects.
        alarmTypeInfo.type = Alarm.class.getSimpleName();
        alarmTypeInfo.properties = new String[] { ALARM_DETAILS };

        TypeInfo monitorTypeInfo = new TypeInfo();
        monitorTypeInfo.type = "*";
        monitorTypeInfo.properties = new String[] { ALARM_MONITOR_TYPES };

        TypeInfo wizardTypeInfo = new TypeInfo();
        wizardTypeInfo.type = "*";
        wizardTypeInfo.properties = new String[] { H5_ALARM_WIZARD_INFO };

        return new TypeInfo[] { typeInfo, alarmTypeInfo, monitorTypeInfo, wizardTypeInfo };
    }

    @Override
    public ResultSet getProperties(PropertyRequestSpec propRequestSpec) {
        Validate.notNull(propRequestSpec);

        Object[] objects = propRequestSpec.objects;
        PropertySpec[] properties = propRequestSpec.properties;

        // Returns null, not an empty ResultSet, when there is nothing to query.
        if (objects == null || objects.length == 0 || properties == null || properties.length == 0) {
            return null;
        }

        ResultSet result = new ResultSet();

        ArrayList<ResultItem> resultItems = new ArrayList<>();
        ArrayList<Exception> faults = new ArrayList<>();

        // One object can produce up to four ResultItems, one per requested property, so the same
        // object may appear several times in the result.
        for (Object obj : objects) {
            // If a property throws, items already added for that object stay, its remaining
            // properties are skipped, and the loop moves on to the next object.
            try {
                if (isPropertyRequested(ALARM_DEFINITIONS, properties)) {
                    // holds the alarm definitions for single entity
                    List<AlarmDefinition> alarmDefs = _propertyFacade.createAlarmDefinitions(obj);
                    ResultItem ri = createAlarmDefResult(obj, alarmDefs);
                    resultItems.add(ri);
                }
                if (isPropertyRequested(ALARM_DETAILS, properties)) {
                    Optional<AlarmDetails> alarmDetails = _propertyFacade.createAlarmDetails(obj);
                    // Absent details add no item and no fault, so the object is simply missing
                    // from the result for that property.
                    if (alarmDetails.isPresent()) {
                        ResultItem ri = createAlarmDetailsResult(obj, alarmDetails.get());
                        resultItems.add(ri);
                    }
                }
                if (isPropertyRequested(ALARM_MONITOR_TYPES, properties)) {
                    List<AlarmMonitorType> monitorTypeInfos =
                        _propertyFacade.createAlarmMonitorTypeInfo(obj);
                    ResultItem ri = createAlarmMonitorTypesResult(obj, monitorTypeInfos);
                    resultItems.add(ri);
                }
                if (isPropertyRequested(H5_ALARM_WIZARD_INFO, properties)) {
                    // The wizard spec travels as a request parameter. If it is missing,
                    // Validate.notNull throws, and the catch below records that as a fault.
                    AlarmDefWizardSpec spec = getParameters(H5_ALARM_WIZARD_INFO, properties);
                    Validate.notNull(spec);
                    AlarmDefWizardInfo alarmDefWizardInfo = _propertyFacade
                        .createAlarmWizardInfo(obj, spec);
                    ResultItem ri = createAlarmWizardInfoResult(obj, alarmDefWizardInfo);
                    resultItems.add(ri);
                }
            } catch (Exception e) {
                // Each exception is converted by MixedUtil.getMethodFault before it is collected.
                faults.add(MixedUtil.getMethodFault(e));
            }
        }

        if (!faults.isEmpty()) {
            result.error = new CompositeException(faults);
        }

        // Items are set even when faults exist, so partial results are returned together with the
        // error. When nothing succeeded, an empty array is returned.
        result.items = resultItems.toArray(new ResultItem[0]);

        return result;
    }

    private ResultItem createAlarmDetailsResult(Object obj, AlarmDetails alarmDetails) {
        return createResultItem(obj, alarmDetails, ALARM_DETAILS);
    }

    private ResultItem createAlarmDefResult(Object obj, List<AlarmDefinition> alarmDefs) {
        return createResultItem(obj, alarmDefs, ALARM_DEFINITIONS);
    }

    private ResultItem createAlarmMonitorTypesResult(Object obj,
        List<AlarmMonitorType> monitorTypeInfos) {
        return createResultItem(obj, monitorTypeInfos, ALARM_MONITOR_TYPES);
    }

    private ResultItem createAlarmWizardInfoResult(Object obj, AlarmDefWizardInfo wizardInfo) {
        return createResultItem(obj, wizardInfo, H5_ALARM_WIZARD_INFO);
    }

    /**
     * Each item carries exactly one PropertyValue, and the object is set as the resource on both
     * the item and the value.
     */
    private ResultItem createResultItem(Object obj, Object objValue, String propertyName) {
        PropertyValue pv = new PropertyValue();
        pv.resourceObject = obj;
        pv.propertyName = propertyName;
        pv.value = objValue;
        ResultItem ri = new ResultItem();
        ri.resourceObject = obj;
        ri.properties = new PropertyValue[] { pv };
        return ri;
    }

    /**
     * Scans every property spec in the request; the answer is the same for every object in the
     * loop.
     */
    private boolean isPropertyRequested(String property, PropertySpec[] properties) {
        for (PropertySpec pSpec : properties) {
            for (String p : pSpec.propertyNames) {
                if (property.equals(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private <T> T getParameters(String property, PropertySpec[] properties) {

        for (PropertySpec pSpec : properties) {
            for (String propertyName : pSpec.propertyNames) {
                if (property.equals(propertyName)) {
                    Validate.notEmpty(pSpec.parameters);

                    for (ParameterSpec paramSpec : pSpec.parameters) {
                        if (paramSpec.propertyName.equals(property)) {
                            if (paramSpec.parameter != null) {
                                return (T) paramSpec.parameter;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

}
