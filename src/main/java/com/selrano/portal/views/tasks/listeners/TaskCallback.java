/*
 * Listener type for tarafDispatcher: a Response with UserInfo and a task code, or a done signal.
 */
package com.selrano.portal.views.tasks.listeners;

import app.model.Response;
import app.model.user.UserInfo;

public interface TaskCallback {
    void onTaskResult(Response result, UserInfo info, int taskCode);
    void onTaskDone();
}
