package com.selrano.portal.views.callbacks;

import com.selrano.portal.views.action.EventDispatcher;
import com.selrano.portal.views.action.ThreadMode;

/**
 * A registry of listeners for one or more listener interfaces. Calls made on the dispatcher proxy
 * reach every registered listener of the interface that declares the method, on the caller's
 * thread.
 */
public class EventBus {

    private final EventDispatcher dispatcher;

    public EventBus(Class<?>... listenerTypes) {
        dispatcher = new EventDispatcher(null, ThreadMode.Direct, listenerTypes);
    }

    public void register(Object listener) {
        dispatcher.register(listener);
    }

    public void unregister(Object listener) {
        dispatcher.unregister(listener);
    }

    /** Registers the listener, like register. */
    public void post(Object listener) {
        register(listener);
    }

    /** Unregisters the listener, like unregister. */
    public void remove(Object listener) {
        unregister(listener);
    }

    /**
     * The proxy to cast to one of the listener types; a call on it reaches every listener
     * registered for that type.
     */
    public Object getDispatcher() {
        return dispatcher.getProxy();
    }

    public Object getListener() {
        return getDispatcher();
    }

    public Object getCallback() {
        return getDispatcher();
    }
}
