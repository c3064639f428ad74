package com.selrano.portal.views.action;

import android.app.Activity;

import com.selrano.portal.views.logging.LoggerFactory2;
import com.selrano.portal.views.logging.TagLogger;
import com.selrano.portal.views.util.StringUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A helper class to dispatch events (or other simple call back calls) to bound
 * objects. This class is handy in a scenario having a typical
 * consumer/producer.
 *
 */
public class EventDispatcher {
    private static final TagLogger LOG = LoggerFactory2.getInstance().createChild("Events");

    private final Class<?>[] listenerTypes;
    private final Map<Class<?>, List<Object>> listenersByType = new HashMap<Class<?>, List<Object>>();
    private final ThreadMode mode;
    private final InvocationHandler handler;
    private final Object proxy;
    private final Activity activity;

    /**
     * Creates an event dispatcher.
     *
     * @param activityForUIThread The activity to handle UI thread if
     *                            synchronized invocation requested
     * @param mode                The synchronization mode
     * @param listenerTypes       Listener types (that will deliver calls to
     *                            registered instances)
     * @throws java.lang.IllegalArgumentException if listener list is empty or
     *                                            contains null elements or contains non-interface types
     */
    public EventDispatcher(Activity activityForUIThread, ThreadMode mode, Class<?>... listenerTypes) {
        // Only interfaces are accepted, because java.lang.reflect.Proxy can implement interfaces
        // only.
        if (StringUtils.isEmptyArray(listenerTypes))
            throw new IllegalArgumentException("Listeners list cannot be empty");
        for (Class<?> t : listenerTypes) {
            if (t == null)
                throw new IllegalArgumentException("Listener class cannot be null");
            if (!t.isInterface())
                throw new IllegalArgumentException("Listener class should be an interface");
        }
        this.activity = activityForUIThread;
        this.mode = mode;
        this.handler = new ProxyHandler();
        this.listenerTypes = listenerTypes;
        // One proxy implements every listener type. EventDispatcher's class loader must be able to
        // see each of them.
        proxy = Proxy.newProxyInstance(
                EventDispatcher.class.getClassLoader(),
                listenerTypes, handler);
    }

    /**
     * Registers the listener to related listener types
     *
     * @param o The instance to register
     */
    public void register(Object o) {
        // The object is added under every listed type it implements. A null object is ignored, and
        // an object already in a type's list is not added again.
        if (o != null)
            synchronized (listenersByType) {
                for (Class<?> t : listenerTypes) {
                    if (t.isInstance(o)) {
                        List<Object> list = listenersByType.get(t);
                        if (list == null) {
                            list = new LinkedList<Object>();
                            listenersByType.put(t, list);
                        }
                        if (!list.contains(o))
                            list.add(o);
                    }
                }
            }
    }

    /**
     * Removes the listener from every listener type it was registered under.
     *
     * @param o The instance to remove
     */
    public void unregister(Object o) {
        synchronized (listenersByType) {
            for (List<Object> list : listenersByType.values())
                list.remove(o);
        }
    }

    /**
     * Retrieves a proxy object that delivers invocations to all
     * registered objects.
     *
     * @return The proxy object.
     */
    public <Listener> Listener getProxy() {
        // Unchecked cast. The caller must assign the result to one of the listener types, or a
        // ClassCastException follows.
        return (Listener) proxy;
    }

    private class ProxyHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Calls are routed by the interface that declares the method, so only listeners
            // registered under that exact type receive them.
            Class<?> t = method.getDeclaringClass();
            if (t == Object.class) {
                String name = method.getName();
                if ("equals".equals(name))
                    return proxy == args[0];
                if ("hashCode".equals(name))
                    return System.identityHashCode(proxy);
                return "EventDispatcher proxy@" + Integer.toHexString(System.identityHashCode(proxy));
            }
            List<Object> targetList;
            synchronized (listenersByType) {
                List<Object> registered = listenersByType.get(t);
                targetList = registered == null ? null : new LinkedList<Object>(registered);
            }
            if (StringUtils.isNotEmptyCollection(targetList)) {
                // The Invocation holds a copy of the registered list.
                Invocation i = new Invocation(targetList, method, args);
                switch (mode) {
                    case AsyncUI:
                        // AsyncUI needs a non-null activity.
                        activity.runOnUiThread(i);
                        break;
                    case SeparatedThread:
                        // Each call gets a new thread.
                        Thread t2 = new Thread(i);
                        t2.start();
                        break;
                    default: // Direct
                        i.run();
                }
            }
            // Listener return values are discarded.
            return defaultValue(method.getReturnType());
        }

        private Object defaultValue(Class<?> type) {
            if (!type.isPrimitive() || type == void.class)
                return null;
            if (type == boolean.class)
                return Boolean.FALSE;
            if (type == char.class)
                return Character.valueOf((char) 0);
            if (type == byte.class)
                return Byte.valueOf((byte) 0);
            if (type == short.class)
                return Short.valueOf((short) 0);
            if (type == int.class)
                return Integer.valueOf(0);
            if (type == long.class)
                return Long.valueOf(0L);
            if (type == float.class)
                return Float.valueOf(0f);
            return Double.valueOf(0d);
        }
    }

    private class Invocation implements Runnable {

        private final List<Object> targets;
        private final Method method;
        private final Object[] args;

        public Invocation(List<Object> targets, Method method, Object[] args) {
            this.targets = targets;
            this.method = method;
            this.args = args;
        }

        protected void invokeAll() {
            for (Object o : targets)
                try {
                    // An exception from one listener is logged and does not stop delivery to the
                    // rest.
                    method.invoke(o, args);
                } catch (Throwable t) {
                    LOG.logError("Invokation error: " + method.getName(), t);
                }
        }

        @Override
        public synchronized void run() {
            invokeAll();
        }


    }


}
