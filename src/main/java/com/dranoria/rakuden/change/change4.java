/*
 * Manages the stored pair sos and sos_name with a list dialog of four items that cannot be
 * cancelled. The items close the screen, blank both keys, open the contact phone picker through
 * showDialog with request code 4, or open settings with conf4_1. onActivityResult writes the
 * picked number and display name back into the same pair. Each path that opens the menu or
 * settings then calls finish. dispatchKeyEvent consumes the back key's press while this activity
 * has focus.
 */
package com.dranoria.rakuden.change;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dranoria.rakuden.R;
import com.dranoria.rakuden.menu;
import com.dranoria.rakuden.settings;

public class change4 extends Activity {
	
	//▼▼▼（2）設定メニュー選択▲▲▲
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set first, because showDialog finds layout_message_root with
        // findViewById, which searches only the view set here.
        setContentView(R.layout.menu_tel);
        //▼▼▼（3）リストの設定▲▲▲
        final CharSequence[] items = new CharSequence[] {
			getString(R.string.cancel),
			getString(R.string.delete),
			getString(R.string.tel_change),
			getString(R.string.tel_change2),
		};

        //▼▼▼（4）ダイアログの作成▲▲▲
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        final String msg = null;
        
        ab.setTitle(getString(R.string.select));//選択してください//
        // Back presses and outside touches cannot close the list, so the user must pick an item;
        // item 0 closes without writing anything.
        ab.setCancelable(false);//キャンセル不可
        ab.setItems(items, 
            new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                /* リスト項目(item)がクリックされた場合の処理 */
                switch (item){
            	// Case numbers are positions in items: 0 is cancel, 1 is delete, 2 is tel_change
            	// and 3 is tel_change2.
            	case 0:
            		//「設定」未選択
            		change4.this.finish();
            		break;
            	case 1:
            		//「削除」選択
                    //SharedPreferencesオブジェクトを取得
            		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    
                    //プリファレンスデータ編集開始
                    Editor ed = sp.edit();
                    //IDに対する値を設定
                    ed.putString("sos", "");
                    // Empty strings keep both keys present, so a later getString returns "" rather
                    // than its default. These are the same keys that onActivityResult fills.
                    ed.putString("sos_name", "");
                    //プリファレンスデータの保存
                    ed.commit();
        		    Toast.makeText(getBaseContext(),getString(R.string.msg_tel_delete2),Toast.LENGTH_LONG).show();
            		Intent intent = new Intent(getBaseContext(), menu.class);
            		intent.putExtra("layout", R.layout.menu_tel);
            		startActivity(intent);//「メニュー画面」に移動
            		// After starting the menu, finish removes this screen, so it is not left open
            		// behind the menu.
            		finish();
            		break;
            	case 2:
            		//「変更」選択
            	    showDialog(msg, 4);
            		break;
            	case 3:
            		//「詳細設定」選択
                	Intent intent2 = new Intent(getBaseContext(), settings.class);
                	// The settings activity receives the XML resource id conf4_1 under the setmenu
                	// extra, and this screen then finishes.
                	intent2.putExtra("setmenu", R.xml.conf4_1);
            		startActivity(intent2);//「設定」画面へ移動
            		finish();
            		break;
            	default:
            		break;
            	}
            }
        });
    	
        ab.show();
    }
    //↑↑↑（4）ダイアログの作成▲▲▲
    
		//▼▼▼戻るキーの無効化▲▲▲
	  	@Override
	  	public boolean dispatchKeyEvent(KeyEvent e) {
	  		// Only the ACTION_DOWN of the back key is consumed by returning true. Every other key
	  		// and action, including the back key's ACTION_UP, falls through to
	  		// super.dispatchKeyEvent.
	  		switch(e.getAction()){
	  			case KeyEvent.ACTION_DOWN:
	  				switch(e.getKeyCode()){
		  				case KeyEvent.KEYCODE_BACK: //戻るキー（無効）
		  				return true;
	  				}
	  		}
	  		return super.dispatchKeyEvent(e);
	  	}
		//↑↑↑戻るキーの無効化▲▲▲
    
    //▼▼▼（5）ダイアログ作成▲▲▲
    private void showDialog(String msg, final int requestCode) {
    	final String string = getString(R.string.msg_tel);
    	
    	LayoutInflater factory = null;
    
    	//▼▼▼（6）LayoutInflaterの作成▲▲▲
   		//カスタムビューの設定
        //NOTE:R.id.layout_message_rootは最上位のLayout view idを指定
        ViewGroup root = (ViewGroup) findViewById(R.id.layout_message_root);
    	factory = getLayoutInflater();
		//NOTE:R.layout.messageはレイアウトファイルを指定
    	View inflaterView = factory.inflate(R.layout.message, root);
		//↑↑↑（6）LayoutInflaterの作成▲▲▲
    
    	//▼▼▼（7）AlertDialogBuilderの設定▲▲▲
    	AlertDialog.Builder ab = new AlertDialog.Builder(this);
    	ab.setIcon(R.drawable.ic_launcher);
    	// The title uses msg_tel_title2, while the body reuses the msg_tel message.
    	ab.setTitle(R.string.msg_tel_title2);
    	ab.setMessage(string);
    	ab.setView(inflaterView);
    	//↑↑↑（7）AlertDialogBuilderの設定▲▲▲
    
    	//正ボタン押下時
    	ab.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener(){
    		//▼▼▼（8）正ボタン押下▲▲▲
    		@Override
    		public void onClick(DialogInterface dialog, int whichButton){
    			// The picker lists phone-number rows, so the returned URI names one phone row that
    			// carries both NUMBER and DISPLAY_NAME.
    			Intent intentc = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
   				startActivityForResult(intentc, requestCode);
    		}
    		//↑↑↑（8）正ボタン押下▲▲▲
    	});
    	//負ボタン押下
    	ab.setNegativeButton(R.string.btn_cancel,  new DialogInterface.OnClickListener(){
    		//▼▼▼（9）負ボタン押下▲▲▲
    		@Override
    		public void onClick(DialogInterface dialog, int id){
    			// Cancel closes the activity and leaves sos untouched.
    			change4.this.finish();
    		}
    		//↑↑↑（9）負ボタン押下▲▲▲
    	});
    	ab.setCancelable(false);//キャンセル出来ないように設定
    	ab.show();
        //↑↑↑（5）ダイアログ作成▲▲▲
    }
    @Override
    public void onActivityResult(int reqCode, int resultCode, final Intent data) {
    	super.onActivityResult(reqCode, resultCode, data);
    	// Only RESULT_OK saves; a cancelled picker skips the write but still reaches the
    	// navigation below.
    	if(resultCode == Activity.RESULT_OK){
   			Uri contactData = data.getData();
   			// A null projection requests every column of the picked row; managedQuery ties the
   			// cursor's lifetime to this activity.
   			Cursor c = managedQuery(contactData, null, null, null, null);
   			// An empty cursor leaves sos and sos_name unchanged.
   			if(c.moveToFirst()){
       			String call = c.getString(c.getColumnIndex(CommonDataKinds.Phone.NUMBER));
       			String call_name = c.getString(c.getColumnIndex(Contacts.DISPLAY_NAME));
       			//SharedPreferencesオブジェクトを取得する
       			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
       			//プリファレンスデータ編集開始
       			Editor ed = sp.edit();
       			//IDに対する値を設定
                ed.putString("sos", call.toString());
                ed.putString("sos_name", call_name.toString());
                //プリファレンスデータの保存
                ed.commit();
                // A contact named A with number 0123 gives a toast reading A(0123) followed by the
                // msg_tel_fin4 text.
                Toast.makeText(this, call_name + "(" + call + ")" + getString(R.string.msg_tel_fin4),Toast.LENGTH_LONG).show();
   			}
    	}
        // This runs for every result code, so both a pick and a cancel return to the menu, after
        // which finish closes this screen.
        Intent intent = new Intent(this, menu.class);
		intent.putExtra("layout", R.layout.menu_tel);
		startActivity(intent);
		finish();
    }
    //↑↑↑（2）設定メニュー選択▲▲▲
}
//↑↑↑（1）change4クラス定義▲▲▲
