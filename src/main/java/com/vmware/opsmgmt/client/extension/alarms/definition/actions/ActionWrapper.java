package com.vmware.opsmgmt.client.extension.alarms.definition.actions;

import com.vmware.opsmgmt.client.extension.alarms.Localization;
import com.vmware.vim.binding.vim.ManagedEntity.Status;
import com.vmware.vim.binding.vim.alarm.AlarmTriggeringAction;
import com.vmware.vim.binding.vim.alarm.AlarmTriggeringAction.TransitionSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Validate;

/**
 * This class represents an action associated with an alarm.
 */
public class ActionWrapper {

   /**
    * A title key "Alarm.AlarmHelper.SendTrap" also loads "Alarm.AlarmHelper.SendTrap.lower" for
    * the lower-case title.
    */
   private static String LOWER_RES_KEY_EXTENSION = ".lower";
   protected AlarmTriggeringAction _action;
   protected String _title;
   protected String _titleLower;

   /**
    * The action is held by reference, so the transition setters rewrite the transitionSpecs array
    * of the caller's object.
    */
   public ActionWrapper(AlarmTriggeringAction action, String titleKey) {
      Validate.notNull(action);
      Validate.notNull(titleKey);
      _action = action;
      // Localize the title shown by the UI
      _title = Localization.getVpxString(titleKey);
      _titleLower = Localization.getVpxString(titleKey + LOWER_RES_KEY_EXTENSION);
   }

   /**
    * Gets the managed object action.
    */
   public AlarmTriggeringAction getAction() {
      return _action;
   }

   /**
    * Gets the action configuration.
    */
   public List<ActionConfigDescription> getConfiguration() {
      // By Default all actions that are not supported must return empty configuration
      // i.e. like in the case of SendTrapAction the action name is sufficient
      return Collections.emptyList();
   }    

   /**
    * Sets the action configuration.
    */
   public void setConfiguration(List<ActionConfigDescription> conf) {
      // Abstract operation. Do nothing.
   }    
   
   /**
    * Returns textual description of the action.
    */
   public String getConfigString() {
      return "";
   }

   /**
    * Creates action based on the textual description obtained by
    * ActionWrapper.getConfigString
    */
   public void setConfigString(String config) {
      // Abstract operation. Do nothing.
   }

   /**
    * Gets localized title of the action.
    */
   public String getTitle() {
      return _title;
   }

   /**
    * Sets short action description visible in UI.
    * @param value title
    */
   public void setTitle(String value) {
      _title = value;
   }

   /**
    * Gets lower case title of the action.
    */
   public String getTitleLower() {
      return _titleLower;
   }

   /**
    * Gets green to yellow transition specification.
    */
   public TransitionSpec getGreenToYellow() {
      // Returns the first spec for green to yellow, or null if there is none.
      return getTransitionForStates(Status.green, Status.yellow);
   }

   /**
    * Sets green to yellow transition specification.
    */
   public void setGreenToYellow(TransitionSpec spec) {
      // Replaces this transition's spec, appends it if there is none yet, or removes it when spec
      // is null.
      TransitionSpec oldSpec = getGreenToYellow();
      updateTransitionSpec(spec, oldSpec);
   }

   /**
    * Gets yellow to red transition specification.
    */
   public TransitionSpec getYellowToRed() {
      return getTransitionForStates(Status.yellow, Status.red);
   }

   /**
    * Sets yellow to red transition specification.
    */
   public void setYellowToRed(TransitionSpec spec) {
      TransitionSpec oldSpec = getYellowToRed();
      updateTransitionSpec(spec, oldSpec);
   }

   /**
    * Gets red to yellow transition specification.
    */
   public TransitionSpec getRedToYellow() {
      return getTransitionForStates(Status.red, Status.yellow);
   }

   /**
    * Sets red to yellow transition specification.
    */
   public void setRedToYellow(TransitionSpec spec) {
      TransitionSpec oldSpec = getRedToYellow();
      updateTransitionSpec(spec, oldSpec);
   }

   /**
    * Gets yellow to green transition specification.
    */
   public TransitionSpec getYellowToGreen() {
      return getTransitionForStates(Status.yellow, Status.green);
   }

   /**
    * Sets yellow to green transition specification.
    */
   public void setYellowToGreen(TransitionSpec spec) {
      TransitionSpec oldSpec = getYellowToGreen();
      updateTransitionSpec(spec, oldSpec);
   }

   /**
    * Validation to be performed before executing ActionWrapper.setConfigString
    */
   public String validateConfigString(String config) {
      return "";
   }

   /**
    * Identifies if current action supports custom configuration
    */
   public boolean supportsConfiguration() {
      return false;
   }

   /**
    * Validation to be performed before sending action to the server.
    * If configuration is invalid, return a non-empty string describing the problem
    */
   public String validateConfiguration() {
      // All Action wrappers must specify at least one transition
      if (isAllSpecsEmpty()) {
         return Localization.getString("actionWrapper.transitionspec.is.emtpty");
      }

      return validateConfigurationInternal();
   }

   /**
    * Validation to be performed before sending action to the server.
    * This method should be overridden to implement specific validation logic.
    */
   protected String validateConfigurationInternal() {
      return "";
   }

   /**
    * True when none of the four supported transitions has a spec; specs for other state pairs do
    * not count.
    */
   private boolean isAllSpecsEmpty() {
      return getGreenToYellow() == null && getYellowToRed() == null &&
         getRedToYellow() == null && getYellowToGreen() == null;
   }

   private void updateTransitionSpec(TransitionSpec newSpec, TransitionSpec oldSpec) {
      // With no array yet, newSpec starts a one-element array; clearing leaves no array.
      if (_action.transitionSpecs == null) {
         if (newSpec != null) {
            _action.transitionSpecs = new TransitionSpec[]{newSpec};
         }
         return;
      }

      // oldSpec comes from getTransitionForStates, so this finds the same first match for the
      // transition; -1 means the transition has no spec.
      int index = -1;
      for (int i = 0; i < _action.transitionSpecs.length; i++) {
         if (_action.transitionSpecs[i].equals(oldSpec)) {
            index = i;
            break;
         }
      }

      if (newSpec == null) {
         if (oldSpec != null &&  index != -1) {
            // Removal rebuilds the array without that one index and keeps the order of the others.
            ArrayList<TransitionSpec> tmp = new ArrayList<>();
            for (int i = 0; i < _action.transitionSpecs.length; i++) {
               if (i != index) {
                  tmp.add(_action.transitionSpecs[i]);
               }
            }

            _action.transitionSpecs = tmp.toArray(new TransitionSpec[0]);
         }

         return;
      }

      if (oldSpec != null && index != -1) {
         // Replacement keeps the spec at its original position.
         _action.transitionSpecs[index] = newSpec;
      } else {
         // No spec for this transition yet, so append it
         _action.transitionSpecs = ArrayUtils.add(_action.transitionSpecs, newSpec);
      }
   }

   private TransitionSpec getTransitionForStates(Status startState, Status finalState) {
      if (_action.transitionSpecs == null) {
         return null;
      }

      // The first match wins; a second spec for the same states is neither returned nor updated by
      // the setters.
      for (TransitionSpec spec : _action.transitionSpecs) {
         if (spec != null && spec.startState == startState && spec.finalState == finalState) {
               return spec;
         }
      }

      return null;
   }
}
