/*
 * Fans out start, end and character parse events to a list of handlers kept in the order they were
 * added. It also implements the handler interface itself, so it can be passed wherever a single
 * handler is expected. Handlers can only be added, never removed.
 */
package com.solnero.asn1j.runtime;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Class representing an event dispatcher that delegates parsing events
 * to named handlers.
 */
public class Asn1NamedEventDispatcher
   implements Asn1NamedEventHandler {
   /**
    * Raw list of registered handlers; duplicates are kept, so a handler added twice appears twice.
    */
   private ArrayList handlers;
   public Asn1NamedEventDispatcher() {
      handlers = new ArrayList();
   }
   public void addNamedEventHandler (Asn1NamedEventHandler namedHandler) {
      handlers.add (namedHandler);
   }
   @Override
   public void characters (String text, short typeCode) {
      boolean tracing = Asn1Exception.tracing;
      // This check is needed because the do-while below calls next() before testing hasNext(),
      // which would throw on an empty list.
      if (handlers.isEmpty()) {
         return;
      }
      Iterator it = handlers.iterator();
      do {
         ((Asn1NamedEventHandler)it.next()).characters
            (text, typeCode);
      } while (!tracing && it.hasNext());
   }
   @Override
   public void endElement (String name, int index) {
      boolean tracing = Asn1Exception.tracing;
      if (handlers.isEmpty()) {
         return;
      }
      Iterator it = handlers.iterator();
      do {
         ((Asn1NamedEventHandler)it.next()).endElement (name, index);
      } while (!tracing && it.hasNext());
   }
   public int getEventHandlerListCount() {
      return handlers.size();
   }
   public final boolean hasEventHandlers() {
      return handlers.size() > 0;
   }
   @Override
   public void startElement (String name, int index) {
      boolean tracing = Asn1Exception.tracing;
      if (handlers.isEmpty()) {
         return;
      }
      Iterator it = handlers.iterator();
      do {
         ((Asn1NamedEventHandler)it.next()).startElement (name, index);
      } while (!tracing && it.hasNext());
   }
}
