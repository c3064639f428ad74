package app.doc.attributes;

import f.c.d.a0;
import f.c.d.l;

import java.io.Serializable;

import app.ui.style.Decorated;

public class DefaultBeanModel extends BeanModel {
	
	protected l  listener;
	/**
	 * Keep this without an initializer. initFields assigns it during the BeanModel constructor,
	 * and an initializer would run afterwards and overwrite it.
	 */
	protected l.a_2 adapter;
	
		@Override
	protected void init() {
		super.init();
		
		addPropertyChangeListener(d());
	}
	
	@Override
	protected void initFields() {
		super.initFields();
		
		adapter = getAdapter();
	}
	
	/**
	 * Creates the Adapter once; later calls return the same instance.
	 */
	protected l.a_2 getAdapter() {
		if (adapter == null)
			adapter = new Adapter();

		return adapter;
	}
	
	@Override
	public l d() {
		throw null;
	}
		
	public class Adapter extends l.a_2 {

		@Override
		public void a(int arg0, int arg1) {
			
		}
		
	}
	
	public class Slot extends f.c.d.a_2.h_2 {
		int index;
		boolean flag;
		protected char letter;

		protected Slot() {
			// The cast selects the constructor overload; a bare null could be ambiguous.
			super(0, 0, (f.c.c.a_2.b_2) null);
		}
		
		public void setIndex(int index) { this.index = index; }
		public int getIndex() {	return index; }
		
		public char getLetter() { return letter; };
		public boolean isFlag() { return flag; }
		
	}
	
	public static class Token extends f.c.d.j.c_2 implements Serializable, Decorated {

		public Token(f.c.d.c_2 parent,  short type, char[] text, int start, int len) {
			super(parent, type, text, start, len);
		}
	}
	
	public DefaultBeanModel(f.c.d.a_2.g_2 e, a0 d) {
		super(e, d);
	}
}
