package com.selrano.portal.views.action;

/**
 * A simple action parametrer.
 *
 * @see ActionEvent
 */
public interface ActionParameter {

    /**
     * Name and value of one parameter that is passed to ActionEvent.addParameter.
     */
    String getName();

    Object getValue();

}
