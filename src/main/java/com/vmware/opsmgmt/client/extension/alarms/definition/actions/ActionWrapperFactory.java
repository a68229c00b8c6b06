/*
 * Maps an alarm triggering action to an ActionWrapper that carries a localized title, and builds
 * the default set of wrappers offered for a managed object type. create dispatches first on the
 * inner action's class and, for a MethodAction, on its WSDL method name; migration wrappers also
 * get display names from the caller's map. createDefault builds a fresh AlarmTriggeringAction for
 * each wrapper: email, SNMP and script always, then VM or host method actions by type. It finally
 * gives each wrapper a non-repeating yellow-to-red transition. No state is kept between calls.
 */
package com.vmware.opsmgmt.client.extension.alarms.definition.actions;

import com.vmware.opsmgmt.client.commons.util.ManagedObjectTypes;
import com.vmware.vim.binding.impl.vmodl.MethodNameImpl;
import com.vmware.vim.binding.vim.ManagedEntity.Status;
import com.vmware.vim.binding.vim.action.Action;
import com.vmware.vim.binding.vim.action.CreateTaskAction;
import com.vmware.vim.binding.vim.action.MethodAction;
import com.vmware.vim.binding.vim.action.MethodActionArgument;
import com.vmware.vim.binding.vim.action.RunScriptAction;
import com.vmware.vim.binding.vim.action.SendEmailAction;
import com.vmware.vim.binding.vim.action.SendSNMPAction;
import com.vmware.vim.binding.vim.alarm.AlarmTriggeringAction;
import com.vmware.vim.binding.vim.alarm.AlarmTriggeringAction.TransitionSpec;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;

/**
 * This class creates instances of ActionWrapper based on alarm action.
 */
public class ActionWrapperFactory {
   /**
    * Each constant is a method's WSDL name. create compares a MethodAction's name against it, and
    * the default builders set it as the name of new MethodActions, so renaming one changes both
    * paths.
    */
   private static final String POWER_ON_ACTION = "PowerOnVM_Task";
   private static final String POWER_OFF_ACTION = "PowerOffVM_Task";
   private static final String SUSPEND_ACTION = "SuspendVM_Task";
   private static final String RESET_VM_ACTION = "ResetVM_Task";
   private static final String REBOOT_GUEST_ACTION = "RebootGuest";
   private static final String SHUTDOWN_GUEST_ACTION = "ShutdownGuest";
   private static final String MIGRATE_VM_ACTION = "MigrateVM_Task";

   /**
    * For these host method names the default builders set fixed argument arrays, while the VM
    * defaults get none.
    */
   private static final String ENTER_MAINTENANCE_ACTION = "EnterMaintenanceMode_Task";
   private static final String EXIT_MAINTENANCE_ACTION = "ExitMaintenanceMode_Task";
   private static final String ENTER_STANDBY_ACTION = "PowerDownHostToStandBy_Task";
   private static final String EXIT_STANDBY_ACTION = "PowerUpHostFromStandBy_Task";
   private static final String REBOOT_HOST_ACTION = "RebootHost_Task";
   private static final String SHUTDOWN_HOST_ACTION = "ShutdownHost_Task";
   
