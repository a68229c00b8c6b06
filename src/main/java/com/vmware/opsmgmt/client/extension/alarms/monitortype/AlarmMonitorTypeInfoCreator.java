/*
 * Builds the monitor-type list for one managed object. It takes the configured types for the
 * object's type, sets each localized label from its i18Key, and then fills in counts from a single
 * query. That query selects every configured data-query property and filters on @modelKey equal to
 * the object reference. The list from MonitorTypeInfoConfigUtil is changed in place and returned.
 */
package com.vmware.opsmgmt.client.extension.alarms.monitortype;

import com.vmware.cis.data.api.PropertyPredicate;
import com.vmware.cis.data.api.QueryService;
import com.vmware.cis.data.api.ResourceItem;
import com.vmware.cis.data.api.ResultSet;
import com.vmware.cis.data.internal.provider.util.QueryQualifier;
import com.vmware.cis.data.query.util.QueryServiceFactory;
import com.vmware.opsmgmt.client.extension.alarms.Localization;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Helper class for retrieving and creating the AlarmMonitorTypeInfo objects
 * for a given VC object reference
 */
public class AlarmMonitorTypeInfoCreator {
   private final QueryService       _queryService;

   public AlarmMonitorTypeInfoCreator(final QueryServiceFactory factory) {
      _queryService = factory.getQueryService();
   }

   public final List<AlarmMonitorType> getMonitorTypes(ManagedObjectReference mobRef) {

      // get the available monitor types
      List<AlarmMonitorType> monitorTypeInfos = MonitorTypeInfoConfigUtil.getMonitorTypeInfoConfig(mobRef);

      // collect the properties to query; related properties go to the end
      final List<String> requiredProperties = new ArrayList<>();

      // update monitor type list
      for (AlarmMonitorType monitorTypeInfo : monitorTypeInfos) {
         // Every entry is localized, including entries with no query property.
         String localizedType = Localization.getVpxString(monitorTypeInfo.getI18Key());
         monitorTypeInfo.setLocalizedType(localizedType);
         if (StringUtils.isNotEmpty(monitorTypeInfo.getDataQueryProperty())) {
            if (monitorTypeInfo.isRelatedProperty()) {
               requiredProperties.add(monitorTypeInfo.getDataQueryProperty());
            } else {
               // Direct properties are inserted at the front and related ones appended. For config
               // order A (direct), B (related), C (direct), the list becomes [C, A, B].
               requiredProperties.add(0, monitorTypeInfo.getDataQueryProperty());
            }
         }
      }

      // When no entry has a query property, no query is made and every count stays null.
      if (!requiredProperties.isEmpty()) {
          // fire CIS query to set the count in monitor type list
         final Collection<String> resourceModels = QueryQualifier.getFromClause(requiredProperties, null, null);

         final PropertyPredicate predicate = new PropertyPredicate("@modelKey",
                 PropertyPredicate.ComparisonOperator.EQUAL, mobRef);

         final ResultSet resultSet = _queryService.select(requiredProperties).from(resourceModels)
                 .where(predicate).build().fetch();

         List<ResourceItem> resourceItems = resultSet.getItems();
         // Only the first matching item is read. If nothing matches, all counts stay null.
         if (CollectionUtils.isNotEmpty(resourceItems)) {
            ResourceItem resourceItem = resourceItems.get(0);
            for (AlarmMonitorType monitorTypeInfo : monitorTypeInfos) {

               String key = monitorTypeInfo.getDataQueryProperty();
               if (StringUtils.isNotEmpty(key)) {
                  // The cast requires each queried value to be an Integer or null, and any other
                  // type throws ClassCastException.
                  Integer count = (Integer) resourceItem.get(key);
                  monitorTypeInfo.setCount(count);
               }
            }
         }

      }

      return monitorTypeInfos;
   }

}
