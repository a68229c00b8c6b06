/*
 * Builds an AlarmDetails view model for one vSphere alarm object. It first runs a parameterized
 * data query for the alarm's definition info and returns null when none comes back. Otherwise it
 * reads the alarm's AlarmInfo and derives a localized monitor type summary from the expression and
 * entity. It then assembles a rules summary from trigger condition groups, action groups, an
 * AND/OR joiner and the action frequency in minutes. The alarm configuration parsed once in the
 * constructor supplies the server collection that every definition info query sends as its
 * parameter.
 */
package com.vmware.opsmgmt.client.extension.alarms;

import com.google.common.base.Optional;
import com.vmware.opsmgmt.client.alarms.AlarmDefinitionInfo;
import com.vmware.opsmgmt.client.extension.alarms.actions.ActionGroupFactory;
import com.vmware.opsmgmt.client.extension.alarms.actions.AlarmActionWrapper;
import com.vmware.opsmgmt.client.extension.alarms.configuration.AlarmConfiguration;
import com.vmware.opsmgmt.client.extension.alarms.configuration.AlarmConfigurator;
import com.vmware.opsmgmt.client.extension.alarms.definition.actions.ActionGroup;
import com.vmware.opsmgmt.client.extension.alarms.definition.triggers.TriggerConditionFactory;
import com.vmware.opsmgmt.client.extension.alarms.definition.triggers.TriggerConditionGroup;
import com.vmware.opsmgmt.client.extension.alarms.details.AlarmDetails;
import com.vmware.opsmgmt.client.extension.alarms.details.AlarmRuleJoiner;
import com.vmware.opsmgmt.client.extension.alarms.details.AlarmRulesSummaryBuilder;
import com.vmware.opsmgmt.client.extension.alarms.expressions.AlarmExpressionWrapper;
import com.vmware.opsmgmt.client.extension.alarms.monitortype.AlarmMonitorType;
import com.vmware.opsmgmt.client.extension.alarms.monitortype.MonitorTypeInfoConfigUtil;
import com.vmware.vim.binding.vim.alarm.AlarmInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.ParameterSpec;
import com.vmware.vise.data.query.PropertyValue;
import com.vmware.vise.data.query.QuerySpec;
import com.vmware.vise.data.query.ResultItem;
import com.vmware.vise.data.query.ResultSet;
import com.vmware.vise.data.query.util.QueryExecutor;
import com.vmware.vise.data.query.util.QuerySpecBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * This is the aggregation of all of the parts that form the alarm details, given a vSphere alarm
 * mor.
 */
public class AlarmDetailsCreator {

    private final QueryExecutor _queryExecutor;
    private final QuerySpecBuilder _querySpecBuilder;

    /**
     * Parsed once per instance; its server collection becomes the parameter array of every
     * alarmDefinitionInfo query.
     */
    private AlarmConfiguration _alarmConfig;

    private static final String ALARM_INFO = "info";
    private static final String ALARM_DEFINITION_INFO = "alarmDefinitionInfo";
    private static final String ALARM_INFO_ENTITY_NAME = "name";
    private static final String FOLDER = "Folder";
    private static final String FOLDER_RES_KEY_TEMPLATE = "Alarm.MonitorObject.%s.lower";
    private static final String LOWER_EXTENSION = ".lower";

    public AlarmDetailsCreator(QueryExecutor queryExecutor, QuerySpecBuilder querySpecBuilder) {
        Validate.notNull(queryExecutor);
        _queryExecutor = queryExecutor;
        _querySpecBuilder = querySpecBuilder;
        _alarmConfig = new AlarmConfigurator().parseConfig();
    }

