/*
 * Builds one of several preference screens for the app and keeps their labels in step with the
 * values saved in the default SharedPreferences. The screen is picked by an int resource ID passed
 * as the "setmenu" intent extra. update_view inflates that screen once, then writes enlarged
 * titles and summaries from the stored values and registers this activity as the change or click
 * listener on the items that need one. onPreferenceChange reacts to edits: it refreshes summaries,
 * writes derived emergency entries, switches the locale, toggles a monitor service with its
 * ongoing notification, or restarts the launcher activity. onPreferenceClick opens dialogs for
 * mail addresses and times, and onActivityResult stores what the user picked from the contacts
 * app.
 */
package com.dranoria.rakuden;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dranoria.rakuden.pro.monitor;

import java.util.Locale;

/**
 * Activity behind every settings screen; it acts as the change and click listener for the
 * preferences it registers. The warning suppression covers the PreferenceActivity preference
 * calls, managedQuery and the old Notification constructor and setLatestEventInfo that the class
 * relies on.
 */
@SuppressWarnings("deprecation")

public class settings extends PreferenceActivity implements
		OnPreferenceChangeListener, OnPreferenceClickListener {
	/**
	 * Locale last applied by setLocale; onConfigurationChanged reapplies it, and it stays null
	 * until setLocale runs in this instance.
	 */
	private Locale locale;
	/**
	 * Raw "HH:MM" string read from the clicked time preference; it exists only to seed the time
	 * picker's starting hour and minute.
	 */
	private String timeString;
	/**
	 * Key of the time preference last clicked, either "mimamori_stop1" or "mimamori_stop2". The
	 * time-set callback reads this field when it fires, so it saves under whichever key was
	 * clicked most recently.
	 */
	private String keyName;
	/**
	 * Starting hour for the time picker, parsed from timeString; it keeps its previous value (0 on
	 * first use) when nothing is stored or parsing fails.
	 */
	private int hour;
	/**
	 * Starting minute for the time picker, taken from the last two characters of timeString, with
	 * the same fallback as hour.
	 */
	private int minute;

	/**
	 * Only locks the screen to portrait; the preference hierarchy is built later in update_view,
	 * because onResume runs after every onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Rebuilding the view on each resume makes summaries pick up values saved while another
	 * activity or the contacts picker was in front, such as a mail address stored in
	 * onActivityResult.
	 */
	@Override
	public void onResume() {
		super.onResume();
		update_view();
	}

	/**
	 * Loads the screen named by the "setmenu" extra and fills in titles and summaries for that
	 * screen's keys. Each case looks items up by key with findPreference, so the keys used in a
	 * case must exist in that case's XML or the following setTitle or listener call fails. Called
	 * from onResume and again after a mail address is deleted.
	 */
	private void update_view() {
		Intent intent = this.getIntent();
		// The extra never changes during this activity's life, so every resume rebuilds the same
		// screen. An intent that launches this activity without it yields 0.
		int setmenu = intent.getIntExtra("setmenu", 0);
		if (setmenu != 0) {
			// addPreferencesFromResource appends to any existing hierarchy, so this check stops
			// repeated resumes from adding a second copy of every item.
			if (getPreferenceScreen() == null)
				addPreferencesFromResource(setmenu);
		} else {
			// finish only asks for the activity to close; the method keeps going, and a 0 value
			// matches none of the cases below (generated resource IDs are nonzero), so it ends up
			// in the empty default branch.
			Toast.makeText(this, R.string.toast_failure, Toast.LENGTH_LONG)
					.show();
			finish();
		}
		// Every summary below reads from this default store, the same one the preference framework
		// writes to when an item is edited.
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		sp.getString("Limited", "false");

		// Each case handles one XML screen; a screen ID with no case gets the inflated items but
		// no custom titles, summaries or listeners.
		switch (setmenu) {
		// The wallpaper list only needs a listener; onPreferenceChange then opens the image picker
		// for "on" and restarts the launch activity for any other value.
		case R.xml.conf2: {
			// 壁紙設定
			ListPreference lp_wall = (ListPreference) findPreference("wallpaper");
			lp_wall.setOnPreferenceChangeListener(settings.this);
			break;
		}
		// Overview screen of twelve call slots. Each item is keyed by the slot's name key and
		// shows both name and number in its summary. No listeners are set here, so these summaries
		// change only when update_view runs again.
		case R.xml.conf3: {// 連絡先設定
			Toast.makeText(this, R.string.toast_change, Toast.LENGTH_LONG)
					.show();

			// Wrapping the stored value in new String gives an equal copy; a missing key yields
			// "", which produces a summary of two blank indented lines.
			String call1_name = new String(sp.getString("call1_name", ""));
			String call1 = new String(sp.getString("call1", ""));
			String call2_name = new String(sp.getString("call2_name", ""));
			String call2 = new String(sp.getString("call2", ""));
			String call3_name = new String(sp.getString("call3_name", ""));
			String call3 = new String(sp.getString("call3", ""));
			String call4_name = new String(sp.getString("call4_name", ""));
			String call4 = new String(sp.getString("call4", ""));
			String call5_name = new String(sp.getString("call5_name", ""));
			String call5 = new String(sp.getString("call5", ""));
			String call6_name = new String(sp.getString("call6_name", ""));
			String call6 = new String(sp.getString("call6", ""));
			String call7_name = new String(sp.getString("call7_name", ""));
			String call7 = new String(sp.getString("call7", ""));
			String call8_name = new String(sp.getString("call8_name", ""));
			String call8 = new String(sp.getString("call8", ""));
			String call9_name = new String(sp.getString("call9_name", ""));
			String call9 = new String(sp.getString("call9", ""));
			String call10_name = new String(sp.getString("call10_name", ""));
			String call10 = new String(sp.getString("call10", ""));
			String call11_name = new String(sp.getString("call11_name", ""));
			String call11 = new String(sp.getString("call11", ""));
			String call12_name = new String(sp.getString("call12_name", ""));
			String call12 = new String(sp.getString("call12", ""));

			Preference ep_call1 = findPreference("call1_name");
			SpannableString title_call1 = new SpannableString(
					getString(R.string.settings_tel1));
			// A 1.0 relative size leaves the title at normal size, while the 2.0 span on the
			// summary doubles its text, which makes stored contacts larger than their labels.
			title_call1.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call1.length(), 0);
			// Summary layout is two-space indent, name, newline, two-space indent, number; for
			// name "Home" and number "0123" it reads "  Home\n  0123".
			SpannableString summary_call1 = new SpannableString(
					"  " + call1_name + "\n  "
							+ call1);
			summary_call1.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call1.length(), 0);

			Preference ep_call2 = findPreference("call2_name");
			SpannableString title_call2 = new SpannableString(
					getString(R.string.settings_tel2));
			title_call2.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call2.length(), 0);
			SpannableString summary_call2 = new SpannableString(
					"  " + call2_name + "\n  "
							+ call2);
			summary_call2.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call2.length(), 0);

			Preference ep_call3 = findPreference("call3_name");
			SpannableString title_call3 = new SpannableString(
					getString(R.string.settings_tel3));
			title_call3.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call3.length(), 0);
			SpannableString summary_call3 = new SpannableString(
					"  " + call3_name + "\n  "
							+ call3);
			summary_call3.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call3.length(), 0);

			Preference ep_call4 = findPreference("call4_name");
			SpannableString title_call4 = new SpannableString(
					getString(R.string.settings_tel4));
			title_call4.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call4.length(), 0);
			SpannableString summary_call4 = new SpannableString(
					"  " + call4_name + "\n  "
							+ call4);
			summary_call4.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call4.length(), 0);

			Preference ep_call5 = findPreference("call5_name");
			SpannableString title_call5 = new SpannableString(
					getString(R.string.settings_tel5));
			title_call5.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call5.length(), 0);
			SpannableString summary_call5 = new SpannableString(
					"  " + call5_name + "\n  "
							+ call5);
			summary_call5.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call5.length(), 0);

			Preference ep_call6 = findPreference("call6_name");
			SpannableString title_call6 = new SpannableString(
					getString(R.string.settings_tel6));
			title_call6.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call6.length(), 0);
			SpannableString summary_call6 = new SpannableString(
					"  " + call6_name + "\n  "
							+ call6);
			summary_call6.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call6.length(), 0);

			Preference ep_call7 = findPreference("call7_name");
			SpannableString title_call7 = new SpannableString(
					getString(R.string.settings_tel7));
			title_call7.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call7.length(), 0);
			SpannableString summary_call7 = new SpannableString(
					"  " + call7_name + "\n  "
							+ call7);
			summary_call7.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call7.length(), 0);

			Preference ep_call8 = findPreference("call8_name");
			SpannableString title_call8 = new SpannableString(
					getString(R.string.settings_tel8));
			title_call8.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call8.length(), 0);
			SpannableString summary_call8 = new SpannableString(
					"  " + call8_name + "\n  "
							+ call8);
			summary_call8.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call8.length(), 0);

			Preference ep_call9 = findPreference("call9_name");
			SpannableString title_call9 = new SpannableString(
					getString(R.string.settings_tel9));
			title_call9.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call9.length(), 0);
			SpannableString summary_call9 = new SpannableString(
					"  " + call9_name + "\n  "
							+ call9);
			summary_call9.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call9.length(), 0);

			Preference ep_call10 = findPreference("call10_name");
			SpannableString title_call10 = new SpannableString(
					getString(R.string.settings_tel10));
			title_call10.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call10.length(), 0);
			SpannableString summary_call10 = new SpannableString(
					"  " + call10_name + "\n  "
							+ call10);
			summary_call10.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call10.length(), 0);

			Preference ep_call11 = findPreference("call11_name");
			SpannableString title_call11 = new SpannableString(
					getString(R.string.settings_tel11));
			title_call11.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call11.length(), 0);
			SpannableString summary_call11 = new SpannableString(
					"  " + call11_name + "\n  "
							+ call11);
			summary_call11.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call11.length(), 0);

			Preference ep_call12 = findPreference("call12_name");
			SpannableString title_call12 = new SpannableString(
					getString(R.string.settings_tel12));
			title_call12.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call12.length(), 0);
			SpannableString summary_call12 = new SpannableString(
					"  " + call12_name + "\n  "
							+ call12);
			summary_call12.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call12.length(), 0);

			// Titles and summaries are applied only after all twelve strings are built; an absent
			// key among the twelve would stop the method at its first lookup.
			ep_call1.setTitle(title_call1);
			ep_call1.setSummary(summary_call1);
			ep_call2.setTitle(title_call2);
			ep_call2.setSummary(summary_call2);
			ep_call3.setTitle(title_call3);
			ep_call3.setSummary(summary_call3);
			ep_call4.setTitle(title_call4);
			ep_call4.setSummary(summary_call4);
			ep_call5.setTitle(title_call5);
			ep_call5.setSummary(summary_call5);
			ep_call6.setTitle(title_call6);
			ep_call6.setSummary(summary_call6);
			ep_call7.setTitle(title_call7);
			ep_call7.setSummary(summary_call7);
			ep_call8.setTitle(title_call8);
			ep_call8.setSummary(summary_call8);
			ep_call9.setTitle(title_call9);
			ep_call9.setSummary(summary_call9);
			ep_call10.setTitle(title_call10);
			ep_call10.setSummary(summary_call10);
			ep_call11.setTitle(title_call11);
			ep_call11.setSummary(summary_call11);
			ep_call12.setTitle(title_call12);
			ep_call12.setSummary(summary_call12);

			break;
		}
		// Detail screen for call slot 1, with separate name and number items. Both get this
		// activity as change listener, so onPreferenceChange redraws their summaries as soon as a
		// new value is accepted.
		case R.xml.conf3_1: {
			Toast.makeText(this, R.string.toast_change, Toast.LENGTH_LONG)
					.show();
			String call1_name = new String(sp.getString("call1_name", ""));
			String call1 = new String(sp.getString("call1", ""));
			// Name item uses key "call1_name" and number item "call1"; these are the same keys the
			// overview screen reads, so edits here show up there on its next resume.
			Preference ep_call1_name = findPreference("call1_name");
			ep_call1_name.setOnPreferenceChangeListener(settings.this);
			Preference ep_call1_num = findPreference("call1");
			ep_call1_num.setOnPreferenceChangeListener(settings.this);
			SpannableString title_call1_name = new SpannableString(
					getString(R.string.settings_tel1_name));
			title_call1_name.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call1_name.length(), 0);
			SpannableString title_call1_num = new SpannableString(
					getString(R.string.settings_tel1_num));
			title_call1_num.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call1_num.length(), 0);
			// Single-line summaries: two-space indent plus the value, doubled in size; an empty
			// value leaves just the indent.
			SpannableString summary_call1_name = new SpannableString(
					"  " + call1_name);
			summary_call1_name.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call1_name.length(), 0);
			SpannableString summary_call1_num = new SpannableString(
					"  " + call1);
			summary_call1_num.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call1_num.length(), 0);
			ep_call1_name.setTitle(title_call1_name);
			ep_call1_name.setSummary(summary_call1_name);
			ep_call1_num.setTitle(title_call1_num);
			ep_call1_num.setSummary(summary_call1_num);
			break;
		}
		// Same layout and listener wiring as slot 1, for keys "call2_name" and "call2".
		case R.xml.conf3_2: {
			Toast.makeText(this, R.string.toast_change, Toast.LENGTH_LONG)
					.show();
			String call2_name = new String(sp.getString("call2_name", ""));
			String call2 = new String(sp.getString("call2", ""));
			Preference ep_call2_name = findPreference("call2_name");
			ep_call2_name.setOnPreferenceChangeListener(settings.this);
			Preference ep_call2_num = findPreference("call2");
			ep_call2_num.setOnPreferenceChangeListener(settings.this);
			SpannableString title_call2_name = new SpannableString(
					getString(R.string.settings_tel2_name));
			title_call2_name.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call2_name.length(), 0);
			SpannableString title_call2_num = new SpannableString(
					getString(R.string.settings_tel2_num));
			title_call2_num.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call2_num.length(), 0);
			SpannableString summary_call2_name = new SpannableString(
					"  " + call2_name);
			summary_call2_name.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call2_name.length(), 0);
			SpannableString summary_call2_num = new SpannableString(
					"  " + call2);
			summary_call2_num.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call2_num.length(), 0);
			ep_call2_name.setTitle(title_call2_name);
			ep_call2_name.setSummary(summary_call2_name);
			ep_call2_num.setTitle(title_call2_num);
			ep_call2_num.setSummary(summary_call2_num);
			break;
		}
		// Same layout and listener wiring as slot 1, for keys "call3_name" and "call3".
		case R.xml.conf3_3: {
			Toast.makeText(this, R.string.toast_change, Toast.LENGTH_LONG)
					.show();
			String call3_name = new String(sp.getString("call3_name", ""));
			String call3 = new String(sp.getString("call3", ""));
			Preference ep_call3_name = findPreference("call3_name");
			ep_call3_name.setOnPreferenceChangeListener(settings.this);
			Preference ep_call3_num = findPreference("call3");
			ep_call3_num.setOnPreferenceChangeListener(settings.this);
			SpannableString title_call3_name = new SpannableString(
					getString(R.string.settings_tel3_name));
			title_call3_name.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call3_name.length(), 0);
			SpannableString title_call3_num = new SpannableString(
					getString(R.string.settings_tel3_num));
			title_call3_num.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call3_num.length(), 0);
			SpannableString summary_call3_name = new SpannableString(
					"  " + call3_name);
			summary_call3_name.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call3_name.length(), 0);
			SpannableString summary_call3_num = new SpannableString(
					"  " + call3);
			summary_call3_num.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call3_num.length(), 0);
			ep_call3_name.setTitle(title_call3_name);
			ep_call3_name.setSummary(summary_call3_name);
			ep_call3_num.setTitle(title_call3_num);
			ep_call3_num.setSummary(summary_call3_num);
			break;
		}
		// Same layout and listener wiring as slot 1, for keys "call4_name" and "call4".
		case R.xml.conf3_4: {
			Toast.makeText(this, R.string.toast_change, Toast.LENGTH_LONG)
					.show();
			String call4_name = new String(sp.getString("call4_name", ""));
			String call4 = new String(sp.getString("call4", ""));
			Preference ep_call4_name = findPreference("call4_name");
			ep_call4_name.setOnPreferenceChangeListener(settings.this);
			Preference ep_call4_num = findPreference("call4");
			ep_call4_num.setOnPreferenceChangeListener(settings.this);
			SpannableString title_call4_name = new SpannableString(
					getString(R.string.settings_tel4_name));
			title_call4_name.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call4_name.length(), 0);
			SpannableString title_call4_num = new SpannableString(
					getString(R.string.settings_tel4_num));
			title_call4_num.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call4_num.length(), 0);
			SpannableString summary_call4_name = new SpannableString(
					"  " + call4_name);
			summary_call4_name.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call4_name.length(), 0);
			SpannableString summary_call4_num = new SpannableString(
					"  " + call4);
			summary_call4_num.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call4_num.length(), 0);
			ep_call4_name.setTitle(title_call4_name);
			ep_call4_name.setSummary(summary_call4_name);
			ep_call4_num.setTitle(title_call4_num);
			ep_call4_num.setSummary(summary_call4_num);
			break;
		}
		// Same layout and listener wiring as slot 1, for keys "call5_name" and "call5"; this is
		// the last slot that registers listeners, matching the call1 to call5 keys handled in
		// onPreferenceChange.
		case R.xml.conf3_5: {
			Toast.makeText(this, R.string.toast_change, Toast.LENGTH_LONG)
					.show();
			String call5_name = new String(sp.getString("call5_name", ""));
			String call5 = new String(sp.getString("call5", ""));
			Preference ep_call5_name = findPreference("call5_name");
			ep_call5_name.setOnPreferenceChangeListener(settings.this);
			Preference ep_call5_num = findPreference("call5");
			ep_call5_num.setOnPreferenceChangeListener(settings.this);
			SpannableString title_call5_name = new SpannableString(
					getString(R.string.settings_tel5_name));
			title_call5_name.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call5_name.length(), 0);
			SpannableString title_call5_num = new SpannableString(
					getString(R.string.settings_tel5_num));
			title_call5_num.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call5_num.length(), 0);
			SpannableString summary_call5_name = new SpannableString(
					"  " + call5_name);
			summary_call5_name.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call5_name.length(), 0);
			SpannableString summary_call5_num = new SpannableString(
					"  " + call5);
			summary_call5_num.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call5_num.length(), 0);
			ep_call5_name.setTitle(title_call5_name);
			ep_call5_name.setSummary(summary_call5_name);
			ep_call5_num.setTitle(title_call5_num);
			ep_call5_num.setSummary(summary_call5_num);
			break;
		}
		// Slot 6 builds the same titles and summaries as slots 1 to 5 but sets no change listener,
		// so after an edit the summary keeps its old text until update_view runs again.
		case R.xml.conf3_6: {
			Toast.makeText(this, R.string.toast_change, Toast.LENGTH_LONG)
					.show();
			String call6_name = new String(sp.getString("call6_name", ""));
			String call6 = new String(sp.getString("call6", ""));
			Preference ep_call6_name = findPreference("call6_name");
			Preference ep_call6_num = findPreference("call6");
			SpannableString title_call6_name = new SpannableString(
					getString(R.string.settings_tel6_name));
			title_call6_name.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call6_name.length(), 0);
			SpannableString title_call6_num = new SpannableString(
					getString(R.string.settings_tel6_num));
			title_call6_num.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call6_num.length(), 0);
			SpannableString summary_call6_name = new SpannableString(
					"  " + call6_name);
			summary_call6_name.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call6_name.length(), 0);
			SpannableString summary_call6_num = new SpannableString(
					"  " + call6);
			summary_call6_num.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call6_num.length(), 0);
			ep_call6_name.setTitle(title_call6_name);
			ep_call6_name.setSummary(summary_call6_name);
			ep_call6_num.setTitle(title_call6_num);
			ep_call6_num.setSummary(summary_call6_num);
			break;
		}
		// Same as slot 6, for keys "call7_name" and "call7"; no change listener is registered.
		case R.xml.conf3_7: {
			Toast.makeText(this, R.string.toast_change, Toast.LENGTH_LONG)
					.show();
			String call7_name = new String(sp.getString("call7_name", ""));
			String call7 = new String(sp.getString("call7", ""));
			Preference ep_call7_name = findPreference("call7_name");
			Preference ep_call7_num = findPreference("call7");
			SpannableString title_call7_name = new SpannableString(
					getString(R.string.settings_tel7_name));
			title_call7_name.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call7_name.length(), 0);
			SpannableString title_call7_num = new SpannableString(
					getString(R.string.settings_tel7_num));
			title_call7_num.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call7_num.length(), 0);
			SpannableString summary_call7_name = new SpannableString(
					"  " + call7_name);
			summary_call7_name.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call7_name.length(), 0);
			SpannableString summary_call7_num = new SpannableString(
					"  " + call7);
			summary_call7_num.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call7_num.length(), 0);
			ep_call7_name.setTitle(title_call7_name);
			ep_call7_name.setSummary(summary_call7_name);
			ep_call7_num.setTitle(title_call7_num);
			ep_call7_num.setSummary(summary_call7_num);
			break;
		}
		// Same as slot 6, for keys "call8_name" and "call8"; no change listener is registered.
		case R.xml.conf3_8: {
			Toast.makeText(this, R.string.toast_change, Toast.LENGTH_LONG)
					.show();
			String call8_name = new String(sp.getString("call8_name", ""));
			String call8 = new String(sp.getString("call8", ""));
			Preference ep_call8_name = findPreference("call8_name");
			Preference ep_call8_num = findPreference("call8");
			SpannableString title_call8_name = new SpannableString(
					getString(R.string.settings_tel8_name));
			title_call8_name.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call8_name.length(), 0);
			SpannableString title_call8_num = new SpannableString(
					getString(R.string.settings_tel8_num));
			title_call8_num.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call8_num.length(), 0);
			SpannableString summary_call8_name = new SpannableString(
					"  " + call8_name);
			summary_call8_name.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call8_name.length(), 0);
			SpannableString summary_call8_num = new SpannableString(
					"  " + call8);
			summary_call8_num.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call8_num.length(), 0);
			ep_call8_name.setTitle(title_call8_name);
			ep_call8_name.setSummary(summary_call8_name);
			ep_call8_num.setTitle(title_call8_num);
			ep_call8_num.setSummary(summary_call8_num);
			break;
		}
		// Same as slot 6, for keys "call9_name" and "call9"; no change listener is registered.
		case R.xml.conf3_9: {
			Toast.makeText(this, R.string.toast_change, Toast.LENGTH_LONG)
					.show();
			String call9_name = new String(sp.getString("call9_name", ""));
			String call9 = new String(sp.getString("call9", ""));
			Preference ep_call9_name = findPreference("call9_name");
			Preference ep_call9_num = findPreference("call9");
			SpannableString title_call9_name = new SpannableString(
					getString(R.string.settings_tel9_name));
			title_call9_name.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call9_name.length(), 0);
			SpannableString title_call9_num = new SpannableString(
					getString(R.string.settings_tel9_num));
			title_call9_num.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call9_num.length(), 0);
			SpannableString summary_call9_name = new SpannableString(
					"  " + call9_name);
			summary_call9_name.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call9_name.length(), 0);
			SpannableString summary_call9_num = new SpannableString(
					"  " + call9);
			summary_call9_num.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call9_num.length(), 0);
			ep_call9_name.setTitle(title_call9_name);
			ep_call9_name.setSummary(summary_call9_name);
			ep_call9_num.setTitle(title_call9_num);
			ep_call9_num.setSummary(summary_call9_num);
			break;
		}
		// Same as slot 6, for keys "call10_name" and "call10"; no change listener is registered.
		case R.xml.conf3_10: {
			Toast.makeText(this, R.string.toast_change, Toast.LENGTH_LONG)
					.show();
			String call10_name = new String(sp.getString("call10_name", ""));
			String call10 = new String(sp.getString("call10", ""));
			Preference ep_call10_name = findPreference("call10_name");
			Preference ep_call10_num = findPreference("call10");
			SpannableString title_call10_name = new SpannableString(
					getString(R.string.settings_tel10_name));
			title_call10_name.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call10_name.length(), 0);
			SpannableString title_call10_num = new SpannableString(
					getString(R.string.settings_tel10_num));
			title_call10_num.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call10_num.length(), 0);
			SpannableString summary_call10_name = new SpannableString(
					"  " + call10_name);
			summary_call10_name.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call10_name.length(), 0);
			SpannableString summary_call10_num = new SpannableString(
					"  " + call10);
			summary_call10_num.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call10_num.length(), 0);
			ep_call10_name.setTitle(title_call10_name);
			ep_call10_name.setSummary(summary_call10_name);
			ep_call10_num.setTitle(title_call10_num);
			ep_call10_num.setSummary(summary_call10_num);
			break;
		}
		// Same as slot 6, for keys "call11_name" and "call11"; no change listener is registered.
		case R.xml.conf3_11: {
			Toast.makeText(this, R.string.toast_change, Toast.LENGTH_LONG)
					.show();
			String call11_name = new String(sp.getString("call11_name", ""));
			String call11 = new String(sp.getString("call11", ""));
			Preference ep_call11_name = findPreference("call11_name");
			Preference ep_call11_num = findPreference("call11");
			SpannableString title_call11_name = new SpannableString(
					getString(R.string.settings_tel11_name));
			title_call11_name.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call11_name.length(), 0);
			SpannableString title_call11_num = new SpannableString(
					getString(R.string.settings_tel11_num));
			title_call11_num.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call11_num.length(), 0);
			SpannableString summary_call11_name = new SpannableString(
					"  " + call11_name);
			summary_call11_name.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call11_name.length(), 0);
			SpannableString summary_call11_num = new SpannableString(
					"  " + call11);
			summary_call11_num.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call11_num.length(), 0);
			ep_call11_name.setTitle(title_call11_name);
			ep_call11_name.setSummary(summary_call11_name);
			ep_call11_num.setTitle(title_call11_num);
			ep_call11_num.setSummary(summary_call11_num);
			break;
		}
		// Same as slot 6, for keys "call12_name" and "call12"; no change listener is registered.
		case R.xml.conf3_12: {
			Toast.makeText(this, R.string.toast_change, Toast.LENGTH_LONG)
					.show();
			String call12_name = new String(sp.getString("call12_name", ""));
			String call12 = new String(sp.getString("call12", ""));
			Preference ep_call12_name = findPreference("call12_name");
			Preference ep_call12_num = findPreference("call12");
			SpannableString title_call12_name = new SpannableString(
					getString(R.string.settings_tel12_name));
			title_call12_name.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call12_name.length(), 0);
			SpannableString title_call12_num = new SpannableString(
					getString(R.string.settings_tel12_num));
			title_call12_num.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_call12_num.length(), 0);
			SpannableString summary_call12_name = new SpannableString(
					"  " + call12_name);
			summary_call12_name.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call12_name.length(), 0);
			SpannableString summary_call12_num = new SpannableString(
					"  " + call12);
			summary_call12_num.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_call12_num.length(), 0);
			ep_call12_name.setTitle(title_call12_name);
			ep_call12_name.setSummary(summary_call12_name);
			ep_call12_num.setTitle(title_call12_num);
			ep_call12_num.setSummary(summary_call12_num);
			break;
		}
		// Twelve app slots, each summary showing only the stored name at double size; no listeners
		// are set, so the text reflects values as of this call.
		case R.xml.conf5: {
			// アプリ設定
			Toast.makeText(this, R.string.toast_change, Toast.LENGTH_LONG)
					.show();

			String app1_name = new String(sp.getString("app1_name", ""));
			String app2_name = new String(sp.getString("app2_name", ""));
			String app3_name = new String(sp.getString("app3_name", ""));
			String app4_name = new String(sp.getString("app4_name", ""));
			String app5_name = new String(sp.getString("app5_name", ""));
			String app6_name = new String(sp.getString("app6_name", ""));
			String app7_name = new String(sp.getString("app7_name", ""));
			String app8_name = new String(sp.getString("app8_name", ""));
			String app9_name = new String(sp.getString("app9_name", ""));
			String app10_name = new String(sp.getString("app10_name", ""));
			String app11_name = new String(sp.getString("app11_name", ""));
			String app12_name = new String(sp.getString("app12_name", ""));

			Preference ep_app1 = findPreference("app1_name");
			SpannableString title_app1 = new SpannableString(
					getString(R.string.settings_app1));
			title_app1.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_app1.length(), 0);
			SpannableString summary_app1 = new SpannableString(
					"  " + app1_name);
			summary_app1.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_app1.length(), 0);

			Preference ep_app2 = findPreference("app2_name");
			SpannableString title_app2 = new SpannableString(
					getString(R.string.settings_app2));
			title_app2.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_app2.length(), 0);
			SpannableString summary_app2 = new SpannableString(
					"  " + app2_name);
			summary_app2.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_app2.length(), 0);

			Preference ep_app3 = findPreference("app3_name");
			SpannableString title_app3 = new SpannableString(
					getString(R.string.settings_app3));
			title_app3.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_app3.length(), 0);
			SpannableString summary_app3 = new SpannableString(
					"  " + app3_name);
			summary_app3.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_app3.length(), 0);

			Preference ep_app4 = findPreference("app4_name");
			SpannableString title_app4 = new SpannableString(
					getString(R.string.settings_app4));
			title_app4.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_app4.length(), 0);
			SpannableString summary_app4 = new SpannableString(
					"  " + app4_name);
			summary_app4.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_app4.length(), 0);

			Preference ep_app5 = findPreference("app5_name");
			SpannableString title_app5 = new SpannableString(
					getString(R.string.settings_app5));
			title_app5.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_app5.length(), 0);
			SpannableString summary_app5 = new SpannableString(
					"  " + app5_name);
			summary_app5.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_app5.length(), 0);

			Preference ep_app6 = findPreference("app6_name");
			SpannableString title_app6 = new SpannableString(
					getString(R.string.settings_app6));
			title_app6.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_app6.length(), 0);
			SpannableString summary_app6 = new SpannableString(
					"  " + app6_name);
			summary_app6.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_app6.length(), 0);

			Preference ep_app7 = findPreference("app7_name");
			SpannableString title_app7 = new SpannableString(
					getString(R.string.settings_app7));
			title_app7.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_app7.length(), 0);
			SpannableString summary_app7 = new SpannableString(
					"  " + app7_name);
			summary_app7.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_app7.length(), 0);

			Preference ep_app8 = findPreference("app8_name");
			SpannableString title_app8 = new SpannableString(
					getString(R.string.settings_app8));
			title_app8.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_app8.length(), 0);
			SpannableString summary_app8 = new SpannableString(
					"  " + app8_name);
			summary_app8.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_app8.length(), 0);

			Preference ep_app9 = findPreference("app9_name");
			SpannableString title_app9 = new SpannableString(
					getString(R.string.settings_app9));
			title_app9.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_app9.length(), 0);
			SpannableString summary_app9 = new SpannableString(
					"  " + app9_name);
			summary_app9.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_app9.length(), 0);

			Preference ep_app10 = findPreference("app10_name");
			SpannableString title_app10 = new SpannableString(
					getString(R.string.settings_app10));
			title_app10.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_app10.length(), 0);
			SpannableString summary_app10 = new SpannableString(
					"  " + app10_name);
			summary_app10.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_app10.length(), 0);

			Preference ep_app11 = findPreference("app11_name");
			SpannableString title_app11 = new SpannableString(
					getString(R.string.settings_app11));
			title_app11.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_app11.length(), 0);
			SpannableString summary_app11 = new SpannableString(
					"  " + app11_name);
			summary_app11.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_app11.length(), 0);

			Preference ep_app12 = findPreference("app12_name");
			SpannableString title_app12 = new SpannableString(
					getString(R.string.settings_app12));
			title_app12.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_app12.length(), 0);
			SpannableString summary_app12 = new SpannableString(
					"  " + app12_name);
			summary_app12.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_app12.length(), 0);

			ep_app1.setTitle(title_app1);
			ep_app1.setSummary(summary_app1);
			ep_app2.setTitle(title_app2);
			ep_app2.setSummary(summary_app2);
			ep_app3.setTitle(title_app3);
			ep_app3.setSummary(summary_app3);
			ep_app4.setTitle(title_app4);
			ep_app4.setSummary(summary_app4);
			ep_app5.setTitle(title_app5);
			ep_app5.setSummary(summary_app5);
			ep_app6.setTitle(title_app6);
			ep_app6.setSummary(summary_app6);
			ep_app7.setTitle(title_app7);
			ep_app7.setSummary(summary_app7);
			ep_app8.setTitle(title_app8);
			ep_app8.setSummary(summary_app8);
			ep_app9.setTitle(title_app9);
			ep_app9.setSummary(summary_app9);
			ep_app10.setTitle(title_app10);
			ep_app10.setSummary(summary_app10);
			ep_app11.setTitle(title_app11);
			ep_app11.setSummary(summary_app11);
			ep_app12.setTitle(title_app12);
			ep_app12.setSummary(summary_app12);

			// Two extra sub-slots, numbered 4 and 6, shown with the same style as the main app
			// slots; only these two sub-keys are read.
			String appsub4_name = new String(sp.getString("appsub4_name", ""));
			String appsub6_name = new String(sp.getString("appsub6_name", ""));

			Preference ep_appsub4 = findPreference("appsub4_name");
			SpannableString title_appsub4 = new SpannableString(
					getString(R.string.settings_appsub4));
			title_appsub4.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_appsub4.length(), 0);
			SpannableString summary_appsub4 = new SpannableString(
					"  " + appsub4_name);
			summary_appsub4.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_appsub4.length(), 0);

			Preference ep_appsub6 = findPreference("appsub6_name");
			SpannableString title_appsub6 = new SpannableString(
					getString(R.string.settings_appsub6));
			title_appsub6.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_appsub6.length(), 0);
			SpannableString summary_appsub6 = new SpannableString(
					"  " + appsub6_name);
			summary_appsub6.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_appsub6.length(), 0);

			ep_appsub4.setTitle(title_appsub4);
			ep_appsub4.setSummary(summary_appsub4);
			ep_appsub6.setTitle(title_appsub6);
			ep_appsub6.setSummary(summary_appsub6);
			break;
		}
		// Handled the same way as the wallpaper list on conf2.
		case R.xml.conf6: {
			ListPreference lp_wall = (ListPreference) findPreference("wallpaper");
			lp_wall.setOnPreferenceChangeListener(settings.this);
			break;
		}

		// Overview of three emergency contacts, each summary showing name and number on two lines.
		// The keys use "sos" for the first slot and a numeric suffix for the second and third, so
		// the first slot's keys carry no digit.
		case R.xml.conf4: {// 緊急連絡設定
			Toast.makeText(this, R.string.toast_change, Toast.LENGTH_LONG)
					.show();

			String sos_name = new String(sp.getString("sos_name", ""));
			String sos = new String(sp.getString("sos", ""));
			String sos_name2 = new String(sp.getString("sos_name2", ""));
			String sos2 = new String(sp.getString("sos2", ""));
			String sos_name3 = new String(sp.getString("sos_name3", ""));
			String sos3 = new String(sp.getString("sos3", ""));

			Preference ep_sos = findPreference("sos_name");
			SpannableString title_sos = new SpannableString(
					getString(R.string.settings_sos1));
			title_sos.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_sos.length(), 0);
			// With sos_name "Police" and sos "110" the summary is "  Police\n  110"; the area
			// setting in onPreferenceChange writes the same string into both keys, so an
			// area-filled slot shows one value twice.
			SpannableString summary_sos = new SpannableString(
					"  " + sos_name + "\n  " + sos);
			summary_sos.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_sos.length(), 0);

			Preference ep_sos2 = findPreference("sos_name2");
			SpannableString title_sos2 = new SpannableString(
					getString(R.string.settings_sos2));
			title_sos2.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_sos2.length(), 0);
			SpannableString summary_sos2 = new SpannableString(
					"  " + sos_name2 + "\n  " + sos2);
			summary_sos2.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_sos2.length(), 0);

			Preference ep_sos3 = findPreference("sos_name3");
			SpannableString title_sos3 = new SpannableString(
					getString(R.string.settings_sos3));
			title_sos3.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_sos3.length(), 0);
			SpannableString summary_sos3 = new SpannableString(
					"  " + sos_name3 + "\n  " + sos3);
			summary_sos3.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_sos3.length(), 0);

			ep_sos.setTitle(title_sos);
			ep_sos.setSummary(summary_sos);
			ep_sos2.setTitle(title_sos2);
			ep_sos2.setSummary(summary_sos2);
			ep_sos3.setTitle(title_sos3);
			ep_sos3.setSummary(summary_sos3);
			break;
		}
		// Detail screen for emergency contact 1; both items get this activity as change listener
		// so their summaries update right after an edit.
		case R.xml.conf4_1: {// 緊急連絡1
			Toast.makeText(this, R.string.toast_change, Toast.LENGTH_LONG)
					.show();
			String sos_name = sp.getString("sos_name", "");
			String sos = sp.getString("sos", "");
			Preference ep_sos_name = findPreference("sos_name");
			ep_sos_name.setOnPreferenceChangeListener(settings.this);
			Preference ep_sos_num = findPreference("sos");
			ep_sos_num.setOnPreferenceChangeListener(settings.this);
			SpannableString title_sos_name = new SpannableString(
					getString(R.string.settings_sos1_name));
			title_sos_name.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_sos_name.length(), 0);
			SpannableString title_sos_num = new SpannableString(
					getString(R.string.settings_sos1_num));
			title_sos_num.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_sos_num.length(), 0);
			SpannableString summary_sos_name = new SpannableString(
					"  " + sos_name);
			summary_sos_name.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_sos_name.length(), 0);
			SpannableString summary_sos_num = new SpannableString(
					"  " + sos);
			summary_sos_num.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_sos_num.length(), 0);
			ep_sos_name.setTitle(title_sos_name);
			ep_sos_name.setSummary(summary_sos_name);
			ep_sos_num.setTitle(title_sos_num);
			ep_sos_num.setSummary(summary_sos_num);
			break;
		}
		// Same as contact 1, but reads and wires "sos_name2" and "sos2".
		case R.xml.conf4_2: {// 緊急連絡2
			Toast.makeText(this, R.string.toast_change, Toast.LENGTH_LONG)
					.show();
			String sos_name = sp.getString("sos_name2", "");
			String sos = sp.getString("sos2", "");
			Preference ep_sos_name = findPreference("sos_name2");
			ep_sos_name.setOnPreferenceChangeListener(settings.this);
			Preference ep_sos_num = findPreference("sos2");
			ep_sos_num.setOnPreferenceChangeListener(settings.this);
			SpannableString title_sos_name = new SpannableString(
					getString(R.string.settings_sos2_name));
			title_sos_name.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_sos_name.length(), 0);
			SpannableString title_sos_num = new SpannableString(
					getString(R.string.settings_sos2_num));
			title_sos_num.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_sos_num.length(), 0);
			SpannableString summary_sos_name = new SpannableString(
					"  " + sos_name);
			summary_sos_name.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_sos_name.length(), 0);
			SpannableString summary_sos_num = new SpannableString(
					"  " + sos);
			summary_sos_num.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_sos_num.length(), 0);
			ep_sos_name.setTitle(title_sos_name);
			ep_sos_name.setSummary(summary_sos_name);
			ep_sos_num.setTitle(title_sos_num);
			ep_sos_num.setSummary(summary_sos_num);
			break;
		}
		// Same as contact 1, but reads and wires "sos_name3" and "sos3".
		case R.xml.conf4_3: {// 緊急連絡3
			Toast.makeText(this, R.string.toast_change, Toast.LENGTH_LONG)
					.show();
			String sos_name = sp.getString("sos_name3", "");
			String sos = sp.getString("sos3", "");
			Preference ep_sos_name = findPreference("sos_name3");
			ep_sos_name.setOnPreferenceChangeListener(settings.this);
			Preference ep_sos_num = findPreference("sos3");
			ep_sos_num.setOnPreferenceChangeListener(settings.this);
			SpannableString title_sos_name = new SpannableString(
					getString(R.string.settings_sos3_name));
			title_sos_name.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_sos_name.length(), 0);
			SpannableString title_sos_num = new SpannableString(
					getString(R.string.settings_sos3_num));
			title_sos_num.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_sos_num.length(), 0);

			SpannableString summary_sos_name = new SpannableString(
					"  " + sos_name);
			summary_sos_name.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_sos_name.length(), 0);
			SpannableString summary_sos_num = new SpannableString(
					"  " + sos);
			summary_sos_num.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_sos_num.length(), 0);
			ep_sos_name.setTitle(title_sos_name);
			ep_sos_name.setSummary(summary_sos_name);
			ep_sos_num.setTitle(title_sos_num);
			ep_sos_num.setSummary(summary_sos_num);
			break;
		}
		// A change to this list is handled by onPreferenceChange, which either switches the app
		// locale or only restarts the launch activity.
		case R.xml.conf9: {// 言語設定

			ListPreference lp_language = (ListPreference) findPreference("language");
			lp_language.setOnPreferenceChangeListener(settings.this);

			break;
		}
		// Choosing an area makes onPreferenceChange overwrite the stored emergency names and
		// numbers with that area's set.
		case R.xml.conf10: {// エリア設定
			ListPreference lp_area = (ListPreference) findPreference("area");
			lp_area.setOnPreferenceChangeListener(settings.this);
			break;
		}
		// Notification screen. Sender address, five recipient slots and two stop times open
		// dialogs from onPreferenceClick, while the "mimamori" switch is handled in
		// onPreferenceChange.
		case R.xml.conf8: {// 通知設定
			Preference ep_gmail = findPreference("gmail");
			ep_gmail.setOnPreferenceClickListener(settings.this);

			// The sender address summary uses a 1.5 size, smaller than the 2.0 used for contacts,
			// to leave room for longer addresses.
			String gmail = new String(sp.getString("gmail", ""));
			SpannableString title_gmail = new SpannableString(
					getString(R.string.conf_email2));
			title_gmail.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_gmail.length(), 0);
			SpannableString summary_gmail = new SpannableString(
					"  " + gmail);
			summary_gmail.setSpan(new RelativeSizeSpan(1.5f), 0,
					summary_gmail.length(), 0);
			ep_gmail.setTitle(title_gmail);
			ep_gmail.setSummary(summary_gmail);

			// Click listeners on the recipient items replace direct editing with the choose, type,
			// delete or cancel menu in onPreferenceClick.
			Preference ep_mailto1 = findPreference("mailto1");
			ep_mailto1.setOnPreferenceClickListener(settings.this);
			Preference ep_mailto2 = findPreference("mailto2");
			ep_mailto2.setOnPreferenceClickListener(settings.this);
			Preference ep_mailto3 = findPreference("mailto3");
			ep_mailto3.setOnPreferenceClickListener(settings.this);
			Preference ep_mailto4 = findPreference("mailto4");
			ep_mailto4.setOnPreferenceClickListener(settings.this);
			Preference ep_mailto5 = findPreference("mailto5");
			ep_mailto5.setOnPreferenceClickListener(settings.this);

			String mailto1_name = new String(sp.getString("mailto1_name", ""));
			String mailto1 = new String(sp.getString("mailto1", ""));
			String mailto2_name = new String(sp.getString("mailto2_name", ""));
			String mailto2 = new String(sp.getString("mailto2", ""));
			String mailto3_name = new String(sp.getString("mailto3_name", ""));
			String mailto3 = new String(sp.getString("mailto3", ""));
			String mailto4_name = new String(sp.getString("mailto4_name", ""));
			String mailto4 = new String(sp.getString("mailto4", ""));
			String mailto5_name = new String(sp.getString("mailto5_name", ""));
			String mailto5 = new String(sp.getString("mailto5", ""));

			SpannableString title_mailto1 = new SpannableString(
					getString(R.string.conf_email4));
			title_mailto1.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_mailto1.length(), 0);
			// With a stored name the summary has two lines, name then address; with an empty name
			// only the address line remains, so "" and "a@b" give "  a@b".
			String text_mailto1 = "  " + mailto1_name + "\n  " + mailto1;
			if (mailto1_name.equals("")) {
				text_mailto1 = "  " + mailto1;
			}
			SpannableString summary_mailto1 = new SpannableString(text_mailto1);
			summary_mailto1.setSpan(new RelativeSizeSpan(1.5f), 0,
					summary_mailto1.length(), 0);

			SpannableString title_mailto2 = new SpannableString(
					getString(R.string.conf_email5));
			title_mailto2.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_mailto2.length(), 0);
			String text_mailto2 = "  " + mailto2_name + "\n  " + mailto2;
			if (mailto2_name.equals("")) {
				text_mailto2 = "  " + mailto2;
			}
			SpannableString summary_mailto2 = new SpannableString(text_mailto2);
			summary_mailto2.setSpan(new RelativeSizeSpan(1.5f), 0,
					summary_mailto2.length(), 0);

			SpannableString title_mailto3 = new SpannableString(
					getString(R.string.conf_email6));
			title_mailto3.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_mailto3.length(), 0);
			String text_mailto3 = "  " + mailto3_name + "\n  " + mailto3;
			if (mailto3_name.equals("")) {
				text_mailto3 = "  " + mailto3;
			}
			SpannableString summary_mailto3 = new SpannableString(text_mailto3);
			summary_mailto3.setSpan(new RelativeSizeSpan(1.5f), 0,
					summary_mailto3.length(), 0);

			SpannableString title_mailto4 = new SpannableString(
					getString(R.string.conf_email7));
			title_mailto4.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_mailto4.length(), 0);
			String text_mailto4 = "  " + mailto4_name + "\n  " + mailto4;
			if (mailto4_name.equals("")) {
				text_mailto4 = "  " + mailto4;
			}
			SpannableString summary_mailto4 = new SpannableString(text_mailto4);
			summary_mailto4.setSpan(new RelativeSizeSpan(1.5f), 0,
					summary_mailto4.length(), 0);

			SpannableString title_mailto5 = new SpannableString(
					getString(R.string.conf_email8));
			title_mailto5.setSpan(new RelativeSizeSpan(1.0f), 0,
					title_mailto5.length(), 0);
			String text_mailto5 = "  " + mailto5_name + "\n  " + mailto5;
			if (mailto5_name.equals("")) {
				text_mailto5 = "  " + mailto5;
			}
			SpannableString summary_mailto5 = new SpannableString(text_mailto5);
			summary_mailto5.setSpan(new RelativeSizeSpan(1.5f), 0,
					summary_mailto5.length(), 0);

			ep_mailto1.setTitle(title_mailto1);
			ep_mailto1.setSummary(summary_mailto1);
			ep_mailto2.setTitle(title_mailto2);
			ep_mailto2.setSummary(summary_mailto2);
			ep_mailto3.setTitle(title_mailto3);
			ep_mailto3.setSummary(summary_mailto3);
			ep_mailto4.setTitle(title_mailto4);
			ep_mailto4.setSummary(summary_mailto4);
			ep_mailto5.setTitle(title_mailto5);
			ep_mailto5.setSummary(summary_mailto5);
			// These items are fetched inline; a screen lacking any of the three keys makes
			// findPreference return null and the listener call throw.
			findPreference("mimamori").setOnPreferenceChangeListener(settings.this);
			findPreference("mimamori_stop1").setOnPreferenceClickListener(settings.this);
			findPreference("mimamori_stop2").setOnPreferenceClickListener(settings.this);

			break;
		}
		// Reached for screens without special handling and for a missing "setmenu" value.
		default: {// とりあえず設定トップ
		}
		}

	}

	/**
	 * Handles clicks on the sender address, the two stop times and the recipient slots, each
	 * opening a dialog. Returns false so the framework still runs its own click handling for the
	 * item.
	 */
	@Override
	public boolean onPreferenceClick(Preference p) {

		Log.d("rakuphone", "onPreferenceClick: " + p.getKey());
		String key = p.getKey();
		// Default menu for recipient slots: pick from contacts, type by hand, delete, cancel. The
		// position in this array is the item index tested in the recipient handler below.
		CharSequence[] items = { getString(R.string.mail_change),
				getString(R.string.mail_change2), getString(R.string.delete),
				getString(R.string.cancel) };
		// The sender address uses its own menu: change, delete, send a test, cancel. Setting the
		// builder non-cancelable means the dialog only closes through one of these items.
		if (p.getKey().equals("gmail")) {
			items = new CharSequence[] { getString(R.string.change),
					getString(R.string.delete), "テスト送信",
					getString(R.string.cancel) };

			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle(getString(R.string.select));
			ab.setCancelable(false);
			ab.setItems(items, new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {

					// Item 0 opens the address edit dialog with sentinel 999; items 1 and 2 start
					// MailSend with "ope" 2 or 3; item 3 does nothing.
					switch (item) {
					case 0: { // 変更
						showEditDialog(999);
						break;
					}

					// Deletion is left to the MailSend activity through "ope" 2; nothing in the
					// preferences is cleared here.
					case 1: { // 削除
						Intent intent = new Intent(getBaseContext(),
								MailSend.class);
						intent.putExtra("ope", 2);
						startActivity(intent);
						break;
					}

					// Starts MailSend with "ope" 3; the index 2 matches the third entry in the
					// gmail menu.
					case 2: { // テスト送信
						Intent intent = new Intent(getBaseContext(),
								MailSend.class);
						intent.putExtra("ope", 3);
						startActivity(intent);
						break;
					}
					case 3: { // キャンセル
						break;
					}
					}
					// After starting MailSend (items 1 and 2) this screen closes. The edit dialog
					// for item 0 needs this activity to stay open, and cancel (item 3) leaves it
					// open.
					if (item != 0 && item != 3) {
						finish();
					}
				}
			});
			ab.show();
		} else if (p.getKey().equals("mimamori_stop1")
				| p.getKey().equals("mimamori_stop2")) {

			// The non-short-circuit "|" evaluates both equals calls, which gives the same result
			// as "||" here because neither has side effects.
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());

			// Stored in a field because the time-set callback runs later and saves under this key.
			keyName = p.getKey();
			timeString = sp.getString(keyName, null);
			try {
				if (timeString != null) {
					// Expects "HH:MM": hour from the first two characters and minute from the last
					// two, so "07:30" gives 7 and 30.
					hour = Integer.parseInt(timeString.substring(0, 2));
					minute = Integer.parseInt(timeString
							.substring(timeString.length() - 2));
				}
			} catch (Exception e) {
				Log.d("Error", e.toString());
			}

			TimePickerDialog timePickerDialog;
			// A 24-hour picker seeded with hour and minute; only the OK path that fires onTimeSet
			// writes anything, so dismissing the dialog leaves the stored time untouched.
			timePickerDialog = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hour,
								int minute) {
							// 設定を保存
							SharedPreferences sp = PreferenceManager
									.getDefaultSharedPreferences(getBaseContext());
							Editor ed = sp.edit();
							// Pads both fields to two digits, so 7 and 5 are saved as "07:05";
							// this keeps the fixed-width format the parser above relies on.
							ed.putString(keyName, String.format("%02d", hour)
									+ ":" + String.format("%02d", minute));
							ed.commit();

						}
					}, hour, minute, true) {
				// タイトル変えるためにオーバーライド
				public void onTimeChanged(TimePicker view, int hour, int minute) {

				}
			};
			// The two keys differ only in dialog title; storage and parsing are the same for both.
			if (p.getKey().equals("mimamori_stop1")) {
				timePickerDialog.setTitle(R.string.conf_email11);
			} else if (p.getKey().equals("mimamori_stop2")) {
				timePickerDialog.setTitle(R.string.conf_email12);
			}
			timePickerDialog.show();
		} else if (key.matches("mailto.*")) {
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle(getString(R.string.select));
			ab.setCancelable(false);
			ab.setItems(items, new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					// Maps the captured key to slot numbers 1 to 5; an unmatched key leaves id at
					// 0 and the click then does nothing.
					int id = 0;
					if (key.equals("mailto1")) {
						id = 1;

					} else if (key.equals("mailto2")) {
						id = 2;

					} else if (key.equals("mailto3")) {
						id = 3;

					} else if (key.equals("mailto4")) {
						id = 4;

					} else if (key.equals("mailto5")) {
						id = 5;

					}

					// Item 3 (cancel) has no case, so it only closes the dialog.
					if (id != 0) {
						switch (item) {
						// Passes the slot so the contacts picker's result comes back with request
						// code 100 plus the slot.
						case 0: { // 電話帳から選択する
							showDialog2("", id);
							break;
						}
						// Opens the typed-entry dialog for this slot; the dialog saves both
						// address and name keys.
						case 1: { // 手入力
							showEditDialog(id);
							break;
						}
						// Clears both the address and name keys for this slot. Calling update_view
						// afterwards redraws the conf8 summaries, because the hierarchy already
						// exists and only the labels are rebuilt.
						case 2: { // 削除
							SharedPreferences sp = PreferenceManager
									.getDefaultSharedPreferences(getBaseContext());
							Editor ed = sp.edit();
							ed.putString("mailto" + id, "");
							ed.putString("mailto" + id + "_name", "");
							ed.commit();
							Toast.makeText(getBaseContext(),
									"送り先メールアドレスの設定を削除しました。",
									Toast.LENGTH_LONG).show();
							update_view();
							break;
						}
						}
					}
				}
			});
			ab.show();
		}
		// False means the click is not reported as consumed.
		return false;
	}

	/**
	 * This handles value changes for every preference that update_view registered. Returning true
	 * lets the framework store newValue; the editor here only carries the extra keys
	 * written alongside it.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		// Extra keys written during this call go through this one editor and are committed
		// together at the end.
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		Editor ed = sp.edit();
		// Only the language branch uses this array.
		String[] languages;

		// Area values are compared by position in entryvalues_area: positions 1 to 12 each pick a
		// country's emergency array, while position 0 or any unmatched value uses the generic set.
		if (preference.getKey().toString().equals("area")) {

			String[] area = getResources().getStringArray(
					R.array.entryvalues_area);
			String[] emergency;
			// The array must have at least 13 entries for these index reads, and the comparison
			// uses the string form of the new value.
			if (area[1].equals(newValue.toString())) {
				emergency = getResources().getStringArray(
						R.array.emergency_ja);
			} else if (area[2].equals(newValue.toString())) {
				emergency = getResources().getStringArray(
						R.array.emergency_us);
			} else if (area[3].equals(newValue.toString())) {
				emergency = getResources().getStringArray(
						R.array.emergency_gb);
			} else if (area[4].equals(newValue.toString())) {
				emergency = getResources().getStringArray(
						R.array.emergency_cn);
			} else if (area[5].equals(newValue.toString())) {
				emergency = getResources().getStringArray(
						R.array.emergency_hk);
			} else if (area[6].equals(newValue.toString())) {
				emergency = getResources().getStringArray(
						R.array.emergency_kr);
			} else if (area[7].equals(newValue.toString())) {
				emergency = getResources().getStringArray(
						R.array.emergency_it);
			} else if (area[8].equals(newValue.toString())) {
				emergency = getResources().getStringArray(
						R.array.emergency_sv);
			} else if (area[9].equals(newValue.toString())) {
				emergency = getResources().getStringArray(
						R.array.emergency_th);
			} else if (area[10].equals(newValue.toString())) {
				emergency = getResources().getStringArray(
						R.array.emergency_ph);
			} else if (area[11].equals(newValue.toString())) {
				emergency = getResources().getStringArray(
						R.array.emergency_fr);
			} else if (area[12].equals(newValue.toString())) {
				emergency = getResources().getStringArray(
						R.array.emergency_de);
			} else {
				// Fallback when the new value matches none of positions 1 to 12.
				emergency = getResources().getStringArray(R.array.emergency);
			}
			// Writes the first four entries of the chosen array into both the name and number key
			// of slots 1 to 4, so each emergency array needs at least four entries. For example
			// entry 0 goes into both sos_name and sos.
			ed.putString("sos_name", emergency[0]);
			ed.putString("sos", emergency[0]);
			ed.putString("sos_name2", emergency[1]);
			ed.putString("sos2", emergency[1]);
			ed.putString("sos_name3", emergency[2]);
			ed.putString("sos3", emergency[2]);
			ed.putString("sos_name4", emergency[3]);
			ed.putString("sos4", emergency[3]);

		} else if (preference.getKey().toString().equals("language")) {

			// Positions 1 to 10 of entryvalues_language each select a locale; other values leave
			// the locale as it is and only restart the launch activity.
			languages = getResources().getStringArray(
					R.array.entryvalues_language);
			// The value is used as both language and country code, so a value v yields new
			// Locale(v, v); setLocale then restarts the app.
			if (languages[1].equals(newValue.toString())) {
				setLocale(new Locale(languages[1], languages[1]));
			} else if (languages[2].equals(newValue.toString())) {
				setLocale(new Locale(languages[2], languages[2]));
			} else if (languages[3].equals(newValue.toString())) {
				setLocale(new Locale(languages[3], languages[3]));
			} else if (languages[4].equals(newValue.toString())) {
				setLocale(new Locale(languages[4], languages[4]));
			} else if (languages[5].equals(newValue.toString())) {
				setLocale(new Locale(languages[5], languages[5]));
			} else if (languages[6].equals(newValue.toString())) {
				setLocale(new Locale(languages[6], languages[6]));
			} else if (languages[7].equals(newValue.toString())) {
				setLocale(new Locale(languages[7], languages[7]));
			} else if (languages[8].equals(newValue.toString())) {
				setLocale(new Locale(languages[8], languages[8]));
			} else if (languages[9].equals(newValue.toString())) {
				setLocale(new Locale(languages[9], languages[9]));
			} else if (languages[10].equals(newValue.toString())) {
				setLocale(new Locale(languages[10], languages[10]));
			} else {
				// Setting the default to the current default leaves the locale unchanged; the
				// restart below still happens.
				Locale.setDefault(Locale.getDefault());
				Intent i = getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(
								getBaseContext().getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

			}

		} else if ((preference.getKey().toString().equals("call1_name"))
				| (preference.getKey().toString().equals("call2_name"))
				| (preference.getKey().toString().equals("call3_name"))
				| (preference.getKey().toString().equals("call4_name"))
				| (preference.getKey().toString().equals("call5_name"))) {

			// Only call1 to call5 name keys reach this; the value is cast to CharSequence, so
			// these items must supply text values. The new summary is two spaces plus the value at
			// double size, shown before the framework saves it.
			SpannableString summary_call_name = new SpannableString(
					("  " + (CharSequence) newValue).toString());
			summary_call_name
					.setSpan(new RelativeSizeSpan(2.0f), 0,
							summary_call_name.length(), 0);
			preference.setSummary(summary_call_name);

		} else if ((preference.getKey().toString().equals("call1"))
				| (preference.getKey().toString().equals("call2"))
				| (preference.getKey().toString().equals("call3"))
				| (preference.getKey().toString().equals("call4"))
				| (preference.getKey().toString().equals("call5"))) {

			// Number keys call1 to call5 get the same single-line doubled summary as the name
			// keys.
			SpannableString summary_call_num = new SpannableString(
					("  " + (CharSequence) newValue).toString());
			summary_call_num
					.setSpan(new RelativeSizeSpan(2.0f), 0,
							summary_call_num.length(), 0);
			preference.setSummary(summary_call_num);

		} else if (preference.getKey().toString().equals("sos_name")
				| (preference.getKey().toString().equals("sos_name2"))
				| (preference.getKey().toString().equals("sos_name3"))
				| (preference.getKey().toString().equals("sos_name4"))) {

			// Covers the four emergency name keys, including sos_name4, which update_view never
			// registers; the summary style matches the detail screens.
			SpannableString summary_sos_name = new SpannableString(
					"  " + (CharSequence) newValue);
			summary_sos_name.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_sos_name.length(), 0);
			preference.setSummary(summary_sos_name);

		} else if (preference.getKey().toString().equals("sos")
				| (preference.getKey().toString().equals("sos2"))
				| (preference.getKey().toString().equals("sos3"))
				| (preference.getKey().toString().equals("sos4"))) {

			// Covers the four emergency number keys with the same summary style.
			SpannableString summary_sos_num = new SpannableString(
					"  " + (CharSequence) newValue);
			summary_sos_num.setSpan(new RelativeSizeSpan(2.0f), 0,
					summary_sos_num.length(), 0);
			preference.setSummary(summary_sos_num);

		}

		else if (preference.getKey().toString().equals("mimamori")) {

			// The "mimamori" switch starts or stops the monitor service together with a persistent
			// notification that reopens the notification settings screen.
			NotificationManager notificationManager = (NotificationManager) getSystemService(
					NOTIFICATION_SERVICE);

			// Only the exact value "on" turns monitoring on; any other value takes the stop path.
			if (newValue.toString().equals("on")) {
				try {
					// 見守り設定
					// 通知生成
					Notification notification = new Notification(
							R.drawable.ic_launcher, getString(R.string.app_name),
							System.currentTimeMillis());
					// Tapping the notification opens this activity with the conf8 screen, so it
					// lands on the notification settings.
					Intent intent = new Intent(this, settings.class);
					intent.putExtra("setmenu", R.xml.conf8);
					// FLAG_ONGOING_EVENT keeps the notification from being cleared by the user.
					notification.flags = Notification.FLAG_ONGOING_EVENT;
					PendingIntent contentIntent = PendingIntent.getActivity(
							this, 0, intent, 0);
					notification.setLatestEventInfo(getApplicationContext(),
							getString(R.string.app_name), "", contentIntent);
					// The notification ID is the resource ID R.string.hello; cancel in the off
					// branch must use the same ID to remove it.
					notificationManager.notify(R.string.hello, notification);
					// The monitor service starts after the notification is posted, inside the same
					// try block, so an exception while building the notification skips the service
					// start.
					startService(new Intent(this, monitor.class));

				} catch (Exception e) {
					Log.d("service", e.toString());
				}
				// Restarts the package's launch activity with FLAG_ACTIVITY_CLEAR_TOP so existing
				// activities above it in the task are cleared.
				Intent i = getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(
								getBaseContext().getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

			} else {
				// Removes the ongoing notification, then stops the monitor service.
				notificationManager.cancel(R.string.hello);
				stopService(new Intent(this, monitor.class));
			}
		} else if (preference.getKey().toString().equals("wallpaper")) {
			// "on" opens set_image to choose a picture; any other value restarts the launch
			// activity so the new setting shows there.
			if (newValue.toString().equals("on")) {
				// 画像をセット
				Intent intent = new Intent(this, set_image.class);
				startActivity(intent);
			} else {
				Intent i = getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(
								getBaseContext().getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		}

		// Commits only the extra keys put in this call, such as the area's emergency entries; for
		// other keys the editor is empty.
		ed.commit();
		// Returning true every time lets the framework store newValue for every key handled here.
		return true;
	}

	/**
	 * Applies the given locale to the base context's resources and to the JVM default, then
	 * restarts the launch activity so screens load strings in the new language.
	 */
	public void setLocale(Locale locale) {
		Resources res = getBaseContext().getResources();
		Configuration config = res.getConfiguration();
		// Kept so onConfigurationChanged can reapply this locale when the system pushes a new
		// configuration.
		this.locale = locale;
		Locale.setDefault(locale);
		config.locale = locale;
		// updateConfiguration changes the resources in place, which affects strings loaded after
		// this point but not views already built.
		res.updateConfiguration(config, res.getDisplayMetrics());
		// A launch intent is requested by package name; FLAG_ACTIVITY_CLEAR_TOP clears activities
		// above the launch activity.
		Intent i = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);

	}

	/* 言語が変更されたら呼ばれるメソッド */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Called for configuration changes this activity handles itself; it re-applies the user's
		// chosen locale over the incoming system one.
		super.onConfigurationChanged(newConfig);
		// With no setLocale call in this instance, the system configuration is left as received.
		if (this.locale != null) {
			newConfig.locale = this.locale;
			Locale.setDefault(this.locale);
			getBaseContext().getResources().updateConfiguration(newConfig,
					getBaseContext().getResources().getDisplayMetrics());
		}
	}

	/**
	 * On back-key press from the emergency detail screens or from call slot screens 1 to 5, opens
	 * the menu activity with the phone layout before normal back handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {

		// Only ACTION_DOWN is checked, so the menu activity starts once per press rather than
		// again on key release.
		if (e.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = this.getIntent();
			int setmenu = intent.getIntExtra("setmenu", 0);

			switch (e.getKeyCode()) {
			// 戻るボタン
			case KeyEvent.KEYCODE_BACK:

				// Screens are matched by the unchanged "setmenu" extra; both branches open the
				// same layout, and call slots 6 to 12 are not in the list.
				if (setmenu == R.xml.conf4_4
						| setmenu == R.xml.conf4_1 | setmenu == R.xml.conf4_2
						| setmenu == R.xml.conf4_3) {
					// 緊急連絡先設定
					intent = new Intent(this, menu.class);
					intent.putExtra("layout", R.layout.menu_tel);
					startActivity(intent);
				} else if (setmenu == R.xml.conf3_5 |

				setmenu == R.xml.conf3_4 | setmenu == R.xml.conf3_1
						| setmenu == R.xml.conf3_2 | setmenu == R.xml.conf3_3) {
					// 個別設定
					intent = new Intent(this, menu.class);
					intent.putExtra("layout", R.layout.menu_tel);
					startActivity(intent);
				}

				break;
			}

		}
		// The event still goes to the default handler, so back also closes this screen after the
		// menu activity is started.
		return super.dispatchKeyEvent(e);
	}

	// --------------- 編集ダイアログ表示 ---------------
	private void showEditDialog(final int i) {

		// Shows the address edit dialog; the argument 999 edits the sender address "gmail", and
		// any other value i edits recipient slot i through keys "mailto"+i and "mailto"+i+"_name".
		ViewGroup root = (ViewGroup) findViewById(R.id.layout_message_root);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.message_edit, root);

		final SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());

		// One EditText holds the address and the other holds the display name; the name pair is
		// hidden in the sender case.
		final EditText et = (EditText) layout.findViewById(R.id.edit1);
		final EditText et_name = (EditText) layout.findViewById(R.id.edit1_name);
		final TextView tv = (TextView) layout.findViewById(R.id.str_edit_name1);
		TextView tv_name = (TextView) layout.findViewById(R.id.str_edit1);

		// 999 is the sentinel passed from the gmail menu; it lies outside the recipient slot
		// numbers 1 to 5.
		if (i == 999) {
			et.setText(sp.getString("gmail", ""));
			tv.setText(getString(R.string.conf_email2));

			tv_name.setVisibility(View.GONE);
			et_name.setVisibility(View.GONE);

			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle(getString(R.string.conf_email_cat2));
			ab.setView(layout);

			// OKボタン
			ab.setPositiveButton(R.string.btn_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							// Only the address field is saved for the sender; the hidden name
							// field is not read.
							Editor ed = sp.edit();
							ed.putString("gmail", et.getText().toString());
							ed.commit();

							// 設定画面を新しく開きなおす。
							Intent intent = new Intent(getBaseContext(),
									settings.class);
							intent.putExtra("setmenu", R.xml.conf8);
							// A fresh conf8 screen is started so it reads the new value, and
							// finally closes this one even when startActivity throws.
							try {
								startActivity(intent);
							} catch (Exception e) {
								Log.d("showEditDialog",
										"error:" + e.toString());
							} finally {
								finish();
							}

						}
					});
			// CANCELボタン
			ab.setNegativeButton(R.string.btn_cancel,
					new DialogInterface.OnClickListener() {

						// Cancel closes the whole settings screen, not just the dialog.
						public void onClick(DialogInterface dialog, int id) {
							finish();
						}
					});

			ab.setCancelable(false);
			ab.show();
		} else {
			// Pre-fills both fields with the slot's stored values, or "" when none exist.
			et.setText(sp.getString("mailto" + i, ""));
			et_name.setText(sp.getString("mailto" + i + "_name", ""));

			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			// The slot number is appended to the category title, so slot 3 shows that title
			// followed by "3".
			ab.setTitle(getString(R.string.conf_email_cat4) + i);
			ab.setView(layout);

			// OKボタン
			ab.setPositiveButton(R.string.btn_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							// Saves address and name together, then reopens conf8 and closes this
							// instance the same way as the sender branch.
							Editor ed = sp.edit();
							ed.putString("mailto" + i, et.getText().toString());
							ed.putString("mailto" + i + "_name", et_name
									.getText().toString());
							ed.commit();

							// 設定画面を新しく開きなおす。
							Intent intent = new Intent(getBaseContext(),
									settings.class);
							intent.putExtra("setmenu", R.xml.conf8);
							try {
								startActivity(intent);
							} catch (Exception e) {
								Log.d("showEditDialog",
										"error:" + e.toString());
							} finally {
								finish();
							}

						}
					});
			// CANCELボタン
			ab.setNegativeButton(R.string.btn_cancel,
					new DialogInterface.OnClickListener() {

						// As with the sender dialog, cancel closes the activity.
						public void onClick(DialogInterface dialog, int id) {
							finish();
						}
					});

			ab.setCancelable(false);
			ab.show();
		}

	}

	// --------------- メッセージダイアログ表示 ---------------
	private void showDialog(String msg, int type) {

		// Shows msg in a plain dialog using the message layout, with a single OK button that just
		// dismisses it.
		ViewGroup root = (ViewGroup) findViewById(R.id.layout_message_root);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.message, root);

		new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher)
				.setTitle(R.string.msg_title).setMessage(msg).setView(layout)
				.setNeutralButton("ＯＫ", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	private void showDialog2(String msg, final int i) {

		// Confirms before opening the contacts app to choose an email address for slot i. The msg
		// argument is not shown; the dialog text is fixed.
		ViewGroup root = (ViewGroup) findViewById(R.id.layout_message_root);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.message, root);

		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setIcon(R.drawable.ic_launcher);
		ab.setTitle("メッセージ");
		ab.setMessage("緊急メールの送り先に設定する宛先メールアドレスを選んでください。\n電話帳に移動します。");
		ab.setView(layout);

		ab.setPositiveButton(R.string.btn_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intentc = new Intent(Intent.ACTION_PICK,
								ContactsContract.CommonDataKinds.Email.CONTENT_URI);

						// The request code is 100 plus the slot, so slot 3 sends 103;
						// onActivityResult subtracts 100 to recover the slot.
						startActivityForResult(intentc, i + 100);

					}
				});
		// CANCELボタン
		ab.setNegativeButton(R.string.btn_cancel,
				new DialogInterface.OnClickListener() {

					// Declining closes the settings activity as well.
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}

				});

		ab.setCancelable(false);
		ab.show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Splits results by request code: codes below 100 are phone picks stored as call slot
		// numbers, and codes of 100 and above are email picks for recipient slot (code minus 100).
		// Results other than RESULT_OK are ignored.
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode < 100) {
				Uri contactData = data.getData();
				// managedQuery on the returned URI; the first row supplies the values, and an
				// empty cursor skips storing.
				Cursor c = managedQuery(contactData, null, null, null, null);
				if (c.moveToFirst()) {
					// Reads the phone number and display name columns from the picked contact row.
					String call = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					String call_name = c
							.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(this);
					Editor ed = sp.edit();
					// The request code is used directly as the slot number, so code 4 writes
					// "call4" and "call4_name".
					ed.putString("call" + requestCode, call.toString());
					ed.putString("call" + requestCode + "_name",
							call_name.toString());
					ed.commit();

					String msg = getString(R.string.msg_tel_fin);
					// Replaces the "_n" placeholder in the finish message with the slot number;
					// "_n" contains no regex metacharacters, so replaceAll acts as a plain
					// replace.
					msg = msg.replaceAll("_n", String.valueOf(requestCode));

					Toast.makeText(this, call_name + "(" + call + ")" + msg,
							Toast.LENGTH_LONG).show();
				}
				// Whether or not a row was found, opens the menu activity with the phone layout.
				Intent intent = new Intent(this, menu.class);
				intent.putExtra("layout", R.layout.menu_tel);
				startActivity(intent);
			} else {
				// 送り先メール設定
				Uri contactData = data.getData();
				// Email pick: the selected row supplies the address column and the display name.
				Cursor c = managedQuery(contactData, null, null, null, null);
				if (c.moveToFirst()) {
					// Recovers the slot from the request code, for example 103 minus 100 gives 3,
					// which writes "mailto3" and "mailto3_name".
					int i = requestCode - 100;
					String mailto = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
					String mailto_name = c
							.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(this);
					Editor ed = sp.edit();
					ed.putString("mailto" + i, mailto.toString());
					ed.putString("mailto" + i + "_name", mailto_name.toString());
					ed.commit();

					// "_n" is replaced by the slot number; no refresh is done here, because
					// onResume runs next and update_view rebuilds the conf8 summaries from the
					// saved keys.
					String msg = "\nを送り先_nに登録しました";
					msg = msg.replaceAll("_n", String.valueOf(i));

					Toast.makeText(this, mailto_name + "(" + mailto + ")" + msg,
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
