/*
 * Front for four alarm creators that the constructor requires. Each public method checks its
 * arguments, delegates to one creator and turns any exception into a logged error plus a fallback
 * value: an empty list, an absent Optional or a new AlarmDefWizardInfo. Argument checks sit
 * outside the try blocks, so null arguments still throw to the caller. Casts to
 * ManagedObjectReference sit inside them, so a wrong object type ends in the fallback.
 */
package com.vmware.opsmgmt.client.extension.alarms;

import com.google.common.base.Optional;
import com.vmware.opsmgmt.client.extension.alarms.details.AlarmDetails;
import com.vmware.opsmgmt.client.extension.alarms.monitortype.AlarmMonitorType;
import com.vmware.opsmgmt.client.extension.alarms.monitortype.AlarmMonitorTypeInfoCreator;
import com.vmware.opsmgmt.client.extension.alarms.wizardinfo.AlarmDefWizardInfo;
import com.vmware.opsmgmt.client.extension.alarms.wizardinfo.AlarmDefWizardSpec;
import com.vmware.opsmgmt.client.extension.alarms.wizardinfo.AlarmWizardInfoCreator;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.vim.commons.VcServiceUtil;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Facade for property providers
 */
public class PropertyFacade {

   private final AlarmDefinitionCreator _alarmDefinitionCreator;
   private final AlarmDetailsCreator _alarmDetailsCreator;
   private final AlarmMonitorTypeInfoCreator _alarmMonitorTypeInfoCreator;
   private final AlarmWizardInfoCreator _alarmWizardInfoCreator;

   private static final Log _logger = LogFactory.getLog(PropertyFacade.class);

   /**
    * Rejecting null creators here means no method below can reach a null delegate.
    */
   public PropertyFacade(AlarmDefinitionCreator alarmDefCreator,
                         AlarmDetailsCreator alarmDetailsCreator,
                         AlarmMonitorTypeInfoCreator alarmMonitorTypeInfoCreator,
                         AlarmWizardInfoCreator alarmWizardInfoCreator) {

      Validate.notNull(alarmDefCreator);
      Validate.notNull(alarmDetailsCreator);
      Validate.notNull(alarmMonitorTypeInfoCreator);
      Validate.notNull(alarmWizardInfoCreator);

      _alarmDefinitionCreator = alarmDefCreator;
      _alarmDetailsCreator = alarmDetailsCreator;
      _alarmMonitorTypeInfoCreator = alarmMonitorTypeInfoCreator;
      _alarmWizardInfoCreator = alarmWizardInfoCreator;
   }

   /**
    * The vCenter service name is derived from the reference's server guid and passed to the
    * creator alongside the object.
    */
   public List<AlarmDefinition> createAlarmDefinitions(Object obj) {
      Validate.notNull(obj);
      try {
         String vcName = VcServiceUtil.getServiceName(((ManagedObjectReference) obj).getServerGuid());
         return _alarmDefinitionCreator.createAlarmDefinitions(obj, vcName);
      } catch (Exception e) {
         _logger.error(e.getMessage(), e);
         return Collections.emptyList();
      }
   }

   /**
    * Optional.of throws when the creator returns null, and that exception is caught, so a null
    * result also ends as absent.
    */
   public Optional<AlarmDetails> createAlarmDetails(Object obj) {
      Validate.notNull(obj);
      try {
         return Optional.of(_alarmDetailsCreator.createAlarmDetails(obj));
      } catch (Exception e) {
         _logger.error(e.getMessage(), e);
         return Optional.absent();
      }
   }

   public List<AlarmMonitorType> createAlarmMonitorTypeInfo(Object obj) {
      Validate.notNull(obj);
      try {
         return _alarmMonitorTypeInfoCreator.getMonitorTypes((ManagedObjectReference)obj);
      } catch (Exception e) {
         _logger.error(e.getMessage(), e);
         return Collections.emptyList();
      }
   }

   /**
    * The wizard spec must carry a monitor type; the failure fallback is a newly constructed wizard
    * info rather than null.
    */
   public AlarmDefWizardInfo createAlarmWizardInfo(Object obj,
                                                   AlarmDefWizardSpec wizardSpec) {
      Validate.notNull(obj);
      Validate.notNull(wizardSpec);
      Validate.notNull(wizardSpec.monitorType);
      try {
         return _alarmWizardInfoCreator.createAlarmWizardInfo((ManagedObjectReference) obj,
                 wizardSpec);
      } catch (Exception e) {
         _logger.error(e.getMessage(), e);
         return new AlarmDefWizardInfo();
      }
   }
}