    public AlarmDetails createAlarmDetails(Object alarm) throws Exception {
        Validate.notNull(alarm);

        // Alarms without a definition info yield no details
        Optional<AlarmDefinitionInfo> adiOpt = getAlarmDefinitionInfo(alarm);
        // Callers get null rather than an empty AlarmDetails, so they must check for it.
        if (!adiOpt.isPresent()) {
            return null;
        }

        AlarmDefinitionInfo alarmDefInfo = adiOpt.get();

        // A second query fetches the full AlarmInfo. Its expression drives the monitor summary and
        // the trigger groups, its action drives the action groups, and its entity drives the
        // summary's entity text.
        AlarmInfo ai = (AlarmInfo) _queryExecutor.getProperty(alarm, ALARM_INFO);

        AlarmExpressionWrapper wrapper = new AlarmExpressionWrapper(ai.expression);

        AlarmDetails alarmDetails = new AlarmDetails();

        alarmDetails.monitorTypeSummary = getMonitorTypeSummary(ai);

        List<TriggerConditionGroup> triggerConditionGroups = new TriggerConditionFactory().build(
            wrapper, alarmDefInfo);
        List<ActionGroup> actions = createActionGroups(alarmDefInfo, ai);
        // Only a top-level AND expression gives the AND joiner; every other expression form is
        // joined with OR.
        AlarmRuleJoiner alarmRuleJoiner = wrapper.getIsAndExpression() ? AlarmRuleJoiner.AND
            : AlarmRuleJoiner.OR;

        // actionFrequency is in seconds and is passed as whole minutes, for example 300 becomes 5
        // and null becomes 0.
        alarmDetails.rules = new AlarmRulesSummaryBuilder(triggerConditionGroups, alarmRuleJoiner,
            actions, secondsToMinutes(ai.actionFrequency)).build();

        return alarmDetails;
    }

    /**
     * Returns the unlocalized monitor type name of the alarm's expression, the same value
     * getMonitorTypeSummary starts from.
     */
    private String test(AlarmInfo info) {
        return AlarmsUtil.getMonitorType(info.expression);
    }

    /**
     * Returns the value of the first property named alarmDefinitionInfo found across all result
     * items. The result is absent when the result set or its items are null, or when no such
     * property is present.
     */
    private Optional<AlarmDefinitionInfo> getAlarmDefinitionInfo(Object alarm) throws Exception {
        QuerySpec alarmDefQuerySpec =
            _querySpecBuilder.buildQuerySpec(alarm, new String[] { ALARM_DEFINITION_INFO });
        ParameterSpec paramSpec = new ParameterSpec();
        paramSpec.propertyName = ALARM_DEFINITION_INFO;
        paramSpec.parameter = _alarmConfig.getServerCollection().toArray();

        // Relies on the builder producing exactly one property spec for the single requested name;
        // the server collection is attached to that first spec.
        alarmDefQuerySpec.resourceSpec.propertySpecs[0].parameters =
            new ParameterSpec[] { paramSpec };

        ResultSet resultSet = _queryExecutor.getData(alarmDefQuerySpec);
        if (resultSet != null && resultSet.items != null) {
            for (ResultItem resultItem : resultSet.items) {
                if (resultItem != null && resultItem.properties != null) {
                    for (PropertyValue propValue : resultItem.properties) {
                        // Null items, null property arrays and null values are skipped rather than
                        // failing the lookup.
                        if (propValue != null && ALARM_DEFINITION_INFO.equals(propValue.propertyName)) {
                            return Optional.of((AlarmDefinitionInfo) propValue.value);
                        }
                    }
                }
            }
            return Optional.absent();
        }
        return Optional.absent();
    }

    private List<ActionGroup> createActionGroups(AlarmDefinitionInfo alarmDefInfo, AlarmInfo ai) {
        // With no actions the names map is not built, and an empty list is returned.
        if (ai.action == null) {
            return Collections.emptyList();
        }
        // Gives the action group factory a lookup from object reference to name, taken from the
        // definition info's migrate action arguments.
        Map<ManagedObjectReference, String> namesMap = buildObjectNamesMap(alarmDefInfo);

        ActionGroupFactory actionGroupFactory = new ActionGroupFactory();
        AlarmActionWrapper wrapper = new AlarmActionWrapper(ai.action);
        return actionGroupFactory.build(wrapper, namesMap);
    }

