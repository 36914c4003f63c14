package com.dranoria.rakuden;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes toasts like Toast.makeText, and cancels the one made before, so that a new message is not
 * queued behind an old one.
 */
public class ToastMaster {
	private static Toast sToast = null;

	public static Toast makeText(Context context, int resId, int duration) {
		return makeText(context, context.getString(resId), duration);
	}

	public static Toast makeText(Context context, CharSequence text, int duration) {
		if (sToast != null) {
			sToast.cancel();
		}
		sToast = Toast.makeText(context, text, duration);
		return sToast;
	}
}
