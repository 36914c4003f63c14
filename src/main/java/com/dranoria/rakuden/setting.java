/*
 * Shows a settings menu built from R.array.setting and handles taps by matching the tapped row's
 * text against that array by position. Most rows open another activity with a resource id extra.
 * The language and area rows instead show a single-choice dialog whose preselected row comes from
 * the saved preference, and whose OK button writes the choice back to the default
 * SharedPreferences. A language choice goes through setLocale, which changes the resource
 * configuration and relaunches the app's launch activity; the locale it stores is reapplied in
 * onConfigurationChanged.
 */
package com.dranoria.rakuden;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Locale;

/**
 * Serves as the list's item click listener; onCreate registers this instance.
 */
public class setting extends Activity implements AdapterView.OnItemClickListener {

	//ListView
	ListView lv;
	/**
	 * Value the language OK handler saves under "language": an entryvalues_language entry, or the
	 * default locale's text for row 0.
	 */
	private String languageString;
	/**
	 * Area code saved under "area", or "auto" for row 0.
	 */
	private String areaString;
	/**
	 * Last locale passed to setLocale; while it is null, onConfigurationChanged leaves the
	 * configuration alone.
	 */
	private Locale locale;
	/**
	 * Dialog row preselected from the saved preference, 0 when the value is unset or unknown.
	 */
	private int selectedNumber;
	/**
	 * Holds the saved code read for the dialog being built; the area branch reuses it for the area
	 * code.
	 */
	private String selectedLanguage;
    /**
     * These hold the row that a dialog pre-checks, then the last radio item tapped in it.
     */
    private int valueLanguage;
    private int valueArea;

