/*
 * Switch preference that routes taps on its switch through the change listener and flips the
 * switch back when the listener rejects the new state. Binding finds the Checkable in the row and
 * attaches one shared listener before the platform binding runs.
 */
package com.selrano.portal.ui.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;

@TargetApi(15)
public class SwitchPreferenceEx extends SwitchPreference {

	private final CheckedListener checkedListener = new CheckedListener();

	public SwitchPreferenceEx(Context context, AttributeSet attributes) {
		super(context, attributes);
	}

	public SwitchPreferenceEx(Context context, AttributeSet attributes,
			int defaultStyle) {
		super(context, attributes, defaultStyle);
	}

	/**
	 * Searches only the view itself and its direct children and returns the first Checkable found,
	 * or null when there is none one level down.
	 */
	protected Checkable findCheckable(View view) {
		if (view instanceof Checkable) {
			return (Checkable) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup)view;
			for (int i = 0; i < group.getChildCount(); i++) {
				view = group.getChildAt(i);
				if (view instanceof Checkable) {
					return (Checkable)view;
				}
			}
		}
		return null;
	}

	
	protected void onBindView(View view) {
		Checkable checkable = findCheckable(view);
		if (checkable instanceof CompoundButton) {
		    ((CompoundButton) checkable).setOnCheckedChangeListener(checkedListener);
		}
	    super.onBindView(view);
	}

	private class CheckedListener implements CompoundButton.OnCheckedChangeListener {

		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (!callChangeListener(isChecked)) {
				// On rejection the button is flipped back and the preference's checked state is
				// left unchanged.
				buttonView.setChecked(!isChecked);
				return;
			}
			SwitchPreferenceEx.this.setChecked(isChecked);
		}
	}
}