   /**
    * Creates the correct ActionWrapper for the given action type.
    *
    * @param triggeringAction the action.
    */
   public ActionWrapper create(AlarmTriggeringAction triggeringAction,
         Map<ManagedObjectReference, String> objectNames) {
      // The map is required even for actions that never read it, because it is checked before any
      // dispatch.
      Validate.notNull(triggeringAction);
      Validate.notNull(objectNames);

      // The checks test the inner action's class and every branch returns, so the first match
      // decides. A null inner action matches none and ends in the null return.
      Action action = triggeringAction.action;
      if (action instanceof SendSNMPAction) {
         // SNMP traps use the base wrapper, whose configuration list is always empty, so the group
         // body built from it is empty and only the title describes the action.
         return new ActionWrapper(triggeringAction, "Alarm.AlarmHelper.SendTrap");

      } else if (action instanceof SendEmailAction) {
         return new SendMailActionWrapper(triggeringAction);

      } else if (action instanceof RunScriptAction) {
         return new RunScriptActionWrapper(triggeringAction);

      } else if (action instanceof CreateTaskAction) {
         return new CreateTaskActionWrapper(triggeringAction);

      } else if (action instanceof MethodAction) {
         MethodAction methodAction = (MethodAction)action;
         // The name object is cast to MethodNameImpl to read its WSDL name, such as
         // "PowerOnVM_Task". A name of another class makes this cast throw ClassCastException.
         String actionName = ((MethodNameImpl)methodAction.name).getWsdlName();

         // The String switch compares with equals and is case-sensitive. A name with no matching
         // case falls out of the switch to the null return, and a null name throws
         // NullPointerException.
         switch (actionName) {
         // Create specific ActionWrappers for the supported actions.
         case POWER_ON_ACTION:
            // The base wrapper looks up both the key and the key plus ".lower". So
            // "Alarm.AlarmHelper.PowerOnVM" needs that entry and
            // "Alarm.AlarmHelper.PowerOnVM.lower" in the resources, and the same holds for every
            // key below.
            return new ActionWrapper(triggeringAction, "Alarm.AlarmHelper.PowerOnVM");

         case POWER_OFF_ACTION:
            return new ActionWrapper(triggeringAction, "Alarm.AlarmHelper.PowerOffVM");

         case SUSPEND_ACTION:
            return new ActionWrapper(triggeringAction, "Alarm.AlarmHelper.SuspendVM");

         case RESET_VM_ACTION:
            return new ActionWrapper(triggeringAction, "Alarm.AlarmHelper.ResetVM");

         case REBOOT_HOST_ACTION:
            return new ActionWrapper(triggeringAction, "Alarm.AlarmHelper.RebootHost");

         case REBOOT_GUEST_ACTION:
            return new ActionWrapper(triggeringAction, 
                  "Alarm.AlarmHelper.RebootGuestOnVM");

         case SHUTDOWN_HOST_ACTION:
            return new ActionWrapper(triggeringAction, "Alarm.AlarmHelper.ShutdownHost");

         case SHUTDOWN_GUEST_ACTION:
            return new ActionWrapper(triggeringAction, 
                  "Alarm.AlarmHelper.ShutdownGuestOnVM");

         case ENTER_MAINTENANCE_ACTION:
            return new ActionWrapper(triggeringAction, "Alarm.AlarmHelper.EnterMaintenanceMode");

         case EXIT_MAINTENANCE_ACTION:
            return new ActionWrapper(triggeringAction, "Alarm.AlarmHelper.ExitMaintenanceMode");

         case ENTER_STANDBY_ACTION:
            return new ActionWrapper(triggeringAction, "Alarm.AlarmHelper.EnterStandbyMode");

         case EXIT_STANDBY_ACTION:
            return new ActionWrapper(triggeringAction, "Alarm.AlarmHelper.ExitStandbyMode");

         // Migration is the only method case that needs more than a title key: the values returned
         // by getResourcePool and getHost are looked up in objectNames for display names.
         case MIGRATE_VM_ACTION:
            MigrateVmActionWrapper migrateWrapper = new MigrateVmActionWrapper(
                  triggeringAction);

            // A key missing from objectNames gives a null name, since Map.get returns null for
            // absent keys.
            migrateWrapper.setRpName(objectNames.get(migrateWrapper.getResourcePool()));
            migrateWrapper.setHostName(objectNames.get(migrateWrapper.getHost()));
            return migrateWrapper;

         }
      }

      // Null covers every unmatched case: other Action subclasses, a null inner action, and method
      // names outside the cases above. Callers must check for it.
      return null;
   }

   /**
    * Returns a list of default ActionWrappers
    * @param moType
    */
   public List<ActionWrapper> createDefault(String moType) {
      // Wrappers are added in a fixed order: email, SNMP trap, script, then the type-specific
      // ones. A moType matching neither constant, null included, yields only the first three.
      List<ActionWrapper> defaultActions = new ArrayList<>();

      AlarmTriggeringAction action;

      // Always add these actions.
      action = new AlarmTriggeringAction();
      // Each wrapper gets its own new AlarmTriggeringAction because the wrapper changes that
      // object's transitionSpecs array in place; a shared action would make every wrapper see the
      // same specs.
      action.action = new SendEmailAction();
      defaultActions.add(new SendMailActionWrapper(action));

      action = new AlarmTriggeringAction();
      action.action = new SendSNMPAction();
      defaultActions.add(new ActionWrapper(action, "Alarm.AlarmHelper.SendTrap"));

      action = new AlarmTriggeringAction();
      action.action = new RunScriptAction();
      defaultActions.add(new RunScriptActionWrapper(action));

      // Add object specific actions.
      if (ManagedObjectTypes.VIRTUAL_MACHINE.name().equals(moType)) {
         addVmDefaultActions(defaultActions);
      }

      if (ManagedObjectTypes.HOST.name().equals(moType)) {
         addHostDefaultActions(defaultActions);
      }
      
      // Transitions are added only after the list is complete, so the type-specific wrappers get
      // one too. A VM type yields ten wrappers and a host type nine, each with exactly one spec.
      for (ActionWrapper wrapper : defaultActions) {
         addDefaultTransitionSpec(wrapper);
      }

      return defaultActions;
   }

