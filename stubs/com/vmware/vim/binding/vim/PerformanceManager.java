package com.vmware.vim.binding.vim;

/**
 * Stand-in for the management server's performance counter types.
 */
public interface PerformanceManager {

    /**
     * A counter: its id, its group and name keys and its rollup type, e.g. cpu, usage, average.
     */
    class CounterInfo {
        public int key;
        public ElementDescription groupInfo;
        public ElementDescription nameInfo;
        public String rollupType;
    }

    /**
     * The counter and instance a metric alarm watches; an empty instance is the aggregate.
     */
    class MetricId {
        public int counterId;
        public String instance;
    }
}
