/*
 * Builds one rule summary per alarm status, in the order red, yellow, gray, green, and skips any
 * status that has no trigger conditions. The conditions of a status are joined pairwise through
 * the AND or OR template and then wrapped in an if-then template that names the status. Actions
 * are attached by matching each group's transition string against the move into that status from a
 * fixed predecessor state. Action groups that repeat get the repeat text appended to their body.
 * That edit is made in place on the caller's action group objects during build.
 */
package com.vmware.opsmgmt.client.extension.alarms.details;

import com.vmware.opsmgmt.client.extension.alarms.Localization;
import com.vmware.opsmgmt.client.extension.alarms.definition.actions.ActionGroup;
import com.vmware.opsmgmt.client.extension.alarms.definition.triggers.TriggerConditionGroup;
import com.vmware.vim.binding.vim.ManagedEntity.Status;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AlarmRulesSummaryBuilder  {
	private static final String NEW_LINE = "<br>"; //$NON-NLS-1$
	private List<TriggerConditionGroup> triggerConditionGroups;
	private AlarmRuleJoiner joiner;
	private List<ActionGroup> actionGroups;
	private String repeatText;
	private static final String DEFAULT_FREQUENCY_IN_MINS = "0";	 //$NON-NLS-1$
	public AlarmRulesSummaryBuilder(List<TriggerConditionGroup> triggerConditionGroups, AlarmRuleJoiner joiner, List<ActionGroup> actionGroups, int actionRepeatFrequency) {
		this.triggerConditionGroups = triggerConditionGroups;
		this.joiner = joiner;
		this.actionGroups = actionGroups;
		// A frequency of 0 or less is shown as "0": 15 gives "15", and -5 gives "0". The repeat
		// text is formatted once here and reused for every repeating action.
		String actionFrequency = (actionRepeatFrequency <= 0) ? DEFAULT_FREQUENCY_IN_MINS : Integer.toString(actionRepeatFrequency);
		this.repeatText = Localization.getFormattedString("alarm.action.repeat.template", new String[]{actionFrequency}); //$NON-NLS-1$
	}

	public List<AlarmRuleSummary> build() {
		List<AlarmRuleSummary> ruleSummaryList = new ArrayList<>();
		// The order of these calls sets the order of the returned list.
		addToListIfNotNull(ruleSummaryList, buildSummaryForState(Status.red));
		addToListIfNotNull(ruleSummaryList, buildSummaryForState(Status.yellow));
		addToListIfNotNull(ruleSummaryList, buildSummaryForState(Status.gray));
		addToListIfNotNull(ruleSummaryList, buildSummaryForState(Status.green));
		return ruleSummaryList;		
	}
	
	private static <T> void addToListIfNotNull(List<T> list, T item) {
		if(item != null) {
			list.add(item);
		}
	}

	private AlarmRuleSummary buildSummaryForState(Status state) {
		String triggerSummary = createAlarmConditionsText(state);
		Status previousState = getPreviousState(state);
		
		// Null (no groups at all) and empty (no group of this status) are both treated as no rule
		// for this status.
		if(StringUtils.isEmpty(triggerSummary)) {
			return null;
		}
		AlarmRuleSummary ruleSummary = new AlarmRuleSummary();
		ruleSummary.triggerSummary = triggerSummary;
		
		// Gray has no predecessor, so a gray summary keeps actions as null rather than an empty
		// list.
		if(previousState != null) {
			ruleSummary.actions = getActionGroupsForStateTransition(previousState, state);
		}
		
		return ruleSummary;
	}

	private String createAlarmConditionsText(Status status) {
		if (triggerConditionGroups == null || triggerConditionGroups.isEmpty()) {
			return null;
		}
		List<String> conditions = new ArrayList<String>();
		for (TriggerConditionGroup triggerConditionGroup : triggerConditionGroups) {
			if (triggerConditionGroup.getStatus() == status) {
				conditions.add(triggerConditionGroup.getLabelText());
			}
		}
		// Other statuses have conditions, but this one does not.
		if(conditions.isEmpty()) {
			return ""; //$NON-NLS-1$
		}
		String conditionText = joinConditions(conditions, joiner);
		if (StringUtils.isNotEmpty(conditionText)) {
			return Localization.getFormattedString("triggers.condition.IFTHENTemplate", //$NON-NLS-1$
					new String[] { conditionText, NEW_LINE, getStatusArgument(status) });
		} else {
			return ""; //$NON-NLS-1$
		}
	}
	
	private String getJoinerLocStringId(AlarmRuleJoiner joiner) {
		if (joiner == AlarmRuleJoiner.AND) {
			return "triggers.condition.ANDJoinerTemplate"; //$NON-NLS-1$
		}
		return "triggers.condition.ORJoinerTemplate"; //$NON-NLS-1$
	}
	
	private String getStatusArgument(Status status) {
		return "{" + status + "}"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private List<ActionGroup> getActionGroupsForStateTransition(Status fromState, Status toState) {
		
		// A null action list yields an empty list, not null, for statuses that have a predecessor.
		if (actionGroups == null) {
			return new ArrayList<ActionGroup>();
		}
		// The transition string is the from-status, the character 2, then the to-status. Each
		// action group's transition string must match it exactly.
		String transitionText = getStateTransitionText(fromState, toState);
		List<ActionGroup> filteredActions = new ArrayList<ActionGroup>();
		for (ActionGroup actionGroup : actionGroups) {
			if(transitionText.equals(actionGroup.getStateTransition())) {
				filteredActions.add(actionGroup);
				// The body is mutated on the shared ActionGroup. If its body is empty it becomes
				// the repeat text alone; otherwise a break and the repeat text are appended.
				if(actionGroup.repeats()) {
					if(StringUtils.isEmpty(actionGroup.getBodyText())) {
						actionGroup.setBodyText(repeatText);
					} else {
						actionGroup.setBodyText(actionGroup.getBodyText() + NEW_LINE +repeatText);
					}
				}
			}
		}
		return filteredActions;
	}
	
	private String getStateTransitionText(Status fromState, Status toState) {
		return fromState + "2" + toState; //$NON-NLS-1$
	}

	private String joinConditions(List<String> conditions, AlarmRuleJoiner joiner) {
		String locStringId = getJoinerLocStringId(joiner);
		
		// The list is non-empty here because createAlarmConditionsText returns earlier on empty.
		return joinLabels(conditions, 0, conditions.size() - 1, locStringId, NEW_LINE);
	}
	
	private String joinLabels(List<String> labels, int startIndex, int endIndex, String locStringId, String divider) {
		// Out-of-range or inverted bounds give an empty string instead of an exception.
		if (labels == null || startIndex > endIndex || startIndex < 0
				|| startIndex >= labels.size() || endIndex < 0 || endIndex >= labels.size()) {
			return ""; //$NON-NLS-1$
		}

		if (startIndex == endIndex) {
			return labels.get(startIndex);
		} else {
			// The range is halved recursively. For [a,b,c], mid is 1, so the result is
			// J(J(a,b),c). For [a,b,c,d] the result is J(J(a,b),J(c,d)), where J is the joiner
			// template applied to left, divider and right.
			int midIndex = (startIndex + endIndex) / 2;
			String leftText = joinLabels(labels, startIndex, midIndex, locStringId, divider);
			String rightText = joinLabels(labels, midIndex + 1, endIndex, locStringId, divider);
			return Localization.getFormattedString(locStringId, new String[] { leftText, divider, rightText });
		}
	}

	
	private Status getPreviousState(Status state) {
		// Red and green both count as coming from yellow, and yellow as coming from green. Gray
		// and any other status get null, so no actions are attached to them.
		switch (state) {
			case red:
				return Status.yellow;
			case yellow:
				return Status.green;
			case green:
				return Status.yellow;
			default:
				return null;
		}
	}
}
