/*
 * An EventListenerList that keeps listeners as (type, listener) pairs in the inherited flat array.
 * getListeners counts the pairs of the requested type and fills an array of listenerType, newest
 * first. remove finds the last equal pair and replaces the array with a copy that leaves it out.
 * toString prints every pair.
 */
package app.document.table;

import javax.swing.event.EventListenerList;


import java.lang.reflect.Array;
import java.util.EventListener;

public class ListenerList extends EventListenerList
{
  private static final Object[] EMPTY_ARRAY;
  /**
   * Component type of the arrays getListeners creates. The constructor sets it to ElementListener,
   * so every listener returned must be an ElementListener; otherwise storing into the array throws
   * ArrayStoreException.
   */
  protected Class listenerType;
  
  public ListenerList() {
    super();
    this.listenerType = ElementListener.class;
  }
  
  @Override
  public EventListener[] getListeners(final Class clazz) {
    final Object[] a = super.listenerList;
    final int countListeners = this.countListeners(a, clazz);
    final EventListener[] array = (EventListener[])Array.newInstance(this.listenerType, countListeners);
    // Walks the pairs from the end, so the most recently added listener of the type comes first.
    // For example, pairs [A:x, A:y] give [y, x].
    int i = a.length - 2;
    int n = 0;
    while (i >= 0) {
      if (a[i] == clazz) {
        array[n] = (EventListener)a[i + 1];
        ++n;
      }
      i -= 2;
    }
    return array;
  }
  
  @Override
  public synchronized void remove(final Class clazz, final EventListener eventListener) {
    if (eventListener == null) {
      return;
    }
    // entries are stored as (type, listener) pairs; search from the end
    int i = super.listenerList.length - 2;
    while (true) {
      if (i < 0) {
        i = -1;
        break;
      }
      // The type is matched by identity and the listener by equals. The search starts at the end,
      // so the last matching pair is the one removed.
      if (super.listenerList[i] == clazz && super.listenerList[i + 1].equals(eventListener)) {
        break;
      }
      i -= 2;
    }
    if (i != -1) {
      final Object[] remaining = new Object[super.listenerList.length - 2];
      // Copies the pairs before i, then the pairs after it, shifted two slots left. When i is the
      // last pair, i equals remaining.length and the second copy is skipped.
      System.arraycopy(super.listenerList, 0, remaining, 0, i);
      if (i < remaining.length) {
        System.arraycopy(super.listenerList, i + 2, remaining, i, remaining.length - i);
      }
      // An emptied list shares the single EMPTY_ARRAY instance.
      super.listenerList = ((remaining.length == 0) ? ListenerList.EMPTY_ARRAY : remaining);
    }
  }
  
  @Override
  public String toString() {
    final Object[] a = super.listenerList;
    String string = "WPEventListenerList [" + this.listenerType + "]: ";
    int i = 0;
    String string2 = string + a.length / 2 + " listeners: ";
    while (i <= a.length - 2) {
      string = string2 + " type " + ((Class)a[i]).getName();
      string2 = string + " listener " + a[i + 1];
      i += 2;
    }
    return string2;
  }
  
  /**
   * Steps by 2 so only even slots, which hold the types, are compared.
   */
  private int countListeners(final Object[] array, final Class clazz) {
    int n = 0;
    for (int i = 0; i < array.length; i += 2) {
      if (clazz == array[i]) {
        ++n;
      }
    }
    return n;
  }
  
  static {
    EMPTY_ARRAY = new Object[0];
  }
}
