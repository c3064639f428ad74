package com.selrano.portal.presenter;

import android.content.Context;
import android.os.Bundle;

import app.model.user.UserInfo;

import com.selrano.portal.ui.BaseActivity;
import com.selrano.portal.views.action.ActionController;
import com.selrano.portal.views.callbacks.ListenerEvent;

/**
 * The presenter of one screen. It hosts the screen's actions (its {@link
 * com.selrano.portal.views.action.ActionBinding} methods) and follows the activity's life:
 * onAttach when the activity is created, onCreate once its views exist, onDetach when it is
 * destroyed.
 *
 * @param <A> The activity presented
 */
public abstract class ActivityPresenter<A extends BaseActivity> extends ActionController<A> implements ListenerEvent {

    /** The kinds of events the presenter listens to, as bit flags. */
    protected final int eventMask;
    private Integer pendingAction;

    protected ActivityPresenter(A activity, int... events) {
        super(activity);
        int mask = 0;
        for (int e : events)
            mask |= e;
        eventMask = mask;
    }

    /**
     * The activity is created (again) and bound to this presenter.
     */
    public void onAttach(A activity) {
        setComponent(activity);
    }

    /**
     * The activity's views exist. recreated is true when the activity is rebuilt from a saved
     * state.
     */
    public void onCreate(Bundle restoredState, boolean recreated) {
    }

    /**
     * The activity is destroyed; finishing is true when it is not coming back.
     */
    public void onDetach(boolean finishing) {
    }

    /**
     * The signed-in user has changed (a presenter registered with SettingsManager hears it).
     */
    @Override
    public void onUserChanged(UserInfo userInfo) {
    }

    /**
     * A background task of kind opType is about to start (TaskListener).
     */
    public void prepare(int opType) {
    }

    public A getActivity() {
        return getComponent();
    }

    public A getHostActivity() {
        return getComponent();
    }

    public A getHost() {
        return getComponent();
    }

    public A getOwner() {
        return getComponent();
    }

    public A getManagedActivity() {
        return getComponent();
    }

    public Context getContext() {
        return getComponent();
    }

    /**
     * The action to fire when the activity started for a result (a file chooser) comes back.
     */
    public void setPendingAction(Integer actionId) {
        pendingAction = actionId;
    }
}
