package com.selrano.portal.views.action;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method annotation to express action bindings of methods.
 *
 * @see ActionEvent
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.METHOD)
public @interface ActionBinding {
    /**
     * Resource ids of the actions the annotated method handles. Runtime retention lets reflection
     * read them.
     */
    int[] ids();
}
