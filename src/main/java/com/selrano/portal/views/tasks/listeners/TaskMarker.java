/*
 * An empty interface with no methods to implement.
 */
package com.selrano.portal.views.tasks.listeners;

public interface TaskMarker {
}
