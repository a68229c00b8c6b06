package com.vmware.opsmgmt.client.extension.alarms.wizardinfo;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Alarm wizard specification that will be used to create Alarm definition wizard.
 */
public class AlarmDefWizardSpec {
   /**
    * Monitor type the wizard is opened for, held as a plain string.
    */
   public String monitorType;

   /**
    * Alarm Managed object reference.
    */
   public ManagedObjectReference alarm;
}
