/*
 * Base for syncers: a null-safe equality helper shared by subclasses, plus two abstract sync
 * operations whose Object[] layouts each subclass defines.
 */
package app.client;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.List;

public abstract class SyncBase {

	/**
	 * Two nulls count as equal and one null as unequal; otherwise a.equals(b) decides.
	 */
	public static boolean valuesEqual(Object a, Object b) {

		if(a==null && b==null) {
			return true;
		} else if(a==null && b!=null) {
			return false;
		} else if(a!=null && b==null) {
			return false;
		} else if(a!=null && b!=null) {
			if(a.equals(b))
				return true;
			else
				return false;
		}
		
		return true;
	}
	
	public abstract Object[] syncObject(Object remote, Object local) throws IllegalAccessException, InvocationTargetException, SQLException;
	
	public abstract Object[] syncLists(List remoteList, List localList) throws IllegalAccessException, InvocationTargetException, SQLException;
	
}
