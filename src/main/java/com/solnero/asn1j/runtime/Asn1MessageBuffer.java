/*
 * Forwards handler registration and start, end and character events to the dispatcher held in the
 * inherited context, so subclasses only need to supply the input stream. Character events carry
 * the type code last set on the buffer.
 */
package com.solnero.asn1j.runtime;

import java.io.InputStream;

/**
 * This is an abstract base class for message buffers that dispatch
 * parsing events to named event handlers.
 **/

public abstract class Asn1MessageBuffer extends Asn1MessageBufferBase {
   public void addNamedEventHandler (Asn1NamedEventHandler namedHandler) {
      super.context.eventDispatcher.addNamedEventHandler (namedHandler);
   }
   public int getEventHandlerListCount() {
      return super.context.eventDispatcher.getEventHandlerListCount();
   }
   public final boolean hasEventHandlers() {
      return super.context.eventDispatcher.hasEventHandlers();
   }
   public void invokeCharacters (String text) {
      // The type code is whatever setTypeCode last stored, or zero if it was never called.
      super.context.eventDispatcher.characters (text, super.mTypeCode);
   }
   public void invokeEndElement (String name, int index) {
      super.context.eventDispatcher.endElement (name, index);
   }
   public void invokeStartElement (String name, int index) {
      super.context.eventDispatcher.startElement (name, index);
   }
   public void setEventHandlerList (Asn1MessageBuffer other) {
      // Shares the other buffer's dispatcher object instead of copying it, so handlers added later
      // through either buffer reach both.
      super.context.eventDispatcher = other.context.eventDispatcher;
   }
   public abstract InputStream getInputStream();
}
