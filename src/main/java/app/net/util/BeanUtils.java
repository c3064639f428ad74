/*
 * Lists a class's bean properties through the JavaBeans Introspector, rethrowing its checked
 * failure as an unchecked one.
 */
package app.net.util;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

public class BeanUtils {

    /** The bean properties of a class, including those inherited. */
    public static PropertyDescriptor[] getPropertyDescriptors(Class<?> clazz) {
        try {
            return Introspector.getBeanInfo(clazz).getPropertyDescriptors();
        } catch (IntrospectionException e) {
            // The checked cause stays attached, so callers need no catch block.
            throw new IllegalArgumentException(e);
        }
    }
}
