/*
 * A Swing styled document that keeps named values as document properties and reports each change
 * to PropertyChangeListeners stored in the document's own listener list. Both constructors call
 * init, which through initFields stores a new PdfPage under PROP_NAME. The static block must
 * therefore set the two property names before any instance exists. setProperty goes through
 * firePropertyChange, which compares, stores and then notifies. A separate Vector keeps styles in
 * a caller-chosen order.
 */
package app.doc.attributes;

import javax.swing.event.DocumentEvent;
import javax.swing.event.EventListenerList;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleContext;
import javax.swing.undo.AbstractUndoableEdit;


import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class BeanModel extends DefaultStyledDocument {
	
	public static final String PROP_NAME;
	public static final String PROP_ORIGIN;
	
	static {
		
		// Attributes2 is initialized first so that its two constants can be read for the property
		// names.
		Attributes2.initialize();
		
		PROP_NAME = Attributes2.PageAttributes.pageFormat.toString();
		PROP_ORIGIN = Attributes2.ContentAttributes.pageImage.toString();
	}
	
	public BeanModel() {
		super();
		
		// Because init runs inside the constructor, subclass overrides of init and initFields run
		// before the subclass's own field initializers.
		init();
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// EventListenerList keeps duplicates, so a listener added twice is notified twice.
		createSupport().add(PropertyChangeListener.class, listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		createSupport().remove(PropertyChangeListener.class, listener);
	}
	
	/**
	 * Despite the name, no new object is made; the document's existing listenerList is returned
	 * every time.
	 */
	protected EventListenerList createSupport() {
		return listenerList;
	}

	protected void init() {
		initFields();
	}
	
	protected void initFields() {
		
		createSupport();
		
		setProperty(PROP_NAME, new PdfPage());
	}
	
	protected java.util.Vector styleOrder = new java.util.Vector();

	/**
	 * Puts a style at the given place in the document's ordered list of styles.
	 */
	public void insertStyle(int index, javax.swing.text.Style style) {
		// Removing first keeps each style at most once. An index past the end appends: with three
		// other styles, insertStyle(10, s) puts s at position 3. A negative index makes
		// insertElementAt throw.
		styleOrder.remove(style);
		styleOrder.insertElementAt(style, Math.min(index, styleOrder.size()));
	}

	public void setProperty(String name, Object value) {
		firePropertyChange(name, value, true);
	}
	
	public class PropertyChange extends AbstractUndoableEdit {		
		
		public PropertyChange(String name, Object oldv, Object newv) {
			super();
		}		
	}
	
	public void firePropertyChange(String name, Object newv, boolean fire) {
		
		Object oldv = getProperty(name);		
		// An equal value returns early, with no store and no event. A null old value always goes
		// on, so null over null still stores and notifies.
		if (oldv != null && oldv.equals(newv)) return;

		// The value is stored before listeners run, so getProperty inside a listener already
		// returns newv.
		putProperty((Object) name, newv);	

		PropertyChangeEvent event = new PropertyChangeEvent(this, name,
				oldv, newv);
		
		EventListenerList support = this.createSupport();
		Object[] listeners = support.getListenerList();
				
		// the listener list holds (type, listener) pairs
		for (int i = 0; i < listeners.length; i += 2) {					
			// Even slots hold the registered class; the identity check skips other listener types,
			// such as document listeners.
			if (listeners[i] == PropertyChangeListener.class)
				((PropertyChangeListener) listeners[i + 1]).propertyChange(event);
		}	
		
		// Listeners have already been told at this point; the flag only decides whether an edit
		// event is built.
		if (fire) {
			AbstractDocument.DefaultDocumentEvent slot = new AbstractDocument.DefaultDocumentEvent(0, 0, DocumentEvent.EventType.CHANGE);
			slot.addEdit(new PropertyChange(name, oldv, newv));
			slot.end();
		}
	}
		
	public static String getEditName(DefaultStyledDocument.ElementSpec e) {
		AttributeSet p = e.getAttributes();
		if (p == null) return "";
		// A non-String value under "$ename" throws ClassCastException.
		String s = (String) p.getAttribute("$ename");
		return s == null ? "" : s;
	}
	
	public BeanModel(AbstractDocument.Content e, StyleContext d) {
		super(e, d);
		
		init();
	}	
}
