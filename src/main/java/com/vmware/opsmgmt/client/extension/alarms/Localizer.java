package com.vmware.opsmgmt.client.extension.alarms;

public class Localizer {
   /**
    * @param category  String (name of the localization category)
    */
   public Localizer(String category) {

   }
}
