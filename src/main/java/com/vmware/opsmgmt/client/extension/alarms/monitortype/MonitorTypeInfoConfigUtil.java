package com.vmware.opsmgmt.client.extension.alarms.monitortype;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.opsmgmt.client.extension.alarms.AlarmsUtil;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MonitorTypeInfoConfigUtil {

   private static final String CONFIG_FILE_PATH = "/MonitorTypeInfoConfig.json";

   /**
    * Get the configured monitor types for the type of the given managed object reference.
    * @param objRef : Managed object reference
    * @return : Returns the monitor types configured for the object type, or an empty list.
    */
   public static List<AlarmMonitorType> getMonitorTypeInfoConfig(ManagedObjectReference objRef) {

      String objType = AlarmsUtil.getNormalizeType(objRef);
      AlarmObjectMonitorTypesInfo[] configData;

      // The config is read and parsed again on every call. A missing resource is treated as a
      // fatal setup error.
      URL resource = MonitorTypeInfoConfigUtil.class.getResource(CONFIG_FILE_PATH);
      if (resource == null) {
         throw new IllegalStateException("Could not find alarm config: " + CONFIG_FILE_PATH);
      }
      try {
         ObjectMapper objectMapper = new ObjectMapper();
         configData = objectMapper.readValue(resource, AlarmObjectMonitorTypesInfo[].class);

         for (AlarmObjectMonitorTypesInfo objectInfo : configData) {
            // The first entry whose objectType matches wins. Later duplicates are never used.
            if (objType.equals(objectInfo.objectType)) {
               // The list is fixed-size and backed by the parsed array. Elements may be changed,
               // but adding or removing throws.
               return Arrays.asList(objectInfo.monitorTypes);
            }
         }
      } catch (IOException e) {
         // Read and parse errors are rethrown unchecked.
         throw new RuntimeException(e);
      }

      // An unmatched type yields an immutable empty list.
      return Collections.emptyList();
   }

}
