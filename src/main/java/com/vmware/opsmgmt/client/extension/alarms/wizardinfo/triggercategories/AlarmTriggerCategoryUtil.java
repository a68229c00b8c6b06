/*
 * Loads the JSON trigger-category config from the classpath on every call and binds it with
 * Jackson into per-type entries. It then returns the categories of the first entry whose moType
 * matches.
 */
package com.vmware.opsmgmt.client.extension.alarms.wizardinfo.triggercategories;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URL;

public class AlarmTriggerCategoryUtil {

   private static final String CONFIG_FILE_PATH = "/AlarmTriggerCategories.json";
   
   public static AlarmTriggerCategoryConfig[] getTriggerCategories(String moType) {

      URL resource = AlarmTriggerCategoryUtil.class.getResource(CONFIG_FILE_PATH);
      if (resource == null) {
         throw new IllegalStateException("Could not find alarm config: " + CONFIG_FILE_PATH);
      }
      
      try {
         
         ObjectMapper objectMapper = new ObjectMapper();
         MOAlarmTriggerCategoriesConfig[] configData = objectMapper.readValue(resource, MOAlarmTriggerCategoriesConfig[].class);
         for (MOAlarmTriggerCategoriesConfig objConfig: configData) {
            // moType must be non-null or this throws. A matching entry whose JSON lacks categories
            // returns null rather than an empty array.
            if (moType.equals(objConfig.moType))
               return objConfig.categories;
         }

      } catch (IOException e) {
         throw new RuntimeException(e);
      }
      
      // Reached only when no entry matches, so callers get an empty array.
      return new AlarmTriggerCategoryConfig[0];
      
   }
   
   
}
