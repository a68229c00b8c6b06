package com.vmware.opsmgmt.client.extension.alarms;

import com.vmware.opsmgmt.client.extension.alarms.configuration.Trigger;
import com.vmware.vise.util.i18n.ResourceUtil;

import org.apache.commons.lang3.Validate;

public class Localization {

   /**
    * Only getString and getFormattedString use this bundle. The getVpxString methods and
    * getTriggerName read VpxClientStrings.
    */
   private static final String OPSMGMT_STRINGS = "opsmgmtservice";
   public static final String RES_PREFIX = "Alarm.Metadata.";
   private static final String TRIGGER_CATEGORY_KEY_FORMAT = "%s.triggerCategory.%s";

   /**
    * Retrieve the string in resource bundle for the given resource bundle key
    *
    * @param key
    * @return string texts
    */
   public static String getString(String key) {
      // A null key fails here with NullPointerException instead of inside the bundle lookup.
      Validate.notNull(key);
      // Loads through this class's class loader, so the bundle is resolved from the classpath
      // visible to this module.
      return ResourceUtil.getString(OPSMGMT_STRINGS, key, Localization.class.getClassLoader());
   }

   /**
    * Retrieve the formatted string in resource bundle of the resource bundle path for the given
    * resource bundle key, where the resource bundle key is the one in the resource bundle with
    * the given resource bundle path.
    *
    * @param key
    * @param args: the arguments
    * @return the formatted string
    */
   public static String getFormattedString(String key, String[] args) {
      Validate.notNull(key);
      Validate.notNull(args);
      return ResourceUtil.getString(OPSMGMT_STRINGS, key, args, Localization.class.getClassLoader());
   }

   /**
    * Retrieves the trigger name from the VPX client string file
    *
    * @param trigger
    * @return trigger name texts
    */
   public static String getTriggerName(Trigger trigger) {
      Validate.notNull(trigger);
      // For example, nameResourceId "Foo" becomes "Alarm.Metadata.Foo", looked up in
      // VpxClientStrings.
      String key = RES_PREFIX + trigger.nameResourceId;
      return ResourceUtil.getString(
         Constants.VPX_CLIENT_STRINGS,
         key,
         Localization.class.getClassLoader());
   }

   /**
    * Retrieve the string in resource bundle for the given resource bundle key
    *
    * @param key
    * @return string texts
    */
   public static String getVpxString(String key) {
      Validate.notNull(key);
      return ResourceUtil.getString(Constants.VPX_CLIENT_STRINGS, key, Localization.class.getClassLoader());
   }

   /**
    * Retrieve the formatted string in resource bundle of the resource bundle path for the given
    * resource bundle key, where the resource bundle key is the one in the resource bundle with
    * the given resource bundle path.
    *
    * @param key
    * @param args: the arguments
    * @return the formatted string
    */
   public static String getVpxString(String key, String[] args) {
      Validate.notNull(key);
      Validate.notNull(args);
      return ResourceUtil.getString(
         Constants.VPX_CLIENT_STRINGS,
         key,
         args,
         Localization.class.getClassLoader());
   }

   /**
    * Gets triggerCategory String
    *
    * @param moType  - managed object type
    * @param categoryKey
    * @return String with resource keys represent trigger category
    */
   public static String getTriggerCategoryName(String moType, String categoryKey) {
      Validate.notNull(moType);
      Validate.notNull(categoryKey);
      // For example, moType "HostSystem" and categoryKey "power" give
      // "HostSystem.triggerCategory.power", looked up in opsmgmtservice.
      String key = String.format(TRIGGER_CATEGORY_KEY_FORMAT, moType, categoryKey);
      return getString(key);
   }

}
