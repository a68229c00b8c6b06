/*
 * Immutable label and status pair for one trigger condition, with its status icon resolved once
 * when it is built.
 */
package com.vmware.opsmgmt.client.extension.alarms.definition.triggers;

import com.vmware.opsmgmt.client.extension.alarms.AlarmsUtil;
import com.vmware.vim.binding.vim.ManagedEntity.Status;

public class TriggerConditionGroup {

	private final String _labelText;
	private final Status _status;
	private final String _image;

	public TriggerConditionGroup(String text, Status status) {
		_labelText = text;
		// A null status becomes gray, so getStatus never returns null and an icon can always be
		// looked up.
		_status = (status != null) ? status : Status.gray;
		_image = AlarmsUtil.getAlarmStatusIcon(_status);
	}

	public Status getStatus() {
		return _status;
	}

	public String getLabelText() {
		return _labelText;
	}

}
