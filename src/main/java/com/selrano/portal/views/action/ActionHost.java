package com.selrano.portal.views.action;

/**
 * An interface to represent an action host.
 *
 * @param <Model> The model the host maintains
 */
public interface ActionHost<Model> {

    /**
     * Gets the component bound to this controller
     *
     * @return The bound Model
     */
    public Model getComponent();

    /**
     * Gets the action associated to given resource id, or register an action for
     * resource id
     *
     * @param resId The resource id to lookup for
     * @return A matching action (either an existing one or a new one)
     */
    public ActionEvent getOrCreateAction(int resId);

    /**
     * Finds the action associated to given resource id
     *
     * @param resId The resource id to lookup for
     * @return The matching action, or null if not found
     */
    public ActionEvent findAction(int resId);

    /**
     * Gets the parent contoller of this controller if there is any; or null
     *
     * @return The ActionHost denoting the parent.
     */
    public ActionHost<?> getParent();

}
