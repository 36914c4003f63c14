/*
 * Shows the user's saved profile from the default shared preferences, turning stored codes for
 * gender, blood type, language and area into display text from resources before filling the text
 * views. The edit button opens the setup wizard at its language step. An update badge is shown
 * while its preference flag is "true", and the flag is set to "false" on that first showing. The
 * activity finishes itself when stopped, so opening it again creates a new instance that reads the
 * preferences afresh.
 */
package com.dranoria.rakuden;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class myprofile extends Activity implements OnClickListener{

	private Vibrator vib;									// Vibratorクラスのオブジェクト変数
	private long[] pattern = { 200, 600 };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//レイアウトファイルのload////////////////////////////
		super.onCreate(savedInstanceState);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	// portraitを固定
		setContentView(R.layout.myprofile);

		/////////////////////////////
		 SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
	      	// Each field defaults to an empty string if it was never saved; the converters pass
	      	// unknown values through, so an unset field shows as empty text.
	      	String name = new String(sp.getString("name", ""));		 
	      	String gender = new String(sp.getString("gender", ""));		
	      	gender = genderConv(gender);
	      	
	      	String blood1 = new String(sp.getString("blood1", ""));		
	      	String blood2 = new String(sp.getString("blood2", ""));		
	      	// Blood type is stored in two parts, the ABO group and the Rh factor, and the
	      	// converter joins them into one label.
	      	String blood = bloodConv(blood1,blood2);
	      			      	
	      	String birth = new String(sp.getString("birth", ""));		
	      	String number = new String(sp.getString("number", ""));		
	      	String carrier = new String(sp.getString("carrier", ""));		
	      	String language = new String(sp.getString("language", ""));		
	      	language = languageConv(language);
	      			      		      	
	      	String area = new String(sp.getString("area", ""));		
	      	area = areaConv(area);
	      			      			      	
		      TextView txt1 = (TextView)findViewById(R.id.prof1);    			
			  txt1.setText(name);
			  
		      TextView txt2 = (TextView)findViewById(R.id.prof2);    			
			  txt2.setText(gender);
			  
		      TextView txt8 = (TextView)findViewById(R.id.prof8);    			
			  txt8.setText(blood);  
			  
		      TextView txt3 = (TextView)findViewById(R.id.prof3);    			
			  txt3.setText(birth);	
			  
		      TextView txt4 = (TextView)findViewById(R.id.prof4);    			
			  txt4.setText(number);		
			  
		      TextView txt5 = (TextView)findViewById(R.id.prof5);    			
			  txt5.setText(carrier);	
			  
		      TextView txt6 = (TextView)findViewById(R.id.prof6);    			
			  txt6.setText(language);	
			  
		      TextView txt7 = (TextView)findViewById(R.id.prof7);    			
			  txt7.setText(area);	
			
			final Button prof_edit = (Button)findViewById(R.id.prof_edit);  
			prof_edit.setOnClickListener(this); 		
			
			// 更新badge表示
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
     		// The "true" default means the badge also appears on the very first visit, before
     		// anything has written the flag.
     		String badge2 = sharedPreferences.getString("upd_badge2", "true");
     		ImageView upd_badge2 = (ImageView)findViewById(R.id.upd_badge2);    		 
     		if (badge2.equals("true")) {
     			upd_badge2.setVisibility(View.VISIBLE);   
     			// 既読処理
 		     	SharedPreferences.Editor editor = sharedPreferences.edit();
 		     	editor.putString("upd_badge2", "false");
 		     	// commit writes synchronously, so the badge is already marked read when this
 		     	// screen next opens.
 		     	editor.commit();
     		} else {
     			upd_badge2.setVisibility(View.GONE);   
     		}    		    		
    		   		
			
			// 壁紙テーマ
			String wall = new String(sharedPreferences.getString("wallpaper", "off"));		
			// Same wallpaper-to-drawable mapping as the help screen; unknown values and "off" keep
			// the default.
			int btn_color2 = R.drawable.button1_2;				// Default color
			if (wall.equals("1")) { btn_color2 = R.drawable.button1_2_blue;	}
			else if (wall.equals("2")) { btn_color2 = R.drawable.button1_2_orange;	}
			else if (wall.equals("3")) { btn_color2 = R.drawable.button1_2_pink;	}
			else if (wall.equals("4")) { btn_color2 = R.drawable.button1_2_green;	}
			prof_edit.setBackgroundDrawable(getResources().getDrawable(btn_color2)); 			
			
	}
	
			/**
	     * 血液型表示
	     */
	    private String bloodConv(String blood1, String blood2) {
			// Joins the group label and the Rh label, for example "A" with "Rh+" gives entry 0 of
			// the group array, a space, then entry 0 of the Rh array.
			String rt_blood;			
					      			      	
	      			      	
			// The array entries must stay in the order A, B, O, AB, Not set, since the indices
			// below are fixed.
			String[] array=getResources().getStringArray(R.array.entries_blood1);

	      	if (blood1.equals("A")) {
	      		rt_blood = array[0] +" ";
	      	}else	if (blood1.equals("B")) {
	      		rt_blood = array[1] +" ";
	      	}else	if (blood1.equals("O")) {
	      		rt_blood = array[2] +" ";
	      	}else	if (blood1.equals("AB")) {
	      		rt_blood = array[3] +" ";
	      	}else	if (blood1.equals("Not set")) {
	      		rt_blood = array[4] +" ";
	      	}else {
	      		// An unrecognised group is shown as stored and gets no trailing space.
	      		rt_blood = blood1;
	      	}  		

			String[] array2=getResources().getStringArray(R.array.entries_blood2);
	      	// A "Not set" Rh value adds nothing, so only the group label remains.
	      	if (blood2.equals("Rh+")) {
	      		rt_blood = rt_blood + array2[0];
	      	}else	if (blood2.equals("Rh-")) {
	      		rt_blood = rt_blood + array2[1];
	      	}else	if (blood2.equals("Not set")) {
	      		// 未設定は何も付加しない
	      	}else {
	      		rt_blood = rt_blood + blood2;
	      	}     	
	      	    	
			return rt_blood;    	
	    }  			
	    
	    
	    /**
	     * 性別表示
	     */
	    private String genderConv(String gender) {
			// Maps the stored gender code to its label; the array must stay in the order Male,
			// Female, Not set, and any other value, including an empty one, is returned unchanged.
			String rt_gender;			
					      			      	
			String[] array=getResources().getStringArray(R.array.entries_gender);

	      	if (gender.equals("Male")) {
	      		rt_gender = array[0];
	      	}else	if (gender.equals("Female")) {
	      		rt_gender = array[1];
	      	}else	if (gender.equals("Not set")) {
	      		rt_gender = array[2];
	      	}else {
	      		rt_gender = gender;
	      	}     	
	      	    	
			return rt_gender;
	    }  		
	    
	    /**
	     * 地域表示
	     */
	    private String areaConv(String area) {
			// Maps a stored region code to its display string, with "auto" mapped to the first
			// entry; any code not listed is returned unchanged.
			String rt_area;			
					      			      	
	      	if (area.equals("auto")) {
	      		rt_area = getString(R.string.area0);
	      	}else	if (area.equals("ja")) {
	      		rt_area = getString(R.string.area1);
	      	}else	if (area.equals("us")) {
	      		rt_area = getString(R.string.area2);
	      	}else	if (area.equals("gb")) {
	      		rt_area = getString(R.string.area3);
	      	}else	if (area.equals("cn")) {
	      		rt_area = getString(R.string.area4);
	      	}else	if (area.equals("hk")) {
	      		rt_area = getString(R.string.area5);
	      	}else	if (area.equals("kr")) {
	      		rt_area = getString(R.string.area6);
	      	}else	if (area.equals("it")) {
	      		rt_area = getString(R.string.area7);
	      	}else	if (area.equals("sv")) {
	      		rt_area = getString(R.string.area8);
	      	}else	if (area.equals("th")) {
	      		rt_area = getString(R.string.area9);
	      	}else	if (area.equals("ph")) {
	      		rt_area = getString(R.string.area10);
	      	}else	if (area.equals("fr")) {
	      		rt_area = getString(R.string.area11);
	      	}else	if (area.equals("de")) {
	      		rt_area = getString(R.string.area12);
	      	}else {
	      		rt_area = area;
	      	}
	      	    	
			return rt_area;
	    }  		

	    
	    /**
	     * 言語表示
	     */
	    private String languageConv(String locale) {
			// Maps a stored language code to its display string in the same way, and an unknown
			// code is returned as stored.
			String rt_locale;			
					      			      	
	      	if (locale.equals("auto")) {
	      		rt_locale = getString(R.string.lang0);
	      	}else	if (locale.equals("ja")) {
	      		rt_locale = getString(R.string.lang1);
	      	}else	if (locale.equals("en")) {
	      		rt_locale = getString(R.string.lang2);
	      	}else	if (locale.equals("zh")) {
	      		rt_locale = getString(R.string.lang3);
	      	}else	if (locale.equals("ko")) {
	      		rt_locale = getString(R.string.lang4);
	      	}else	if (locale.equals("it")) {
	      		rt_locale = getString(R.string.lang5);
	      	}else	if (locale.equals("sv")) {
	      		rt_locale = getString(R.string.lang6);
	      	}else	if (locale.equals("th")) {
	      		rt_locale = getString(R.string.lang7);
	      	}else	if (locale.equals("tl")) {
	      		rt_locale = getString(R.string.lang8);
	      	}else	if (locale.equals("fr")) {
	      		rt_locale = getString(R.string.lang9);
	      	}else	if (locale.equals("de")) {
	      		rt_locale = getString(R.string.lang10);
	      	}else {
	      		rt_locale = locale;
	      	}
	      	    	
			return rt_locale;
	    }  		
	    
	    
		@Override
		public void onClick(View v) {
			Intent intent = null;			
			// 選択されたボタンの識別
		    switch (v.getId()) {
			    case R.id.prof_edit: 						// プロフィール編集ボタン押下時 
					 // Editing reopens the setup wizard at its language layout, not at a
					 // profile-only form.
					 intent = new Intent(this, wizard.class);  
					 intent.putExtra("layout", R.layout.set_language);		// レイアウト値を渡す
	
			        break;
			        
			    default: 
				        // Other views started no action, so no activity is launched for them.
				        break;	        
		    }
  
				// 編集画面の起動////////////////////
		   if(intent != null) {
		  	   try {
		   		   // If the wizard cannot be started, a not-found toast is shown.
		   		   startActivity(intent);
		   	   } catch(ActivityNotFoundException e) {
				    Toast.makeText(this, R.string.toast_notfound, Toast.LENGTH_LONG).show();   
		   	   }
		   }
		   
		}    
	
	
	  /*
	   *  dialog用メソッド 2
	   */	   

	private void showDialog2(String msg, final int value) {
			// The message layout is inflated into the root found on the current screen and used as
			// the dialog's custom view, under the given message text.
			ViewGroup root = (ViewGroup)findViewById(R.id.layout_message_root);
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.message, root);
			
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.ic_launcher)
					.setTitle(R.string.msg_title)
					.setMessage(msg)
					.setView(layout)
					.setNeutralButton(
							"ＯＫ",
							new DialogInterface.OnClickListener() {
		
								// The OK handler does nothing, so the button only closes the
								// dialog.
								@Override
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
							    }
					}).show();
	}	    
	    
		@Override
		protected void onStop() {
			super.onStop();
	 	    // Ending the activity whenever it leaves the screen keeps it off the back stack, so
	 	    // returning means relaunching it with fresh data.
	 	    finish(); 			/* このアクティビティを終了させる。 */
		}

}