	/**
	 * Locks the screen to portrait and fills the list from R.array.setting, whose order
	 * onItemClick relies on through members[n].
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//ポートレート固定
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//レイアウトの指定
		setContentView(R.layout.customlist);
		//リソースからListの項目を取得
		final String[] members = getResources().getStringArray(R.array.setting);

		lv = (ListView) findViewById(R.id.custom_list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
			  android.R.layout.simple_list_item_1, members);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

	}

	@Override
	protected void onStop() {
	    super.onStop();
	}
	
	/**
	 * The row's text is compared with members by equality rather than by position, so entries need
	 * distinct text and the same order as the branches below. intent stays null for the dialog
	 * rows, so only the other rows reach the startActivity block at the end.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView listView = (ListView) parent;
		String item = (String) listView.getItemAtPosition(position);

		Intent intent = null;
		
		final String[] members = getResources().getStringArray(R.array.setting);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		
		if(item.equals(members[0])){			//ウィザード
			intent = new Intent(this, wizard.class);
			intent.putExtra("layout", R.layout.set_language);
		}else if(item.equals(members[1])){		//言語
            // Maps the saved code to its row, "ja" → 1 through "de" → 10; an empty or unmatched
            // value, including a saved default-locale string such as "en_US", selects row 0. These
            // numbers must match the row order of entries_language and entryvalues_language.
            selectedLanguage = sp.getString("language", "");
            if(selectedLanguage.equals("ja")){
                selectedNumber = 1;
            }else if(selectedLanguage.equals("en")){
                selectedNumber = 2;
            }else if(selectedLanguage.equals("zh")){
                selectedNumber = 3;
            }else if(selectedLanguage.equals("ko")){
                selectedNumber = 4;
            }else if(selectedLanguage.equals("it")){
                selectedNumber = 5;
            }else if(selectedLanguage.equals("sv")){
                selectedNumber = 6;
            }else if(selectedLanguage.equals("th")){
                selectedNumber = 7;
            }else if(selectedLanguage.equals("tl")){
                selectedNumber = 8;
            }else if(selectedLanguage.equals("fr")){
                selectedNumber = 9;
            }else if(selectedLanguage.equals("de")){
                selectedNumber = 10;
            }else{
                selectedNumber = 0;
            }
            // Copying the preselected row means OK without tapping a row keeps the current choice.
            valueLanguage = selectedNumber;
            // The OK handler reads the value array at the same positions as these display labels.
            String[] languageLabels = getResources().getStringArray(R.array.entries_language);
            //リストアイテム選択のダイアログ

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(setting.this)
            .setTitle(R.string.setting2).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // For rows 1 to 10 the value serves as both language and country, so "ja"
                    // gives the Locale ja_JA, which setLocale applies before relaunching.
                    final String[] languages = getResources().getStringArray(R.array.entryvalues_language);
                    if(valueLanguage == 1){
                        setting.this.setLocale(new Locale(languages[1],languages[1]));
                        languageString = languages[1];
                    }else if(valueLanguage == 2){
                        setting.this.setLocale(new Locale(languages[2],languages[2]));
                        languageString = languages[2];
                    }else if(valueLanguage == 3){
                        setting.this.setLocale(new Locale(languages[3],languages[3]));
                        languageString = languages[3];
                    }else if(valueLanguage == 4){
                        setting.this.setLocale(new Locale(languages[4],languages[4]));
                        languageString = languages[4];
                    }else if(valueLanguage == 5){
                        setting.this.setLocale(new Locale(languages[5],languages[5]));
                        languageString = languages[5];
                    }else if(valueLanguage == 6){
                        setting.this.setLocale(new Locale(languages[6],languages[6]));
                        languageString = languages[6];
                    }else if(valueLanguage == 7){
                        setting.this.setLocale(new Locale(languages[7],languages[7]));
                        languageString = languages[7];
                    }else if(valueLanguage == 8){
                        setting.this.setLocale(new Locale(languages[8],languages[8]));
                        languageString = languages[8];
                    }else if(valueLanguage == 9){
                        setting.this.setLocale(new Locale(languages[9],languages[9]));
                        languageString = languages[9];
                    }else if(valueLanguage == 10){
                        setting.this.setLocale(new Locale(languages[10],languages[10]));
                        languageString = languages[10];
                    }else{
                        // Row 0 saves the current default locale's text and relaunches without
                        // changing the configuration.
                        languageString = String.valueOf(Locale.getDefault());
                        Locale.setDefault(Locale.getDefault());
                        //画面を再起動
                        Intent i = getBaseContext().getPackageManager()
                                .getLaunchIntentForPackage( getBaseContext().getPackageName() );
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                    // This runs after setLocale has started the relaunch; startActivity only
                    // queues the launch, so the commit still happens.
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(setting.this);
                    try{
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("language", languageString);
                        editor.commit();
                    }catch(NullPointerException e){
                        //設定の保存
                        final String[] list = getResources().getStringArray(R.array.entryvalues_language);
                        //設定の保存
                        SharedPreferences.Editor ed = sp.edit();
                        // On a NullPointerException during the write, the first
                        // entryvalues_language entry is stored instead.
                        ed.putString("language", list[0]);
                        ed.commit();
                    }

                }
            })
            .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Cancel closes the whole settings screen, not only the dialog.
                    setting.this.finish();
                }
            })
            .setSingleChoiceItems(languageLabels,  selectedNumber, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only remembers the tapped row; nothing is applied until OK.
                    valueLanguage = which;
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
		}else if(item.equals(members[2])){		//SOS情報エリア設定
		    // Same mapping for the area code, "ja" → 1 through "de" → 12, unset or unmatched → 0;
		    // the positions must follow entries_area.
		    selectedLanguage = sp.getString("area", "");
            if(selectedLanguage.equals("ja")){
                selectedNumber = 1;
            }else if(selectedLanguage.equals("us")){
                selectedNumber = 2;
            }else if(selectedLanguage.equals("gb")){
                selectedNumber = 3;
            }else if(selectedLanguage.equals("cn")){
                selectedNumber = 4;
            }else if(selectedLanguage.equals("hk")){
                selectedNumber = 5;
            }else if(selectedLanguage.equals("kr")){
                selectedNumber = 6;
            }else if(selectedLanguage.equals("it")){
                selectedNumber = 7;
            }else if(selectedLanguage.equals("sv")){
                selectedNumber = 8;
            }else if(selectedLanguage.equals("th")){
                selectedNumber = 9;
            }else if(selectedLanguage.equals("ph")){
                selectedNumber = 10;
            }else if(selectedLanguage.equals("fr")){
                selectedNumber = 11;
            }else if(selectedLanguage.equals("de")){
                selectedNumber = 12;
            }else{
                selectedNumber = 0;
            }
            valueArea = selectedNumber;
            final String[] areaLabels = getResources().getStringArray(R.array.entries_area);

            AlertDialog.Builder dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.setting3)
            .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(setting.this);
                    //設定の保存
                    final SharedPreferences.Editor ed = sp.edit();

                    final String[] list;

                    // Each row picks its emergency array and area code; row 0 uses the default
                    // emergency array and saves "auto".
                    if(valueArea == 1){
                        list = getResources().getStringArray(R.array.emergency_ja);
                        areaString = "ja";
                    }else if(valueArea == 2){
                        list = getResources().getStringArray(R.array.emergency_us);
                        areaString = "us";
                    }else if(valueArea == 3){
                        list = getResources().getStringArray(R.array.emergency_gb);
                        areaString = "gb";
                    }else if(valueArea == 4){
                        list = getResources().getStringArray(R.array.emergency_cn);
                        areaString = "cn";
                    }else if(valueArea == 5){
                        list = getResources().getStringArray(R.array.emergency_hk);
                        areaString = "hk";
                    }else if(valueArea == 6){
                        list = getResources().getStringArray(R.array.emergency_kr);
                        areaString = "kr";
                    }else if(valueArea == 7){
                        list = getResources().getStringArray(R.array.emergency_it);
                        areaString = "it";
                    }else if(valueArea == 8){
                        list = getResources().getStringArray(R.array.emergency_sv);
                        areaString = "sv";
                    }else if(valueArea == 9){
                        list = getResources().getStringArray(R.array.emergency_th);
                        areaString = "th";
                    }else if(valueArea == 10){
                        list = getResources().getStringArray(R.array.emergency_ph);
                        areaString = "ph";
                    }else if(valueArea == 11){
                        list = getResources().getStringArray(R.array.emergency_fr);
                        areaString = "fr";
                    }else if(valueArea == 12){
                        list = getResources().getStringArray(R.array.emergency_de);
                        areaString = "de";
                    }else{
                        list = getResources().getStringArray(R.array.emergency);
                        areaString = "auto";
                    }
                    try{
                        //設定の保存
                        ed.putString("sos_name", list[0]);
                        ed.putString("sos", list[0]);
                        ed.putString("sos_name2", list[1]);
                        ed.putString("sos2", list[1]);
                        ed.putString("sos_name3", list[2]);
                        ed.putString("sos3", list[2]);
                        ed.putString("sos_name4", list[3]);
                        ed.putString("sos4", list[3]);
                        ed.putString("area", areaString);
                        ed.commit();
                    }catch(Exception e){
                    }

                }
            })
            .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    setting.this.finish();
                }
            })
            .setSingleChoiceItems(areaLabels, selectedNumber, new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Updates the row that OK will read.
                    valueArea = which;
                }
            });

            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
		}else if(item.equals(members[3])){		//画面設定
		    // These rows open the settings activity, passing under "setmenu" the XML preference
		    // resource to show.
		    intent = new Intent(this, settings.class);
			intent.putExtra("setmenu", R.xml.conf3);
		}else if(item.equals(members[4])){		//アプリ設定
			intent = new Intent(this, settings.class);
			intent.putExtra("setmenu", R.xml.conf4);
		}else if(item.equals(members[5])){		//通知設定
			intent = new Intent(this, settings.class);
			intent.putExtra("setmenu", R.xml.conf8);
		}else if(item.equals(members[6])){		//SOS設定
			intent = new Intent(this, settings.class);
			intent.putExtra("setmenu", R.xml.conf5);
		}else if(item.equals(members[7])){		//バイブ設定
			intent = new Intent(this, settings.class);
			intent.putExtra("setmenu", R.xml.conf2);
		}else if(item.equals(members[8])){		//ヘルプ⑤
			// Tries the store app's page first; if no activity handles the market URI, intent is
			// set to the store's web page, which the block below starts.
			Intent intentu = new Intent( Intent.ACTION_VIEW, 
					Uri.parse("market://details?id=com.dranoria.rakuden")); 
			try{
				startActivity(intentu);
			}catch(ActivityNotFoundException e){
				//Marketがインストールされていないとき、Web版Marketを開く。
				intent = new Intent( Intent.ACTION_VIEW, 
						Uri.parse("http://play.google.com/store/apps/details?id=com.dranoria.rakuden")); 
			}
		}else if(item.equals(members[9])){		//アバウト⑥
			// Opens the menu activity with the about layout.
			intent = new Intent(this, menu.class);
			intent.putExtra("layout", R.layout.about); 
	    }

		//例外処理
		if(intent != null){
			// Starts whichever intent a branch set; a missing target activity only shows a toast.
			try{
				//アクティビティの呼出し
				startActivity(intent);
			}catch(ActivityNotFoundException e){
	            //アプリがインストールされてないとき
	            Toast.makeText(this, R.string.toast_exception, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
	/**
	 * Changes the locale on the current resource configuration in place, makes it the JVM default
	 * and pushes it with updateConfiguration. It then relaunches the launch activity with
	 * CLEAR_TOP so screens rebuild with the new strings. The locale is kept in the field for
	 * onConfigurationChanged.
	 */
	public void setLocale(Locale locale){
	    Configuration config = getBaseContext().getResources().getConfiguration();
	    this.locale = locale;
	    Locale.setDefault(locale);
	    config.locale = locale;
	    getBaseContext().getResources().updateConfiguration(config,
	            getBaseContext().getResources().getDisplayMetrics());
	    //画面を再起動
	    Intent i = getBaseContext().getPackageManager()
	            .getLaunchIntentForPackage( getBaseContext().getPackageName() );
	    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(i);
	};
	   
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	    // When a configuration change reaches this activity, the stored locale is written into the
	    // new configuration so the system locale does not replace the chosen one; this holds only
	    // while this instance keeps the field.
	    if(locale != null)
	    {
	        newConfig.locale = locale;
	        Locale.setDefault(locale);
	        getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
	    }
	}
}
