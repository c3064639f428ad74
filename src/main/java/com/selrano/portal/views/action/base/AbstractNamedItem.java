/*
 * Stores a name fixed at construction and returns it unchanged as the ActionParameter name for
 * subclasses.
 */
package com.selrano.portal.views.action.base;

import com.selrano.portal.views.action.ActionParameter;

public abstract class AbstractNamedItem implements ActionParameter
{
		private String name;
		
		protected AbstractNamedItem ( String name )
		{
			this.name = name;
		}
		
		@Override
		public String getName ()
		{
			return name;
		}
}
