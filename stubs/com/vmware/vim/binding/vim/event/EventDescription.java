package com.vmware.vim.binding.vim.event;

import com.vmware.vim.binding.vim.ElementDescription;

/**
 * Stand-in for the management server's event description types.
 */
public interface EventDescription {

    /**
     * One argument of an event: its name and its described label.
     */
    class EventArgDesc {
        public String name;
        public ElementDescription description;
    }
}
