/*
 * Immutable holder that pairs a configuration setting's raw value with its localized name and
 * value. The group builder reads only the localized name and value, and skips entries whose
 * localized value is null or empty.
 */
package com.vmware.opsmgmt.client.extension.alarms.definition.actions;

public class ActionConfigDescription {
   private final String _name;
   private final String _localizedName;
   private final Object _value;
   private final String _localizedValue;
   
   public ActionConfigDescription(String name, String localizedName, Object value, String localizedValue) {
      _name = name;
      _localizedName = localizedName;
      _value = value;
      _localizedValue = localizedValue;
   }
   
   public String getName() {
      return _name;
   }

   public String getLocalizedName() {
      return _localizedName;
   }

   public Object getValue() {
      return _value;
   }

   public String getLocalizedValue() {
      return _localizedValue;
   }

}
