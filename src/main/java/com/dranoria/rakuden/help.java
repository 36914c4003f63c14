/*
 * Shows one of three help screens, chosen by the "layout" int extra: a portrait list of help
 * topics, a single help page picked by the "id" extra, or a video view; any other layout value
 * finishes the activity at once. Picking a list row, the back and next buttons and the back key
 * all move between screens by starting a new instance of this same class with fresh extras,
 * instead of changing the current view. Each help page also turns on extra buttons that depend on
 * its topic. Button backgrounds follow the "wallpaper" preference.
 */
package com.dranoria.rakuden;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

/**
 * Acts as the list's row-click handler and as the click handler for every button it wires up,
 * telling them apart by view id.
 */
public class help extends Activity implements AdapterView.OnItemClickListener ,OnClickListener { 	// カスタムリストクラス
	ListView lv;																							// リスト作成用
	/**
	 * Index of the topic page being shown; it stays 99 for the list screen, and the back key uses
	 * that value to choose between going back to the list and going to the settings menu.
	 */
	private int help_id=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//レイアウトファイルのload////////////////////////////
		super.onCreate(savedInstanceState);		
		Intent intent = getIntent();
		int layout = intent.getIntExtra("layout", 0);			// レイアウトID
		// A missing "id" extra gives 99, which matches no topic case and so shows the general
		// page; it also marks the list screen for the back key.
		int id = intent.getIntExtra("id", 99);			// ヘルプID
		help_id = id;
		
