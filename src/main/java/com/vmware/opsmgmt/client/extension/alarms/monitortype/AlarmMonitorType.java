/*
 * Jackson-mapped bean for one alarm monitor type: a type name, a localized label and an optional
 * count. The i18Key, dataQueryProperty and relatedProperty values are read from JSON but never
 * written back, so serialized output carries only type, localizedType and count. NON_EMPTY drops
 * null or empty values from the output, and unknown input keys are ignored.
 */
package com.vmware.opsmgmt.client.extension.alarms.monitortype;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmMonitorType {
   private String type;

   private String i18Key;

   private String localizedType;

   private String dataQueryProperty;

   /**
    * Jackson names this "relatedProperty" after the isRelatedProperty/setRelatedProperty accessor
    * pair, not after the field.
    */
   private boolean isRelatedProperty;

   /**
    * Stays null until a query supplies a value, and a null count is left out of serialized JSON.
    */
   private Integer count;

   public String getType() {
      return type;
   }

   public void setType(String type) {
      this.type = type;
   }

   @JsonIgnore
   public String getI18Key() {
      return i18Key;
   }

   @JsonProperty
   public void setI18Key(String i18Key) {
      this.i18Key = i18Key;
   }

   public String getLocalizedType() {
      return localizedType;
   }

   public void setLocalizedType(String localizedType) {
      this.localizedType = localizedType;
   }

   @JsonIgnore
   public String getDataQueryProperty() {
      return dataQueryProperty;
   }

   @JsonProperty
   public void setDataQueryProperty(String dataQueryProperty) {
      this.dataQueryProperty = dataQueryProperty;
   }

   @JsonIgnore
   public boolean isRelatedProperty() {
      return isRelatedProperty;
   }

   @JsonProperty
   public void setRelatedProperty(boolean relatedProperty) {
      isRelatedProperty = relatedProperty;
   }

   public Integer getCount() {
      return count;
   }

   public void setCount(Integer count) {
      this.count = count;
   }

   @Override
   public String toString() {
      return "AlarmMonitorTypeInfo{" + "type='" + type + '\'' + ", i18Key='" + i18Key + '\'' + ", dataQueryProperty='"
            + dataQueryProperty + '\'' + ", isRelatedProperty=" + isRelatedProperty + ", count=" + count + '}';
   }
}