   /**
    * Adds seven VM actions in this order: reset, power on, power off, suspend, migrate, reboot
    * guest and shutdown guest, none with method arguments. Unlike the migrate wrapper made by
    * create, this one gets no resource pool or host names.
    */
   private void addVmDefaultActions(List<ActionWrapper> actions) {
      AlarmTriggeringAction action;
      MethodAction methodAction;

      // Restart VM.
      action = new AlarmTriggeringAction();
      methodAction = new MethodAction();
      methodAction.name = new MethodNameWrapper(RESET_VM_ACTION);
      action.action = methodAction;

      // Each title key here is the same literal that create uses for the same constant, so a
      // default wrapper and one rebuilt by create show the same title.
      actions.add(new ActionWrapper(action, "Alarm.AlarmHelper.ResetVM"));

      // PowerOnVM.
      action = new AlarmTriggeringAction();
      methodAction = new MethodAction();
      methodAction.name = new MethodNameWrapper(POWER_ON_ACTION);
      action.action = methodAction;

      actions.add(new ActionWrapper(action, "Alarm.AlarmHelper.PowerOnVM"));

      // PowerOffVM.
      action = new AlarmTriggeringAction();
      methodAction = new MethodAction();
      methodAction.name = new MethodNameWrapper(POWER_OFF_ACTION);
      action.action = methodAction;

      actions.add(new ActionWrapper(action, "Alarm.AlarmHelper.PowerOffVM"));

      // SuspendVM.
      action = new AlarmTriggeringAction();
      methodAction = new MethodAction();
      methodAction.name = new MethodNameWrapper(SUSPEND_ACTION);
      action.action = methodAction;

      actions.add(new ActionWrapper(action, "Alarm.AlarmHelper.SuspendVM"));

      // MigrateVM
      action = new AlarmTriggeringAction();
      methodAction = new MethodAction();
      methodAction.name = new MethodNameWrapper(MIGRATE_VM_ACTION);
      action.action = methodAction;

      actions.add(new MigrateVmActionWrapper(action));

      // RebootGuest.
      action = new AlarmTriggeringAction();
      methodAction = new MethodAction();
      methodAction.name = new MethodNameWrapper(REBOOT_GUEST_ACTION);
      action.action = methodAction;

      actions.add(new ActionWrapper(action,"Alarm.AlarmHelper.RebootGuestOnVM"));

      // ShutdownGuest.
      action = new AlarmTriggeringAction();
      methodAction = new MethodAction();
      methodAction.name = new MethodNameWrapper(SHUTDOWN_GUEST_ACTION);
      action.action = methodAction;

      actions.add(new ActionWrapper(action, "Alarm.AlarmHelper.ShutdownGuestOnVM"));
   }

   /**
    * Adds six host actions in this order: enter and exit maintenance mode, enter and exit standby,
    * reboot and shutdown. Each builder returns a wrapper around its own new action.
    */
   private void addHostDefaultActions(List<ActionWrapper> actions) {
      actions.add(createEnterMaintenanceMode());

      actions.add(createExitMaintenanceMode());

      actions.add(createStandByMode());

      actions.add(createExitStandByMode());

      actions.add(createRebootHost());

      actions.add(createShutdownHost());
   }

   /**
    * Builds the shutdown host action with one argument, set to true.
    */
   private ActionWrapper createShutdownHost() {
      AlarmTriggeringAction action;
      MethodAction methodAction;

      // ShutdownHost_Task.
      action = new AlarmTriggeringAction();
      methodAction = new MethodAction();
      methodAction.name = new MethodNameWrapper(SHUTDOWN_HOST_ACTION);
      MethodActionArgument methodArgument = new MethodActionArgument();
      methodArgument.value = true;
      methodAction.argument = new MethodActionArgument[] { methodArgument };
      action.action = methodAction;

      return new ActionWrapper(action, "Alarm.AlarmHelper.ShutdownHost");
   }

