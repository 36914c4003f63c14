/*
 * Lets the user clear or replace one stored phone-book entry, kept in default shared preferences
 * under "call6" and "call6_name", or open its detailed settings. onCreate shows a non-cancelable
 * item list, and the change item runs showDialog. The OK button of that dialog opens the system
 * phone picker with request code 10. onActivityResult reads the picked row, writes the number and
 * name to the same two keys, and then starts the menu activity with the menu_tel layout extra.
 * Deleting also starts that menu, while the cancel item only finishes this activity.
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

public class change7 extends Activity{

	//呼び出し電話帳登録6番用
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.menu_tel);
	        String msg = null;
	        
	        //メニューのアイテムを設定
	        final CharSequence[] items = { getString(R.string.cancel),getString(R.string.delete), getString(R.string.tel_change), getString(R.string.tel_change2) }; // 表示するアイテム作成

	        AlertDialog.Builder ab = new AlertDialog.Builder(this); // AlertDialog を生成
	        ab.setTitle(getString(R.string.select));
	        ab.setCancelable(false);
	        // The switch below relies on the item order: index 0 is cancel, 1 is delete, 2 is
	        // change number and 3 is detailed settings.
	        ab.setItems(items, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog,int item) {
	    		
	    			//選択されたダイアログのアイテム位置に応じた処理
	            	switch (item) {
	        		case 0: //キャンセル
	        			finish();
	        			break;
	        		
	        		case 1: //削除　番号を空に上書き
	        			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	        			SharedPreferences.Editor ed = sp.edit();
	                	// Both keys are overwritten with an empty string rather than removed, so
	                	// after a delete getString on them returns "" instead of the caller's
	                	// default.
	                	ed.putString("call6", "");
	                	ed.putString("call6_name", "");
	                	ed.commit();
	                	
	                	//削除したことをメッセージする
	            		Toast.makeText(getBaseContext(), getString(R.string.msg_tel_delete), Toast.LENGTH_LONG).show();
	            		
	    				//メインメニューに戻る
	    				Intent intent = new Intent(getBaseContext(), menu.class);
	    				intent.putExtra("layout", R.layout.menu_tel);
	    				startActivity(intent);
	        			break;
	                    	
	        		// Request code 10 goes to the picker and comes back as reqCode in
	        		// onActivityResult, which saves to the fixed call6 keys whatever the code is.
	        		case 2: //番号を変更
	        			//連絡先のビューを表示　
	        			showDialog(msg,10);
	        			break;
	        			
	        		case 3: //設定変更
	        			//バイブなど通知に関する詳細設定画面起動
	    				Intent intent2 = new Intent(getBaseContext(), settings.class);
	    				intent2.putExtra("setmenu", R.xml.conf3_6);
	    				startActivity(intent2);
	        			break;	     
	        		}
	        }
	        });
	        ab.show();//ここでダイアログが表示される
	 }
	 
		//ここからダイアログ表示メソッド
	private void showDialog(String msg, final int requestCode){
			
   	 	final String string = getString(R.string.msg_tel);
   	 	
   	 	 // Layout を inflate する
        // そこで作成した View を attach する
        final ViewGroup root = (ViewGroup) findViewById(R.id.layout_message_root);
        // With a non-null root, inflate attaches the message layout to root and returns root; with
        // null it returns the new view. That return value becomes the dialog's custom view.
        final View layout = getLayoutInflater().inflate(
                R.layout.message , root);
   	 	
	    final AlertDialog.Builder ab = new AlertDialog.Builder(change7.this); // AlertDialog を生成
	    
	    ab.setIcon(R.drawable.ic_launcher);
	    ab.setTitle(R.string.msg_tel_title);
	    ab.setMessage(string);  // セリフ表示
	    ab.setView(layout);
	    ab.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
			//OKで連絡先のビューを表示　
			//連絡先から選択した処理。onActivityResultで処理する
	    	Intent intentc = new Intent(Intent.ACTION_PICK,
	    			ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
	    	startActivityForResult(intentc, requestCode);
		    }
		});
	    //キャンセルボタンが押されたときの処理
	    ab.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id) {
	    		//選択されなかった場合にメインメニューに戻る
	        	finish();
	        }
	    });
	    ab.setCancelable(false);  // キャンセル禁止
	    ab.show();//ここでダイアログが表示される
		}
	 
		 //ここからActivityResultの処理
	    public void onActivityResult(int reqCode, int resultCode, Intent data) {
	        super.onActivityResult(reqCode, resultCode, data);
	 
	        // A picker left without a choice gives a result other than RESULT_OK, so nothing is
	        // stored, but the menu is still started below.
	        if (resultCode == Activity.RESULT_OK) {
	            Uri contactData = data.getData();
	            // managedQuery ties the cursor to this activity's lifecycle, so it is not closed
	            // here; the picked URI names one phone row, which moveToFirst reaches.
	            Cursor c = managedQuery(contactData, null, null, null, null);
	            if (c.moveToFirst()) {
	 
	            	//取得した番号と名前を保存
	        		String call = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	        		String call_name = c.getString(c.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
	 
	        		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
	                 SharedPreferences.Editor ed = sp.edit();
	                 ed.putString("call6", call.toString());
	                 ed.putString("call6_name", call_name.toString());
	             	ed.commit();

	          		// With name "A" and number "123" the toast reads "A(123)" followed by the
	          		// msg_tel_fin7 text.
	          		Toast.makeText(this, call_name + "(" + call + ")" + getString(R.string.msg_tel_fin7), Toast.LENGTH_LONG).show();
	 
	            }
	        }
	            
			//やり終わったらメインメニューに戻る
			Intent intent = new Intent(this, menu.class);
			intent.putExtra("layout", R.layout.menu_tel);
			startActivity(intent);
	        }

	
}
