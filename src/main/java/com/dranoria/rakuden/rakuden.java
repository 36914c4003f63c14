/*
 * Runs a simplified launcher-style screen with large buttons, twelve user-assigned app shortcuts,
 * a clock, a battery gauge, an unlock greeting dialog and a looping buzzer. Default
 * SharedPreferences tie everything together: language, wallpaper/theme, home-area mode, badge
 * flags, slot package/class/name triples and the first-run flag are read on almost every lifecycle
 * step and click. onCreate applies the locale and version bookkeeping. onStart builds the layout
 * and wires the top buttons, and onResume registers the broadcast receiver and fills the app
 * slots. onPause, onStop, the dialogs and the shared MediaPlayer handle teardown.
 */
package com.dranoria.rakuden;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * Activity that is its own click and long-click listener; onClick and onLongClick dispatch on the
 * view id, so a new button only needs its id added to the matching switch and a listener set in
 * onStart or onResume.
 */
public class rakuden extends Activity implements View.OnClickListener,
		View.OnLongClickListener {

	/**
	 * Values stored under the "InitState" preference; getState returns PREFERENCE_INIT until
	 * setState records PREFERENCE_BOOTED after the first-run wizard is launched.
	 */
	public static final int PREFERENCE_INIT = 0;
	public static final int PREFERENCE_BOOTED = 1;

	private Vibrator vib;
	/**
	 * Vibration pattern for vibrator_start: wait 200 ms, then vibrate 600 ms, played once because
	 * the repeat index passed is -1.
	 */
	private long[] pattern = {200,600};

	/**
	 * Set on each left/right scroll click from the tel_scroll view; it is not read anywhere else.
	 */
	private HorizontalScrollView hAppScroll;

	/**
	 * Locale last applied by setLocale, kept so onConfigurationChanged can restore it over the
	 * system configuration; null until setLocale first runs.
	 */
	private Locale locale;

	/**
	 * Index of the launcher entry found by the latest getAppIcon search; it is overwritten on
	 * every call, so it is only valid inside that call.
	 */
	private int appNum;

	/**
	 * Most recent dialog from showDialog or showDialog2; showDialog checks it to avoid stacking
	 * dialogs, and onStop cancels it.
	 */
	private AlertDialog dialog;

	/**
	 * Player for the buzzer; replaced on each buzzer long-press after releasing the previous one,
	 * stopped by the buzzer dialog's button, released in onStop.
	 */
	private MediaPlayer mp;

	/**
	 * Applies the saved language before any layout is inflated, then records the installed version
	 * and clears the update badges when the version code has gone up. Inflating the layout is left
	 * to onStart.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		// "auto" (also the default when unset) follows the device locale; any other value is
		// treated as a language code.
		String language = new String(sharedPreferences.getString("language",
				"auto"));

		if (!language.equals("auto")) {
			try {
				// The code is used for both language and country, e.g. "ja" gives language ja with
				// country JA; any exception falls back to the device default.
				Locale locale = new Locale(language, language);
				setLocale(locale);
			} catch (Exception e) {
				setLocale(Locale.getDefault());
			}
		} else if (language.equals("auto")) {
			setLocale(Locale.getDefault());
		}


        SharedPreferences.Editor editor = sharedPreferences.edit();
		// Defaults of 1 and "1.0" stand in when nothing has been stored yet, so the first run
		// compares the installed version against those.
		int verCode = sharedPreferences.getInt("VersionCode", 1);
		String verName = sharedPreferences.getString("VersionName", "1.0");


		PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_META_DATA);
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The current version is written before the comparison below, so the next launch compares
		// against this run's values.
		editor.putInt("VersionCode",pi.versionCode);
		editor.putString("VersionName",pi.versionName);

		if (pi != null) {
			// A newer version hides the "updated" badges
			if (pi.versionCode > verCode) {
				// Example: stored code 3, installed code 4, so all five badge flags become
				// "false"; onStart reads flags 1 and 2 and hides those badge images.
				editor.putString("upd_badge1", "false");
				editor.putString("upd_badge2", "false");
				editor.putString("upd_badge3", "false");
				editor.putString("upd_badge4", "false");
				editor.putString("upd_badge5", "false");
			}
			if (!pi.versionName.equals(verName)) {
			}
		}

		// commit writes synchronously, so onStart, which runs right after, reads the updated badge
		// flags.
		editor.commit();

	}

	/**
	 * Sets up the DrawTextView buttons only in wallpaper mode. It passes their current width and
	 * height to setGrid, which are only meaningful once the layout has been measured. It runs on
	 * every focus change, so the views are re-set up each time the window gains or loses focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);


		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		String WallP = new String(sharedPreferences.getString("wallpaper", "off"));
		if (WallP.equals("on")) {
			DrawTextView dtv_tel = (DrawTextView) findViewById(R.id.dtv_top1);
				dtv_tel.setText(getString(R.string.btn_top1));
				// Only the first view gets grid mode 1; every other view here uses 0.
				dtv_tel.setGrid(1, dtv_tel.getWidth(),dtv_tel.getHeight());
				dtv_tel.setOnClickListener(this);


			DrawTextView dtv_top2 = (DrawTextView) findViewById(R.id.dtv_top2);
			dtv_top2.setGrid(0, dtv_top2.getWidth(),dtv_top2.getHeight());
			dtv_top2.setText(getString(R.string.btn_top2));
			dtv_top2.setOnClickListener(this);

			DrawTextView dtv_top3 = (DrawTextView) findViewById(R.id.dtv_top3);
			dtv_top3.setGrid(0, dtv_top3.getWidth(),dtv_top3.getHeight());
			dtv_top3.setText(getString(R.string.btn_top3));
			dtv_top3.setOnClickListener(this);

			DrawTextView dtv_top4 = (DrawTextView) findViewById(R.id.dtv_top4);
			dtv_top4.setGrid(0, dtv_top4.getWidth(),dtv_top4.getHeight());
			dtv_top4.setText(getString(R.string.btn_top4));
			dtv_top4.setOnClickListener(this);

			DrawTextView dtv_top5 = (DrawTextView) findViewById(R.id.dtv_top5);
			dtv_top5.setGrid(0, dtv_top5.getWidth(),dtv_top5.getHeight());
			dtv_top5.setText(getString(R.string.btn_top5));
			// dtv_top5 and dtv_top8 react only to long presses; a tap on them does nothing.
			dtv_top5.setOnLongClickListener(this);

			DrawTextView dtv_top6 = (DrawTextView) findViewById(R.id.dtv_top6);
			dtv_top6.setGrid(0, dtv_top6.getWidth(),dtv_top6.getHeight());
			dtv_top6.setText(getString(R.string.btn_top6));
			dtv_top6.setOnClickListener(this);

			DrawTextView dtv_top8 = (DrawTextView) findViewById(R.id.dtv_top8);
			dtv_top8.setGrid(0, dtv_top8.getWidth(),dtv_top8.getHeight());
			dtv_top8.setText(getString(R.string.btn_top8));
			dtv_top8.setOnLongClickListener(this);

		}
	}

	/**
	 * Rebuilds the whole content view on every start, so any preference change made on another
	 * screen (wallpaper, home mode, theme, badges) shows up on return. All listeners must be wired
	 * again here because setContentView replaces the views.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onStart() {
		super.onStart();

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		String WallP = new String(sharedPreferences.getString("wallpaper", "off"));

		if (WallP.equals("on")){
			// Wallpaper mode uses layout02 and loads "image1.png" from the app's private file
			// storage; if the file is missing or decoding fails, the error is logged and the
			// layout's own image remains.
			setContentView(R.layout.layout02);
			try {
				ImageView iv = (ImageView) findViewById(R.id.wallpaper);
				Bitmap image = BitmapFactory.decodeStream(this.openFileInput("image1.png"));
			Drawable drawable = new BitmapDrawable(getResources(), image);
			iv.setImageDrawable(drawable);
			} catch (FileNotFoundException e) {
			    Log.d("rakuphone", "error:" + e.toString());
			} catch (Exception e) {
			    Log.d("rakuphone", "error:" + e.toString());

			}
		} else {
			setContentView(R.layout.layout01);
		}

		SharedPreferences sharedPreferences1 = PreferenceManager
				.getDefaultSharedPreferences(this);
		String limit = sharedPreferences1.getString("Limited", "true");

		// "home" selects the area under the buttons: "1" shows the scrolling text, "2" (the
		// default) shows the battery gauge, any other value hides both. The receiver only updates
		// the gauge when the value is "2".
		String item_num = sharedPreferences1.getString("home", "2");
		LinearLayout battery = (LinearLayout) findViewById(R.id.battery);
		AutoScrollView autoscrollview = (AutoScrollView) findViewById(R.id.Scroll_TextView);
		TextView autoscrolltext = (TextView) findViewById(R.id.Scroll_Text);

		if (item_num.equals("1")) {
			battery.setVisibility(View.GONE);
			autoscrollview.setVisibility(View.VISIBLE);
			autoscrolltext.setVisibility(View.VISIBLE);

			String whatsnew = new String(sharedPreferences1.getString("whatsnew", "on"));

		} else if (item_num.equals("2")) {
			battery.setVisibility(View.VISIBLE);
			autoscrollview.setVisibility(View.GONE);
			autoscrolltext.setVisibility(View.GONE);
		} else {
			battery.setVisibility(View.GONE);
			autoscrollview.setVisibility(View.GONE);
			autoscrolltext.setVisibility(View.GONE);
		}

		// Badges default to "true", so they show until onCreate or a long-press stores "false".
		String upd_badge1 = sharedPreferences1.getString("upd_badge1", "true");
		ImageView upd__badge1 = (ImageView) findViewById(R.id.upd_badge1);
		if (upd_badge1.equals("true")) {
			upd__badge1.setVisibility(View.VISIBLE);
		} else {
			upd__badge1.setVisibility(View.GONE);
		}

		String upd_badge2 = sharedPreferences1.getString("upd_badge2", "true");
		ImageView upd__badge2 = (ImageView) findViewById(R.id.upd_badge2);
		if (upd_badge2.equals("true")) {
			upd__badge2.setVisibility(View.VISIBLE);
		} else {
			upd__badge2.setVisibility(View.GONE);
		}

		Button btn_tel = (Button) findViewById(R.id.btn_top1);
		Button btn_mail = (Button) findViewById(R.id.btn_top2);
		Button btn_photo = (Button) findViewById(R.id.btn_top3);
		Button btn_app = (Button) findViewById(R.id.btn_top4);
		Button btn_emergency = (Button) findViewById(R.id.btn_top5);
		Button btn_sos = (Button) findViewById(R.id.btn_top6);
		Button btn_set = (Button) findViewById(R.id.btn_top7);
		Button btn_buzzer = (Button) findViewById(R.id.btn_top8);
		TextView digitalClock = (TextView) findViewById(R.id.digitalClock);
		btn_tel.setOnClickListener(this);
		btn_mail.setOnClickListener(this);
		btn_photo.setOnClickListener(this);
		btn_app.setOnClickListener(this);
		// The emergency button only has a long-click listener, so a plain tap cannot start it by
		// accident.
		btn_emergency.setOnLongClickListener(this);
		btn_sos.setOnClickListener(this);
		digitalClock.setOnClickListener(this);

		btn_set.setOnClickListener(this);

		// The settings button has both listeners: a tap shows an explanatory dialog, and a long
		// press opens the settings menu.
		btn_set.setOnLongClickListener(this);

		// If the font asset cannot be loaded, the exception is swallowed and the clock keeps its
		// default typeface.
		try {
			final Typeface tf = Typeface.createFromAsset(getBaseContext()
					.getAssets(), "KozGoPro-Regular.otf");
			digitalClock.setTypeface(tf);
		} catch (Exception e) {
		}

		btn_buzzer.setOnLongClickListener(this);

		// Theme colours apply only without wallpaper. Inside this block, "wallpaper" values "1" to
		// "4" select the blue, orange, pink and green drawable sets, and any other value
		// (including the default "off") selects the plain set.
		if (!WallP.equals("on")){


		int btn_color2;
		int s_h_app;
		int s_h_buzzer;
		int s_h_cam;
		int s_h_sosmail;
		int s_h_tel;

		if (WallP.equals("1")) {
			btn_color2 = R.drawable.button1_2_blue;
			s_h_app = R.drawable.s_h_app_blue;
			s_h_buzzer = R.drawable.s_h_buzzer_blue;
			s_h_cam = R.drawable.s_h_cam_blue;
			s_h_sosmail = R.drawable.s_h_sosmail_blue;
			s_h_tel = R.drawable.s_h_tel_blue;
		} else if (WallP.equals("2")) {
			btn_color2 = R.drawable.button1_2_orange;
			s_h_app = R.drawable.s_h_app_orange;
			s_h_buzzer = R.drawable.s_h_buzzer_orange;
			s_h_cam = R.drawable.s_h_cam_orange;
			s_h_sosmail = R.drawable.s_h_sosmail_orange;
			s_h_tel = R.drawable.s_h_tel_orange;
		} else if (WallP.equals("3")) {
			btn_color2 = R.drawable.button1_2_pink;
			s_h_app = R.drawable.s_h_app_pink;
			s_h_buzzer = R.drawable.s_h_buzzer_pink;
			s_h_cam = R.drawable.s_h_cam_pink;
			s_h_sosmail = R.drawable.s_h_sosmail_pink;
			s_h_tel = R.drawable.s_h_tel_pink;
		} else if (WallP.equals("4")) {
			btn_color2 = R.drawable.button1_2_green;
			s_h_app = R.drawable.s_h_app_green;
			s_h_buzzer = R.drawable.s_h_buzzer_green;
			s_h_cam = R.drawable.s_h_cam_green;
			s_h_sosmail = R.drawable.s_h_sosmail_green;
			s_h_tel = R.drawable.s_h_tel_green;
		} else {
			btn_color2 = R.drawable.button1_2;
			s_h_app = R.drawable.s_h_app;
			s_h_buzzer = R.drawable.s_h_buzzer;
			s_h_cam = R.drawable.s_h_cam;
			s_h_sosmail = R.drawable.s_h_sosmail;
			s_h_tel = R.drawable.s_h_tel;
		}


			// The phone, camera, app list, emergency mail and buzzer buttons get their own themed
			// drawables; the mail and SOS buttons share the generic themed button drawable with
			// the twelve app slots.
			btn_tel.setBackgroundDrawable(getResources().getDrawable(s_h_tel));
			btn_mail.setBackgroundDrawable(getResources().getDrawable(btn_color2));
			btn_photo.setBackgroundDrawable(getResources().getDrawable(s_h_cam));
			btn_app.setBackgroundDrawable(getResources().getDrawable(s_h_app));
			btn_emergency.setBackgroundDrawable(getResources().getDrawable(s_h_sosmail));
			btn_sos.setBackgroundDrawable(getResources().getDrawable(btn_color2));
			btn_buzzer.setBackgroundDrawable(getResources().getDrawable(s_h_buzzer));

			final Button btn_app1 = (Button) findViewById(R.id.btn_app1);
			final Button btn_app2 = (Button) findViewById(R.id.btn_app2);
			final Button btn_app3 = (Button) findViewById(R.id.btn_app3);
			final Button btn_app4 = (Button) findViewById(R.id.btn_app4);
			final Button btn_app5 = (Button) findViewById(R.id.btn_app5);
			final Button btn_app6 = (Button) findViewById(R.id.btn_app6);
			final Button btn_app7 = (Button) findViewById(R.id.btn_app7);
			final Button btn_app8 = (Button) findViewById(R.id.btn_app8);
			final Button btn_app9 = (Button) findViewById(R.id.btn_app9);
			final Button btn_app10 = (Button) findViewById(R.id.btn_app10);
			final Button btn_app11 = (Button) findViewById(R.id.btn_app11);
			final Button btn_app12 = (Button) findViewById(R.id.btn_app12);

			btn_app1.setBackgroundDrawable(getResources().getDrawable(btn_color2));
			btn_app2.setBackgroundDrawable(getResources().getDrawable(btn_color2));
			btn_app3.setBackgroundDrawable(getResources().getDrawable(btn_color2));
			btn_app4.setBackgroundDrawable(getResources().getDrawable(btn_color2));
			btn_app5.setBackgroundDrawable(getResources().getDrawable(btn_color2));
			btn_app6.setBackgroundDrawable(getResources().getDrawable(btn_color2));
			btn_app7.setBackgroundDrawable(getResources().getDrawable(btn_color2));
			btn_app8.setBackgroundDrawable(getResources().getDrawable(btn_color2));
			btn_app9.setBackgroundDrawable(getResources().getDrawable(btn_color2));
			btn_app10.setBackgroundDrawable(getResources().getDrawable(btn_color2));
			btn_app11.setBackgroundDrawable(getResources().getDrawable(btn_color2));
			btn_app12.setBackgroundDrawable(getResources().getDrawable(btn_color2));
		}

		// The padding is set after the background, because setting a background drawable can
		// replace the view's padding with the drawable's own.
		btn_buzzer.setPadding(2, 2, 2, 2);


	}

	/**
	 * Changes the JVM default locale and the base context's resource configuration, so later
	 * getString calls and newly inflated layouts use the chosen language. It also stores the
	 * locale for onConfigurationChanged.
	 */
	public void setLocale(Locale locale) {

		Configuration config = getBaseContext().getResources()
				.getConfiguration();

		this.locale = locale;
		Locale.setDefault(locale);
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}

	/**
	 * A system configuration change such as a device language switch would otherwise reset
	 * resources to the system locale; the stored locale is forced back on top of the new
	 * configuration.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (this.locale != null) {
			newConfig.locale = locale;
			Locale.setDefault(locale);
			getBaseContext().getResources().updateConfiguration(newConfig,
					getBaseContext().getResources().getDisplayMetrics());
		}
	}

	/**
	 * Only the ACTION_DOWN event of the back key is consumed here; the matching ACTION_UP event
	 * and all other keys still go to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {

		// The back key is swallowed so the home screen cannot be left
		switch (e.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (e.getKeyCode()) {

			case KeyEvent.KEYCODE_BACK:
				return true;

			}
			break;
		}

		return super.dispatchKeyEvent(e);

	}

	/**
	 * Resolves the tapped view to an intent or a dialog, then launches any intent in one place at
	 * the end, where an unresolvable target becomes a toast. Each tap first reapplies the saved
	 * language, so dialog strings fetched here follow the current setting.
	 */
	@Override
	public void onClick(View v) {

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		String language = new String(sharedPreferences.getString("language",
				"auto"));

		if (!language.equals("auto")) {
			try {
				Locale locale = new Locale(language, language);
				setLocale(locale);
			} catch (Exception e) {
				setLocale(Locale.getDefault());
			}
		} else if (language.equals("auto")) {
			setLocale(Locale.getDefault());
		}

		Intent intent = null;

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);

		switch (v.getId()) {

		// Tapping the clock opens the shared menu activity with the calendar layout passed as the
		// "layout" extra.
		case R.id.digitalClock:
			intent = new Intent(this, menu.class);
			intent.putExtra("layout", R.layout.menu_cal);
			break;
		// A tap on settings only shows the alert_set message; opening the settings menu requires a
		// long press (see onLongClick).
		case R.id.btn_top7:
		case R.id.dtv_top7:
			final String alert_set = getString(R.string.alert_set);
			showDialog(alert_set, 1);
			break;

		// An app slot stores its target as appN_package and appN_class. If neither is set, the
		// picker activity opens with "appnum" telling it which slot to fill; otherwise the stored
		// component is launched.
		case R.id.btn_app1:

			String app1_package = new String(sp.getString("app1_package", ""));
			String app1_class = new String(sp.getString("app1_class", ""));
			// Because | binds tighter than &&, this reads as (package null or empty) AND (class
			// null or empty); both sides of each | are always evaluated.
			if ((app1_package == null) | app1_package.equals("")
					&& (app1_class == null) | app1_class.equals("")) {
				intent = new Intent(this, applist2.class);
				intent.putExtra("appnum", 1);
			} else {
				// For this one package the intent carries no action, only the explicit component;
				// every other package gets ACTION_MAIN plus the component.
				if (app1_package.equals("jp.co.nttdocomo.carriermail")) {
					intent = new Intent();
				} else {
					intent = new Intent(Intent.ACTION_MAIN);
				}
				intent.setClassName(app1_package, app1_class);
			}
			break;

		case R.id.btn_app2:

			String app2_package = new String(sp.getString("app2_package", ""));
			String app2_class = new String(sp.getString("app2_class", ""));

			if ((app2_package == null) | app2_package.equals("")
					&& (app2_class == null) | app2_class.equals("")) {
				intent = new Intent(this, applist2.class);
				intent.putExtra("appnum", 2);
			} else {
				if (app2_package.equals("jp.co.nttdocomo.carriermail")) {
					intent = new Intent();
				} else {
					intent = new Intent(Intent.ACTION_MAIN);
				}
				intent.setClassName(app2_package, app2_class);
			}
			break;

		// Slots 3 to 12 follow the same pattern as slot 1, each with its own preference keys and
		// its own "appnum" value.
		case R.id.btn_app3:
			String app3_package = new String(sp.getString("app3_package", ""));
			String app3_class = new String(sp.getString("app3_class", ""));

			if ((app3_package == null) | app3_package.equals("")
					&& (app3_class == null) | app3_class.equals("")) {
				intent = new Intent(this, applist2.class);
				intent.putExtra("appnum", 3);
			} else {
				if (app3_package.equals("jp.co.nttdocomo.carriermail")) {
					intent = new Intent();
				} else {
					intent = new Intent(Intent.ACTION_MAIN);
				}
				intent.setClassName(app3_package, app3_class);
			}
			break;

		case R.id.btn_app4:
			String app4_package = new String(sp.getString("app4_package", ""));
			String app4_class = new String(sp.getString("app4_class", ""));

			if ((app4_package == null) | app4_package.equals("")
					&& (app4_class == null) | app4_class.equals("")) {
				intent = new Intent(this, applist2.class);
				intent.putExtra("appnum", 4);
			} else {
				if (app4_package.equals("jp.co.nttdocomo.carriermail")) {
					intent = new Intent();
				} else {
					intent = new Intent(Intent.ACTION_MAIN);
				}
				intent.setClassName(app4_package, app4_class);
			}
			break;

		case R.id.btn_app5:
			String app5_package = new String(sp.getString("app5_package", ""));
			String app5_class = new String(sp.getString("app5_class", ""));

			if ((app5_package == null) | app5_package.equals("")
					&& (app5_class == null) | app5_class.equals("")) {
				intent = new Intent(this, applist2.class);
				intent.putExtra("appnum", 5);
			} else {
				if (app5_package.equals("jp.co.nttdocomo.carriermail")) {
					intent = new Intent();
				} else {
					intent = new Intent(Intent.ACTION_MAIN);
				}
				intent.setClassName(app5_package, app5_class);
			}
			break;

		case R.id.btn_app6:
			String app6_package = new String(sp.getString("app6_package", ""));
			String app6_class = new String(sp.getString("app6_class", ""));

			if ((app6_package == null) | app6_package.equals("")
					&& (app6_class == null) | app6_class.equals("")) {
				intent = new Intent(this, applist2.class);
				intent.putExtra("appnum", 6);
			} else {
				if (app6_package.equals("jp.co.nttdocomo.carriermail")) {
					intent = new Intent();
				} else {
					intent = new Intent(Intent.ACTION_MAIN);
				}
				intent.setClassName(app6_package, app6_class);
			}
			break;

		case R.id.btn_app7:
			String app7_package = new String(sp.getString("app7_package", ""));
			String app7_class = new String(sp.getString("app7_class", ""));

			if ((app7_package == null) | app7_package.equals("")
					&& (app7_class == null) | app7_class.equals("")) {
				intent = new Intent(this, applist2.class);
				intent.putExtra("appnum", 7);
			} else {
				if (app7_package.equals("jp.co.nttdocomo.carriermail")) {
					intent = new Intent();
				} else {
					intent = new Intent(Intent.ACTION_MAIN);
				}
				intent.setClassName(app7_package, app7_class);
			}
			break;

		case R.id.btn_app8:
			String app8_package = new String(sp.getString("app8_package", ""));
			String app8_class = new String(sp.getString("app8_class", ""));

			if ((app8_package == null) | app8_package.equals("")
					&& (app8_class == null) | app8_class.equals("")) {
				intent = new Intent(this, applist2.class);
				intent.putExtra("appnum", 8);
			} else {
				if (app8_package.equals("jp.co.nttdocomo.carriermail")) {
					intent = new Intent();
				} else {
					intent = new Intent(Intent.ACTION_MAIN);
				}
				intent.setClassName(app8_package, app8_class);
			}
			break;

		case R.id.btn_app9:
			String app9_package = new String(sp.getString("app9_package", ""));
			String app9_class = new String(sp.getString("app9_class", ""));

			if ((app9_package == null) | app9_package.equals("")
					&& (app9_class == null) | app9_class.equals("")) {
				intent = new Intent(this, applist2.class);
				intent.putExtra("appnum", 9);
			} else {
				if (app9_package.equals("jp.co.nttdocomo.carriermail")) {
					intent = new Intent();
				} else {
					intent = new Intent(Intent.ACTION_MAIN);
				}
				intent.setClassName(app9_package, app9_class);
			}
			break;

		case R.id.btn_app10:
			String app10_package = new String(sp.getString("app10_package", ""));
			String app10_class = new String(sp.getString("app10_class", ""));

			if ((app10_package == null) | app10_package.equals("")
					&& (app10_class == null) | app10_class.equals("")) {
				intent = new Intent(this, applist2.class);
				intent.putExtra("appnum", 10);
			} else {
				if (app10_package.equals("jp.co.nttdocomo.carriermail")) {
					intent = new Intent();
				} else {
					intent = new Intent(Intent.ACTION_MAIN);
				}
				intent.setClassName(app10_package, app10_class);
			}
			break;

		case R.id.btn_app11:
			String app11_package = new String(sp.getString("app11_package", ""));
			String app11_class = new String(sp.getString("app11_class", ""));

			if ((app11_package == null) | app11_package.equals("")
					&& (app11_class == null) | app11_class.equals("")) {
				intent = new Intent(this, applist2.class);
				intent.putExtra("appnum", 11);
			} else {
				if (app11_package.equals("jp.co.nttdocomo.carriermail")) {
					intent = new Intent();
				} else {
					intent = new Intent(Intent.ACTION_MAIN);
				}
				intent.setClassName(app11_package, app11_class);
			}
			break;

		case R.id.btn_app12:
			String app12_package = new String(sp.getString("app12_package", ""));
			String app12_class = new String(sp.getString("app12_class", ""));

			if ((app12_package == null) | app12_package.equals("")
					&& (app12_class == null) | app12_class.equals("")) {
				intent = new Intent(this, applist2.class);
				intent.putExtra("appnum", 12);
			} else {
				if (app12_package.equals("jp.co.nttdocomo.carriermail")) {
					intent = new Intent();
				} else {
					intent = new Intent(Intent.ACTION_MAIN);
				}
				intent.setClassName(app12_package, app12_class);
			}
			break;

		// One step is a fifth of twelve slot widths. Example: slot width 100 px gives size1 =
		// 1200, so each tap scrolls 240 px left, but only while the view is not already at the
		// left edge.
		case R.id.btn_left:
			int size1 = ((Button) findViewById(R.id.btn_app1)).getWidth() * 12;
			hAppScroll = (HorizontalScrollView) findViewById(R.id.tel_scroll);
			if (hAppScroll.getScrollX() > 0) {
				hAppScroll.smoothScrollTo(hAppScroll.getScrollX() - size1 / 5,
						0);
			}

			break;

		case R.id.btn_right:
			int size2 = ((Button) findViewById(R.id.btn_app1)).getWidth() * 12;
			hAppScroll = (HorizontalScrollView) findViewById(R.id.tel_scroll);
			// Scrolls right by the same step while scrollX is below twelve slot widths; the
			// HorizontalScrollView clamps any target beyond its real content end.
			if (hAppScroll.getScrollX() < size2) {
				hAppScroll.smoothScrollTo(hAppScroll.getScrollX() + size2 / 5,
						0);
			}

			break;

		// Each top button and its DrawTextView twin share a case, so both layouts open the same
		// screen; menu.class chooses its content from the "layout" extra.
		case R.id.btn_top1:
		case R.id.dtv_top1:

			intent = new Intent(this, menu.class);
			intent.putExtra("layout", R.layout.menu_tel);
			break;

		case R.id.btn_top2:
		case R.id.dtv_top2:
			intent = new Intent(this, menu.class);
			intent.putExtra("layout", R.layout.menu_mail);
			break;

		case R.id.btn_top3:
		case R.id.dtv_top3:
			intent = new Intent(this, menu.class);
			intent.putExtra("layout", R.layout.menu_photo);
			break;
		case R.id.btn_top4:
		case R.id.dtv_top4:
			intent = new Intent(this, applist.class);
			break;
		case R.id.btn_top6:
		case R.id.dtv_top6:
			intent = new Intent(this, menu.class);
			intent.putExtra("layout", R.layout.menu_sos);
			break;
		// The buzzer button only has a long-click listener; this tap case shows the type 2 dialog,
		// whose negative button opens the app's store listing.
		case R.id.btn_top8:
		case R.id.dtv_top8:
			final String limited_msg = getString(R.string.limit_msg3);
			showDialog(limited_msg, 2);
			break;
		}

		// Only activity launches are guarded; dialogs and scroll actions leave intent null and
		// skip this block.
		if (null != intent) {
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, R.string.toast_notfound,
						Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Long-press handler for settings, buzzer and emergency mail. It returns false on every path,
	 * so the press is not consumed, and a view that also has a click listener (the settings
	 * button) may also receive onClick when released.
	 */
	@Override
	public boolean onLongClick(View v) {
		Intent intent = null;

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sp.edit();
		switch (v.getId()) {

		case R.id.btn_top7:
		case R.id.dtv_top7:
			// A long press on settings clears badge 2 permanently before the settings menu opens.
			editor.putString("upd_badge2", "false");
			editor.commit();
			intent = new Intent(this, menu.class);
			intent.putExtra("layout", R.layout.menu_set);
			break;
		case R.id.btn_top8:
		case R.id.dtv_top8:
			editor.putString("upd_badge1", "false");
			editor.commit();

			// The buzzer can be turned off in preferences; the default is "on".
			String buzzer = new String(sp.getString("buzzer", "on"));
			if (buzzer.equals("on")) {

				// Loop the buzzer sound at maximum media volume. An earlier press's stopped
				// player is released first.
				if (mp != null) {
					mp.release();
				}
				// The previous player was released just above, so only one buzzer player exists at
				// a time.
				mp = MediaPlayer.create(this, R.raw.buzzer01);
				AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				try {

					mp.setLooping(true);
					// Raises the media stream to its maximum volume before starting; flag 0 means
					// no volume UI is shown. The previous volume is not restored afterwards.
					final int vol = manager
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					manager.setStreamVolume(AudioManager.STREAM_MUSIC, vol,
							0);
					mp.start();
					// The stop dialog stays up while the sound loops; its button is the only way
					// shown to stop playback.
					showDialog2("test", 1);

				} catch (IllegalStateException ie) {
					// A player failure is reported as a toast and the handler returns early,
					// skipping the later launch block.
					Toast.makeText(this, "mp.IllegalStateException:\n" + ie.toString(),
							Toast.LENGTH_LONG).show();
					return false;
				} catch (Exception e) {
					Toast.makeText(this, "mp.start():\n" + e.toString(),
							Toast.LENGTH_LONG).show();
					return false;
				}
			} else {
				Toast message = Toast.makeText(this,
						getString(R.string.message_buzzer_off),
						Toast.LENGTH_LONG);
				message.show();
			}
			break;
		case R.id.btn_top5:
		case R.id.dtv_top5:

			// With mailsend set to "on", control goes to the MailSend launch in the else branch.
			String mailsend = "on";
			if (mailsend.equals("off")) {
				Toast.makeText(
						this,
								"緊急メール（長押し）の設定が無効になっているようです。\n"
								+ "緊急メールの送信を有効にするには\n"
								+ "設定>ラクでんの環境設定>緊急メールの設定 画面から設定を確認してください。",
								Toast.LENGTH_LONG).show();
			} else {
				intent = new Intent(this, MailSend.class);
				try {
					startActivity(intent);
				} catch (Exception e) {
					// The toast concatenates the resource id number into the text rather than the
					// resource string.
					Toast.makeText(this, "test:" + R.string.toast_notfound,
							Toast.LENGTH_LONG).show();
				}
			}

			// Returning here skips the common launch block, so emergency mail starts without the
			// vibration used for the other long presses.
			intent = null;
			return false;

		}

		// Vibrates before opening the settings menu, subject to the ringer mode and the
		// "vibration" preference checked in vibrator_start.
		if (null != intent) {
			try {
				vibrator_start();
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, R.string.toast_notfound,
						Toast.LENGTH_LONG).show();
			}
		}
		return false;
	}

	/**
	 * Persists the first-run flag with a synchronous commit, so it is stored before the wizard
	 * activity comes to the front.
	 */
	private void setState(int state) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		sp.edit().putInt("InitState", state).commit();
	}

	/**
	 * Returns PREFERENCE_INIT when the key has never been written, which is how a first launch is
	 * detected.
	 */
	private int getState() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		int state;
		state = sp.getInt("InitState", PREFERENCE_INIT);
		return state;
	}

	/**
	 * Registers the receiver, runs the first-run check and fills the twelve app slots from
	 * preferences. It depends on onStart having already set the content view, because every
	 * findViewById here targets that layout.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the last battery
		// state right away and the gauge fills without waiting for a change.
		registerReceiver(mReceiver, filter);

		// First launch opens the setup wizard
		if (getState() == PREFERENCE_INIT) {
			Intent intent = new Intent(this, wizard.class);
			intent.putExtra("layout", R.layout.set_language);
			startActivity(intent);
			// The flag is set right after starting the wizard, so the wizard opens once even if
			// the user leaves it without finishing.
			setState(PREFERENCE_BOOTED);
		}

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Slot names decide how each button is drawn; package names are used only to look up
		// icons.
		String app1 = new String(sp.getString("app1_name", ""));
		String app2 = new String(sp.getString("app2_name", ""));
		String app3 = new String(sp.getString("app3_name", ""));
		String app4 = new String(sp.getString("app4_name", ""));
		String app5 = new String(sp.getString("app5_name", ""));
		String app6 = new String(sp.getString("app6_name", ""));
		String app7 = new String(sp.getString("app7_name", ""));
		String app8 = new String(sp.getString("app8_name", ""));
		String app9 = new String(sp.getString("app9_name", ""));
		String app10 = new String(sp.getString("app10_name", ""));
		String app11 = new String(sp.getString("app11_name", ""));
		String app12 = new String(sp.getString("app12_name", ""));

		String appPkg1 = new String(sp.getString("app1_package", ""));
		String appPkg2 = new String(sp.getString("app2_package", ""));
		String appPkg3 = new String(sp.getString("app3_package", ""));
		String appPkg4 = new String(sp.getString("app4_package", ""));
		String appPkg5 = new String(sp.getString("app5_package", ""));
		String appPkg6 = new String(sp.getString("app6_package", ""));
		String appPkg7 = new String(sp.getString("app7_package", ""));
		String appPkg8 = new String(sp.getString("app8_package", ""));
		String appPkg9 = new String(sp.getString("app9_package", ""));
		String appPkg10 = new String(sp.getString("app10_package", ""));
		String appPkg11 = new String(sp.getString("app11_package", ""));
		String appPkg12 = new String(sp.getString("app12_package", ""));

		final Button btn_slide_left = (Button) findViewById(R.id.btn_left);
		final Button btn_slide_right = (Button) findViewById(R.id.btn_right);
		btn_slide_left.setOnClickListener(this);
		btn_slide_right.setOnClickListener(this);

		final Button btn_app1 = (Button) findViewById(R.id.btn_app1);
		// A named slot shows the app name at text size 16 with the app icon on the left. An empty
		// slot shows the default slot label at size 26 and no icon is set.
		if (!app1.equals("") && app1 != null) {
			btn_app1.setText(app1);
			btn_app1.setTextSize(16);
			// getAppIcon returns null when the package is no longer among the launcher entries;
			// passing null leaves the slot without a left icon.
			Drawable appIcon1 = getAppIcon(appPkg1);
			btn_app1.setCompoundDrawablesWithIntrinsicBounds(appIcon1, null,
					null, null);
		} else {
			btn_app1.setTextSize(26);
			btn_app1.setText(R.string.btn_app1);
		}
		btn_app1.setOnClickListener(this);

		final Button btn_app2 = (Button) findViewById(R.id.btn_app2);
		if (!app2.equals("") && app2 != null) {
			btn_app2.setText(app2);
			btn_app2.setTextSize(16);
			Drawable appIcon2 = getAppIcon(appPkg2);
			btn_app2.setCompoundDrawablesWithIntrinsicBounds(appIcon2, null,
					null, null);
		} else {
			btn_app2.setTextSize(26);
			btn_app2.setText(R.string.btn_app2);
		}
		btn_app2.setOnClickListener(this);

		final Button btn_app3 = (Button) findViewById(R.id.btn_app3);
		if (!app3.equals("")&& app3 != null) {
			btn_app3.setText(app3);
			btn_app3.setTextSize(16);
			Drawable appIcon3 = getAppIcon(appPkg3);
			btn_app3.setCompoundDrawablesWithIntrinsicBounds(appIcon3, null,
					null, null);
		} else {
			btn_app3.setTextSize(26);
			btn_app3.setText(R.string.btn_app3);
		}
		btn_app3.setOnClickListener(this);

		final Button btn_app4 = (Button) findViewById(R.id.btn_app4);
		if (!app4.equals("") && app4 != null) {
			btn_app4.setText(app4);
			btn_app4.setTextSize(16);
			Drawable appIcon4 = getAppIcon(appPkg4);
			btn_app4.setCompoundDrawablesWithIntrinsicBounds(appIcon4, null,
					null, null);
		} else {
			btn_app4.setTextSize(26);
			btn_app4.setText(R.string.btn_app4);
		}
		btn_app4.setOnClickListener(this);

		final Button btn_app5 = (Button) findViewById(R.id.btn_app5);
		if (!app5.equals("") && app5 != null) {
			btn_app5.setText(app5);
			btn_app5.setTextSize(16);
			Drawable appIcon5 = getAppIcon(appPkg5);
			btn_app5.setCompoundDrawablesWithIntrinsicBounds(appIcon5, null,
					null, null);
		} else {
			btn_app5.setTextSize(26);
			btn_app5.setText(R.string.btn_app5);
		}
		btn_app5.setOnClickListener(this);

		final Button btn_app6 = (Button) findViewById(R.id.btn_app6);
		if (!app6.equals("") && app6 != null) {
			btn_app6.setText(app6);
			btn_app6.setTextSize(16);
			Drawable appIcon6 = getAppIcon(appPkg6);
			btn_app6.setCompoundDrawablesWithIntrinsicBounds(appIcon6, null,
					null, null);
		} else {
			btn_app6.setTextSize(26);
			btn_app6.setText(R.string.btn_app6);
		}
		btn_app6.setOnClickListener(this);

		final Button btn_app7 = (Button) findViewById(R.id.btn_app7);
		if (!app7.equals("") && app7 != null) {
			btn_app7.setText(app7);
			btn_app7.setTextSize(16);
			Drawable appIcon7 = getAppIcon(appPkg7);
			btn_app7.setCompoundDrawablesWithIntrinsicBounds(appIcon7, null,
					null, null);
		} else {
			btn_app7.setTextSize(26);
			btn_app7.setText(R.string.btn_app7);
		}
		btn_app7.setOnClickListener(this);

		final Button btn_app8 = (Button) findViewById(R.id.btn_app8);
		if (!app8.equals("") && app8 != null) {
			btn_app8.setText(app8);
			btn_app8.setTextSize(16);
			Drawable appIcon8 = getAppIcon(appPkg8);
			btn_app8.setCompoundDrawablesWithIntrinsicBounds(appIcon8, null,
					null, null);
		} else {
			btn_app8.setTextSize(26);
			btn_app8.setText(R.string.btn_app8);
		}
		btn_app8.setOnClickListener(this);

		final Button btn_app9 = (Button) findViewById(R.id.btn_app9);
		if (!app9.equals("") && app9 != null) {
			btn_app9.setText(app9);
			btn_app9.setTextSize(16);
			Drawable appIcon9 = getAppIcon(appPkg9);
			btn_app9.setCompoundDrawablesWithIntrinsicBounds(appIcon9, null,
					null, null);
		} else {
			btn_app9.setTextSize(26);
			btn_app9.setText(R.string.btn_app9);
		}
		btn_app9.setOnClickListener(this);

		final Button btn_app10 = (Button) findViewById(R.id.btn_app10);
		if (!app10.equals("") && app10 != null) {
			btn_app10.setText(app10);
			btn_app10.setTextSize(16);
			Drawable appIcon10 = getAppIcon(appPkg10);
			btn_app10.setCompoundDrawablesWithIntrinsicBounds(appIcon10, null,
					null, null);
		} else {
			btn_app10.setTextSize(26);
			btn_app10.setText(R.string.btn_app10);
		}
		btn_app10.setOnClickListener(this);

		final Button btn_app11 = (Button) findViewById(R.id.btn_app11);
		if (!app11.equals("") && app11 != null) {
			btn_app11.setText(app11);
			btn_app11.setTextSize(16);
			Drawable appIcon11 = getAppIcon(appPkg11);
			btn_app11.setCompoundDrawablesWithIntrinsicBounds(appIcon11, null,
					null, null);
		} else {
			btn_app11.setTextSize(26);
			btn_app11.setText(R.string.btn_app11);
		}
		btn_app11.setOnClickListener(this);

		final Button btn_app12 = (Button) findViewById(R.id.btn_app12);
		if (!app12.equals("") && app12 != null) {
			btn_app12.setText(app12);
			btn_app12.setTextSize(16);
			Drawable appIcon12 = getAppIcon(appPkg12);
			btn_app12.setCompoundDrawablesWithIntrinsicBounds(appIcon12, null,
					null, null);
		} else {
			btn_app12.setTextSize(26);
			btn_app12.setText(R.string.btn_app12);
		}
		btn_app12.setOnClickListener(this);

	}

	/**
	 * Matches the registerReceiver in onResume, so the receiver is only active while the activity
	 * is in the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mReceiver);
	}

	/**
	 * Cancels the current dialog and releases the buzzer player when the screen is no longer
	 * visible; any exception, such as no dialog having been created yet, is swallowed.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		try {
			dialog.cancel();
			if (mp != null) {
				mp.release();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Builds and shows a dialog over the message layout, chosen by type: 0 is a random greeting
	 * from makeMsg (msg is ignored), 1 and the default show msg with an OK button, 2 offers the
	 * store listing, and 3 offers a web page. Nothing happens while a previous dialog is still
	 * showing.
	 */
	private void showDialog(final String msg, final int type) {
		// This guard keeps repeated unlocks or taps from stacking several dialogs on top of each
		// other.
		if ((dialog == null) || !dialog.isShowing()) {
			String s = "";
			final ViewGroup root = (ViewGroup) findViewById(R.id.layout_message_root);
			final View layout = getLayoutInflater().inflate(R.layout.message,
					root);

			switch (type) {
			case 0:
				s = makeMsg();
				// Draws a fresh random template until one yields non-empty text, for example a
				// template that was only "_name" with no stored name.
				while (((s == null) | s.equals(""))) {
					s = makeMsg();
				}
				dialog = new AlertDialog.Builder(rakuden.this)
						.setIcon(R.drawable.ic_launcher)
						.setTitle(R.string.msg_title).setMessage(s)
						.setView(layout)
						.setNeutralButton("ＯＫ", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();

				break;

			// Type 1 shows the caller's text with a full-width "OK" button that only closes the
			// dialog.
			case 1:
				dialog = new AlertDialog.Builder(rakuden.this)
						.setIcon(R.drawable.ic_launcher)
						.setTitle(R.string.msg_title).setMessage(msg)
						.setView(layout)
						.setNeutralButton("ＯＫ", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();

				break;
			// Type 2: the neutral button just closes the dialog; the negative button opens the
			// app's store listing.
			case 2:
				dialog = new AlertDialog.Builder(rakuden.this)
						.setIcon(R.drawable.ic_launcher)
						.setTitle(R.string.msg_title).setMessage(msg)
						.setView(layout)
						.setNeutralButton(R.string.fullversion_later,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {

									}
								})
						.setNegativeButton(R.string.fullversion,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {

										// Falls back to the web store page when no market app exists
										Intent intent = null;
										// Tries the market scheme first; if no app handles it, a
										// web store intent is prepared and tried, and failure of
										// that is ignored.
										Intent intentu = new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("market://details?id=com.dranoria.rakuden"));
										try {
											startActivity(intentu);
										} catch (ActivityNotFoundException e) {
											intent = new Intent(
													Intent.ACTION_VIEW,
													Uri.parse("http://play.google.com/store/apps/details?id=com.dranoria.rakuden"));
										}
										if (null != intent) {
											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
											}
										}
									}

								}).show();
				break;
			// Type 3 opens a fixed web page on its negative button; an ActivityNotFoundException
			// is ignored.
			case 3:
				dialog = new AlertDialog.Builder(rakuden.this)
						.setIcon(R.drawable.ic_launcher)
						.setTitle(R.string.msg_title).setMessage(msg)
						.setView(layout)
						.setNeutralButton(R.string.muryouka_later,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {

									}
								})
						.setNegativeButton(R.string.muryouka,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {

										Intent intent = new Intent(
												Intent.ACTION_VIEW, Uri
														.parse("http://app-home.example/"));
										try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
										}
									}

								}).show();
				break;
			default:
				dialog = new AlertDialog.Builder(rakuden.this)
						.setIcon(R.drawable.ic_launcher)
						.setTitle(R.string.msg_title).setMessage(msg)
						.setView(layout)
						.setNeutralButton("ＯＫ", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
				break;
			}

		}
	}

	/**
	 * Shows the buzzer dialog without the isShowing guard used by showDialog and replaces the
	 * dialog field, so onStop cancels this dialog. The msg and type parameters do not affect the
	 * content.
	 */
	private void showDialog2(final String msg, final int type) {

		final ViewGroup root = (ViewGroup) findViewById(R.id.layout_message_root);
		final View layout = getLayoutInflater().inflate(
				R.layout.message_buzzer, root);

		dialog = new AlertDialog.Builder(rakuden.this)
				.setIcon(R.drawable.ic_launcher)
				.setTitle(R.string.btn_buzzer_on).setView(layout)
				.setNeutralButton(getString(R.string.btn_buzzer_off),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// stop() leaves the player allocated; it is released on the next
								// buzzer press or in onStop.
								mp.stop();
							}
						})
				.setOnKeyListener(new DialogInterface.OnKeyListener() {

					// Back and search keys cannot dismiss the buzzer dialog
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event
							) {
						// Returning true marks the key as handled, so back and search do nothing
						// and the stop button is the only way out; other keys behave normally.
						boolean ret = false;
						switch (keyCode) {
						case KeyEvent.KEYCODE_SEARCH:
						case KeyEvent.KEYCODE_BACK:
							ret = true;
							break;
						default:
							break;
						}
						return ret;
					}

				}).show();
	}

	/**
	 * Picks a random template from the msg string array and fills in its placeholders with the
	 * stored name and the current date and time. The result is only used by showDialog type 0.
	 */
	private String makeMsg() {

        String[] array;
        array = getResources().getStringArray(R.array.msg);

        // Arrays.asList is a fixed-size view over the array, so shuffle reorders it in place;
        // taking element 0 afterwards is a uniform random pick.
        List<String> list = Arrays.asList(array);
        Collections.shuffle(list);
        array = list.toArray(new String[0]);

        String msg = array[0];

        SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		String name = new String(sharedPreferences.getString("name", ""));

        Calendar cal = Calendar.getInstance();

         int yyyy = cal.get(Calendar.YEAR);
         // Calendar.MONTH counts from 0, so January gives 0 + 1 = 1.
         int mm = cal.get(Calendar.MONTH)+1;
         int dd = cal.get(Calendar.DAY_OF_MONTH);
         int hh = cal.get(Calendar.HOUR_OF_DAY);
         int MM = cal.get(Calendar.MINUTE);

				// Placeholders in the message template are replaced with current values
				if (msg.matches(".*_name.*")) {
					// With a stored name, "_name" is replaced; with language "ja" a Japanese
					// honorific and comma are appended to the name.
					if ((name != null) && !name.equals("")) {
						String language = sharedPreferences.getString(
								"language", "auto");
						if (language.equals("ja")) {
							// quoteReplacement keeps characters such as $ or \ in the user's name
							// literal instead of being read as group references by replaceAll.
							msg = msg.replaceAll("_name", Matcher.quoteReplacement(name +"さん、"));
						} else {
							msg = msg.replaceAll("_name", Matcher.quoteReplacement(name));
						}
					} else {
						// Without a name the placeholder is removed, so "_name hello" becomes "
						// hello".
						msg = msg.replaceAll("_name", "");
					}
				}

				if (msg.matches(".*_rokuyo.*")) {
					// The value QReki.RokuYo returns for today's year, 1-based month and day
					// replaces "_rokuyo".
					String rokuyo = QReki.RokuYo(yyyy,mm,dd);
					msg = msg.replaceAll("_rokuyo", rokuyo);
				}

				if (msg.matches(".*_greeting.*")) {
					String greeting = null;
					// Hour bands: 4 to 10 is morning, 11 to 17 daytime, 18 to 23 evening, 0 to 3
					// night. For example, 17:59 still counts as daytime and 18:00 as evening.
					if ((hh >= 4) && (hh <= 10)) {
						greeting = getString(R.string.msg_morning);
					} else if ((hh > 10) && (hh <= 17)) {
						greeting = getString(R.string.msg_daytime);
					} else if ((hh > 17) && (hh <= 24)) {
						greeting = getString(R.string.msg_evening);
					} else if ((hh >= 0) && (hh <= 3)) {
						greeting = getString(R.string.msg_night);
					}

					msg = msg.replaceAll("_greeting", greeting);
				}

				if (msg.matches(".*_hour.*")) {
					String hour = String.valueOf(hh);
					msg = msg.replaceAll("_hour", hour);
				}

				if (msg.matches(".*_min.*")) {
					// Values are not zero-padded: 9:05 fills "_hour" with "9" and "_min" with "5".
					String min = String.valueOf(MM);
					msg = msg.replaceAll("_min", min);
				}

				if (msg.matches(".*_year.*")) {
					String date = String.valueOf(yyyy);
					msg = msg.replaceAll("_year", date);
				}

				if (msg.matches(".*_month.*")) {
					String date = String.valueOf(mm);
					msg = msg.replaceAll("_month", date);
				}

				if (msg.matches(".*_date.*")) {
					String date = String.valueOf(dd);
					msg = msg.replaceAll("_date", date);
				}

		return msg;
	}

	// Updates the battery gauge and shows a greeting when the device is unlocked
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		// Handles both registered actions in one method: battery changes redraw the gauge, and
		// unlocking shows the greeting dialog when the "msg" preference is on. Views are looked up
		// on the activity, which is safe because the receiver is only registered between onResume
		// and onPause.
		@Override
		public void onReceive(Context context, final Intent intent) {
			final String action = intent.getAction();
			final SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(context);

			String item_num = sharedPreferences.getString("home", "2");
			// The gauge is only drawn when the home area is set to battery mode ("2").
			if (item_num.equals("2")
					&& action.equals(Intent.ACTION_BATTERY_CHANGED)) {

				final LinearLayout battery = (LinearLayout) findViewById(R.id.lb_battery);
				final TextView battery_remain = (TextView) findViewById(R.id.battery_remain);

				// A missing level extra counts as 0.
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				String str_remain = String.valueOf(level) + "%";
				battery_remain.setText(str_remain);

				// At 20 % or less the gauge switches to the red frame; 21 % and above uses the
				// normal frame.
				if (level <= 20) {
					battery.setBackgroundResource(R.drawable.battery_frame_r);
				} else {
					battery.setBackgroundResource(R.drawable.battery_frame);
				}

				WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				// The product is computed in int before widening to double. Example: width 480,
				// level 33 gives (440 * 33) / 100 = 145 px, truncated.
				double w = (display.getWidth() - 40) * level / 100;

				// The 52 px height is fixed. The 20 px left margin plus the 40 px subtracted above
				// leaves a 20 px gap on the right at 100 %.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						(int) w, 52);
				params.leftMargin = 20;
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				battery.setLayoutParams(params);

			}
			// Parse failures are swallowed, leaving each Date at the current time.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			String limitdate_txt = sharedPreferences.getString("LimitDate",
					"2013/10/01");
			String alertdate_txt = sharedPreferences.getString("AlertDate",
					"2013/09/16");

			String limited = sharedPreferences.getString("Limited", "false");
			Date limitdate = new Date();
			Date alertdate = new Date();
			Date today = new Date();
			try {
				limitdate = sdf.parse(limitdate_txt);
				alertdate = sdf.parse(alertdate_txt);
				String viewdate = sdf.format(today);
			} catch (ParseException e) {
			}
			String showmsg = new String(sharedPreferences.getString("msg", "on"));

			String msg = null;
			// The greeting shows on unlock unless "msg" is something other than "on", compared
			// case-insensitively. The locale is reapplied first so the dialog strings use the
			// saved language.
			if (action.equals(Intent.ACTION_USER_PRESENT) && showmsg.equalsIgnoreCase("on")) {

				String language = new String(sharedPreferences.getString(
						"language", "auto"));

				if (!language.equals("auto")) {
					try {
						Locale locale = new Locale(language, language);
						setLocale(locale);
					} catch (Exception e) {
						setLocale(Locale.getDefault());
					}
				} else if (language.equals("auto")) {
					setLocale(Locale.getDefault());
				}
				// A null msg is fine here because type 0 builds its own text through makeMsg.
				showDialog(msg, 0);
			}

		}

	};

	/**
	 * Finds the first launcher activity belonging to appPkg and loads its icon from that package's
	 * own resources. Returns null if the package has no launcher entry or no context can be
	 * created for it.
	 */
	protected Drawable getAppIcon(String appPkg) {

		PackageManager pManager = getPackageManager();
		Intent appIntent = new Intent(Intent.ACTION_MAIN, null);
		appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> appNameList = pManager.queryIntentActivities(
				appIntent, 0);
		// appNum ends as the index of the first match, or as the list size when nothing matches.
		appNum = 0;
		for (ResolveInfo rInfo : appNameList) {
			if (appPkg.equals(rInfo.activityInfo.applicationInfo.packageName
					.toString())) {
				break;
			}
			appNum++;
		}

		Context c = null;
		try {
			// A context for the other package is needed because the icon resource id belongs to
			// that package's resources, not this app's.
			c = createPackageContext(appPkg, CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The stored app is no longer installed
		if (c == null || appNum >= appNameList.size()) {
			// Example: 40 launcher entries with no match leave appNum at 40, which equals the
			// size, so null is returned.
			return null;
		}
		Resources res = c.getResources();
		// getIconResource returns the activity's own icon, or the application icon when the
		// activity sets none.
		Drawable icon = res.getDrawable(appNameList.get(appNum).activityInfo
				.getIconResource());

		return icon;
	}

	/**
	 * Vibrates with the pattern field unless the ringer is in silent mode or the "vibration"
	 * preference is "off"; vibrate mode and normal mode both vibrate.
	 */
	private void vibrator_start() {

		final SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(rakuden.this);
		final String vibration = new String(sp.getString("vibration", "on"));

		final AudioManager am = (AudioManager) rakuden.this
				.getSystemService(Context.AUDIO_SERVICE);

		int mode = am.getRingerMode();
		if (AudioManager.RINGER_MODE_SILENT != mode && !vibration.equals("off")) {
			vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vib.vibrate(pattern, -1);
		}
	}

	/**
	 * Cancels the vibration started by vibrator_start; vib stays null until that method has
	 * vibrated once, and the resulting exception is swallowed.
	 */
	private void vibrator_stop() {
		try {
			vib.cancel();
		} catch (Exception e) {
		}
	}

}
