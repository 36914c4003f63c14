/*
 * Lets the user choose a launcher app for a numbered slot and stores it in the default
 * SharedPreferences as name, package and class strings. The "category" and "type" extras steer
 * each step, and "i" says whether this is a fresh pick. Unless the category is "all", onCreate
 * first shows either an info dialog or a menu to cancel, clear, re-pick or rename the slot. It
 * then lists installed launcher activities that match keyword patterns for the category, plus an
 * "other" row. Tapping a row either reopens this activity with every app listed or saves the
 * choice and opens the menu screen.
 */
package com.dranoria.rakuden;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class applist3 extends Activity implements OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Read from the "category" extra below and used by every filter and by the trailing
		// "other" row.
		String category = null;
		this.setContentView(R.layout.customlist);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Intent getintent = getIntent();
		category = getintent.getStringExtra("category");
        // "i" is 0 for a fresh pick, so only the info dialog is shown; any other value means the
        // slot is being revisited and the action menu is offered instead.
        int i = getintent.getIntExtra("i", 0);
		// The "category" extra is required: if it is absent, this call throws. "all" skips both
		// dialogs and goes straight to the full list.
		if (category.equals("all")) {

		} else {
			// 選択したアプリの再選択かどうかを判定
			if (i == 0) {

                String msg = null;
                showDialog(msg);

            } else {
                // Item order fixes the switch cases in onClick: 0 cancel, 1 delete, 2 re-pick, 3
                // rename.
                CharSequence[] items = {
                        getString(R.string.cancel),
                        getString(R.string.delete),
                        getString(R.string.change),
                        getString(R.string.name_change),
                };
                AlertDialog.Builder ab = new AlertDialog.Builder(applist3.this);
                ab.setTitle(getString(R.string.select));
                // Not cancelable, so the user must choose one of the four items.
                ab.setCancelable(false);
                ab.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                        Editor ed;
                        String appnum;
                        Intent intent = getIntent();
                        String category = intent.getStringExtra("category");
                        Intent getintent = getIntent();
                        // The slot number as text, taken from the "type" extra and defaulting to
                        // "0", so type 5 gives "5" and keys such as "appsub5_name".
                        appnum = String.valueOf(getintent.getIntExtra("type", 0));
                        switch (item) {
                            case 0:
                                finish();
                                break;

                            case 1:
                                ed = sp.edit();
                                // For types 7 and 8 the keys are built from the category extra, so
                                // category "sms" clears the app_sms_* keys that onItemClick writes
                                // for type 7; other types clear appsub<type>_*.
                                if (appnum.equals("7") || appnum.equals("8")) {
                                    ed.putString("app_" + category + "_name", "");
                                    ed.putString("app_" + category + "_package", "");
                                    ed.putString("app_" + category + "_class", "");
                                } else {
                                    ed.putString("appsub" + appnum + "_name", "");
                                    ed.putString("appsub" + appnum + "_package", "");
                                    ed.putString("appsub" + appnum + "_class", "");
                                }
                                // commit writes synchronously, so the settings screen started next
                                // already reads the cleared values.
                                ed.commit();

                                Toast.makeText(getBaseContext(), getString(R.string.msg_app_delete),
                                        Toast.LENGTH_LONG).show();

                                intent = new Intent(getBaseContext(),
                                        settings.class);
                                // The settings activity receives the conf5 preference XML through
                                // the "setmenu" extra.
                                intent.putExtra("setmenu", R.xml.conf5);
                                startActivity(intent);
                                break;
                            case 2:
                                String msg = null;
                                // Re-picking only shows the info dialog again; the list built
                                // below stays on screen, and choosing a row overwrites the slot in
                                // onItemClick.
                                showDialog(msg);

                                break;
                            case 3:
                                String app_msg;
                                // An empty stored package means no app is assigned to this slot,
                                // so there is nothing to rename. The key here is built from the
                                // "type" extra; types 7 and 8 use the sms and mail keys that
                                // onItemClick writes.
                                final String key = appnum.equals("7") ? "app_sms" : appnum.equals("8") ? "app_mail" : "appsub" + appnum;
                                if (new String(sp.getString(key + "_package", "")).equals("")) {
                                    app_msg = getString(R.string.msg_app_name_change_cancel2);
                                    // The "_appnum" placeholder in the message is replaced by the
                                    // slot number, and line breaks become spaces so the toast
                                    // reads as one line.
                                    app_msg = app_msg.replaceAll("_appnum", appnum.toString()).replaceAll("\n", " ");
                                    Toast.makeText(applist3.this, app_msg, Toast.LENGTH_LONG).show();
                                    finish();
                                } else {

                                    // The field starts empty, so the user always types the whole
                                    // new name.
                                    final EditText editView = new EditText(applist3.this);
                                    new AlertDialog.Builder(applist3.this)
                                            .setTitle(R.string.name_change)
                                            .setView(editView)
                                            .setPositiveButton(
                                                    "OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int whichButton) {
                                                            // An empty name changes nothing: the user is told
                                                            // and the activity closes without writing.
                                                            if (editView.getText()
                                                                    .toString()
                                                                    .equals("")) {
                                                                Toast.makeText(
                                                                        applist3.this,
                                                                        getString(R.string.msg_app_name_change_empty),
                                                                        Toast.LENGTH_LONG).show();
                                                                finish();
                                                            } else {
                                                                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(applist3.this);
                                                                Editor ed;
                                                                Intent intent;
                                                                Intent getintent = getIntent();
                                                                String app_msg;
                                                                String app_name;
                                                                // The new name is stored under the slot that was checked above.
                                                                String appnum = String.valueOf(getintent.getIntExtra("type", 0));
                                                                intent = new Intent();
                                                                // 保存処理
                                                                try {
                                                                    ed = sp.edit();
                                                                    // Only the _name key changes; the stored package and
                                                                    // class stay as they are, so the slot still launches
                                                                    // the same app.
                                                                    ed.putString(key + "_name", editView.getText().toString());
                                                                    ed.commit();
                                                                    app_name = editView.getText().toString();
                                                                    app_msg = getString(R.string.msg_app_name_changed2);
                                                                    // quoteReplacement makes "$" or "\" in the typed
                                                                    // name literal; without it a name like "A$1" would
                                                                    // be read as a group reference and make replaceAll
                                                                    // throw.
                                                                    app_msg = app_msg.replaceAll("_appnum", appnum.toString()).replaceAll("_appname", Matcher.quoteReplacement(app_name)).replaceAll("\n", " ");
                                                                    Toast.makeText(applist3.this, app_msg, Toast.LENGTH_LONG).show();
                                                                    intent = new Intent(
                                                                            applist3.this,
                                                                            rakuden.class);
                                                                    startActivity(intent);

                                                                } catch (Exception e) {

                                                                }
                                                            }
                                                        }
                                                    }
                                            )
                                            .setNegativeButton(
                                                    "キャンセル",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int whichButton) {
                                                            // Cancelling the rename closes the whole activity.
                                                            finish();
                                                        }
                                                    }
                                            )
                                            .show();

                                    break;
                                }
                        }
                    }
                });
                // The menu is shown on top of the list that the rest of onCreate goes on to build.
                ab.show();
            }
		}

		// インストールされているアプリを取得
		PackageManager pManager;
		pManager = this.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);

		// ACTION_MAIN with CATEGORY_LAUNCHER returns one ResolveInfo for each activity that
		// appears in the launcher, so an app with two launcher entries yields two rows.
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> appNameList = pManager.queryIntentActivities(intent,
				0);

		List<CustomData> listData = new ArrayList<CustomData>();

		for (ResolveInfo rInfo : appNameList) {
			CustomData data = new CustomData();

			Context c = null;
			try {
				// A package context is needed because the icon id belongs to the other app's
				// resources. getIconResource returns the activity's own icon or, if it has none,
				// the application's icon.
				c = createPackageContext(rInfo.activityInfo.packageName,
						Context.CONTEXT_RESTRICTED);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}

			Resources res = c.getResources();
			Drawable drawable = res
					.getDrawable(rInfo.activityInfo.getIconResource());
			data.setDrawable(drawable);
			// The label, package and class go into the row, and onItemClick later reads them back
			// from its text views.
			data.setText(rInfo.loadLabel(pManager).toString());
			data.setPkg(rInfo.activityInfo.applicationInfo.packageName
					.toString());
			data.setappClass(rInfo.activityInfo.name.toString());

			// String.matches must match the whole label, so ".*contact.*" tests for a substring.
			// Matching is case-sensitive, which is why both "contact" and "Contact" appear; the
			// last pattern tests the activity class name instead of the label.
			if (category.equals("book")
					&& rInfo.loadLabel(pManager).toString()
							.matches(".*addressbook.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*contact.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*Contact.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*address book.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*Address book.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*アドレス帳.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*電話帳.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*連絡先.*")
					| rInfo.activityInfo.name.toString()
							.matches(".*address.*")) {
				listData.add(data);
			}

			// Gallery patterns: English and Japanese label words, plus class names containing
			// "PicFolder" or "gallery".
			if (category.equals("gallery")
					&& rInfo.loadLabel(pManager).toString()
							.matches(".*gallery.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*Gallery.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*photo.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*Picture.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*写真.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*ギャラリ.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*画像.*")
					| rInfo.activityInfo.name.toString().matches(
							".*PicFolder.*")
					| rInfo.activityInfo.name.toString().matches(".*gallery.*")) {
				listData.add(data);
			}

			// Message patterns: label or class name containing sms or mms in either case,
			// "messag", or the Japanese word for message.
			if (category.equals("sms")
					&& rInfo.loadLabel(pManager).toString().matches(".*sms.*")
					| rInfo.loadLabel(pManager).toString().matches(".*SMS.*")
					| rInfo.loadLabel(pManager).toString().matches(".*mms.*")
					| rInfo.loadLabel(pManager).toString().matches(".*MMS.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*messag.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*メッセージ.*")
					| rInfo.activityInfo.name.toString().matches(".*mms.*")
					| rInfo.activityInfo.name.toString().matches(".*sms.*")

			) {
				listData.add(data);
			} else if (category.equals("mail")
					&& rInfo.loadLabel(pManager).toString()
							.matches(".*メール.*")
					| rInfo.loadLabel(pManager).toString().matches(".*mail.*")
					| rInfo.loadLabel(pManager).toString().matches(".*Mail.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*デコメ.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*メーラ.*")
					| rInfo.activityInfo.name.toString().matches(".*mail.*")) {
				listData.add(data);
			}

			// カレンダーアプリ判別
			if (category.equals("calendar")
					&& rInfo.loadLabel(pManager).toString()
							.matches(".*カレンダー.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*calendar.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*Calendar.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*スケジュール.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*calen.*")
					| rInfo.activityInfo.name.toString().matches(".*jorte.*")
					| rInfo.activityInfo.name.toString()
							.matches(".*calendar.*")) {
				listData.add(data);
			}

			// 目覚まし時計アプリ判別
			if (category.equals("alarm")
					&& rInfo.loadLabel(pManager).toString().matches(".*alarm.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*Alarm.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*clock.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*Clock.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*アラーム.*")
					| rInfo.loadLabel(pManager).toString()
							.matches(".*時計.*")
					| rInfo.activityInfo.name.toString()
							.matches(".*clock.*")
					| rInfo.activityInfo.name.toString()
							.matches(".*alarm.*")
					| rInfo.activityInfo.name.toString().matches(".*Alarm.*")) {
				listData.add(data);
			}


            // ストップウォッチアプリ判別
            if (category.equals("stopwatch")
                    && rInfo.loadLabel(pManager).toString().matches(".*stopwatch.*")
                    | rInfo.loadLabel(pManager).toString().matches(".*Stopwatch.*")
                    | rInfo.loadLabel(pManager).toString().matches(".*StopWatch.*")
                    | rInfo.loadLabel(pManager).toString().matches(".*ストップウォッチ.*")
                    | rInfo.loadLabel(pManager).toString().matches(".*タイマー.*")
                    | rInfo.activityInfo.name.toString().matches(".*stopwatch.*")
                    | rInfo.activityInfo.name.toString().matches(".*timer.*")) {
                listData.add(data);
            }


			// "all" adds every launcher activity with no pattern check.
			if (category.equals("all")) {
				listData.add(data);
			}
		}

		// The "other" row carries this activity's own class name as a marker; onItemClick checks
		// for it and reopens the list with every app. It has no icon set.
		if (!category.equals("all")) {
			CustomData data = new CustomData();
			data.setText(getString(R.string.app_other));
			data.setPkg("com.dranoria.rakuden");
			data.setappClass("com.dranoria.rakuden.applist3");
			listData.add(data);
		}

		// The adapter gets a resource id of 0 and takes its row layout from its own code.
		CustomAdapter customAdapter = new CustomAdapter(this, 0, listData);
		ListView listView = (ListView) findViewById(R.id.custom_list);
		listView.setAdapter(customAdapter);

		// Row taps are handled by onItemClick below.
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Finishing on stop means leaving this screen, for example by starting another activity,
		// removes it from the back stack.
		finish();
	}

	/**
	 * Builds the information dialog from the msg_app2 text and the inflated message layout; its OK
	 * button does nothing beyond closing the dialog. The msg argument is not read.
	 */
	private void showDialog(String msg) {
		String string = getString(R.string.msg_app2);
		ViewGroup root = (ViewGroup) findViewById(R.id.layout_message_root);
        View layout = getLayoutInflater().inflate(R.layout.message, root);
		new AlertDialog.Builder(applist3.this)
                .setIcon(R.drawable.ic_launcher)
                .setTitle(R.string.msg_app_title)
                .setMessage(string)
                .setView(layout)
                .setPositiveButton(
                        "ＯＫ",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int whichButton) {
                            }
                        })
                .show();
	}

	// リストのアイテムがクリックされた時
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {

		Toast toast;
		// A bare ACTION_MAIN intent, replaced in both branches below before startActivity runs.
		Intent intent = new Intent(Intent.ACTION_MAIN);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(applist3.this);
        Editor ed;
		ed = sp.edit();
		TextView text1 = (TextView) view.findViewById(R.id.text1);
		String app_name = String.valueOf(text1.getText());

		TextView text2 = (TextView) view.findViewById(R.id.text2);
		String app_package = String.valueOf(text2.getText());

		TextView text3 = (TextView) view.findViewById(R.id.text3);
		String app_class = String.valueOf(text3.getText());

		Intent getintent = getIntent();
		// The slot number decides which preference keys are written and which menu layout opens
		// afterwards.
		int type = getintent.getIntExtra("type", 0);
		String category = getintent.getStringExtra("category");

		try {

			// The marker class set on the "other" row in onCreate.
			if (app_class.equals("com.dranoria.rakuden.applist3")) {

				intent = new Intent(applist3.this, applist3.class);
				intent.putExtra("category", "all");
				intent.putExtra("type", type);
				// finish does not end this method: startActivity below still launches the new
				// instance, and this one closes after it.
				finish();
			} else {
				ed = sp.edit();
				// Types 7 and 8 have fixed sms and mail keys; every other type uses
				// appsub<type>_*, for example type 3 writes appsub3_name, appsub3_package and
				// appsub3_class.
				if (type == 7) {
					ed.putString("app_sms_name", app_name);
					ed.putString("app_sms_package", app_package);
					ed.putString("app_sms_class", app_class);
				} else if (type == 8) {
					ed.putString("app_mail_name", app_name);
					ed.putString("app_mail_package", app_package);
					ed.putString("app_mail_class", app_class);
				} else {

					ed.putString("appsub" + type + "_name", app_name);
					ed.putString("appsub" + type + "_package", app_package);
					ed.putString("appsub" + type + "_class", app_class);
				}
				ed.commit();
				String app_msg = getString(R.string.msg_app_fin2);
				app_msg = app_msg.replaceAll("_appnum",
						String.valueOf(type)).replaceAll("\n", " ");
				toast = Toast
						.makeText(applist3.this, app_name + app_msg, Toast.LENGTH_LONG);
				toast.show();

				intent = new Intent(applist3.this, menu.class);

				// Picks the menu layout from the slot: type 3 or lower gives menu_cal, 4 gives
				// menu_tel, 5 or 6 gives menu_photo, 7 or 8 gives menu_mail. Any higher type adds
				// no layout extra.
				if (type <= 3) {
					intent.putExtra("layout", R.layout.menu_cal);
				} else if (type == 4) {
					intent.putExtra("layout", R.layout.menu_tel);
				} else if (type == 6 | type == 5) {
					intent.putExtra("layout", R.layout.menu_photo);
				} else if (type == 8 | type == 7) {
					intent.putExtra("layout", R.layout.menu_mail);
				}
			}

		} catch (Exception e) {
			// The error toast is shown, and the startActivity call after the try block still runs.
			Toast.makeText(applist3.this, R.string.toast_exception,
					Toast.LENGTH_LONG).show();
		}
		startActivity(intent);

	}
}
