/*
 * Builds the dialog with itself as the listener of both its buttons, so onClick decides by the
 * button id what OK and Cancel do; subclasses supply only onOkClicked.
 */
package com.mivedex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * A dialog that shows a title and a message over a text box, with OK and Cancel. OK hands the
 * typed text to onOkClicked, which returns true when the dialog may close.
 */
public abstract class PromptDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {

	private final EditText input;

	public PromptDialog(Context context, String title, String message) {
		super(context);
		setTitle(title);
		setMessage(message);
		input = new EditText(context);
		setView(input);
		setPositiveButton("OK", this);
		setNegativeButton("Cancel", this);
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (onOkClicked(input.getText().toString()))
				dialog.dismiss();
		} else {
			// Only the OK and Cancel buttons are set, so any other id here comes from Cancel, and
			// cancel also runs a cancel listener if one is set.
			dialog.cancel();
		}
	}

	public abstract boolean onOkClicked(String input);
}