   /**
    * Same shape as the shutdown builder: one argument, set to true, under the reboot method name.
    */
   private ActionWrapper createRebootHost() {
      AlarmTriggeringAction action;
      MethodAction methodAction;

      // RebootHost_Task.
      action = new AlarmTriggeringAction();
      methodAction = new MethodAction();
      methodAction.name = new MethodNameWrapper(REBOOT_HOST_ACTION);
      MethodActionArgument methodArgument = new MethodActionArgument();
      methodArgument.value = true;
      methodAction.argument = new MethodActionArgument[] { methodArgument };
      action.action = methodAction;

      return new ActionWrapper(action, "Alarm.AlarmHelper.RebootHost");
   }

   /**
    * Exit standby takes one argument whose value is the integer 0.
    */
   private ActionWrapper createExitStandByMode() {
      AlarmTriggeringAction action;
      MethodAction methodAction;

      // PowerUpHostFromStandBy_Task.
      action = new AlarmTriggeringAction();
      methodAction = new MethodAction();
      methodAction.name = new MethodNameWrapper(EXIT_STANDBY_ACTION);
      MethodActionArgument methodArgument = new MethodActionArgument();
      methodArgument.value = 0;
      methodAction.argument = new MethodActionArgument[] { methodArgument };
      action.action = methodAction;

      return new ActionWrapper(action, "Alarm.AlarmHelper.ExitStandbyMode");
   }

   /**
    * Enter standby takes two arguments, 0 then false, passed in array order.
    */
   private ActionWrapper createStandByMode() {
      AlarmTriggeringAction action;
      MethodAction methodAction;

      // PowerdownHostToStandBy_Task.
      action = new AlarmTriggeringAction();
      methodAction = new MethodAction();
      methodAction.name = new MethodNameWrapper(ENTER_STANDBY_ACTION);
      MethodActionArgument methodArgument = new MethodActionArgument();
      methodArgument.value = 0;
      MethodActionArgument methodArgument2 = new MethodActionArgument();
      methodArgument2.value = false;
      methodAction.argument = new MethodActionArgument[] { methodArgument,
            methodArgument2 };
      action.action = methodAction;

      return new ActionWrapper(action, "Alarm.AlarmHelper.EnterStandbyMode");
   }

   /**
    * Exit maintenance mode takes one argument, 0.
    */
   private ActionWrapper createExitMaintenanceMode() {
      AlarmTriggeringAction action;
      MethodAction methodAction;

      // ExitMaintenanceMode_Task.
      action = new AlarmTriggeringAction();
      methodAction = new MethodAction();
      methodAction.name = new MethodNameWrapper(EXIT_MAINTENANCE_ACTION);
      MethodActionArgument methodArgument = new MethodActionArgument();
      methodArgument.value = 0;
      methodAction.argument = new MethodActionArgument[] { methodArgument };
      action.action = methodAction;

      return new ActionWrapper(action, "Alarm.AlarmHelper.ExitMaintenanceMode");
   }

   /**
    * Enter maintenance mode takes two arguments, 0 then false, the same pair as enter standby.
    */
   private ActionWrapper createEnterMaintenanceMode() {
      AlarmTriggeringAction action;
      MethodAction methodAction;
      // EnterMaintenanceMode_Task.
      action = new AlarmTriggeringAction();
      methodAction = new MethodAction();
      methodAction.name = new MethodNameWrapper(ENTER_MAINTENANCE_ACTION);
      MethodActionArgument methodArgument = new MethodActionArgument();
      methodArgument.value = 0;
      MethodActionArgument methodArgument2 = new MethodActionArgument();
      methodArgument2.value = false;
      methodAction.argument = new MethodActionArgument[] { methodArgument,
            methodArgument2 };
      action.action = methodAction;

      return new ActionWrapper(action, "Alarm.AlarmHelper.EnterMaintenanceMode");
   }
   
   /**
    * Gives the wrapper a yellow-to-red spec that does not repeat. On a fresh action with no specs,
    * setYellowToRed finds no old spec and creates a one-element array holding this spec. A new
    * TransitionSpec on each call keeps wrappers from sharing one object.
    */
   private void addDefaultTransitionSpec(ActionWrapper wrapper) {
      TransitionSpec spec = new TransitionSpec();
      spec.startState = Status.yellow;
      spec.finalState = Status.red;
      spec.repeats = false;
      
      wrapper.setYellowToRed(spec);
   }
}
