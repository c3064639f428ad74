package com.selrano.portal.views.action;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;

import com.selrano.portal.views.logging.LoggerFactory2;
import com.selrano.portal.views.logging.TagLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * An action bound to a resource id (a menu item, a button, a dialog choice). Firing it calls the
 * method annotated with {@link ActionBinding} for this id on its host, on the host's component,
 * or else on the nearest parent host that has one. The event carries named values that the bound
 * method reads with getParameter.
 *
 * @see ActionBinding
 * @see ActionController
 */
public class ActionEvent implements Runnable, DialogInterface.OnClickListener,
        View.OnClickListener, MenuItem.OnMenuItemClickListener {

    private static final TagLogger LOG = LoggerFactory2.getInstance().createChild("Actions");

    public final int id;
    private final ActionHost<?> host;
    private final Map<String, Object> values = new HashMap<String, Object>();

    public ActionEvent(ActionHost<?> host, int resId) {
        this.host = host;
        this.id = resId;
    }

    public synchronized void setValue(String name, Object value) {
        values.put(name, value);
    }

    public synchronized Object getParameter(String name) {
        return values.get(name);
    }

    public void addParameter(ActionParameter parameter) {
        setValue(parameter.getName(), parameter.getValue());
    }

    @Override
    public void run() {
        if (!fire())
            LOG.error("No action binding for id " + id);
    }

    /**
     * Calls the bound method; false when no host in the chain has one for this id.
     */
    public boolean fire() {
        for (ActionHost<?> h = host; h != null; h = h.getParent()) {
            if (invokeBinding(h) || invokeBinding(h.getComponent()))
                return true;
        }
        return false;
    }

    /**
     * Calls the method of the target that is bound to this id, passing this event when the method
     * takes one. Returns false when the target has no such method.
     */
    private boolean invokeBinding(Object target) {
        if (target == null)
            return false;
        Method method = findBinding(target.getClass(), id);
        if (method == null)
            return false;
        try {
            method.setAccessible(true);
            if (method.getParameterTypes().length == 0)
                method.invoke(target);
            else
                method.invoke(target, this);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private static Method findBinding(Class<?> type, int id) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                ActionBinding binding = m.getAnnotation(ActionBinding.class);
                if (binding == null)
                    continue;
                for (int boundId : binding.ids())
                    if (boundId == id)
                        return m;
            }
        }
        return null;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        setValue("Dialog", dialog);
        run();
    }

    @Override
    public void onClick(View view) {
        setValue("View", view);
        run();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        run();
        return true;
    }
}
