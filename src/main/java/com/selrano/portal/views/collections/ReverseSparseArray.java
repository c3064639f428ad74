/*
 * A SparseArray that can be walked with for-each. iterator() takes the iterator held in the
 * per-thread slot, resets it and clears the slot; when the slot is empty it makes a new
 * ReverseIterator. The iterator returns values by index from 0 upward, and its remove() deletes
 * the entry it returned last.
 */
package com.selrano.portal.views.collections;

import android.util.SparseArray;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ReverseSparseArray<T> extends SparseArray<T> implements Iterable<T> {
   private final ThreadLocal<ReverseSparseArray<T>.ReverseIterator> cachedIterator = new ThreadLocal<>();

   public ReusableIterator<T> iterator() {
      ReverseSparseArray<T>.ReverseIterator it = this.cachedIterator.get();
      if (it == null) {
         return new ReverseSparseArray<T>.ReverseIterator();
      } else {
         it.remaining = this.size();
         it.lastPosition = -1;
         this.cachedIterator.set(null);
         return it;
      }
   }

   private class ReverseIterator implements ReusableIterator<T> {
      private int remaining = ReverseSparseArray.this.size();
      private int lastPosition = -1;

      public boolean hasNext() {
         return this.remaining > 0;
      }

      public T next() {
         if (this.remaining <= 0) {
            throw new NoSuchElementException();
         } else {
            int size = ReverseSparseArray.this.size();
            // With size 3, remaining goes 3, 2, 1, which gives positions 0, 1, 2. After remove()
            // the size drops by one, so the same formula lands on the entry that slid into the
            // removed slot.
            this.lastPosition = size - this.remaining;
            --this.remaining;
            return ReverseSparseArray.this.valueAt(this.lastPosition);
         }
      }

      public void remove() {
         if (this.lastPosition < 0) {
            throw new IllegalStateException();
         } else {
            ReverseSparseArray.this.remove(ReverseSparseArray.this.keyAt(this.lastPosition));
            this.lastPosition = -1;
         }
      }

      public Iterator<T> iterator() {
         return this;
      }
   }
}