		// 壁紙テーマ
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);		
		// Any value other than "1" to "4", including the "off" default, keeps the plain button
		// drawable.
		String wall = new String(sharedPreferences.getString("wallpaper", "off"));		
		
		int btn_color2 = R.drawable.button1_2;				// wallpaper Default color
		if (wall.equals("1")) { btn_color2 = R.drawable.button1_2_blue;	}
		else if (wall.equals("2")) { btn_color2 = R.drawable.button1_2_orange;	}
		else if (wall.equals("3")) { btn_color2 = R.drawable.button1_2_pink;	}
		else if (wall.equals("4")) { btn_color2 = R.drawable.button1_2_green;	}
		/////////////////////////////////
				
        if (layout ==R.layout.customlist){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	// portraitを固定
            setContentView(R.layout.customlist);
            
            // The order of the rows must match the topic numbers in the switch below, because a
            // row's position becomes the "id" of the page it opens.
            String[] members = getResources().getStringArray(R.array.help);
        	lv = (ListView)findViewById(R.id.custom_list); 
        		
    		ArrayAdapter<String> adapter = new ArrayAdapter<String>(	// カスタムアダプター
    				this, 
    				android.R.layout.simple_list_item_1, 
    				members);  		
            
        	//リソースをリストビューにセット
        	lv.setAdapter(adapter);
        	// Row taps go to onItemClick, which opens the chosen topic as a new help page.
        	lv.setOnItemClickListener(this);	
        	
        } else if (layout == R.layout.help) {//////////////////////////
        	
        	Button button1 = (Button) findViewById(R.id.btn_about1);
        	Button button2 = (Button) findViewById(R.id.btn_about2);
            // Views of the help layout can only be found after it is set as the content view, so
            // the lookups below must stay after this call.
            setContentView(layout);
            
    		Button btn_back = (Button)findViewById(R.id.help_back);
    		Button btn_next = (Button)findViewById(R.id.help_next);
    		Button btn_gotomenu = (Button)findViewById(R.id.help_gotomenu);
    		btn_back.setOnClickListener(this);
    		btn_next.setOnClickListener(this);
    		btn_gotomenu.setOnClickListener(this);
    		
        	ImageView help_img1 = (ImageView)findViewById(R.id.help_img1);
        	TextView help_title1 = (TextView)findViewById(R.id.help_title1);
        	TextView help1 = (TextView)findViewById(R.id.help1);
        	// Zero means the page has no picture; cases 5, 7, 8 and the default leave it at zero,
        	// so the image view is hidden for them.
        	int img = 0;
    		
        	int title, help = 0;
    		// Ids 0 to 8 are topic pages; every other value, including 99 and the 9 reached by the
    		// next button, shows the general page.
    		switch (help_id) {
    		case 0:
    			title =  R.string.help_title_beginner;
    			help  =  R.string.help_beginner;
    			img = R.drawable.help_home;
    			break;
    		case 1:
    			title =  R.string.help_title_tel;
    			help  =  R.string.help_tel;
    			img = R.drawable.help_tel;
    			break;
    		case 2:
    			title =  R.string.help_title_sos;
    			help  =  R.string.help_sos;
    			img = R.drawable.help_sos;
    			break;
    		case 3:
    			title =  R.string.help_title_app;
    			help  =  R.string.help_app;
    			img = R.drawable.help_app;
    			break;
    		case 4:
    			title =  R.string.help_title_mail;
    			help  =  R.string.help_mail;
    			img = R.drawable.help_mail;
    			break;
    		case 5:
    			title =  R.string.help_title_mimamori;
    			help  =  R.string.help_mimamori;
    			break;
    		case 6:
    			title =  R.string.help_title_color;
    			help  =  R.string.help_color;
    			img = R.drawable.help_color;
    			break;
    		case 7:
    			title =  R.string.help_title1;
    			help  =  R.string.help1;
    			break;
    		case 8:
    			title =  R.string.help_title2;
    			help  =  R.string.help2;
    			break;
    		default:
    			title =  R.string.help_title;
    			help  =  R.string.help;
    			break;
    		}
    		
    		help_title1.setText(title);
    		help1.setText(help);

    		/* helpイメージ切替 */
    		try {
        		// GONE also frees the image's space, so the text moves up on pages without a
        		// picture.
        		if (img != 0 ) {
        			help_img1.setVisibility(View.VISIBLE);  
        			help_img1.setImageResource(img);
        		} else {
        			help_img1.setVisibility(View.GONE);  
        		}    			
    		} catch(Exception e) {
    		    Toast.makeText(this,
    		            "imgset_error:"+e.toString(), Toast.LENGTH_LONG).show();
    		}    		
    		

    		// Extra buttons are chosen by the resolved title resource, so they follow the topic:
    		// topic 0 gets the video button.
    		if (title == R.string.help_title_beginner) {
    			final Button btn_video = (Button) findViewById(R.id.btn_video);
    			btn_video.setVisibility(View.VISIBLE);    
    			btn_video.setOnClickListener(this); 	
    			btn_video.setBackgroundDrawable(getResources().getDrawable(btn_color2));  
    		}

    		// Topic 8 shows the uninstall button and always hides the picture.
    		if (title == R.string.help_title2) {

    			final Button btn_del = (Button) findViewById(R.id.btn_uninstall);
    			btn_del.setVisibility(View.VISIBLE);    
    			btn_del.setOnClickListener(this);	
    			btn_del.setBackgroundDrawable(getResources().getDrawable(btn_color2));    			
    			help_img1.setVisibility(View.GONE);  
    		}    			

    		// Only the general page offers the phone, mail and back-to-list buttons and hides the
    		// next button, so it ends the forward run.
    		if (title == R.string.help_title) {
    			// setContentView後に取得し直す
    			Button btn1 = (Button) findViewById(R.id.btn_about1);
    			Button btn2 = (Button) findViewById(R.id.btn_about2);
    			btn1.setVisibility(View.VISIBLE);
    			btn2.setVisibility(View.VISIBLE);
    			btn1.setOnClickListener(this);
    			btn2.setOnClickListener(this);
    			btn1.setBackgroundDrawable(getResources().getDrawable(btn_color2));    			
    			btn2.setBackgroundDrawable(getResources().getDrawable(btn_color2));  
    			
    			help_img1.setVisibility(View.GONE);  
    			btn_next.setVisibility(View.GONE); 
    			btn_gotomenu.setVisibility(View.VISIBLE);	
    		} else {
    			// Topic pages hide the back-to-list button and rely on back, next and the back key
    			// instead.
    			btn_gotomenu.setVisibility(View.GONE);
    		}

        } else if (layout == R.layout.help_youtube) {
        	String uri="";
        	try {
            	VideoView videoView = (VideoView)findViewById(R.id.videoView);

            	// The URI is built from the running package name, so it keeps pointing at this
            	// app's own resources.
            	uri = "android.resource://" + getPackageName() + "/" + "res/raw/help01.mp4";
            	videoView.setVideoURI(Uri.parse(uri));
        	} catch (Exception e) {
    		    Toast.makeText(this,
    		            "動画再生失敗:"+e.toString()+"\nuri:"+uri, Toast.LENGTH_LONG).show();
        	}
        } else {
    		finish();
        }	
    }
	
	// キーイベントの処理
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The new screen is started on key down, and the event is still passed to the superclass
        // below, so the default back handling runs for this screen as well.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                // BackKeyが押された時の処理 
		        Intent intent = null;
		        // A topic page goes back to the list; the list itself (help_id 99) goes to the
		        // settings menu screen.
		        if (this.help_id != 99) {			// ヘルプ表示から、リスト表示(戻る)
		        	intent = new Intent(this, help.class); 
		        	intent.putExtra("layout", R.layout.customlist);		// レイアウト値を渡す
		        } else {
		        	intent = new Intent(this, menu.class); 
		        	intent.putExtra("layout", R.layout.menu_set);		// レイアウト値を渡す		        	
		        }
		        if(intent != null) {
		            try {
		                startActivity(intent);
		            } catch(ActivityNotFoundException e) {
		                // If the target cannot be started, the screen just closes.
		                finish();
		            }
		        } 	                 
            } else if(event.getAction() == KeyEvent.ACTION_UP) {
                // BackKeyが開放された時の処理
            }
        }
        return super.dispatchKeyEvent(event);
    }	

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	/* リスト選択されたアイテムのid  */
		ListView listView = (ListView) parent;
		String item = (String) listView.getItemAtPosition(position);
				
		String[] menu = getResources().getStringArray(R.array.help);	// オプションリスト
		
		Intent intent = new Intent(this, help.class); 
		intent.putExtra("layout", R.layout.help);		// レイアウト値を渡す
		// ArrayAdapter reports each row's position as its id, so a tap on the fourth row (id 3)
		// opens the page for case 3.
		intent.putExtra("id", (int)id);		// レイアウト値をIdに対応してカスタマイズ


		// ヘルプ画面の起動////////////////////
		if(intent != null) {
		    try {
		    	startActivity(intent);
		    }catch(ActivityNotFoundException e) {
			    Toast.makeText(this, R.string.toast_exception, Toast.LENGTH_LONG).show();     
		    } 
		}		 	
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;			
		// 選択されたボタンの識別
	    switch (v.getId()) {
	    // Opens the dialer with a fixed number and does not place the call.
	    case R.id.btn_about1: 						// 電話番号ボタン押下時
	         intent = new Intent(Intent.ACTION_VIEW,
	                 Uri.parse("tel:0000000000"));
	        break;
	        
	    case R.id.btn_about2: { 						// メールボタン押下時
	         // Opens a mail composer with a preset subject and an empty body; the new-task flag
	         // starts it in its own task.
	         intent = new Intent(Intent.ACTION_VIEW, 
	                 Uri.parse("mailto:info@support.example"));
	         intent.putExtra(Intent.EXTRA_SUBJECT, "ラクホンのお問い合わせ");
	         intent.putExtra(Intent.EXTRA_TEXT, "");
	         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	 	
	         break;
	    }
	        
	    case R.id.help_back: { 						// 戻るボタン押下時
			intent = new Intent(this, help.class); 
			// Example: back from topic 0 returns to the list, and back from topic 5 opens topic 4.
			if (this.help_id <= 0) {			// 先頭のヘルプから、リスト表示(戻る)
				intent.putExtra("layout", R.layout.customlist);		// レイアウト値を渡す
			} else {
				intent.putExtra("layout", R.layout.help);		// レイアウト値を渡す
				intent.putExtra("id", help_id-1);			
			} 	    	
	        break;
	    }
	        
	    case R.id.help_next: { 						// 次へボタン押下時
			intent = new Intent(this, help.class); 
			// Example: next from topic 8 opens id 9, which shows the general page, and next from 9
			// or above returns to the list.
			if (this.help_id <= 8) {			// 次のヘルプ表示
				intent.putExtra("layout", R.layout.help);		// レイアウト値を渡す
				intent.putExtra("id", help_id+1);			
			} else {
				intent.putExtra("layout", R.layout.customlist);		// レイアウト値を渡す				
			}        	
	        break;
	    }
	        
	    case R.id.help_gotomenu: { 						// メニューへボタン押下時
			intent = new Intent(this, help.class); 
			intent.putExtra("layout", R.layout.customlist);		// レイアウト値を渡す	        	
	        break;
	    }
	        
	    case R.id.btn_video: { 						// 動画ボタン押下時
	    	String videoId = "-uWujfQN-uQ";
	        // Opens a fixed video page in whatever app handles the web link.
	        intent = new Intent(Intent.ACTION_VIEW, 
	                Uri.parse("http://www.youtube.com/watch?v=" + videoId));	    	
	    	break;
	    }
	    
	    case R.id.btn_uninstall: { 						// アンインストールボタン押下時
	    	Intent alertintent = new Intent("");
	    	// Asks the system to uninstall this app's own package, named here by its literal
	    	// package name.
	    	Uri packageURI = Uri.fromParts("package", "com.dranoria.rakuden", null);
	         intent = new Intent(Intent.ACTION_DELETE, packageURI);	    	
	    	break;
	    }

	    default: 
    		// Any other view id closes the screen without starting anything.
    		finish();
 	        break;	        
	    }

			// 選択された画面・アプリの起動////////////////////
	   if(intent != null) {
	  	   try {
	   		   // If no app can handle the intent, a toast is shown instead of letting the
	   		   // exception end the app.
	   		   startActivity(intent);
	   	   } catch(ActivityNotFoundException e) {
			    Toast.makeText(this, R.string.toast_notfound, Toast.LENGTH_LONG).show();   
	   	   }
	   }
	   
	}

}
