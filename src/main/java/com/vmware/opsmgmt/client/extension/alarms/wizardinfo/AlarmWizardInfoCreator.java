/*
 * Builds the list of trigger categories that an alarm-definition wizard shows for one monitored
 * object type. createAlarmWizardInfo reads the configured state and metric triggers for that type.
 * It sends their counter ids and server collection names in one data-service query against the
 * object, then wraps each returned server collection, counter and event in a trigger info keyed by
 * a lower-cased id. Those entries are then moved into the configured trigger categories, whatever
 * is left goes into an "Others" category, and both triggers and categories are sorted by display
 * text. The alarm configuration is parsed once per instance and read by every later call.
 */
package com.vmware.opsmgmt.client.extension.alarms.wizardinfo;

import com.google.common.base.Strings;
import com.vmware.opsmgmt.client.alarms.AlarmDefInfoSpec;
import com.vmware.opsmgmt.client.alarms.AlarmDefinitionInfo;
import com.vmware.opsmgmt.client.alarms.EventAlarmDetails;
import com.vmware.opsmgmt.client.alarms.ServerCollection;
import com.vmware.opsmgmt.client.extension.alarms.Localization;
import com.vmware.opsmgmt.client.extension.alarms.configuration.AlarmConfiguration;
import com.vmware.opsmgmt.client.extension.alarms.configuration.AlarmConfigurator;
import com.vmware.opsmgmt.client.extension.alarms.configuration.MetricTrigger;
import com.vmware.opsmgmt.client.extension.alarms.configuration.StateCollection;
import com.vmware.opsmgmt.client.extension.alarms.configuration.StateTrigger;
import com.vmware.opsmgmt.client.extension.alarms.wizardinfo.triggercategories.AlarmTriggerCategoryConfig;
import com.vmware.opsmgmt.client.extension.alarms.wizardinfo.triggercategories.AlarmTriggerCategoryUtil;
import com.vmware.vim.binding.vim.PerformanceManager.CounterInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.ParameterSpec;
import com.vmware.vise.data.query.PropertyValue;
import com.vmware.vise.data.query.QuerySpec;
import com.vmware.vise.data.query.ResultItem;
import com.vmware.vise.data.query.ResultSet;
import com.vmware.vise.data.query.internal.QueryOption;
import com.vmware.vise.data.query.util.QueryExecutor;
import com.vmware.vise.data.query.util.QuerySpecBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AlarmWizardInfoCreator {

   private static final Log _logger = LogFactory
         .getLog(AlarmWizardInfoCreator.class);

   /**
    * Used three times with the same value: as the property requested from the data service, as the
    * name of the parameter attached to it, and as the property searched for in the result. All
    * three must match for the query result to be found.
    */
   private static final String ALARM_WIZARD_INFO = "alarmWizardInfo";

   /**
    * Query timeout in milliseconds.
    */
   private static final int QUERY_TIMEOUT_MILLI_SECONDS = 60 * 1000;

   /**
    * Localization key for the name of the catch-all category that gets every trigger no configured
    * category claimed.
    */
   private static final String ALARM_OTHER_TRIGGER_CATEGORY_KEY = "AnyType.triggerCategory.Others";

   private final AlarmConfiguration alarmConfiguration;
   /**
    * Both collaborators are used only when building and running the alarm wizard query in
    * getAlarmDefinitionInfo.
    */
   private QuerySpecBuilder querySpecBuilder;
   private QueryExecutor queryExecutor;

   public AlarmWizardInfoCreator(QueryExecutor queryExecutor,
         QuerySpecBuilder querySpecBuilder) {
      // The configuration is parsed here, once per creator. Every call to createAlarmWizardInfo
      // reuses it instead of parsing it again.
      alarmConfiguration = new AlarmConfigurator().parseConfig();
      this.queryExecutor = queryExecutor;
      this.querySpecBuilder = querySpecBuilder;
   }

   /**
    * Queries the data service once for the object and the wizard's alarm. It then turns the result
    * into categories of state, metric and event triggers, which are sorted for display, plus the
    * migrate action arguments.
    */
   public AlarmDefWizardInfo createAlarmWizardInfo(
         ManagedObjectReference moRef, AlarmDefWizardSpec spec) throws Exception {

      List<StateTrigger> stateTriggersConfig = alarmConfiguration.getStateTriggersByMoType(spec.monitorType);
      List<MetricTrigger> metricTriggersConfig = alarmConfiguration.getMetricTriggersByMoType(spec.monitorType);

      // get server collection to state triggers config map
      // to be used to query for available server collections and counters
      Map<String, StateTrigger> scToStateTriggerConfig = mapSCToStateTriggerConfig(stateTriggersConfig);
      // Keys come from getMetricTriggerId, so one counter configured with two different instances
      // gives two separate entries.
      Map<String, MetricTrigger> idToMetricTriggerConfig = mapIdToMetricTriggerConfig(metricTriggersConfig);
      // A Set, so a counter shared by several triggers (for example with different instances) is
      // requested only once.
      Set<String> counterIds = getCounterIds(metricTriggersConfig);

      AlarmDefinitionInfo alarmDefinitionInfo = getAlarmDefinitionInfo(
            moRef, spec.monitorType, spec.alarm, counterIds, scToStateTriggerConfig.keySet());

      AlarmDefWizardInfo alarmDefWizardInfo = new AlarmDefWizardInfo();

      // One map holds every kind of trigger. A later put with the same key replaces the earlier
      // entry, so the order of the blocks below decides which trigger wins a key clash.
      Map<String, AlarmTriggerInfo> idToAlarmTriggerInfo = new HashMap<>();

      if (alarmDefinitionInfo.states != null) {
         for (ServerCollection sc : alarmDefinitionInfo.states) {
            // Only names taken from this map's key set were sent in the query, so each returned
            // collection name is looked up against that configuration.
            StateTrigger stateTriggerConfig = scToStateTriggerConfig.get(sc.name);
            AlarmStateTriggerInfo stateTriggerInfo = new AlarmStateTriggerInfo();
            stateTriggerInfo.displayText = Localization.getTriggerName(stateTriggerConfig);
            stateTriggerInfo.stateTriggerConfig = stateTriggerConfig;
            stateTriggerInfo.serverCollection = sc;
            // The key is the lower-cased resource id, because category configs are lower-cased
            // before they are matched against it.
            idToAlarmTriggerInfo.put(stateTriggerConfig.nameResourceId.toLowerCase(), stateTriggerInfo);
         }
      }

      if (alarmDefinitionInfo.counters != null) {

         // Keyed by getCounterId, so a returned counter with group "cpu", name "usage" and rollup
         // "average" is stored as "cpu.usage.average".
         Map<String, CounterInfo> counterInfoMap = getCounterInfoMap(alarmDefinitionInfo.counters);


         // The loop walks the configuration, not the returned counters. A counter that was
         // returned but is not configured is never shown, and a configured counter that was not
         // returned is logged and skipped.
         for (Entry<String, MetricTrigger> triggerEntry : idToMetricTriggerConfig.entrySet()) {

            String triggerId = triggerEntry.getKey();
            MetricTrigger metricTriggerConfig = triggerEntry.getValue();

            String counterId = metricTriggerConfig.counter;
            CounterInfo counterInfo = counterInfoMap.get(counterId);
            if (counterInfo == null) {
               _logger.warn(String.format("Counter with id: %s not found", counterId));
               continue;
            }

            AlarmMetricTriggerInfo metricTriggerInfo = new AlarmMetricTriggerInfo();
            metricTriggerInfo.counterInfo = counterInfo;
            metricTriggerInfo.metricTriggerConfig = metricTriggerConfig;
            metricTriggerInfo.displayText = Localization.getTriggerName(metricTriggerConfig);
            // Keyed by the trigger id, not the counter id, so per-instance triggers on one counter
            // stay distinct.
            idToAlarmTriggerInfo.put(triggerId, metricTriggerInfo);
         }
      }

      if (alarmDefinitionInfo.events != null) {
         for (EventAlarmDetails eventAlarmDetails : alarmDefinitionInfo.events) {

            AlarmEventTriggerInfo eventTriggerInfo = new AlarmEventTriggerInfo();
            eventTriggerInfo.eventDetails = eventAlarmDetails;
            // Keyed by the lower-cased event type id, which is also what event entries in category
            // configs are matched against.
            if (eventAlarmDetails.description != null) {
               eventTriggerInfo.displayText = eventAlarmDetails.description;
            } else {
               // in case we have no description, use the event type id as display text
               eventTriggerInfo.displayText = eventAlarmDetails.eventTypeId;
            }

            idToAlarmTriggerInfo.put(eventAlarmDetails.eventTypeId.toLowerCase(), eventTriggerInfo);
         }
      }

      // state triggers with no serverCollections should be added as
      // AlarmStateTriggerInfo objects
      for (StateTrigger stateTriggerConfig : stateTriggersConfig) {
         // These triggers were left out of the query because mapSCToStateTriggerConfig skips
         // configs without a server collection. They are built from configuration alone and carry
         // no server collection. Because they are added last, they replace any earlier entry with
         // the same lower-cased name.
         StateCollection states = stateTriggerConfig.states;
         if (states != null) {
            if (states.serverCollection == null) {
               AlarmStateTriggerInfo stateTriggerInfo = new AlarmStateTriggerInfo();
               stateTriggerInfo.displayText = Localization.getTriggerName(stateTriggerConfig);
               stateTriggerInfo.stateTriggerConfig = stateTriggerConfig;
               idToAlarmTriggerInfo.put(stateTriggerConfig.nameResourceId.toLowerCase(), stateTriggerInfo);
            }
         }
      }

      // Empty or null means no configured categories, so every trigger falls through to the
      // "Others" category.
      AlarmTriggerCategoryConfig[] triggerCategoryConfigs = AlarmTriggerCategoryUtil.getTriggerCategories(spec.monitorType);
      List<AlarmTriggerCategoryInfo> triggerCategoryInfos = new ArrayList<>();
      // Trigger Category configs are optional
      if (ArrayUtils.isNotEmpty(triggerCategoryConfigs)) {
         for (AlarmTriggerCategoryConfig categoryConfig : triggerCategoryConfigs) {
            List<AlarmTriggerInfo> triggerInfos = new ArrayList<>();

            if (categoryConfig.states != null) {
               for (String stateId : categoryConfig.states) {
                  // lower case field values to avoid fail because of lower / upper case
                  stateId = stateId.toLowerCase();
                  // The entry is removed rather than read, so a trigger listed in several
                  // categories appears only in the first one. It is then also kept out of
                  // "Others". Ids with no entry are skipped without logging; only missing metric
                  // triggers are logged below.
                  AlarmTriggerInfo stateInfo = idToAlarmTriggerInfo.remove(stateId);
                  if (stateInfo != null) {
                     triggerInfos.add(stateInfo);
                  }
               }
            }

            if (categoryConfig.counters != null) {
               for (String triggerId : categoryConfig.counters) {
                  // lower case field values to avoid fail because of lower / upper case
                  triggerId = triggerId.toLowerCase();
                  AlarmTriggerInfo counterInfo = idToAlarmTriggerInfo.remove(triggerId);
                  if (counterInfo != null) {
                     triggerInfos.add(counterInfo);
                  } else {
                     _logger.warn(String.format("Metric trigger with id: %s not found", triggerId));
                  }
               }
            }

            if (categoryConfig.events != null) {
               for (String eventId : categoryConfig.events) {
                  // lower case field values to avoid fail because of lower / upper case
                  eventId = eventId.toLowerCase();
                  AlarmTriggerInfo eventInfo = idToAlarmTriggerInfo.remove(eventId);
                  if (eventInfo != null) {
                     triggerInfos.add(eventInfo);
                  }
               }
            }

            // A category whose listed ids matched no trigger is dropped rather than shown empty.
            if (triggerInfos.size() > 0) {
               AlarmTriggerCategoryInfo categoryInfo = new AlarmTriggerCategoryInfo();
               categoryInfo.categoryName = Localization.getTriggerCategoryName(spec.monitorType, categoryConfig.categoryKey);
               // Triggers are sorted within each category by display text, ignoring case.
               categoryInfo.triggers = sortTheTriggerInfos(triggerInfos).toArray(new AlarmTriggerInfo[0]);
               triggerCategoryInfos.add(categoryInfo);
            }
         }
      }

      // add all remaining (not added to other categories) triggers to others category
      if (idToAlarmTriggerInfo.size() > 0) {

         AlarmTriggerCategoryInfo othersCategory = new AlarmTriggerCategoryInfo();
         othersCategory.categoryName = Localization.getString(ALARM_OTHER_TRIGGER_CATEGORY_KEY);
         othersCategory.triggers =
          sortTheTriggerInfos(idToAlarmTriggerInfo.values()).toArray(new AlarmTriggerInfo[0]);
         triggerCategoryInfos.add(othersCategory);
      }
      // Categories are sorted by localized name, ignoring case, so "Others" sits among them in
      // alphabetical order rather than at the end.
      alarmDefWizardInfo.triggerCategories =
      sortTheTriggerCategoryInfos(triggerCategoryInfos).toArray(new AlarmTriggerCategoryInfo[0]);
      // Passed through unchanged from the query result.
      alarmDefWizardInfo.migrateActionArgs = alarmDefinitionInfo.migrateActionArgs;
      if (_logger.isDebugEnabled()) {
         _logger.debug("Returning h5AlarmWizardInfo for monitor object type : "
                  + spec.monitorType
                  + " and alarm: "
                  + spec.alarm
                  + " with trigger category count "
                  + alarmDefWizardInfo.triggerCategories.length
                  );
      }
      return alarmDefWizardInfo;
   }

   /**
    * Only configs with a non-null server collection are mapped. If two configs name the same
    * collection, the later one replaces the earlier.
    */
   private Map<String, StateTrigger> mapSCToStateTriggerConfig(List<StateTrigger> stateTriggers) {
      Map<String, StateTrigger> scToStateTriggerConfig = new HashMap<>();
      for (StateTrigger stconfig : stateTriggers) {
         String sc = stconfig.states.serverCollection;
         if (sc != null) {
            scToStateTriggerConfig.put(sc, stconfig);
         }
      }
      return scToStateTriggerConfig;
   }

   private Map<String, MetricTrigger> mapIdToMetricTriggerConfig(List<MetricTrigger> metricTriggersConfig) {
      Map<String, MetricTrigger> idToMetricTriggerConfig = new HashMap<>();
      for (MetricTrigger metricTriggerconfig : metricTriggersConfig) {
         String triggerId = getMetricTriggerId(metricTriggerconfig);
         idToMetricTriggerConfig.put(triggerId, metricTriggerconfig);
      }
      return idToMetricTriggerConfig;
   }

   /**
    * For counter "cpu.usage.average" and instance "Foo" the id is "cpu.usage.average:foo". With a
    * null or empty instance it is just the counter, with its case unchanged.
    */
   private String getMetricTriggerId(MetricTrigger trigger) {
      String triggerId = trigger.counter;
      if (!Strings.isNullOrEmpty(trigger.counterInstance)) {
         triggerId = triggerId + ":" + trigger.counterInstance.toLowerCase();
      }
      return triggerId;
   }

   /**
    * These ids are sent in the query so that only the configured counters are returned.
    */
   private Set<String> getCounterIds(List<MetricTrigger> metricTriggersConfig) {
      Set<String> counterIds = new HashSet<>(metricTriggersConfig.size());
      for (MetricTrigger trigger : metricTriggersConfig) {
         counterIds.add(trigger.counter);
      }
      return counterIds;
   }

   /**
    * Maps each returned counter under the dotted, lower-cased id built by getCounterId. Two
    * counters with the same id would keep only the last.
    */
   private Map<String, CounterInfo> getCounterInfoMap(CounterInfo[] counters) {
      Map<String, CounterInfo> counterInfoMap = new HashMap<>(counters.length);
      for (CounterInfo counterInfo : counters) {
         String counterId = getCounterId(counterInfo);
         counterInfoMap.put(counterId, counterInfo);
      }
      return counterInfoMap;
   }

   /**
    * Invokes a data services query to retrieve the alarm definition
    * information for the alarm wizard.
    * @param moRef
    *             the object for which to provide information
    * @return AlarmDefinitionInfo
    *          alarm specific information for the wizard
    * @throws Exception
    *             if the query fails
    */
   private AlarmDefinitionInfo getAlarmDefinitionInfo(
         ManagedObjectReference moRef,
         String moType,
         ManagedObjectReference alarmRef,
         Collection<String> counterIds,
         Collection<String> serverCollections
         ) throws Exception {

      // Carries the object type, the alarm, the counter ids and the server collection names to the
      // data-service provider as the query parameter.
      AlarmDefInfoSpec alarmDefInfoSpec = createAlarmDefInfoSpec(moType, alarmRef, counterIds, serverCollections);
      // The query targets the given object and asks only for the wizard info property.
      QuerySpec querySpec = querySpecBuilder.buildQuerySpec(moRef, new String[] {ALARM_WIZARD_INFO});

      // set the query timeout
      querySpec.options = new HashMap<>();
      // Assigning a new map discards any options the builder set. The only option left is the 60 *
      // 1000 = 60000 ms core query timeout.
      querySpec.options.put(QueryOption.DS_CORE_QUERY_TIMEOUT_MS.name(), QUERY_TIMEOUT_MILLI_SECONDS);

      ParameterSpec parameterSpec = new ParameterSpec();
      parameterSpec.parameter = alarmDefInfoSpec;
      parameterSpec.propertyName = ALARM_WIZARD_INFO;
      // Assumes the builder produced at least one property spec. The parameter is attached to the
      // first one, which here is the single requested property.
      querySpec.resourceSpec.propertySpecs[0].parameters = new ParameterSpec[] { parameterSpec };

      ResultSet resultSet = queryExecutor.getData(querySpec);

      return extractAlarmDefinitionInfoFromResultSet(resultSet);
   }

   private AlarmDefInfoSpec createAlarmDefInfoSpec(
         String moType,
         ManagedObjectReference alarmRef,
         Collection<String> counterIds,
         Collection<String> serverCollections) {

      AlarmDefInfoSpec alarmDefInfoSpec = new AlarmDefInfoSpec();
      alarmDefInfoSpec.moType = moType;
      // Events are always requested, which is why the event block in createAlarmWizardInfo can be
      // populated.
      alarmDefInfoSpec.getEvents = true;
      alarmDefInfoSpec.alarm = alarmRef;
      alarmDefInfoSpec.counters = counterIds.toArray(new String[0]);
      alarmDefInfoSpec.serverCollections = serverCollections.toArray(new String[0]);

      return alarmDefInfoSpec;
   }

   /**
    * Returns the value of the first property named after the wizard info found in any item. With a
    * null result set, null items, or no such property, it returns a newly constructed
    * AlarmDefinitionInfo instead of null. createAlarmWizardInfo then checks each of its array
    * fields for null before reading it.
    */
   private AlarmDefinitionInfo extractAlarmDefinitionInfoFromResultSet(ResultSet resultSet) {

      if (resultSet != null && resultSet.items != null) {
         for (ResultItem resultItem : resultSet.items) {
            if (resultItem != null && resultItem.properties != null) {
               for (PropertyValue propValue : resultItem.properties) {
                  if (propValue != null
                        && ALARM_WIZARD_INFO.equals(propValue.propertyName)) {
                     return (AlarmDefinitionInfo) propValue.value;
                  }
               }
            }
         }
         return new AlarmDefinitionInfo();
      } else {
         return new AlarmDefinitionInfo();
      }
   }

   /**
    * Joins the group key, the name key and the rollup type with dots and lower-cases the result,
    * for example "CPU", "usage", "average" gives "cpu.usage.average". This is the form
    * counterInfoMap is keyed by.
    */
   private String getCounterId(CounterInfo counterInfo) {
      return String.format("%s.%s.%s",
            counterInfo.groupInfo.key,
            counterInfo.nameInfo.key,
            counterInfo.rollupType).toLowerCase();
   }

   /**
    * Sorts a copy, so the input collection keeps its order. The comparison is a case-insensitive
    * compare of display texts. When the first element is null or has no display text, the
    * comparison returns -1, placing it before the other element.
    */
   private  List<AlarmTriggerInfo> sortTheTriggerInfos(Collection<AlarmTriggerInfo> triggersInfos) {
      List<AlarmTriggerInfo> triggersList = new ArrayList<>(triggersInfos);
      Collections.sort(triggersList, new Comparator<AlarmTriggerInfo>() {
         @Override
         public int compare(AlarmTriggerInfo o1, AlarmTriggerInfo o2) {
            if ( (o1 != null) && (o1.displayText != null)) {
               return o1.displayText.compareToIgnoreCase(o2.displayText);
            }
            return -1;
         }
      });

      return triggersList;
   }

   /**
    * Same ordering as sortTheTriggerInfos, applied to category names. A copy is sorted and
    * returned, and the given collection is left untouched.
    */
   private  List<AlarmTriggerCategoryInfo> sortTheTriggerCategoryInfos(Collection<AlarmTriggerCategoryInfo> triggerCategoryInfos) {
      List<AlarmTriggerCategoryInfo> triggerCategoriesList = new ArrayList<>(triggerCategoryInfos);
      Collections.sort(triggerCategoriesList, new Comparator<AlarmTriggerCategoryInfo>() {
         @Override
         public int compare(AlarmTriggerCategoryInfo o1, AlarmTriggerCategoryInfo o2) {
            if ( (o1 != null) && (o1.categoryName != null)) {
               return o1.categoryName.compareToIgnoreCase(o2.categoryName);
            }
            return -1;

         }
      });

      return triggerCategoriesList;
   }
}
