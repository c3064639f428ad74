package com.selrano.portal.views.action.base;

import android.widget.EditText;

/**
 * A text field passed to an action: its value is the field's text (an Editable) at the time the
 * action reads it.
 */
public class TextInputAction extends AbstractNamedItem
{
		private final EditText input;

		public TextInputAction ( String name, EditText input )
		{
			super(name);
			this.input = input;
		}

		@Override
		public Object getValue ()
		{
			return input.getText();
		}
}
