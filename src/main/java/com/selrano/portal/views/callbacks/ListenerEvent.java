package com.selrano.portal.views.callbacks;

import app.model.user.UserInfo;

/**
 * Second listener type of SettingsManager's event bus: the signed-in user has changed.
 */
public interface ListenerEvent {
    void onUserChanged(UserInfo userInfo);
}
