/*
 * Marker type that ListenerList uses as the component type of the arrays it returns.
 */
package app.document.table;

import java.util.EventListener;

public interface ElementListener extends EventListener
{
}
