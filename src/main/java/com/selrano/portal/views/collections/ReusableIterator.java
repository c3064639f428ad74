package com.selrano.portal.views.collections;

import java.util.Iterator;

/** 
 * An iterator that is also its own Iterable, so it can be used
 * directly in a for-each loop.
 */
public interface ReusableIterator<E> extends Iterator<E>, Iterable<E> {
}
