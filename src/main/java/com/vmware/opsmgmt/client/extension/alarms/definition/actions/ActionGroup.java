package com.vmware.opsmgmt.client.extension.alarms.definition.actions;

import com.vmware.vim.binding.vim.alarm.AlarmTriggeringAction.TransitionSpec;

import org.apache.commons.lang3.Validate;

/**
 * This class represents a group of parameters used to generate an action.
 */
public class ActionGroup {
   private final String _type;
   private final String _titleText;
   private final String _titleTextLower;
   /**
    * The only mutable field; setBodyText can replace the text built at construction.
    */
   private String       _bodyText;
   private final String _stateTransition;
   private final boolean _repeats;

   /**
    *
    * @param type action type for example SendSNMPAction
    * @param titleText a short description of the action group
    * @param titleTextLower text which starts with lower case
    * @param bodyText a long description of the action group, including the details
    * @param transitionSpec transition specifications
    */
   public ActionGroup(String type, String titleText, String titleTextLower,String bodyText, TransitionSpec transitionSpec) {
      Validate.notNull(type);
      Validate.notNull(titleText);
      // titleTextLower is the only text argument left unchecked, so it may be null.
      Validate.notNull(bodyText);
      Validate.notNull(transitionSpec);

      _type = type;
      _titleText = titleText;
      _titleTextLower = titleTextLower;
      _bodyText = bodyText;
      // Derived once from the spec; later changes to the spec object do not update this key or
      // _repeats.
      _stateTransition = getStateTransition(transitionSpec);
      _repeats = transitionSpec.repeats;

   }

   public String getType() {
      return _type;
   }

   public String getTitleText() {
      return _titleText;
   }

   public String getTitleTextLower() {
      return _titleTextLower;
   }

   public void setBodyText(String bodyText) {
       _bodyText = bodyText;
   }

   public String getBodyText() {
      return _bodyText;
   }

   public boolean repeats() {
      return _repeats;
   }

   public String getStateTransition() {
      return _stateTransition;
   }

   /**
    * Joins both states around a "2", so yellow to red gives "yellow2red" when the states print as
    * their names; a null state prints as "null".
    */
   private String getStateTransition(TransitionSpec transitionSpec) {
      return transitionSpec.startState+"2"+transitionSpec.finalState;
   }
}
