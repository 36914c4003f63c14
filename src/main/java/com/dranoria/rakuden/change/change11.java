/*
 * Lets the user clear or replace the entry kept under the preference keys sos4 and sos_name4, with
 * menu_sos as both its own layout and the layout extra passed to menu. onCreate shows a
 * non-cancelable four-item chooser; item 1 blanks both keys, item 2 opens a guidance dialog whose
 * OK starts the contacts phone picker with request code 4, and item 3 opens settings with the
 * conf4_4 XML. onActivityResult saves the picked number and display name under the same keys.
 * Paths that start menu or settings also finish this activity, and back-key presses are swallowed.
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

public class change11 extends Activity {

	/* 電話番号の変更メニュー表示 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_sos);
        
        String msg = null;
        
        // Positions match the switch cases: 0 cancel, 1 delete, 2 tel_change, 3 tel_change2.
        final CharSequence[] items = {getString(R.string.cancel),getString(R.string.delete),getString(R.string.tel_change),getString(R.string.tel_change2)};
		AlertDialog.Builder ab = new AlertDialog.Builder( this );
		
		ab.setTitle( getString(R.string.select) );
		// The chooser cannot be dismissed by back or outside touch, so one of the four items must
		// be picked.
		ab.setCancelable(false);
		
		ab.setItems(items,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				Intent intent;
				switch(item){
	                case 0:
	                    finish();
	                    break;
	                case 1:
	            		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	            		SharedPreferences.Editor ed = sp.edit();
	            		// Empty strings overwrite the keys instead of removing them, so reads
	            		// return "".
	            		ed.putString("sos4","");
	            		ed.putString("sos_name4","");
	            		ed.commit();
	            		
	            		Toast.makeText(getBaseContext(), getString(R.string.msg_tel_delete2), Toast.LENGTH_LONG).show();
	            		
						intent = new Intent(getBaseContext(), menu.class);
						intent.putExtra("layout", R.layout.menu_sos);
						startActivity(intent);
						// Finishing here keeps this activity from remaining beneath menu.
						finish();
	                    break;
	                case 2:
	                	// メッセージ表示
	        			showDialog(msg, 4);
	        			break;
	                case 3:
	                	intent = new Intent(getBaseContext(), settings.class);
	    				intent.putExtra("setmenu", R.xml.conf4_4);
	    				startActivity(intent);
	    				finish();
	                    break;
	                default:
	                    break;
					}
			}
		});
		
		ab.show();
	}

	/**
	 * Consumes only the back key's ACTION_DOWN by returning true; every other event, including
	 * that key's ACTION_UP, goes to super.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
          case KeyEvent.ACTION_DOWN:
              switch (event.getKeyCode()) {
          case KeyEvent.KEYCODE_BACK:  // 戻るボタン
            return true;
              }
     }
        return super.dispatchKeyEvent(event);
     }
	
	/* 電話帳選択の案内メッセージ表示 */
	private void showDialog(String msg, final int requestCode) {
		String text = getString(R.string.msg_tel);
		
	    ViewGroup root = (ViewGroup)findViewById(R.id.layout_message_root);
	    View layout = getLayoutInflater().inflate(R.layout.message, root);
	    
	    AlertDialog.Builder ab = new AlertDialog.Builder( this );

	    ab.setIcon(R.drawable.ic_launcher);
	    ab.setTitle(R.string.msg_tel_title2);
	    ab.setMessage(text);
	    ab.setView(layout);
	    ab.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener(){
	         public void onClick(DialogInterface dialog,int whichButton){
	        	 // The phone-data URI makes the picker return a single phone row, giving one
	        	 // number.
	        	 Intent pickIntent = new Intent(Intent.ACTION_PICK,ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
	             startActivityForResult(pickIntent,requestCode);
	         }
	    });
	     
	     ab.setNegativeButton(R.string.btn_cancel,new DialogInterface.OnClickListener(){
	          public void onClick(DialogInterface dialog,int id){
	              // Cancel finishes without starting menu.
	              finish();
	          }
	     });
	     ab.setCancelable(false);
	     ab.show();
	} 
	
	/* 電話帳からの戻り */
	public void onActivityResult(int reqCode,int resultCode,Intent data){
		
		super.onActivityResult(reqCode, resultCode, data);
		String call;
		String call_name;
		// A non-OK result saves nothing but still reaches the menu start and finish below.
		if(resultCode == RESULT_OK){

			Uri contactData = data.getData();
			// A null projection returns all columns of the picked row; NUMBER and DISPLAY_NAME are
			// read by index.
			Cursor c =  managedQuery(contactData, null, null, null, null);
			// When the cursor is empty no keys change and no toast appears.
			if(c.moveToFirst()){
				call = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				call_name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor ed = sp.edit();
				ed.putString("sos4",call.toString());
				ed.putString("sos_name4",call_name.toString());
				ed.commit();
				// A contact shown as Office with number 555-0100 produces Office(555-0100)
				// followed by the msg_tel_fin4 text.
				Toast.makeText(this, call_name + "(" + call + ")" + getString(R.string.msg_tel_fin4), Toast.LENGTH_LONG).show();
			}
		}

		Intent intent = new Intent(this, menu.class);
		intent.putExtra("layout", R.layout.menu_sos);
		startActivity(intent);
		finish();
	}
	
	
}
