package com.vmware.opsmgmt.client.extension.alarms;

import com.google.common.base.Optional;
import com.vmware.vim.binding.vim.alarm.AlarmInfo;
import com.vmware.vim.binding.vim.alarm.AlarmState;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.query.PropertyValue;
import com.vmware.vise.data.query.util.QueryExecutor;
import com.vmware.vise.vim.commons.ManagedObjectUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Validate;

/**
 * Creates alarm definition view model object while resolving several levels of
 * relationships between VC managed objects.
 */
public class AlarmDefinitionCreator {

    // the 'definedIn' semantic text as displayed in the alarm definitions tab
    private static final String DEFINED_IN = "definedIn.this.object";

    private static final String ALARM_INFO_ENTITY_NAME = "name";
    private static final String DECLARED_ALARMS = "declaredAlarmState";
    private static final String ALARM_INFO = "info";

    private final QueryExecutor _queryExecutor;

    public AlarmDefinitionCreator(QueryExecutor queryExecutor) {
        Validate.notNull(queryExecutor);
        _queryExecutor = queryExecutor;
    }

    /**
     * Produces one definition per declared alarm state whose AlarmInfo could be found. States
     * without a matching info are dropped, so the list can be shorter than declaredAlarmState. If
     * the object declares no alarms, the result is empty and no further queries are made.
     */
    public List<AlarmDefinition> createAlarmDefinitions(Object obj, String vcName) throws Exception {
        Validate.notNull(obj);

        AlarmState[] alarmStates = (AlarmState[]) _queryExecutor.getProperty(obj, DECLARED_ALARMS);
        if (ArrayUtils.isEmpty(alarmStates)) {
            return Collections.emptyList();
        }

        // these are the alarms themselves
        Set<ManagedObjectReference> alarmInfoMors = findAlarmInfoMors(alarmStates);

        // now get the values of the 'info' property which are the AlarmInfo objects
        PropertyValue[] alarmInfos = _queryExecutor.getProperty(alarmInfoMors.toArray(), ALARM_INFO);

        // next get the entities that the alarm info objects relate to
        Set<ManagedObjectReference> alarmInfoEntities = findAlarmInfoEntities(alarmInfos);

        // This stays null when every alarm is defined on the root folder. findDefinedInName
        // handles that by returning the VC name for the root folder and treating an empty array as
        // having no names.
        PropertyValue[] alarmInfoEntityNames = null;
        // The name query is skipped when no alarm is defined on a non-root entity.
        if (!alarmInfoEntities.isEmpty()) {
            // get the entities' names (thus building a bridge MOR -> name)
            alarmInfoEntityNames =
                _queryExecutor.getProperty(alarmInfoEntities.toArray(), ALARM_INFO_ENTITY_NAME);
        }

        List<AlarmDefinition> alarmDefinitions = new ArrayList<>();
        // combine the AlarmState(s), AlarmInfo(s) and the entity(ies) names to create the
        // overall alarm definition view model data.
        for (AlarmState as : alarmStates) {
            // The lookup is a linear scan per state, so the cost grows with states times infos.
            Optional<AlarmInfo> aiOpt = findAlarmInfo(alarmInfos, as.alarm);
            if (aiOpt.isPresent()) {
                AlarmInfo ai = aiOpt.get();

                String definedInName = makeDefinedInName(obj, vcName, alarmInfoEntityNames, ai);

                AlarmDefinition ad = new AlarmDefinition(as, ai, definedInName);
                alarmDefinitions.add(ad);
            }
        }

        return alarmDefinitions;
    }

    /**
     * An alarm defined on the queried object itself gets the localized "this object" text instead
     * of an entity name.
     */
    private String makeDefinedInName(Object obj, String vcName, PropertyValue[] alarmInfoEntityNames,
        AlarmInfo ai) {

        String definedInName;
        // if the alarm is defined on the entity we're running on
        // use a special message
        if (obj.equals(ai.entity)) {
            definedInName = Localization.getString(DEFINED_IN);
        } else {
            // otherwise the name of the defining entity
            definedInName = findDefinedInName(alarmInfoEntityNames, ai.entity, vcName);
        }

        return definedInName;
    }

    /**
     * The set collapses duplicate alarm references so each AlarmInfo is queried only once.
     */
    private Set<ManagedObjectReference> findAlarmInfoMors(AlarmState[] alarmStates) {
        Set<ManagedObjectReference> alarmInfoMors = new HashSet<>();
        for (AlarmState as : alarmStates) {
            alarmInfoMors.add(as.alarm);
        }

        return alarmInfoMors;
    }

    /**
     * @param entity
     *            Can be root Folder, in which case the VC name is returned.
     */
    private String findDefinedInName(PropertyValue[] alarmInfoEntityNames,
        ManagedObjectReference entity, String vcName) {

        // The root folder must be checked before the name lookup. Its name is never queried, so
        // without this check it would fall through to an empty name.
        if (ManagedObjectUtil.isRootFolder(entity)) {
            return vcName;
        }

        // An empty string is returned, never null, because AlarmDefinition rejects a null
        // defined-in name.
        if (ArrayUtils.isEmpty(alarmInfoEntityNames)) {
            return "";
        }

        for (PropertyValue pv : alarmInfoEntityNames) {
            if (pv.resourceObject.equals(entity)) {
                return (String) pv.value;
            }
        }

        return "";
    }

    private Optional<AlarmInfo> findAlarmInfo(PropertyValue[] alarmInfos,
        ManagedObjectReference alarm) {

        if (ArrayUtils.isEmpty(alarmInfos)) {
            return Optional.absent();
        }

        // The first info whose resource object equals the alarm reference wins.
        for (PropertyValue pv : alarmInfos) {
            if (pv.resourceObject.equals(alarm)) {
                return Optional.of((AlarmInfo) pv.value);
            }
        }

        return Optional.absent();
    }

    private Set<ManagedObjectReference> findAlarmInfoEntities(PropertyValue[] alarmInfos) {
        Set<ManagedObjectReference> result = new HashSet<>();

        if (ArrayUtils.isEmpty(alarmInfos)) {
            return result;
        }

        for (PropertyValue pv : alarmInfos) {
            AlarmInfo ai = (AlarmInfo) pv.value;
            // skip the root Folder, its name is not queried
            if (!ManagedObjectUtil.isRootFolder(ai.entity)) {
                result.add(ai.entity);
            }
        }

        return result;
    }
}
