/*
 * Does all its work in the constructor: it shows a toast with the given text and duration, then
 * vibrates for one second when the device has a vibrator.
 */
package com.mivedex;

import android.content.Context;
import android.os.Vibrator;
import android.widget.Toast;

/**
 * Shows the text as a toast for the given duration and vibrates the device.
 */
public class VibratingToast {

	private static final long VIBRATE_MILLIS = 1000;

	public VibratingToast(Context context, CharSequence text, int duration) {
		Toast.makeText(context, text, duration).show();
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null)
			vibrator.vibrate(VIBRATE_MILLIS);
	}
}