    private Map<ManagedObjectReference, String> buildObjectNamesMap(AlarmDefinitionInfo alarmDefInfo) {
        // A null definition info or no migrate arguments yields an immutable empty map. A
        // duplicate reference keeps the last name seen.
        if (alarmDefInfo == null || ArrayUtils.isEmpty(alarmDefInfo.migrateActionArgs)) {
            return Collections.emptyMap();
        }
        Map<ManagedObjectReference, String> names = new HashMap<>();

        for (PropertyValue migrateArg : alarmDefInfo.migrateActionArgs) {
            ManagedObjectReference objectRef = (ManagedObjectReference) migrateArg.resourceObject;
            names.put(objectRef, (String) migrateArg.value);
        }
        return names;
    }

    private String getMonitorTypeSummary(AlarmInfo alarmInfo) throws Exception {
        // The monitor type being the programmatic summary used internally to describe how
        // exactly an alarm is monitoring, as a dot separated name
        String monitorFQDN = AlarmsUtil.getMonitorType(alarmInfo.expression);
        // With no monitor type derived from the expression, the summary is an empty string.
        if (monitorFQDN == null) {
            return "";
        }

        String monitorType = monitorFQDN;
        // Splits on a literal dot; for example "x.y.VirtualMachine" yields the monitor type
        // "VirtualMachine".
        String[] monitorFQDNParts = monitorFQDN.split("\\.");

        // The monitor type itself is the last part of the dot separated name
        if (!ArrayUtils.isEmpty(monitorFQDNParts)) {
            monitorType = monitorFQDNParts[monitorFQDNParts.length - 1];
        }

        String entityType = AlarmsUtil.getNormalizeType(alarmInfo.entity);

        // the alarm monitors the same type as the entity it is defined on
        if (monitorType.equals(entityType)) {
            return AlarmsUtil.getLocalizedMonitorType(monitorFQDN);
        }

        // The folder check uses the reference's raw type, while entityType above is the normalized
        // type.
        boolean isFolderEntity = FOLDER.equals(alarmInfo.entity.getType());

        List<AlarmMonitorType> monitorTypeList =
            MonitorTypeInfoConfigUtil.getMonitorTypeInfoConfig(alarmInfo.entity);

        String entityTypeLocalized = null;
        String monitorTypeLocalized = null;

        if (isFolderEntity) {
            // For folders the entity type text comes from the folder resource key template
            entityTypeLocalized = Localization.getVpxString(String.format(
                FOLDER_RES_KEY_TEMPLATE, entityType));
        }

        // For non-folders, an entry matching the entity's raw type sets the entity text and is not
        // also tested against the monitor type. Any entry matching the monitor type sets the
        // monitor text. A later match overwrites an earlier one.
        for (AlarmMonitorType monitorTypeInfo : monitorTypeList) {
            // If the entity type and the monitor type are different, initialize both of them
            // separately.
            if (!isFolderEntity && monitorTypeInfo.getType().equals(alarmInfo.entity.getType())) {
                entityTypeLocalized =
                    getLocalizedMonitorTypeLower(monitorTypeInfo.getI18Key());
                continue;
            }

            if (monitorTypeInfo.getType().equals(monitorType)) {
                monitorTypeLocalized =
                    getLocalizedMonitorTypeLower(monitorTypeInfo.getI18Key());
            }
        }

        // Both texts are needed for the combined template. Only then is the entity name queried
        // and passed as the third argument, after the monitor text and the entity type text.
        // Otherwise it falls back to the plain localized monitor type.
        if (!StringUtils.isEmpty(entityTypeLocalized)
            && !StringUtils.isEmpty(monitorTypeLocalized)) {
            String entityName = (String) _queryExecutor.getProperty(alarmInfo.entity, "name");
            return Localization.getFormattedString("alarm.monitor.type.summary.template",
                new String[] { monitorTypeLocalized, entityTypeLocalized, entityName });
        } else {
            return AlarmsUtil.getLocalizedMonitorType(monitorFQDN);
        }
    }

    private int secondsToMinutes(Integer seconds) {
        // Integer division truncates, so 90 seconds gives 1 minute and 59 seconds gives 0.
        return seconds == null ? 0 : seconds / 60;
    }

    private String getLocalizedMonitorTypeLower(String key) {
        // Lower-case variants are looked up by appending ".lower" to the monitor type's i18n key.
        return Localization.getVpxString(key + LOWER_EXTENSION);
    }
}
