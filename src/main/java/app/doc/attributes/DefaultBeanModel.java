/*
 * Extends BeanModel with a document filter and one FilterBypass, an Adapter whose getDocument
 * returns this model. Slot is a document event with index, flag and letter fields, and Token is an
 * ElementSpec that is also Serializable and Decorated.
 */
package app.doc.attributes;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleContext;

import javax.swing.text.DocumentFilter;

import java.io.Serializable;

import app.ui.style.Decorated;

public class DefaultBeanModel extends BeanModel {
	
	protected DocumentFilter  listener;
	protected DocumentFilter.FilterBypass adapter;
	
		@Override
	protected void init() {
		// The base init runs first, so initFields has set the adapter before the filter line.
		super.init();
		
		setDocumentFilter(getDocumentFilter());
	}
	
	@Override
	protected void initFields() {
		super.initFields();
		
		// getAdapter reuses an existing instance, so a repeated initFields keeps the same adapter.
		adapter = getAdapter();
	}
	
	protected DocumentFilter.FilterBypass getAdapter() {
		if (adapter == null)
			adapter = new Adapter();

		return adapter;
	}
	
	@Override
	public DocumentFilter getDocumentFilter() {
		throw null;
	}
		
	public class Adapter extends DocumentFilter.FilterBypass {

		@Override
		public void remove(int arg0, int arg1) {
			
		}

		@Override
		public javax.swing.text.Document getDocument() {
			// Filter code that goes through this bypass acts on the enclosing model.
			return DefaultBeanModel.this;
		}

		@Override
		public void insertString(int offset, String string, javax.swing.text.AttributeSet attr) {
		}

		@Override
		public void replace(int offset, int length, String text, javax.swing.text.AttributeSet attrs) {
		}
		
	}
	
	public class Slot extends AbstractDocument.DefaultDocumentEvent {
		int index;
		boolean flag;
		protected char letter;

		protected Slot() {
			// Offset and length are zero, and the event type is left null.
			super(0, 0, (DocumentEvent.EventType) null);
		}
		
		public void setIndex(int index) { this.index = index; }
		public int getIndex() {	return index; }
		
		public char getLetter() { return letter; };
		public boolean isFlag() { return flag; }
		
	}
	
	public static class Token extends DefaultStyledDocument.ElementSpec implements Serializable, Decorated {

		/**
		 * Passed through unchanged; start and len pick the slice of text used.
		 */
		public Token(AttributeSet parent,  short type, char[] text, int start, int len) {
			super(parent, type, text, start, len);
		}
	}
	
	public DefaultBeanModel(AbstractDocument.Content e, StyleContext d) {
		// BeanModel's constructor runs init, so the filter and adapter are set up here too.
		super(e, d);
	}
}
