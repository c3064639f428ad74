package com.selrano.portal.views.action;

import com.selrano.portal.R;
import com.selrano.portal.views.logging.LoggerFactory2;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The base class to host action event bindings of a component.
 * 
 * @param <ManagedComponent>
 */
public abstract class ActionController<ManagedComponent> implements
		ActionHost<ManagedComponent> {

	protected ManagedComponent component;
	protected final ActionHost<?> parent;
	/**
	 * Keeps actions in registration order. Adding an event with the same id replaces the old one.
	 */
	protected final Map<Integer, ActionEvent> actions = new LinkedHashMap<Integer, ActionEvent>();
	/**
	 * Guards the actions map and the component field.
	 */
	protected final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	static{
		LoggerFactory2.getInstance().createChild("Actions");
	}
	
	protected ActionController(ManagedComponent theComponent) {
		this(null, theComponent);
	}

	/**
	 * Registers an action for the given resource id
	 * 
	 * @param resId
	 *            Resource id of action
	 * @param values
	 *            Optional parameters of action
	 */
	public ActionEvent addAction(int resId, ActionParameter... values) {

		final ActionEvent evt = new ActionEvent(this, resId);
		// Every event carries the component and its controller under these keys. setComponent
		// updates the component key on all events.
		evt.setValue("ManagedComponent", component);
		evt.setValue("ComponentController", this);
		for (ActionParameter p : values)
			evt.addParameter(p);
		lock.writeLock().lock();
		try {
			actions.put(evt.id, evt);
		} finally {
			lock.writeLock().unlock();
		}
		return evt;
	}

	/**
	 * Binds the given component and passes it to all registered actions.
	 * 
	 * @param component
	 *            The component to bind with
	 */
	public void setComponent(ManagedComponent component) {
		lock.writeLock().lock();
		try {
			this.component = component;
			for (ActionEvent evt : actions.values())
				evt.setValue("ManagedComponent", component);
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 * Gets the component bound to this controller
	 * 
	 * @return The bound Model
	 */
	@Override
	public ManagedComponent getComponent() {
		return component;
	}

	@Override
	public ActionEvent getOrCreateAction(int resId) {
		// The write lock is held across the lookup and the add so two callers cannot create two
		// events for one id. findAction's read lock can still be taken by the thread holding the
		// write lock.
		lock.writeLock().lock();
		try {
			final ActionEvent action = findAction(resId);
			if (action == null)
				return addAction(resId);
			return action;
		} finally {
			lock.writeLock().unlock();
		}
	}

	@Override
	public ActionEvent findAction(int resId) {
		lock.readLock().lock();
		try {
			ActionEvent action = actions.get(resId);
			// If this controller has no event for the id, the lookup walks up the parent chain.
			if (action == null && parent != null)
				action = parent.findAction(resId);
			if (action != null) {
				// Clears the per-use values on every lookup, including on events found in a
				// parent, so values from an earlier firing are not carried over.
				action.setValue("Dialog", null);
				action.setValue("DialogItem", null);
				action.setValue("DialogSelectedItems", null);
				action.setValue("View", null);
			}
			return action;
		} finally {
			lock.readLock().unlock();
		}
	}

	@Override
	public ActionHost<?> getParent() {
		return parent;
	}

	protected ActionController(ActionHost<?> theParent, ManagedComponent theComponent) {
		parent = theParent;
		component = theComponent;
	}

	/**
	 * Bound to actions_no_action. ActionDialogBuilder uses it for negative buttons.
	 */
	@ActionBinding(ids = { R.id.actions_no_action })
	public void noAction(ActionEvent e) {

	}
}
