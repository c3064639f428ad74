/*
 * Builds alert dialogs whose buttons fire action events from an ActionHost. Each action setter
 * fetches or creates the host's event for an id, appends any parameters and installs that event as
 * the button's click listener. setOkAction alone accepts a null host, falling back to a button
 * that only dismisses the dialog.
 */
package com.selrano.portal.views.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.selrano.portal.R;

/**
 * A utility class to map action bindings to dialog buttons.
 */
public class ActionDialogBuilder extends AlertDialog.Builder {

	private final ActionHost<?> controller;

	public ActionDialogBuilder(Context context, ActionHost<?> controller) {
		super(context);
		this.controller = controller;
	}

	public ActionDialogBuilder setPositiveAction(int labelResId,
			int actionResId, ActionParameter... parameters) {
		// The event comes from the host, so the parameters are added to that host's event object
		// itself.
		ActionEvent evt = this.controller.getOrCreateAction(actionResId);
		for (ActionParameter p : parameters)
			evt.addParameter(p);
		super.setPositiveButton(labelResId, evt);
		return this;
	}

	public ActionDialogBuilder setOkAction(int actionResId,
			ActionParameter... parameters) {
		if (this.controller != null) {
			ActionEvent evt = this.controller.getOrCreateAction(actionResId);
			for (ActionParameter p : parameters)
				evt.addParameter(p);
			super.setPositiveButton(R.string.okey, evt);
			return this;
		} else {
		     super.setPositiveButton(R.string.okey,  new DialogInterface.OnClickListener() {
		          @Override
		          public void onClick(DialogInterface dialog, int whichButton) {
		               dialog.dismiss();
		          }
		     });
		     return this;
		}
		
	}

	public ActionDialogBuilder setNegativeAction(int labelResId) {
		// The negative button fires the actions_no_action event, which ActionController binds to
		// its empty noAction method, so a click does nothing beyond the dialog's own dismissal.
		super.setNegativeButton(labelResId,
				this.controller.getOrCreateAction(R.id.actions_no_action));
		return this;
	}

}
