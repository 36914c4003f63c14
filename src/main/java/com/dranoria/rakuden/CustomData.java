/*
 * Plain holder for one list entry, which CustomAdapter reads to fill a row: an icon, a label, and
 * package and class name strings, each stored exactly as passed to its setter.
 */
package com.dranoria.rakuden;

import android.graphics.drawable.Drawable;

public class CustomData {
	private String text;
	private Drawable draw;
	private String app_pkg;
	private String app_class;
	
	public void setDrawable(Drawable draw_) {
		draw = draw_;
	}
	public Drawable getDrawable() {
		return draw;
	}
	public void setText(String text_) {
		text = text_;
	}
	public String getText() {
		return text;
	}
	public void setPkg(String app_pkg_) {
		app_pkg=app_pkg_;
	}
	public String getPkg() {
		return app_pkg;
	}
	public void setappClass(String app_class_) {
		app_class=app_class_;
	}
	public String getappClass() {
		return app_class;
	}
}
