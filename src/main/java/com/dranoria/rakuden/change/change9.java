/*
 * Registers, replaces or clears the SOS contact stored in default shared preferences as "sos2" and
 * "sos_name2", or opens its detailed settings screen. onCreate shows a non-cancelable choice list.
 * The change choice opens a confirm dialog whose OK launches the phone picker with request code 4,
 * and onActivityResult saves the picked number and name. Back presses reaching this activity's
 * window are swallowed by dispatchKeyEvent. Delete, settings and the picker result each start
 * another activity and then finish this one, so it leaves the back stack.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dranoria.rakuden.R;
import com.dranoria.rakuden.menu;
import com.dranoria.rakuden.settings;

public class change9 extends Activity {

	// SOS登録用
	// 設定値はsos2,sos_name2

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_tel);
		String msg = null;

		// メニューのアイテムを設定
		final CharSequence[] items = { getString(R.string.cancel),
				getString(R.string.delete),
				getString(R.string.tel_change),
				getString(R.string.tel_change2) }; // 表示するアイテム作成

		AlertDialog.Builder ab = new AlertDialog.Builder(this); // AlertDialog を生成
		ab.setTitle(getString(R.string.select));
		ab.setCancelable(false);
		ab.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				// 選択されたダイアログのアイテム位置に応じた処理
				switch (item) {
				case 0: // キャンセル
					finish();
					break;

				case 1: // 削除　番号を空に上書き
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(getBaseContext());
					SharedPreferences.Editor ed = sp.edit();
					ed.putString("sos2", "");
					ed.putString("sos_name2", "");
					ed.commit();

					// 削除したことをメッセージする
					Toast.makeText(getBaseContext(),
							getString(R.string.msg_tel_delete2),
							Toast.LENGTH_LONG).show();

					// メインメニューに戻る
					Intent intent = new Intent(getBaseContext(), menu.class);
					intent.putExtra("layout", R.layout.menu_tel);
					startActivity(intent);
					// Finishing after startActivity removes this activity from the back stack, so
					// going back from the menu does not show it again.
					finish();
					break;

				// Request code 4 is passed to the picker; onActivityResult writes the sos2 keys
				// regardless of it.
				case 2: // 番号を変更
					// 連絡先のビューを表示　
					showDialog(msg, 4);
					break;

				case 3: // 設定変更
					// バイブなど通知に関する詳細設定画面起動
					Intent intent2 = new Intent(getBaseContext(),
							settings.class);
					intent2.putExtra("setmenu", R.xml.conf4_2);
					startActivity(intent2);
					finish();
					break;
				}
			}
		});
		ab.show();// ここでダイアログが表示される
	}

	// ここからバックボタンの無効処理
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// KeyEvent をディスパッチする前に余計な処理を行う
		final int action = event.getAction();

		// Only the ACTION_DOWN of the back key is consumed; its ACTION_UP and every other key
		// event still go to super.
		if (action == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// ここでの処理は無し
				return true;
			}
		}
		// 親の dispatchKeyEvent() を呼び出すことでデフォルトの処理が行われる
		return super.dispatchKeyEvent(event);
	}

	// ここからダイアログ表示メソッド
	private void showDialog(String msg, final int requestCode) {

		final String string = getString(R.string.msg_tel);

		// Layout を inflate する
		// そこで作成した View を attach する
		final ViewGroup root = (ViewGroup) findViewById(R.id.layout_message_root);
		final View layout = getLayoutInflater().inflate(R.layout.message, root);

		final AlertDialog.Builder ab = new AlertDialog.Builder(change9.this); // AlertDialog
		// を生成

		ab.setIcon(R.drawable.ic_launcher);
		// msg_tel_title2 is the SOS title, while the message body is the same msg_tel string used
		// by the phone-book screens.
		ab.setTitle(R.string.msg_tel_title2);
		ab.setMessage(string); // セリフ表示
		ab.setView(layout);
		ab.setPositiveButton(R.string.btn_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// OKで連絡先のビューを表示　
						// 連絡先から選択した処理。onActivityResultで処理する
						Intent intentc = new Intent(Intent.ACTION_PICK,
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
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
		// Non-cancelable, so this dialog closes only through OK, which opens the picker, or
		// Cancel, which finishes the activity.
		ab.setCancelable(false); // キャンセル禁止
		ab.show();// ここでダイアログが表示される
	}

	// ここからActivityResultの処理
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		// Any result but RESULT_OK, such as backing out of the picker, skips saving; the menu is
		// still started and this activity is finished.
		if (resultCode == Activity.RESULT_OK) {
			Uri contactData = data.getData();
			Cursor c = managedQuery(contactData, null, null, null, null);
			if (c.moveToFirst()) {

				// 取得した番号と名前を保存
				String call = c
						.getString(c
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				// Number and display name come from the first row of the picked phone URI, so both
				// describe the same entry.
				String call_name = c
						.getString(c
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(this);
				SharedPreferences.Editor ed = sp.edit();
				ed.putString("sos2", call.toString());
				ed.putString("sos_name2", call_name.toString());
				ed.commit();

				// For name "A" and number "123" the toast shows "A(123)" followed by msg_tel_fin4.
				Toast.makeText(this,
						call_name + "(" + call + ")"
								+ getString(R.string.msg_tel_fin4),
						Toast.LENGTH_LONG).show();

			}
		}

		// やり終わったらメインメニューに戻る
		Intent intent = new Intent(this, menu.class);
		intent.putExtra("layout", R.layout.menu_tel);
		startActivity(intent);
		finish();
	}

}
