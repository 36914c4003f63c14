/*
 * Lets the user assign an installed launcher app to a numbered slot, stored in the default
 * SharedPreferences under the keys "app<n>_name", "app<n>_package" and "app<n>_class". onCreate
 * reads the "i" extra. When it is 0, an info dialog is shown; otherwise a menu offers cancel,
 * clear the slot, pick again or rename. In every case the list below is filled with all launcher
 * activities, and tapping a row in onItemClick saves that app to the slot given by the "appnum"
 * extra and starts rakuden. Messages show slots 8 to 11 as 5 to 8.
 */
package com.dranoria.rakuden;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class applist2 extends Activity implements AdapterView.OnItemClickListener {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.customlist);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Intent getintent = getIntent();
		// "i" defaults to 0 when the extra is absent, so such an intent gets the info dialog and
		// then the app list.
		int i = getintent.getIntExtra("i",0);
		if(i==0){
			showDialog(null);
		}else{
			// The order matters: the switch below maps indexes 0 to 3 to cancel, delete, change
			// and rename.
			final CharSequence[] items = {getString(R.string.cancel), getString(R.string.delete), getString(R.string.change), getString(R.string.name_change)};
			AlertDialog.Builder ab=new AlertDialog.Builder(this);
			ab.setTitle(getString(R.string.select));
			// Not cancelable, so the menu can only be left by choosing one of the four items.
			ab.setCancelable(false);
			ab.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
					// A missing "appnum" extra becomes "0", giving keys such as "app0_name".
					String appnum = String.valueOf(getIntent().getIntExtra("appnum", 0));
					switch (item) {
					case 0://キャンセル
						finish();
						break;
					//アプリ削除
					case 1:
						// The slot is cleared by writing empty strings rather than removing the
						// keys. Case 3 relies on an empty package to recognise an empty slot.
						SharedPreferences.Editor ed = sp.edit();
						ed.putString("app" + appnum + "_name", "");
						ed.putString("app" + appnum + "_package", "");
						ed.putString("app" + appnum + "_class", "");
		    			ed.commit();
		        		Toast.makeText(getBaseContext(), getString(R.string.msg_app_delete), Toast.LENGTH_LONG).show();
		        		Intent intent = new Intent(getBaseContext(), rakuden.class);
		        		startActivity(intent);
						break;
					//アプリ変更
					case 2:
						// Only the info dialog is shown here; the list filled below stays behind
						// it, so tapping a row reassigns the slot.
						showDialog(null);
						break;
					case 3:
						// Renaming is refused for a slot with no stored package. A toast names the
						// slot as displayed, and the activity finishes.
						if(new String(sp.getString("app"+appnum+"_package", "")).equals("")){
							String app_msg = getString(R.string.msg_app_name_change_cancel);
							// Example: appnum "9" replaces "_appnum" with "6", while "3" stays
							// "3". Newlines in the resource text become spaces in the toast.
							if(appnum.equals("8")){
				        		app_msg = app_msg.replaceAll("_appnum", "5").replaceAll("\n", " ");
				        	}else if(appnum.equals("9")){
				        		app_msg = app_msg.replaceAll("_appnum", "6").replaceAll("\n", " ");
				        	}else if(appnum.equals("10")){
				        		app_msg = app_msg.replaceAll("_appnum", "7").replaceAll("\n", " ");
				        	}else if(appnum.equals("11")){
				        		app_msg = app_msg.replaceAll("_appnum", "8").replaceAll("\n", " ");
				        	}else{
				        		app_msg = app_msg.replaceAll("_appnum", appnum.toString()).replaceAll("\n", " ");
				        	}
			        		Toast.makeText(applist2.this, app_msg, Toast.LENGTH_LONG).show();
			        		finish();
			        		break;
						}
						
						final EditText editView = new EditText(applist2.this);
						new AlertDialog.Builder(applist2.this)
						.setTitle(R.string.name_change)
						.setView(editView)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// An empty name is rejected and the stored name is left unchanged.
								if(editView.getText().toString().equals("")){
									Toast.makeText(applist2.this, getString(R.string.msg_app_name_change_empty), Toast.LENGTH_LONG).show();
									finish();
								}else{
								SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(applist2.this);
								//Intentからappnumを取得
								String appnum = String.valueOf(getIntent().getIntExtra("appnum", 0));
								
								Intent intent = new Intent();
								try {
									SharedPreferences.Editor ed = sp.edit();
									//名前を保存
									ed.putString("app" + appnum + "_name", editView.getText().toString());
					    			ed.commit();
					    			String app_name = editView.getText().toString();
					    			String app_msg = getString(R.string.msg_app_name_changed);
					    			// Slots 8 to 11 are shown as 5 to 8, as in the cancel message above.
					    			String shown = appnum.equals("8") ? "5" : appnum.equals("9") ? "6" : appnum.equals("10") ? "7" : appnum.equals("11") ? "8" : appnum;
					    			// quoteReplacement makes a name containing "$" or "\" appear
					    			// literally instead of being read as a group reference by
					    			// replaceAll.
					    			app_msg = app_msg.replaceAll("_appnum", shown).replaceAll("_appname", Matcher.quoteReplacement(app_name)).replaceAll("\n", " ");
					        		Toast.makeText(applist2.this, app_msg, Toast.LENGTH_LONG).show();
					        		intent = new Intent(applist2.this, rakuden.class);
					        		startActivity(intent);
								} catch(Exception e){
								}
								}
							}
						})
						.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
								              @Override
								              public void onClick(DialogInterface dialog, int whichButton) {
								              finish();
								              }
						})
						.show();
						break;
					}
				}
			});
			ab.show();
		}
		//launcherタブのインテントを取得する
		PackageManager pManager = getPackageManager();
		// MAIN plus LAUNCHER matches the activities a home screen shows. Each matching activity
		// becomes its own row, so an app with two launcher activities appears twice.
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> appNameList = pManager.queryIntentActivities(intent, 0);
		// 配列の変数を宣言
		List<CustomData> listData = new ArrayList<CustomData>();
		for(ResolveInfo rInfo:appNameList){
	    	CustomData data = new CustomData();
	    	//パッケージ名からResourcesを取得する
	    	Context c = null;
			try {
				// A restricted context for the other package gives access to that package's own
				// resources, which its icon id refers to.
				c = createPackageContext(rInfo.activityInfo.packageName, CONTEXT_RESTRICTED);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
	    	Resources res = c.getResources();
	    	// getIconResource returns the activity's icon, or the application's icon when the
	    	// activity declares none.
	    	Drawable drawable = res.getDrawable(rInfo.activityInfo.getIconResource());
	    	//データをセット
	    	data.setDrawable(drawable);
	    	data.setText(rInfo.loadLabel(pManager).toString());
	    	// onItemClick reads the name, package and class back from the row's text1, text2 and
	    	// text3 views, not from listData.
	    	data.setPkg(rInfo.activityInfo.applicationInfo.packageName.toString());
	    	data.setappClass(rInfo.activityInfo.name.toString());
	    	listData.add(data);
		}
		CustomAdapter customAdapter = new CustomAdapter(this, 0, listData);
        ListView listView = (ListView) findViewById(R.id.custom_list);
        listView.setAdapter(customAdapter);
        listView.setOnItemClickListener(this);
    }
	
	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop means this screen is not kept once another activity, such as rakuden,
		// covers it.
		finish();
	}
	
	/**
	 * Shows the msg_app text with the inflated message layout; the OK button only dismisses the
	 * dialog.
	 */
	private void showDialog(String msg) {
		String string = getString(R.string.msg_app);
		// レイアウトをViewとして呼び出します
		ViewGroup root = (ViewGroup)findViewById(R.id.layout_message_root);
		// If layout_message_root exists in the current layout, inflate attaches the message layout
		// to it and returns that root. Otherwise it returns the new view on its own.
		View layout = getLayoutInflater().inflate(R.layout.message, root);
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.ic_launcher)
		.setTitle(R.string.msg_app_title)
		.setMessage(string)
		.setView(layout)
		.setNeutralButton("ＯＫ", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		})
		.show();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent getintent = getIntent();
        String appnum = String.valueOf(getintent.getIntExtra("appnum", 0));
    	Intent intent = new Intent();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		
        //名前、パッケージ名、class名を取得する
        TextView text1 = (TextView)view.findViewById(R.id.text1);
        // The three values come from whatever text the adapter put into the tapped row's views.
        String app_name = String.valueOf(text1.getText());
        TextView text2 = (TextView)view.findViewById(R.id.text2);
        String app_package = String.valueOf(text2.getText());
        TextView text3 = (TextView)view.findViewById(R.id.text3);
        String app_class = String.valueOf(text3.getText());
		try {
			SharedPreferences.Editor ed = sp.edit();
			//名前、パッケージ名、Class名を保存
			ed.putString("app" + appnum + "_name", app_name);
			ed.putString("app" + appnum + "_package", app_package);
			ed.putString("app" + appnum + "_class", app_class);
			// commit writes synchronously, so the new slot values are stored before rakuden is
			// started below.
			ed.commit();
			String app_msg = getString(R.string.msg_app_fin);
        	// This uses the same mapping as the menu: slots 8 to 11 are shown as 5 to 8, for
        	// example "10" becomes "7".
        	if(appnum.equals("8")){
        		app_msg = app_msg.replaceAll("_appnum", "5");
        	}else if(appnum.equals("9")){
        		app_msg = app_msg.replaceAll("_appnum", "6");
        	}else if(appnum.equals("10")){
        		app_msg = app_msg.replaceAll("_appnum", "7");
        	}else if(appnum.equals("11")){
        		app_msg = app_msg.replaceAll("_appnum", "8");
        	}else{
        		app_msg = app_msg.replaceAll("_appnum", appnum.toString());
        	}
        	app_msg = app_msg.replaceAll("\n", " ");
    		// The app's label is prefixed to the message, so the toast reads as the name followed
    		// by the msg_app_fin text.
    		Toast.makeText(this, app_name + app_msg, Toast.LENGTH_LONG).show();
    		intent = new Intent(this, rakuden.class);
    		startActivity(intent);
		} catch(Exception e){
		}
	}
}
