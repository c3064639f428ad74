package app.doc.attributes;

import f.c.d.a0;
import f.c.d.j;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class BeanModel extends j {
	
	public static final String PROP_NAME;
	public static final String PROP_ORIGIN;
	
	static {
		
		Attributes2.initialize();
		
		PROP_NAME = Attributes2.PageAttributes.pageFormat.toString();
		PROP_ORIGIN = Attributes2.ContentAttributes.pageImage.toString();
	}
	
	/**
	 * Calls the overridable init from the constructor, so subclass overrides run before subclass
	 * field initializers.
	 */
	public BeanModel() {
		super();
		
		init();
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		createSupport().a(PropertyChangeListener.class, listener);
	}
	
	protected f.c.c.b_2 createSupport() {
		return new f.c.c.b_2();
	}

	protected void init() {
		initFields();
	}
	
	protected void initFields() {
		
		createSupport();
		
		setProperty(PROP_NAME, new PdfPage());
	}
	
	public void setProperty(String name, Object value) {
		firePropertyChange(name, value, true);
	}
	
	public class PropertyChange extends f.c.d.b_2 {		
		
		public PropertyChange(String name, Object oldv, Object newv) {
			super();
		}		
	}
	
	public void firePropertyChange(String name, Object newv, boolean fire) {
		
		Object oldv = c(name);		
		// Skips only when the old value is non-null and equal. A null old value always proceeds,
		// even if newv is null.
		if (oldv != null && oldv.equals(newv)) return;

		a((Object) name, newv);	

		PropertyChangeEvent event = new PropertyChangeEvent(this, name,
				oldv, newv);
		
		f.c.c.b_2 support = this.createSupport();
		Object[] listeners = support.a();
				
		// the listener list holds (type, listener) pairs
		for (int i = 0; i < listeners.length; i += 2) {					
			if (listeners[i] == PropertyChangeListener.class)
				((PropertyChangeListener) listeners[i + 1]).propertyChange(event);
		}	
		
		// Listeners are notified either way; only with fire set is a PropertyChange passed on.
		if (fire) {
			f.c.d.a_2.h_2 slot = new f.c.d.a_2.h_2(0, 0, f.c.c.a_2.b_2.d);
			slot.a(new PropertyChange(name, oldv, newv));
			slot.c();
		}
	}
		
	/**
	 * Never returns null: gives an empty string when there is no parent or no "$ename" value.
	 */
	public static String getEditName(f.c.d.j.c_2 e) {
		f.c.d.c_2 p = e.b();
		if (p == null) return "";
		String s = (String) p.c("$ename");
		return s == null ? "" : s;
	}
	
	public BeanModel(f.c.d.a_2.g_2 e, a0 d) {
		super(e, d);
		
		init();
	}	
}
