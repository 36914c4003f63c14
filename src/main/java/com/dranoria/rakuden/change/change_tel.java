/*
 * Edits one numbered phone-book slot, chosen by the int extra "telnum", in default shared
 * preferences under "call" plus the number and that key plus "_name". A non-cancelable list lets
 * the user cancel, clear the slot, pick a new contact or open the slot's settings. Picking passes
 * the slot number as the phone picker's request code. onActivityResult turns reqCode back into the
 * key suffix, so the number survives the round trip without being stored. After a delete or a
 * picker result, the menu activity is started with the menu_tel layout.
 */
package com.dranoria.rakuden.change;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dranoria.rakuden.R;
import com.dranoria.rakuden.menu;
import com.dranoria.rakuden.settings;

public class change_tel extends Activity {

	// 電話帳登録用
	// 設定値はcall(番号),call(番号)_name

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_tel);
		String msg = null;

		// メニューのアイテムを設定
		final CharSequence[] items = { getString(R.string.cancel),
				getString(R.string.delete), getString(R.string.tel_change),
				getString(R.string.tel_change2) }; // 表示するアイテム作成

		AlertDialog.Builder ab = new AlertDialog.Builder(this); // AlertDialog を生成
		ab.setTitle(getString(R.string.select));
		ab.setCancelable(false);
		ab.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				// 選択されたダイアログのアイテム位置に応じた処理
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());

				// 変更する電話番号を取得して置き換えか削除
				Intent getintent = getIntent();
				// A missing extra gives 0, so telnum is "0" and the keys become "call0" and
				// "call0_name".
				String telnum = String.valueOf(getintent.getIntExtra("telnum",
						0));
				// This is the same extra as an int, used as the request code.
				// startActivityForResult returns a result only for a code of 0 or more, so a
				// negative slot would never be saved.
				int telIndex = getintent.getIntExtra("telnum", 0);

				switch (item) {
				case 0: // キャンセル
					finish();
					break;

				case 1: // 削除　番号を空に上書き
					SharedPreferences.Editor ed = sp.edit();
					// Slot 3, for example, clears "call3" and "call3_name" to empty strings; the
					// keys stay present.
					ed.putString("call" + telnum, "");
					ed.putString("call" + telnum + "_name", "");
					ed.commit();

					// 削除したことをメッセージする
					Toast.makeText(getBaseContext(),
							getString(R.string.msg_tel_delete),
							Toast.LENGTH_LONG).show();

					// メインメニューに戻る
					Intent intent = new Intent(getBaseContext(), menu.class);
					intent.putExtra("layout", R.layout.menu_tel);
					startActivity(intent);
					break;

				case 2: // 番号を変更
					// 連絡先のビューを表示　
					showDialog(msg, telIndex);
					break;

				case 3: // 設定変更
					// バイブなど通知に関する詳細設定画面起動
					Intent intent2 = new Intent(getBaseContext(),
							settings.class);

					// インテントの値に応じて表示
					if (telnum.equals("1")) {
						// Slots "1" to "12" map to conf3_1 to conf3_12; any other telnum, such as
						// the default "0", starts settings without a "setmenu" extra.
						intent2.putExtra("setmenu", R.xml.conf3_1);
					} else if (telnum.equals("2")) {
						intent2.putExtra("setmenu", R.xml.conf3_2);
					} else if (telnum.equals("3")) {
						intent2.putExtra("setmenu", R.xml.conf3_3);
					} else if (telnum.equals("4")) {
						intent2.putExtra("setmenu", R.xml.conf3_4);
					} else if (telnum.equals("5")) {
						intent2.putExtra("setmenu", R.xml.conf3_5);
					} else if (telnum.equals("6")) {
						intent2.putExtra("setmenu", R.xml.conf3_6);
					} else if (telnum.equals("7")) {
						intent2.putExtra("setmenu", R.xml.conf3_7);
					} else if (telnum.equals("8")) {
						intent2.putExtra("setmenu", R.xml.conf3_8);
					} else if (telnum.equals("9")) {
						intent2.putExtra("setmenu", R.xml.conf3_9);
					} else if (telnum.equals("10")) {
						intent2.putExtra("setmenu", R.xml.conf3_10);
					} else if (telnum.equals("11")) {
						intent2.putExtra("setmenu", R.xml.conf3_11);
					} else if (telnum.equals("12")) {
						intent2.putExtra("setmenu", R.xml.conf3_12);
					}
					startActivity(intent2);
					break;
				}
			}
		});
		ab.show();// ここでダイアログが表示される
	}

	// ここからダイアログ表示メソッド
	private void showDialog(String msg, final int requestCode) {

		final String string = getString(R.string.msg_tel);

		// Layout を inflate する
		// そこで作成した View を attach する
		final ViewGroup root = (ViewGroup) findViewById(R.id.layout_message_root);
		final View layout = getLayoutInflater().inflate(R.layout.message, root);

		final AlertDialog.Builder ab = new AlertDialog.Builder(change_tel.this); // AlertDialog
		// を生成

		ab.setIcon(R.drawable.ic_launcher);
		ab.setTitle(R.string.msg_tel_title);
		ab.setMessage(string); // セリフ表示
		ab.setView(layout);
		ab.setPositiveButton(R.string.btn_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// OKで連絡先のビューを表示　
						// 連絡先から選択した処理。onActivityResultで処理する
						Intent intentc = new Intent(Intent.ACTION_PICK,
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
						// requestCode is the slot number from telIndex; it returns as reqCode and
						// decides which keys are written.
						startActivityForResult(intentc, requestCode);
					}
				});
		// キャンセルボタンが押されたときの処理
		ab.setNegativeButton(R.string.btn_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// 選択されなかった場合にメインメニューに戻る
						finish();
					}
				});
		ab.setCancelable(false); // キャンセル禁止
		ab.show();// ここでダイアログが表示される
	}

	/**
	 * Runs when the picker closes; a result other than RESULT_OK skips the save but still starts
	 * the menu below.
	 */
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		// 電話帳取得
		if (resultCode == Activity.RESULT_OK) {
			Uri contactData = data.getData();
			Cursor c = managedQuery(contactData, null, null, null, null);
			if (c.moveToFirst()) {

				// 取得した番号と名前を保存
				String call = c
						.getString(c
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				String call_name = c
						.getString(c
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(this);
				// reqCode is the slot number sent with the picker: for example, 5 gives num "5"
				// and the keys "call5" and "call5_name".
				String num = String.valueOf(reqCode);
				SharedPreferences.Editor ed = sp.edit();
				ed.putString("call" + num, call.toString());
				ed.putString("call" + num + "_name", call_name.toString());
				ed.commit();

				// 電話帳登録が完了したメッセージ。_telnumは登録場所の数値に変える
				String msg_tel_fin = getString(R.string.msg_tel_fin);
				// replaceAll takes a regex, but "_telnum" and the digit string hold no special
				// characters. So each "_telnum" in the text becomes the slot number, and every
				// line break becomes a space.
				msg_tel_fin = msg_tel_fin.replaceAll("_telnum",
						num.toString()).replaceAll("\n", " ");

				// For name "A" and number "123" in slot 5, the toast reads "A(123)" followed by
				// msg_tel_fin with "_telnum" replaced by 5.
				Toast.makeText(this,
						call_name + "(" + call + ")" + msg_tel_fin,
						Toast.LENGTH_LONG).show();

			}
		}

		// やり終わったらメインメニューに戻る
		Intent intent = new Intent(this, menu.class);
		intent.putExtra("layout", R.layout.menu_tel);
		startActivity(intent);
	}

}
