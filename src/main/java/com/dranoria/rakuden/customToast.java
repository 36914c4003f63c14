/*
 * Shows a long toast whose view is the app's toast_layout: the constructor inflates the layout
 * once, set() fills its text, and each show() builds a new Toast placed at the bottom with a
 * 100-pixel offset that reuses that view.
 */
package com.dranoria.rakuden;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class customToast {
	private Context context;
	private String str;
	private LayoutInflater inflater;
	private View layout;
	private TextView text;

	public customToast(Context context) {
		this.context = context;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.toast_layout, null);

		text = (TextView) this.layout.findViewById(R.id.toast_text);
	}

	public void set(String str) {
		text.setText(str);
	}

	public void show() {
		Toast toast = new Toast(context.getApplicationContext());
		toast.setGravity(Gravity.BOTTOM, 0, 100);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
}
