/*
 * Metric trigger entry that pairs its trigger configuration with a performance counter's info, in
 * addition to the inherited display text.
 */
package com.vmware.opsmgmt.client.extension.alarms.wizardinfo;

import com.vmware.opsmgmt.client.extension.alarms.configuration.MetricTrigger;
import com.vmware.vim.binding.vim.PerformanceManager;

public class AlarmMetricTriggerInfo extends AlarmTriggerInfo {
   public MetricTrigger metricTriggerConfig;

   public PerformanceManager.CounterInfo counterInfo;
}
