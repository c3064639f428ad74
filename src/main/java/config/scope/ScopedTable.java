package config.scope;

import java.util.Hashtable;

/**
 * Hash table whose lookups fall back to a <b>parent</b> table for keys it does not hold.
 */
public class ScopedTable extends Hashtable {	
	protected ScopedTable parent;
	
/**
* Returns the value to which the given key was mapped, or <b>null</b> if the key isn't
* hierarchically present. If the mapping is not found in the $this table's scope, the key is
* searched recursively in <b>parent</b> scopes, if any.
*/
	@Override
	public synchronized Object
	get( Object key ) {
		// Hashtable stores no null values, so null here means the key is absent in this scope.
		Object result = super.get( key );
		if ( result == null ) {
			ScopedTable parentTable = getParent();
			// Recurses up the chain, so a mapping in this table hides any parent mapping of the
			// same key.
			if ( parentTable != null ) result = parentTable.get( key );
		} // if
		return result;
	} // get
	
	public ScopedTable
	getParent() {
		return parent;
	} // getParent
	
} // class
