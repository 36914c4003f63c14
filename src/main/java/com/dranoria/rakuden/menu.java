/*
 * One activity class serves several screens of the app. The screen to show arrives as the "layout"
 * intent extra. onCreate inflates it and labels and colours that screen's buttons from default
 * SharedPreferences. Taps go to onClick, which builds at most one Intent and starts it at the end,
 * catching ActivityNotFoundException as a toast; that Intent opens a stored app's package/class
 * pair, a picker when nothing is stored, a tel: dial or an internal screen. Empty call and SOS
 * slots open a chooser whose contact-picker path returns through onActivityResult, which saves
 * number and name under keys derived from the request code and relabels the button. Long presses,
 * the language radio group and the settings list have their own callbacks, and call/SOS taps
 * vibrate with the shared pattern field.
 */
package com.dranoria.rakuden;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dranoria.rakuden.pro.StopWatch;
import com.dranoria.rakuden.pro.sensor;

import java.util.List;
import java.util.Locale;

/**
 * Implements four listener interfaces so one instance handles every tap, long press, list
 * selection and radio change on whichever screen onCreate inflated; ids from all screens share the
 * same switch statements, so a case only acts when the current layout contains that id.
 */
public class menu extends Activity  implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, View.OnLongClickListener  {
    // スクロールViewにおけるスクロール距離
    private HorizontalScrollView hScroll;
    /**
     * Last read horizontal offset of the main-menu scroller; it is refreshed from the view on
     * every slide tap, so it carries no state from one tap to the next.
     */
    private int  hScrollX;
    /**
     * Telephone-screen scroller, looked up again in each slide handler before use.
     */
    private HorizontalScrollView hTelScroll;
    private int  hTelScrollX;
    /**
     * Locale chosen through setLocale; it stays null until then, and onConfigurationChanged
     * reapplies it only when it is non-null.
     */
    private Locale locale;
    /**
     * Row currently chosen in the wallpaper dialog: seeded from wallpaperNumber when the dialog
     * opens, updated by the single-choice callback, and read by the OK handler as an index into
     * entryvalues_wall.
     */
    private int selectedNumber;
	/**
	 * Vibrator fetched in vibrator_start; it is null until the first vibration, which is why
	 * vibrator_stop wraps cancel in a catch.
	 */
	private Vibrator vib;
	/**
	 * Dialog row of the stored wallpaper preference: "off" is 0, "on" is 1, "1" to "4" are 2 to 5.
	 * A value matching none of these leaves the previous field value, which is 0 on a fresh
	 * instance.
	 */
	private int wallpaperNumber;
	/**
	 * Preference value written for a non-image wallpaper row; only rows 0 and 2 to 5 assign it.
	 */
	private String wallpaperString;
	/**
	 * Timing in milliseconds for Vibrator.vibrate(long[], -1): entries alternate off and on,
	 * starting with an off delay, so {200, 600} waits 200 ms and then vibrates for 600 ms. Each
	 * call and SOS handler overwrites it right before calling vibrator_start.
	 */
	private long[] pattern = {200, 600};

	/**
	 * Contact-pick request codes equal the call slot number, so onActivityResult builds preference
	 * keys straight from the code: code 4 writes "call4" and "call4_name". Only codes 1 to 12 have
	 * cases there.
	 */
	final int PICK_CONTACT1=1;
	final int PICK_CONTACT2=2;
	final int PICK_CONTACT3=3;
	final int PICK_CONTACT4=4;
	final int PICK_CONTACT5=5;
	final int PICK_CONTACT6=6;
	final int PICK_CONTACT7=7;
	final int PICK_CONTACT8=8;
	final int PICK_CONTACT9=9;
	final int PICK_CONTACT10=10;
	final int PICK_CONTACT11=11;
	final int PICK_CONTACT12=12;
	final int PICK_CONTACT13=13;
	final int PICK_CONTACT14=14;
	final int PICK_CONTACT15=15;
	final int PICK_CONTACT16=16;
	/**
	 * SOS pick codes start at 101 so they cannot collide with the slot codes above; each has its
	 * own case in onActivityResult with its own key pair.
	 */
	final int PICK_SOS1=101;
	final int PICK_SOS2=102;
	final int PICK_SOS3=103;
	final int PICK_SOS4=104;
	/**
	 * Index left by the last getAppIcon search: the position of the matching launcher entry, or
	 * the list size when nothing matched.
	 */
	private int appNum;

    /* 
     * コンストラクタ
     * Constructor 
     */ 
    public menu(){
    }

    /**
     * onCreate
     * 初期化 / Initialize
     */ 
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        
        // Forces portrait for every screen this activity shows, whatever layout was requested.
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ); 
    
        Intent intent = getIntent();
        // Callers must supply the layout resource id under "layout"; it goes to setContentView as
        // is, and the switch below wires views only for ids it lists.
        int layout = intent.getIntExtra("layout",0);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

		//SOS画面
        String[] array = this.getResources().getStringArray(R.array.emergency_ja);	//言語別
        // Stored numbers of the first two SOS slots, read here only to choose which SOS layout
        // variant to inflate.
        String area1 = sp.getString("sos", "");
        String area2 = sp.getString("sos2", "");
		//menu_sosを表示させるところで言語別設定ファイルを読ませる
        if( layout == R.layout.menu_sos && area1.matches(array[0]) && area2.matches(array[1])) {
        	// The alternate SOS layout is used only when both stored numbers match the first two
        	// emergency_ja entries; String.matches treats each entry as a regular expression over
        	// the whole string. The local layout variable still holds menu_sos, so the menu_sos
        	// case below also wires this variant, which therefore must contain btn_sos1 to
        	// btn_sos5.
        	setContentView( R.layout.menu_sos_ja );
        } else {
        	// Any other id is inflated as passed, including menu_sos itself when the stored
        	// numbers differ from the table.
        	setContentView( layout );
		}
        
        //背景色を変更（各ボタン）
        SharedPreferences sharedPreferences =  PreferenceManager.getDefaultSharedPreferences(this);
        // The wallpaper preference also picks the button background: "1" to "4" select the blue,
        // orange, pink and green drawables, while "off", "on", a missing key or any other value
        // fall through to the default button1_2.
        String wall = new String(sharedPreferences.getString("wallpaper", "off"));
        int btn_color2;

        if (wall.equals("1")) {
        	btn_color2 = R.drawable.button1_2_blue;
        } else {
			if (wall.equals("2")) {
				btn_color2 = R.drawable.button1_2_orange;
			} else {
				if (wall.equals("3")) {
					btn_color2 = R.drawable.button1_2_pink;
				} else {
					if (wall.equals("4")) {
						btn_color2 = R.drawable.button1_2_green;
					} else {
						btn_color2 = R.drawable.button1_2;
					}
				}
			}
        }
        
        
        //背景色を変更（各画面）
        switch (layout) {
        	//アプリ情報画面
			case R.layout.about:
				// About screen: the title line is the app name followed by the installed version
				// name read from the package manager.
				TextView about1 = (TextView) findViewById( R.id.about1 );
				String app_name = getString( R.string.app_name );
				PackageManager pm = getPackageManager();
				// Stays empty when getPackageInfo throws NameNotFoundException, so the title then
				// shows only the app name; otherwise two spaces and "ver." precede the version
				// name.
				String versionName = "";
				try {
					PackageInfo packageInfo = pm.getPackageInfo( getApplicationContext().getPackageName(), 0 );
					versionName = "  ver." + packageInfo.versionName;
				} catch( PackageManager.NameNotFoundException e ) {
				}
				about1.setText( app_name + versionName );

				//プライバシーポリシーへのリンク
				TextView tv_privacypolicy = (TextView) findViewById( R.id.tv_privacypolicy );
				// Html.fromHtml turns the anchor into a URL span whose visible text is the
				// privacypolicy string; the LinkMovementMethod set just below is what lets a tap
				// on that span open the link instead of doing nothing.
				CharSequence linkChar = Html.fromHtml( "<a href = \"https://www.maker.example/contact/policy.html\">" + getString( R.string.privacypolicy ) + "</a>" );
				tv_privacypolicy.setText( linkChar );
				MovementMethod mMethod = LinkMovementMethod.getInstance();
				tv_privacypolicy.setMovementMethod( mMethod );

				// These three images use this activity as listener: onClick's first switch handles
				// imageView2 and homepage, and its second switch handles logo.
				ImageView iv_about = (ImageView) findViewById( R.id.imageView2 );
				iv_about.setOnClickListener( this );
				ImageView logo = (ImageView) findViewById( R.id.logo );
				logo.setOnClickListener( this );
				ImageView hp = (ImageView) findViewById( R.id.homepage );
				hp.setOnClickListener( this );

				// In onClick's second switch, the three about buttons map to a dial, a mail and a
				// store intent.
				Button btn_about1 = (Button) findViewById( R.id.btn_about1 );
				btn_about1.setOnClickListener( this );
				Button btn_about2 = (Button) findViewById( R.id.btn_about2 );
				btn_about2.setOnClickListener( this );
				Button btn_about3 = (Button) findViewById( R.id.btn_about3 );
				btn_about3.setOnClickListener( this );

				//ボタンの色
				btn_about1.setBackgroundDrawable(getResources().getDrawable(btn_color2));
				// Every screen gives its buttons the same drawable, chosen from the wallpaper
				// preference above.
				btn_about2.setBackgroundDrawable(getResources().getDrawable(btn_color2));
				btn_about3.setBackgroundDrawable(getResources().getDrawable(btn_color2));
				break;

        	//メインメニュー
			case R.layout.menu_app:
				// Main menu: eight configurable slots (1 to 4 and 8 to 11) each keep a display
				// name and a package in preferences; slots 5 to 7 have fixed actions and no stored
				// entry.
				String app1 = new String(sp.getString("app1_name", ""));
	            String app2 = new String(sp.getString("app2_name", ""));
	            String app3 = new String(sp.getString("app3_name", ""));
	            String app4 = new String(sp.getString("app4_name", ""));
	            String app8 = new String(sp.getString("app8_name", ""));
	            String app9 = new String(sp.getString("app9_name", ""));
	            String app10 = new String(sp.getString("app10_name", ""));
	            String app11 = new String(sp.getString("app11_name", ""));
	            // Packages are used here only for icon lookup; onClick reads package and class
	            // again at tap time instead of using these locals.
	            String appPkg1 = new String(sp.getString("app1_package", ""));
	            String appPkg2 = new String(sp.getString("app2_package", ""));
	            String appPkg3 = new String(sp.getString("app3_package", ""));
	            String appPkg4 = new String(sp.getString("app4_package", ""));
	            String appPkg8 = new String(sp.getString("app8_package", ""));
	            String appPkg9 = new String(sp.getString("app9_package", ""));
	            String appPkg10 = new String(sp.getString("app10_package", ""));
	            String appPkg11 = new String(sp.getString("app11_package", ""));

	            // The slide buttons move the main-menu HorizontalScrollView by a fixed 200 px per
	            // tap in onClick.
	            Button btn_slide_left = (Button) findViewById(R.id.btn_slide_left);
				Button btn_slide_right = (Button) findViewById(R.id.btn_slide_right);	      
	            btn_slide_left.setOnClickListener(this);
				btn_slide_right.setOnClickListener(this);
				
				// Reused for each slot; getAppIcon returns null when the package has no launcher
				// activity or no package context, and a null left drawable simply shows no icon.
				Drawable appIcon;
      
		     // ボタン1
	            Button btn_app1 = (Button) findViewById(R.id.btn_app1);
	            // An empty stored name keeps the layout's resource label; a set name replaces it,
	            // enlarges the text to 26 and puts the app's launcher icon on the left.
	            if (app1.equals("") || app1 == null) {
	            	btn_app1.setText(R.string.btn_app1);
	            } else {
	            	btn_app1.setText(app1);
	            	btn_app1.setTextSize(26);
	            	appIcon = getAppIcon(appPkg1);
					btn_app1.setCompoundDrawablesWithIntrinsicBounds(appIcon, null, null, null);
	            }
	            btn_app1.setOnClickListener(this);
	 
		     // ボタン2
	            Button btn_app2 = (Button) findViewById( R.id.btn_app2 );
	            if (app2.equals("") || app2 == null) {
	            	btn_app2.setText(R.string.btn_app2);
	            } else {
	            	btn_app2.setText(app2);
	            	btn_app2.setTextSize(26);
	            	appIcon = getAppIcon(appPkg2);
					btn_app2.setCompoundDrawablesWithIntrinsicBounds(appIcon, null, null, null);
	            }
	            btn_app2.setOnClickListener(this);
		        
		        // ボタン3
	            Button btn_app3 = (Button) findViewById( R.id.btn_app3 );
	            if (app3.equals("") || app3 == null) {
	            	btn_app3.setText(R.string.btn_app3);
	            } else {
	            	btn_app3.setText(app3);
	            	btn_app3.setTextSize(26);
	            	appIcon = getAppIcon(appPkg3);
					btn_app3.setCompoundDrawablesWithIntrinsicBounds(appIcon, null, null, null);
	            }
	            btn_app3.setOnClickListener(this);

		        // ボタン4
	            Button btn_app4 = (Button) findViewById( R.id.btn_app4 );
	            if (app4.equals("") || app4 == null) {
	            	btn_app4.setText(R.string.btn_app4);
	            } else {
	            	btn_app4.setText(app4);
	            	btn_app4.setTextSize(26);
	            	appIcon = getAppIcon(appPkg4);
					btn_app4.setCompoundDrawablesWithIntrinsicBounds(appIcon, null, null, null);
	            }
	            btn_app4.setOnClickListener(this);

			    // ボタン5
	            Button btn_app5 = (Button) findViewById( R.id.btn_app5 );
	            // Slots 5 to 7 keep their layout text and icon; only the click handler and, for 6
	            // and 7, a long-click handler are attached.
	            btn_app5.setOnClickListener(this);

			    // ボタン6
	            Button btn_app6 = (Button) findViewById( R.id.btn_app6 );
	            btn_app6.setOnClickListener(this);
	            // For slots 6 and 7 the long press carries the action; a short tap only shows an
	            // alert text through showDialog2.
	            btn_app6.setOnLongClickListener(this);

			    // ボタン7
	            Button btn_app7 = (Button) findViewById( R.id.btn_app7 );
	            btn_app7.setOnClickListener(this);
	            btn_app7.setOnLongClickListener(this);

	            // ボタン8
	            Button btn_app8 = (Button) findViewById( R.id.btn_app8 );
	            if (app8.equals("") || app8 == null) {
	            	btn_app8.setText(R.string.btn_app8);
	            } else {
	            	btn_app8.setText(app8);
	            	btn_app8.setTextSize(26);
	            	appIcon = getAppIcon(appPkg8);
					btn_app8.setCompoundDrawablesWithIntrinsicBounds(appIcon, null, null, null);
	            }
	            btn_app8.setOnClickListener(this);

	            // ボタン9
	            Button btn_app9 = (Button) findViewById( R.id.btn_app9 );
	            if (app9.equals("") || app9 == null) {
	            	btn_app9.setText(R.string.btn_app9);
	            } else {
	            	btn_app9.setText(app9);
	            	btn_app9.setTextSize(26);
	            	appIcon = getAppIcon(appPkg9);
					btn_app9.setCompoundDrawablesWithIntrinsicBounds(appIcon, null, null, null);
	            }
	            btn_app9.setOnClickListener(this);

	            // ボタン10
	            Button btn_app10 = (Button) findViewById( R.id.btn_app10 );
	            if (app10.equals("") || app10 == null) {
	            	// Unconfigured slots 10 and 11 show the literal strings "7" and "8" instead of
	            	// a string resource.
	            	btn_app10.setText("7");
	            } else {
	            	btn_app10.setText(app10);
	            	btn_app10.setTextSize(26);
	            	appIcon = getAppIcon(appPkg10);
					btn_app10.setCompoundDrawablesWithIntrinsicBounds(appIcon, null, null, null);
	            }
	            btn_app10.setOnClickListener(this);

	            // ボタン11
	            Button btn_app11 = (Button) findViewById( R.id.btn_app11 );
	            if (app11.equals("") || app11 == null) {
	            	btn_app11.setText("8");
	            } else {
	            	btn_app11.setText(app11);
	            	btn_app11.setTextSize(26);
	            	appIcon = getAppIcon(appPkg11);
					btn_app11.setCompoundDrawablesWithIntrinsicBounds(appIcon, null, null, null);
	            }
	            btn_app11.setOnClickListener(this);

	            //ボタンの色
		        btn_app1.setBackgroundDrawable(getResources().getDrawable(btn_color2));
		        btn_app2.setBackgroundDrawable(getResources().getDrawable(btn_color2));
		        btn_app3.setBackgroundDrawable(getResources().getDrawable(btn_color2));
		        btn_app4.setBackgroundDrawable(getResources().getDrawable(btn_color2));
		        btn_app5.setBackgroundDrawable(getResources().getDrawable(btn_color2));
		        btn_app6.setBackgroundDrawable(getResources().getDrawable(btn_color2));
		        btn_app7.setBackgroundDrawable(getResources().getDrawable(btn_color2));
		        btn_app8.setBackgroundDrawable(getResources().getDrawable(btn_color2));
		        btn_app9.setBackgroundDrawable(getResources().getDrawable(btn_color2));
		        btn_app10.setBackgroundDrawable(getResources().getDrawable(btn_color2));
		        btn_app11.setBackgroundDrawable(getResources().getDrawable(btn_color2));
		        btn_slide_left.setBackgroundDrawable(getResources().getDrawable(btn_color2));
		        btn_slide_right.setBackgroundDrawable(getResources().getDrawable(btn_color2));

		        break;
				// カレンダー
				case R.layout.menu_cal:
					// Calendar screen: the first three button names come from appsub1 to appsub3.
					// In onClick, buttons 1 and 2 launch stored apps, but button 3 always opens
					// StopWatch, whatever name it shows.
					String cal1 = new String(sp.getString("appsub1_name", ""));
		            String cal2 = new String(sp.getString("appsub2_name", ""));
		            String cal3 = new String(sp.getString("appsub3_name", ""));
		     
			     // ボタン1
		            Button btn_cal1 = (Button) findViewById( R.id.btn_cal1 );
		            if (cal1.equals("") || cal1 == null) {
		            	btn_cal1.setText(R.string.btn_cal1);
		            } else {
		            	btn_cal1.setText(cal1);
		            	btn_cal1.setTextSize(26);
		            }
		            btn_cal1.setOnClickListener(this);

		            //ボタン2
		            Button btn_cal2 = (Button ) findViewById( R.id.btn_cal2 );
		            if (cal2.equals("") || cal2 == null) {
		            	btn_cal2.setText(R.string.btn_cal2);
		            } else {
		            	btn_cal2.setText(cal2);
		            	btn_cal2.setTextSize(26);
		            }
		            btn_cal2.setOnClickListener(this);
		        
		            // ボタン3
		            Button btn_cal3 = (Button ) findViewById( R.id.btn_cal3 );
		            if (cal3.equals("") || cal3 == null) {
		            	btn_cal3.setText(R.string.btn_cal3);
		            } else {
		            	btn_cal3.setText(cal3);
		            	btn_cal3.setTextSize(26);
		            }
		            btn_cal3.setOnClickListener(this);

		            // ボタン4
		            Button btn_cal4 = (Button ) findViewById( R.id.btn_cal4 );
		            // Buttons 4 to 6 have fixed actions in onClick: the sensor screen, the rokuyo
		            // toggle and the conf7 settings page.
		            btn_cal4.setOnClickListener(this);

		            // ボタン5
		            Button btn_cal5 = (Button ) findViewById( R.id.btn_cal5 );
		            btn_cal5.setOnClickListener(this);

		            // ボタン6
		            Button btn_cal6 = (Button ) findViewById( R.id.btn_cal6 );
		            btn_cal6.setOnClickListener(this);

			        //ボタンの色
			        btn_cal1.setBackgroundDrawable(getResources().getDrawable(btn_color2));
			        btn_cal2.setBackgroundDrawable(getResources().getDrawable(btn_color2));
			        btn_cal3.setBackgroundDrawable(getResources().getDrawable(btn_color2));
			        btn_cal4.setBackgroundDrawable(getResources().getDrawable(btn_color2));
			        btn_cal5.setBackgroundDrawable(getResources().getDrawable(btn_color2));
			        btn_cal6.setBackgroundDrawable(getResources().getDrawable(btn_color2));

		            break;

		        	//メール
					case R.layout.menu_mail:
						// Mail screen: the SMS and mail slots show stored app names at size 30
						// rather than 26.
						String sms = new String(sp.getString("app_sms_name", ""));
			            String mail = new String(sp.getString("app_mail_name", ""));
			     
				     // ボタン1
			            Button btn_mail1 = (Button) findViewById( R.id.btn_mail1 );
			            if (sms.equals("") || sms == null) {
			            	btn_mail1.setText(R.string.btn_mail1);
			            } else {
			            	btn_mail1.setText(sms);
			            	btn_mail1.setTextSize(30);
			            }
			            btn_mail1.setOnClickListener(this);

			            //ボタン2
			            Button btn_mail2 = (Button ) findViewById( R.id.btn_mail2 );
			            if (mail.equals("") || mail == null) {
			            	btn_mail2.setText(R.string.btn_mail2);
			            } else {
			            	btn_mail2.setText(mail);
			            	btn_mail2.setTextSize(30);
			            }
			            btn_mail2.setOnClickListener(this);
				        
				        //ボタンの色
				        btn_mail1.setBackgroundDrawable(getResources().getDrawable(btn_color2));
				        btn_mail2.setBackgroundDrawable(getResources().getDrawable(btn_color2));

				        break;

				        //カメラ
						case R.layout.menu_photo:
					     // ボタン1
				            Button btn_photo1 = (Button) findViewById( R.id.btn_photo1 );
				            // The camera button fires the still-image camera intent and needs no
				            // stored app.
				            btn_photo1.setOnClickListener( this );

				            // Gallery slot name; when set it replaces the photo2 label at text
				            // size 34.
				            String gal = new String(sp.getString("appsub6_name", ""));

					     // ボタン2
				            Button btn_photo2 = (Button) findViewById( R.id.btn_photo2 );
				            if (gal.equals("") || gal == null) {
				            	btn_photo2.setText(R.string.btn_photo2);
				            } else {
				            	btn_photo2.setText(gal);
				            	btn_photo2.setTextSize(34);
				            }
				            btn_photo2.setOnClickListener( this );
					        
					     // ボタン3
				            Button btn_photo3 = (Button) findViewById( R.id.btn_photo3 );
				            btn_photo3.setOnClickListener( this );
				            // Button 3 opens the wallpaper chooser on long press; a short tap only
				            // shows the alert_set message.
				            btn_photo3.setOnLongClickListener(this);

					        //ボタンの色
					        btn_photo1.setBackgroundDrawable(getResources().getDrawable(btn_color2));
					        btn_photo2.setBackgroundDrawable(getResources().getDrawable(btn_color2));
					        btn_photo3.setBackgroundDrawable(getResources().getDrawable(btn_color2));

					        break;

					//設定
					case R.layout.menu_set:
					     // ボタン1
				            Button btn_set1 = (Button) findViewById( R.id.btn_set1 );
				            // Settings buttons 1 and 2 act on long press (the setting activity and
				            // system settings); a short tap shows alert_set.
				            btn_set1.setOnClickListener( this );
				            btn_set1.setOnLongClickListener(this);

					     // ボタン2
				            Button btn_set2 = (Button) findViewById( R.id.btn_set2 );
				            btn_set2.setOnClickListener( this );
				            btn_set2.setOnLongClickListener(this);
					        
					     // ボタン3
				            Button btn_set3 = (Button) findViewById( R.id.btn_set3 );
				            // Buttons 3, 4 and 6 open the profile, about and help screens; button
				            // 5 clears the update badge and opens a web page.
				            btn_set3.setOnClickListener( this );

				            // ボタン4
				            Button btn_set4 = (Button) findViewById( R.id.btn_set4 );
				            btn_set4.setOnClickListener( this );
					        
						    //ボタンER
						    Button btn_set5 = (Button) findViewById( R.id.btn_set5 );
						    btn_set5.setOnClickListener( this );

				            // ヘルプ
				            Button btn_set6 = (Button) findViewById( R.id.btn_set6 );
				            btn_set6.setOnClickListener( this );

					        //ボタンの色
					        btn_set1.setBackgroundDrawable(getResources().getDrawable(btn_color2));
					        btn_set2.setBackgroundDrawable(getResources().getDrawable(btn_color2));
					        btn_set3.setBackgroundDrawable(getResources().getDrawable(btn_color2));
					        btn_set4.setBackgroundDrawable(getResources().getDrawable(btn_color2));
					        btn_set5.setBackgroundDrawable(getResources().getDrawable(btn_color2));
					        btn_set6.setBackgroundDrawable(getResources().getDrawable(btn_color2));

					        //情報UP
				             String badge3 = sharedPreferences.getString( "upd_badge3", "true");
				             ImageView upd_badge3 = (ImageView)findViewById(R.id.upd_badge3);
				             if( badge3.equals("true") ) {
				            	 upd_badge3.setVisibility( View.VISIBLE );
							 } else {
								upd_badge3.setVisibility(View.GONE);
							 }

					        break;
					        
					 // 電話/通知      
					    case R.layout.menu_tel:
			            //設定の読み込み
			            String book = new String(sp.getString("appsub4_name", ""));
			            // Names call1_name to call12_name are written by onActivityResult after a
			            // contact pick; each one labels a dial button.
			            String call1_name = new String(sp.getString("call1_name", ""));
			            String call2_name = new String(sp.getString("call2_name", ""));
			            String call3_name = new String(sp.getString("call3_name", ""));
			            String call4_name = new String(sp.getString("call4_name", ""));
			            String call5_name = new String(sp.getString("call5_name", ""));
			            String call6_name = new String(sp.getString("call6_name", ""));
			            String call7_name = new String(sp.getString("call7_name", ""));
			            String call8_name = new String(sp.getString("call8_name", ""));
			            String call9_name = new String(sp.getString("call9_name", ""));
			            String call10_name = new String(sp.getString("call10_name", ""));
			            String call11_name = new String(sp.getString("call11_name", ""));
			            String call12_name = new String(sp.getString("call12_name", ""));
			            

			            // ボタン1
			            Button btn_tel1 = (Button) findViewById( R.id.btn_tel1 );
			            // Phonebook slot: the stored app name or the resource label, like the
			            // main-menu slots but without an icon.
			            if (book.equals("") || book == null) {
			            	btn_tel1.setText(R.string.btn_tel1);
			            } else {
			            	btn_tel1.setText(book);
			            	btn_tel1.setTextSize(26);
			            }
			            btn_tel1.setOnClickListener( this );

					     // ボタン2
			            Button btn_tel2 = (Button) findViewById( R.id.btn_tel2 );
			            // Button 2 opens the dialer with an empty tel: URI and has no stored
			            // entry.
			            btn_tel2.setOnClickListener( this );
				        
					     // ボタン3
			            Button btn_tel3 = (Button) findViewById( R.id.btn_tel3 );
			            // Slot-to-button mapping: call1 to call3 label btn_tel3 to btn_tel5, and
			            // call4 to call12 label btn_tel7 to btn_tel15, skipping btn_tel6, the
			            // ringer toggle. onActivityResult relabels with the same mapping.
			            if (call1_name.equals("") || call1_name == null) {
			            	btn_tel3.setText(R.string.btn_tel3);
			            } else {
			            	btn_tel3.setText(call1_name);
			            	btn_tel3.setTextSize(24);
			            }
			            btn_tel3.setOnClickListener( this );

					     // ボタン4
			            Button btn_tel4 = (Button) findViewById( R.id.btn_tel4 );
			            if (call2_name.equals("") || call2_name == null) {
			            	btn_tel4.setText(R.string.btn_tel4);
			            } else {
			            	btn_tel4.setText(call2_name);
			            	btn_tel4.setTextSize(24);
			            }
			            btn_tel4.setOnClickListener( this );
				        
						 // ボタン5
					    Button btn_tel5 = (Button) findViewById( R.id.btn_tel5 );
			            if (call3_name.equals("") || call3_name == null) {
			            	btn_tel5.setText(R.string.btn_tel5);
			            } else {
			            	btn_tel5.setText(call3_name);
			            	btn_tel5.setTextSize(24);
			            }
					    btn_tel5.setOnClickListener( this );

						 // ボタン6
					    Button btn_tel6 = (Button) findViewById( R.id.btn_tel6 );
					    // Button 6 cycles the ringer mode through showRingerMode on each tap.
					    btn_tel6.setOnClickListener( this );

						 // ボタン7
					    Button btn_tel7 = (Button) findViewById( R.id.btn_tel7 );
			            if (call4_name.equals("") || call4_name == null) {
			            	btn_tel7.setText(R.string.btn_tel7);
			            } else {
			            	btn_tel7.setText(call4_name);
			            	btn_tel7.setTextSize(24);
			            }
					    btn_tel7.setOnClickListener( this );
						 
						 // ボタン8
					    Button btn_tel8 = (Button) findViewById( R.id.btn_tel8 );
			            if (call5_name.equals("") || call5_name == null) {
			            	btn_tel8.setText(R.string.btn_tel8);
			            } else {
			            	btn_tel8.setText(call5_name);
			            	btn_tel8.setTextSize(24);
			            }
					    btn_tel8.setOnClickListener( this );
						 
						 // ボタン9
					    Button btn_tel9 = (Button) findViewById( R.id.btn_tel9 );
			            if (call6_name.equals("") || call6_name == null) {
			            	btn_tel9.setText(R.string.btn_tel9);
			            } else {
			            	btn_tel9.setText(call6_name);
			            	btn_tel9.setTextSize(24);
			            }
					    btn_tel9.setOnClickListener( this );
						 
						 // ボタン10
					    Button btn_tel10 = (Button) findViewById( R.id.btn_tel10 );
			            if (call7_name.equals("") || call7_name == null) {
			            	// From slot 7 on, unconfigured buttons show their slot number as a
			            	// literal string, "7" to "12", rather than a resource.
			            	btn_tel10.setText("7");
			            } else {
			            	btn_tel10.setText(call7_name);
			            	btn_tel10.setTextSize(24);
			            }
					    btn_tel10.setOnClickListener( this );
						 
						 // ボタン11
					    Button btn_tel11 = (Button) findViewById( R.id.btn_tel11 );
			            if (call8_name.equals("") || call8_name == null) {
			            	btn_tel11.setText("8");
			            } else {
			            	btn_tel11.setText(call8_name);
			            	btn_tel11.setTextSize(24);
			            }
					    btn_tel11.setOnClickListener( this );
						 
						 // ボタン12
					    Button btn_tel12 = (Button) findViewById( R.id.btn_tel12 );
			            if (call9_name.equals("") || call9_name == null) {
			            	btn_tel12.setText("9");
			            } else {
			            	btn_tel12.setText(call9_name);
			            	btn_tel12.setTextSize(24);
			            }
					    btn_tel12.setOnClickListener( this );
						 
						 // ボタン13
					    Button btn_tel13 = (Button) findViewById( R.id.btn_tel13 );
			            if (call10_name.equals("") || call10_name == null) {
			            	btn_tel13.setText("10");
			            } else {
			            	btn_tel13.setText(call10_name);
			            	btn_tel13.setTextSize(24);
			            }
					    btn_tel13.setOnClickListener( this );
						 
						 // ボタン14
					    Button btn_tel14 = (Button) findViewById( R.id.btn_tel14 );
			            if (call11_name.equals("") || call11_name == null) {
			            	btn_tel14.setText("11");
			            } else {
			            	btn_tel14.setText(call11_name);
			            	btn_tel14.setTextSize(24);
			            }
					    btn_tel14.setOnClickListener( this );
						 
						 // ボタン15
					    Button btn_tel15 = (Button) findViewById( R.id.btn_tel15 );
			            if (call12_name.equals("") || call12_name == null) {
			            	btn_tel15.setText("12");
			            } else {
			            	btn_tel15.setText(call12_name);
			            	btn_tel15.setTextSize(24);
			            }
					    btn_tel15.setOnClickListener( this );

						// The telephone slide buttons scroll by one fifth of twelve button widths
						// per tap; see onClick.
						Button btn_tel_left = (Button) findViewById(R.id.btn_tel_slide_left);
						Button btn_tel_right = (Button) findViewById(R.id.btn_tel_slide_right);
						btn_tel_left.setOnClickListener(this);
						btn_tel_right.setOnClickListener(this);

					   //ボタンER
				            Button btn_sos1 = (Button) findViewById( R.id.btn_sos1 );
				            // SOS slot 1 uses the keys sos and sos_name with no digit; slots 2 to
				            // 4 append their digit.
				            String sos_name = new String(sp.getString("sos_name", ""));
				            String sos = new String(sp.getString("sos", ""));
				            if (sos_name.equals("") || sos_name == null) {
				            	btn_sos1.setText(R.string.btn_sosx);
				            } else {
				            	btn_sos1.setText(sos_name);
				            	btn_sos1.setTextSize(26);
				            	// With a custom name, the compound drawables are removed unless
				            	// the stored number is exactly the string "110"; without a name,
				            	// the layout's icon and resource label stay.
				            	if (sos.equals("110") == false) {
				            		//画像消す
				            		btn_sos1.setCompoundDrawables(null, null, null, null);
				            	}
				            }
				            btn_sos1.setOnClickListener( this );

			            //ボタン2
				            Button btn_sos2 = (Button) findViewById( R.id.btn_sos2 );
				            String sos_name2 = new String(sp.getString("sos_name2", ""));
				            String sos2 = new String(sp.getString("sos2", ""));
				            // SOS buttons 2 and 3 appear only when a number is stored; an empty
				            // number hides them with GONE so they take no space. Button 2 keeps
				            // its drawable only for the exact string "119".
				            if (sos2.equals("") == false) {
				            	btn_sos2.setVisibility(View.VISIBLE);
				            	if (sos_name2.equals("") || sos_name2 == null) {
				            		btn_sos2.setText(R.string.btn_sosx);
					            } else {
					            	btn_sos2.setText(sos_name2);
					            	btn_sos2.setTextSize(26);
					            	if (sos2.equals("119") == false) {
					            		//画像消す
					            		btn_sos2.setCompoundDrawables(null, null, null, null);
					            	}
					            }
				            } else {
				            	btn_sos2.setVisibility(View.GONE);
				            }
				            btn_sos2.setOnClickListener( this );

						//ボタン3
				            Button btn_sos3 = (Button) findViewById( R.id.btn_sos3 );
				            String sos_name3 = new String(sp.getString("sos_name3", ""));
				            String sos3 = new String(sp.getString("sos3", ""));
				            // Button 3 keeps its drawable whatever number it holds.
				            if (sos3.equals("") == false) {
				            	btn_sos3.setVisibility(View.VISIBLE);
				            	if (sos_name3.equals("") || sos_name3 == null) {
				            		btn_sos3.setText(R.string.btn_sosx);
					            } else {
					            	btn_sos3.setText(sos_name3);
					            	btn_sos3.setTextSize(26);
					            }
				            } else {
				            	btn_sos3.setVisibility(View.GONE);
				            }
				            btn_sos3.setOnClickListener( this );

				        //ボタンの色
				        btn_tel1.setBackgroundDrawable(getResources().getDrawable(btn_color2));
				        btn_tel2.setBackgroundDrawable(getResources().getDrawable(btn_color2));
				        btn_tel3.setBackgroundDrawable(getResources().getDrawable(btn_color2));
				        btn_tel4.setBackgroundDrawable(getResources().getDrawable(btn_color2));
				        btn_tel5.setBackgroundDrawable(getResources().getDrawable(btn_color2));
				        btn_tel6.setBackgroundDrawable(getResources().getDrawable(btn_color2));
				        btn_tel7.setBackgroundDrawable(getResources().getDrawable(btn_color2));
				        btn_tel8.setBackgroundDrawable(getResources().getDrawable(btn_color2));
				        btn_tel9.setBackgroundDrawable(getResources().getDrawable(btn_color2));
				        btn_tel10.setBackgroundDrawable(getResources().getDrawable(btn_color2));
				        btn_tel11.setBackgroundDrawable(getResources().getDrawable(btn_color2));
				        btn_tel12.setBackgroundDrawable(getResources().getDrawable(btn_color2));
				        btn_tel13.setBackgroundDrawable(getResources().getDrawable(btn_color2));
				        btn_tel14.setBackgroundDrawable(getResources().getDrawable(btn_color2));
				        btn_tel15.setBackgroundDrawable(getResources().getDrawable(btn_color2));
				        btn_sos1.setBackgroundDrawable(getResources().getDrawable(btn_color2));
				        btn_sos2.setBackgroundDrawable(getResources().getDrawable(btn_color2));
				        btn_sos3.setBackgroundDrawable(getResources().getDrawable(btn_color2));
				        break;

				 // SOS (menu_sos_ja is also shown under this extra)
				    case R.layout.menu_sos:
				        // Both SOS layout variants get the same listeners. btn_sos5's long press
				        // opens the conf4 SOS settings, while its short tap only shows alert_set.
				        findViewById( R.id.btn_sos1 ).setOnClickListener( this );
				        findViewById( R.id.btn_sos2 ).setOnClickListener( this );
				        findViewById( R.id.btn_sos3 ).setOnClickListener( this );
				        findViewById( R.id.btn_sos4 ).setOnClickListener( this );
				        findViewById( R.id.btn_sos5 ).setOnClickListener( this );
				        findViewById( R.id.btn_sos5 ).setOnLongClickListener( this );
				        break;
				        
				 // Language
				    case R.layout.set_language:
				    	
				        // Language screen: the stored language value is the radio text saved by
				        // onCheckedChanged. It is compared here with the lang1 to lang9 strings to
				        // restore the checked button.
				        RadioGroup rg_lang = (RadioGroup) findViewById( R.id.rg_language );
				        String lang = sp.getString( "language", "auto" );
				        
				    	if( lang.equals( this.getString(R.string.lang1) ) ) {
				 			rg_lang.check( R.id.wiz6_radio1 );
				    	} else {
				    	if( lang.equals( this.getString(R.string.lang2) ) ) {
				 			rg_lang.check( R.id.wiz6_radio2 );
				    	} else {
				    	if( lang.equals( this.getString(R.string.lang3) ) ) {
				 			rg_lang.check( R.id.wiz6_radio3 );
				    	} else {
					    	if( lang.equals( this.getString(R.string.lang4) ) ) {
					 			rg_lang.check( R.id.wiz6_radio4 );
					    	} else {
					    	if( lang.equals( this.getString(R.string.lang5) ) ) {
					 			rg_lang.check( R.id.wiz6_radio5 );
					    	} else {
					    	if( lang.equals( this.getString(R.string.lang6) ) ) {
					 			rg_lang.check( R.id.wiz6_radio6 );
					    	} else {
						    	if( lang.equals( this.getString(R.string.lang7) ) ) {
						 			rg_lang.check( R.id.wiz6_radio7 );
						    	} else {
						    	if( lang.equals( this.getString(R.string.lang8) ) ) {
						 			rg_lang.check( R.id.wiz6_radio8 );
						    	} else {
							    	if( lang.equals( this.getString(R.string.lang9) ) ) {
							 			rg_lang.check( R.id.wiz6_radio9 );
							    	} else {
						 				// The default "auto", or any value matching none of the
						 				// nine strings, checks radio 0.
						 				rg_lang.check( R.id.wiz6_radio0 );
							    	}
						    	}
				    			}
				    		}
			    			}
				    		}
				    		}
				    		}
				    		}

				        // The listener is attached only after check(), so restoring the saved
				        // choice does not fire onCheckedChanged, which would save again and reopen
				        // this screen, whose onCreate would fire it again.
				        rg_lang.setOnCheckedChangeListener( this );

				        // Back goes to the setting activity and Next to the rakuden screen, both
				        // through onClick.
				        Button wiz6_back = (Button) findViewById( R.id.wiz6_btn1 );
					    wiz6_back.setOnClickListener( this );
					    
						Button wiz6_next = (Button) findViewById( R.id.wiz6_btn2 );
				        wiz6_next.setOnClickListener( this );
				        break;
          }
    }

    /**
	 * キーコールバック（押）
	 */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only key-down events are examined; key-up events go straight to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = getIntent();
            int layout = intent.getIntExtra("layout",0);
            
            switch(event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            	// On every screen except About, Back first starts the rakuden activity; the event
            	// still reaches super afterwards, so this activity's default Back handling runs as
            	// well.
            	if( layout != R.layout.about ) {
                    intent = new Intent(this, rakuden.class);
                    startActivity(intent);
            	}
				break;
			default:
				break;

			}
    }

    return super.dispatchKeyEvent(event);
    }
    
    /**
     * Builds at most one Intent from the tapped view's id and starts it once at the end; cases
     * that show a dialog, toggle a value or scroll leave it null. Preferences are read at tap
     * time, so values saved while the screen is open take effect at once.
     */
    @Override
    public void onClick( View v ) { 
        Intent       intent         = null;
		SharedPreferences   sp      = PreferenceManager.getDefaultSharedPreferences(this);
	    String msg = null;
	    // Editor opened up front for the rokuyo toggle; btn_set5 opens its own.
	    SharedPreferences.Editor ed = sp.edit();

	    
    // The first switch covers two About images; every other id, logo included, is handled in the
    // second switch, so each id reaches one assignment.
    switch( v.getId() ) {	
	    //制作者のホームページ
	    case R.id.homepage:
            intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "https://www.home.example/" ));
            break;

		//Facebookのページ
		case R.id.imageView2:
            intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "https://www.facebook.com/example.app/" ));
            break;
    }
            
    switch( v.getId() ) {
        // 本会情報
        case R.id.btn_about1:
            // ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather than
            // placing the call.
            intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "tel:0000000000" ));
            break;
            
        case R.id.btn_about2:
            // Mail intent with a fixed subject and an empty body; FLAG_ACTIVITY_NEW_TASK runs the
            // mail app in its own task.
            intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "mailto:info@support.example" ));
            intent.putExtra( Intent.EXTRA_SUBJECT, "ラクホンのお問い合わせ" );
            intent.putExtra( Intent.EXTRA_TEXT,    "" );
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            break;
            
        case R.id.btn_about3:
            // Opens this app's store page through the market: scheme; unlike onItemClick there is
            // no web fallback, so a missing store app ends in the not-found toast.
            intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=com.dranoria.rakuden" ));
            break;

        case R.id.logo:
            intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "https://www.maker.example/" ));
            break;

            
        //----------------
        // メインメニュー
        //----------------
        case R.id.btn_app1:
				// Each slot case reads its package and class fresh from preferences.
				String app1_package = new String( sp.getString( "app1_package", "" ));
	            String app1_class   = new String( sp.getString( "app1_class", "" ));
	            // The operators group as (package null or empty) && (class null or empty), so the
	            // applist2 picker, told the slot through "appnum", opens only when both are empty.
	            // If either one is set, the stored pair is launched even with the other empty.
	            if ( app1_package == null | app1_package.equals("") == true && app1_class == null | app1_class.equals("") == true) {
	               	intent = new Intent( this, applist2.class );
	               	intent.putExtra( "appnum", 1 );
	           	} else {
	           		// One package name, compared literally, gets an Intent with no action; every
	           		// other stored app is started with ACTION_MAIN. The same branch recurs in
	           		// every slot case below.
	           		if (app1_package.equals("jp.co.nttdocomo.carriermail") == true) {
	           			intent = new Intent();
	           		} else {
	           			intent = new Intent( Intent.ACTION_MAIN );
	        		}
	                // setClassName targets the exact activity saved for the slot; if it is no
	                // longer installed, startActivity throws ActivityNotFoundException and the
	                // toast at the end appears.
	                intent.setClassName( app1_package, app1_class );
	            }
	            
	            break;
	 
        case R.id.btn_app2:      	
				String app2_package = new String( sp.getString( "app2_package", "" ));
	            String app2_class   = new String( sp.getString( "app2_class", "" ));
	            if ( app2_package == null | app2_package.equals("") == true && app2_class == null | app2_class.equals("") == true) {
               		intent = new Intent( this, applist2.class );
               		intent.putExtra( "appnum", 2 );
	           	} else {
	           		if (app2_package.equals("jp.co.nttdocomo.carriermail") == true) {
	           			intent = new Intent();
	           		} else {
	           			intent = new Intent( Intent.ACTION_MAIN );
	        		}
	           		intent.setClassName( app2_package, app2_class );
	            }
	            
	            break;
	            
        case R.id.btn_app3:          	
			String app3_package = new String( sp.getString( "app3_package", "" ));
	        String app3_class   = new String( sp.getString( "app3_class", "" ));
	        if ( app3_package == null | app3_package.equals("") == true && app3_class == null | app3_class.equals("") == true) {
           		intent = new Intent( this, applist2.class );
           		intent.putExtra( "appnum", 3 );
	        } else {
	        	if (app3_package.equals("jp.co.nttdocomo.carriermail") == true) {
	           		intent = new Intent();
	           	} else {
	           		intent = new Intent( Intent.ACTION_MAIN );
	        	}
	           	intent.setClassName( app3_package, app3_class );
			}
	            
	        break;
	        
        case R.id.btn_app4:
				String app4_package = new String( sp.getString( "app4_package", "" ));
	            String app4_class   = new String( sp.getString( "app4_class", "" ));
	            if ( app4_package == null | app4_package.equals("") == true && app4_class == null | app4_class.equals("") == true) {
           		intent = new Intent( this, applist2.class );
           		intent.putExtra( "appnum", 4 );
	            } else {
	        		if (app4_package.equals("jp.co.nttdocomo.carriermail") == true) {
	           			intent = new Intent();
	           		} else {
	           			intent = new Intent( Intent.ACTION_MAIN );
	        		}
	            	intent.setClassName( app4_package, app4_class );
	            }
	            break;

	    case R.id.btn_app5:
            // Slot 5 always opens the applist screen.
            intent = new Intent( this, applist.class );
            break;
            
        case R.id.btn_app6:
        	// Slots 6 and 7 only show a hint on tap; their real actions are in onLongClick.
        	showDialog2( this.getString(R.string.alert_manage), 1 );
            break;

        case R.id.btn_app7:
        	showDialog2( this.getString(R.string.alert_set), 1 );
            break;
            
	    case R.id.btn_app8:      	
				String app8_package = new String( sp.getString( "app8_package", "" ));
	            String app8_class   = new String( sp.getString( "app8_class", "" ));
	            if ( app8_package == null | app8_package.equals("") == true && app8_class == null | app8_class.equals("") == true) {
           		intent = new Intent( this, applist2.class );
           		intent.putExtra( "appnum", 8 );
               	} else {
	           		if (app8_package.equals("jp.co.nttdocomo.carriermail") == true) {
		           			intent = new Intent();
		           		} else {
		           			intent = new Intent( Intent.ACTION_MAIN );
		        		}
	           		intent.setClassName( app8_package, app8_class );
	            }	            
	            break;
	                    
	    case R.id.btn_app9:          	
				String app9_package = new String( sp.getString( "app9_package", "" ));
            	String app9_class   = new String( sp.getString( "app9_class", "" ));
            	if ( app9_package == null | app9_package.equals("") == true && app9_class == null | app9_class.equals("") == true) {
               		intent = new Intent( this, applist2.class );
           			intent.putExtra( "appnum", 9 );
            	} else {
	           		if (app9_package.equals("jp.co.nttdocomo.carriermail") == true) {
	           			intent = new Intent();
		           	} else {
		           		intent = new Intent( Intent.ACTION_MAIN );
		        	}
	            	intent.setClassName( app9_package, app9_class );
            	}
            	break;
	        
	    case R.id.btn_app10:      	
				String app10_package = new String( sp.getString( "app10_package", "" ));
            	String app10_class   = new String( sp.getString( "app10_class", "" ));
            	if ( app10_package == null | app10_package.equals("") == true && app10_class == null | app10_class.equals("") == true) {
               		intent = new Intent( this, applist2.class );
           			intent.putExtra( "appnum", 10 );
            	} else {
            		if (app10_package.equals("jp.co.nttdocomo.carriermail") == true) {
	           			intent = new Intent();
	           		} else {	           			
	           			intent = new Intent( Intent.ACTION_MAIN );
	        		}
           			intent.setClassName( app10_package, app10_class );
            	}
	            
		        break;
		        
	    case R.id.btn_app11:      	
			String app11_package = new String( sp.getString( "app11_package", "" ));
    		String app11_class   = new String( sp.getString( "app11_class", "" ));
        	if ( app11_package == null | app11_package.equals("") == true && app11_class == null | app11_class.equals("") == true) {
           		intent = new Intent( this, applist2.class );
   				intent.putExtra( "appnum", 11 );
    		} else {
    			if (app11_package.equals("jp.co.nttdocomo.carriermail") == true) {
        			intent = new Intent();
        		} else {
        			intent = new Intent( Intent.ACTION_MAIN );
     			}
    			intent.setClassName( app11_package, app11_class );
        	}
    		
    		break;
    		
	    //メインメニュー 表示を切り替えるボタン
		case R.id.btn_slide_left:
	        // The target is the current offset minus 200 px (350 becomes 150);
	        // HorizontalScrollView.scrollTo clamps to the scrollable range, so repeated taps stop
	        // at the edge.
	        hScroll = (HorizontalScrollView) findViewById(R.id.ScrollView);

	        // 現在のスクロール位置
	        hScrollX = hScroll.getScrollX();
	       
	       // 200px左へスクロール
	        hScroll.scrollTo(hScrollX - 200, 0);
	        break;
	 
		case R.id.btn_slide_right:
	        hScroll = (HorizontalScrollView) findViewById(R.id.ScrollView);

	        // 現在のスクロール位置
	        hScrollX = hScroll.getScrollX();
	       
	       // 200px右へスクロール
	        hScroll.scrollTo(hScrollX + 200, 0);
	        break;
	        
       //----------------
       // カレンダー
       //----------------
        case R.id.btn_cal1:
				String appsub1_package = new String( sp.getString( "appsub1_package", "" ));
                String appsub1_class   = new String( sp.getString( "appsub1_class", "" ));
                // When nothing is stored, calendar buttons 1 and 2 open applist3 with a category
                // and type (alarm and 1, calendar and 2) so the picker knows which slot it fills.
                if ( appsub1_package == null | appsub1_package.equals("") == true && appsub1_class == null | appsub1_class.equals("") == true) {
                	intent = new Intent( this, applist3.class );
                	intent.putExtra( "category", "alarm" );
          	    	intent.putExtra( "type", 1 );
                } else {
	           		if (appsub1_package.equals("jp.co.nttdocomo.carriermail") == true) {
		           		intent = new Intent();
		           	} else {
		           		intent = new Intent( Intent.ACTION_MAIN );
		        	}
	                intent.setClassName( appsub1_package, appsub1_class );
                }
                break;
	            
        case R.id.btn_cal2:          	
			String appsub2_package = new String( sp.getString( "appsub2_package", "" ));
            String appsub2_class   = new String( sp.getString( "appsub2_class", "" ));
            if ( appsub2_package == null | appsub2_package.equals("") == true && appsub2_class == null | appsub2_class.equals("") == true) {
               	intent = new Intent( this, applist3.class );
               	intent.putExtra( "category", "calendar" );
          	    intent.putExtra( "type", 2 );
            } else {
          		if (appsub2_package.equals("jp.co.nttdocomo.carriermail") == true) {
	           		intent = new Intent();
	           	} else {
	           		intent = new Intent( Intent.ACTION_MAIN );
	        	}
           		intent.setClassName( appsub2_package, appsub2_class );
            }
	        break;
	        
        case R.id.btn_cal3: 
        	// Button 3 always starts StopWatch, regardless of the appsub3 name shown on it.
        	intent = new Intent( this, StopWatch.class );
        	break;

        case R.id.btn_cal4:
				intent = new Intent( this, sensor.class );
            
            break;
	            
        case R.id.btn_cal5:
        	// Toggle where a missing key counts as "on", so the first tap writes "off"; the toast
        	// confirms the new state.
        	String set_rokuyo = new String( sp.getString( "rokuyo", "on" ));

        	if(  set_rokuyo.equals("on")  ) {
				ed.putString( "rokuyo", "off" );
	            Toast.makeText( this, "六曜を非表示に設定しました", Toast.LENGTH_LONG ).show();
			} else {
				ed.putString( "rokuyo", "on" );
	            Toast.makeText( this, "六曜の表示を設定しました", Toast.LENGTH_LONG ).show();
			}
            // commit writes synchronously before rakuden starts, so that screen reads the new
            // rokuyo value.
            ed.commit(); 
        	intent = new Intent( this, rakuden.class );
            break;

        case R.id.btn_cal6:          	
			// Button 6 opens the settings activity on the conf7 preference screen, chosen through
			// the setmenu extra.
			intent = new Intent( this, settings.class );
            intent.putExtra( "setmenu", R.xml.conf7 );
            break;
        
        //----------------
        // メール画面
        //----------------
        case R.id.btn_mail1:          	
			String app_sms_package = new String( sp.getString( "app_sms_package", "" ));
            String app_sms_class   = new String( sp.getString( "app_sms_class", "" ));
            // Both halves of this condition test the package, so the stored class never affects
            // the choice: an empty package opens applist3 with sms and type 7 even when a class is
            // stored.
            if ( app_sms_package == null | app_sms_package.equals("") == true && app_sms_package == null | app_sms_package.equals("") == true) {
               	intent = new Intent( this, applist3.class );
           	    intent.putExtra( "category", "sms" );
               	intent.putExtra( "type", 7 );
            } else {
            	if (app_sms_package.equals("jp.co.nttdocomo.carriermail") == true) {
           			intent = new Intent();
           		} else {
           			intent = new Intent( Intent.ACTION_MAIN );
        		}
                intent.setClassName( app_sms_package, app_sms_class );
            }
	    	break;

        case R.id.btn_mail2:      	
			String app_mail_package = new String( sp.getString( "app_mail_package", "" ));
    		String app_mail_class   = new String( sp.getString( "app_mail_class", "" ));
    		// Same package-only test for the mail slot, falling back to applist3 with mail and
    		// type 8.
    		if ( app_mail_package == null | app_mail_package.equals("") == true && app_mail_package == null | app_mail_package.equals("") == true) {
    			intent = new Intent( this, applist3.class );
    			intent.putExtra( "category", "mail" );
	            intent.putExtra( "type", 8 );
        	} else {
        		if (app_mail_package.equals("jp.co.nttdocomo.carriermail") == true) {
	           		intent = new Intent();
	           	} else {
	           		intent = new Intent( Intent.ACTION_MAIN );
	        	}
        		intent.setClassName( app_mail_package, app_mail_class );
        	}
            break;
            
        //----------------
        // カメラ画面
        //----------------
        case R.id.btn_photo1:      			     
            // Starts any camera app in still-image mode; no result is expected back.
            intent = new Intent( MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA );
            break;

        case R.id.btn_photo2:          	
			String appsub6_package = new String( sp.getString( "appsub6_package", "" ));
            String appsub6_class   = new String( sp.getString( "appsub6_class", "" ));
            if ( appsub6_package == null | appsub6_package.equals("") == true && appsub6_class == null | appsub6_class.equals("") == true) {
               	intent = new Intent( this, applist3.class );
               	intent.putExtra( "category", "gallery" );
          	    intent.putExtra( "type", 6 );
            } else {
          		if (appsub6_package.equals("jp.co.nttdocomo.carriermail") == true) {
	           		intent = new Intent();
	           	} else {
	           		intent = new Intent( Intent.ACTION_MAIN );
	        	}
           		intent.setClassName( appsub6_package, appsub6_class );
            }
	        break;
        
	    // A short tap only shows alert_set; the wallpaper dialog is on long press.
	    case R.id.btn_photo3:
        	showDialog2( this.getString(R.string.alert_set), 1 );
            break;

        case R.id.btn_set1:     	
        	showDialog2( this.getString(R.string.alert_set), 1 );
            break;

        case R.id.btn_set2:      	
        	 showDialog2( this.getString(R.string.alert_set), 1 );
            
            break;

        case R.id.btn_set3:          	
			intent = new Intent( this, myprofile.class );
            break;   
            
        case R.id.btn_set4:      	
			// Starts this same class again with the about layout, so a new instance opens on top.
			intent = new Intent( this, menu.class );
            intent.putExtra( "layout", R.layout.about );
            break;

        case R.id.btn_set6:
			intent = new Intent( this, help.class );
            intent.putExtra( "layout", R.layout.customlist );
            break;
            
        case R.id.btn_set5:      	
			// Writing "false" hides the update badge the next time menu_set is created; the
			// visible screen keeps it until then.
			ed = sp.edit();
            ed.putString( "upd_badge3", "false" );
            ed.commit(); 	//保存
	        intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "http://www.home.example/" ));
          	break;
          			
      //----------------
      // SOS画面
      //----------------
	  case R.id.btn_sos1:
			// SOS slot 1 reads sos: a stored number is dialled through ACTION_VIEW, and an empty
			// one opens a three-item chooser instead.
			String sos = new String( sp.getString( "sos", "" ));

			if ( sos == null | sos.equals("") == true ) {
			       	CharSequence[] items =
			       	{
			       			getString(R.string.cancel),
			       			getString(R.string.tel_change),
			       			getString(R.string.tel_change2),
			       	};
			
			       	// Item 0 reopens the SOS layout, item 1 asks to pick a contact under
			       	// PICK_SOS1, and item 2 opens this slot's conf4_1 settings page. Each choice
			       	// starts its own activity later, so intent stays null and nothing else
			       	// launches at the end.
			       	AlertDialog.Builder ab = new AlertDialog.Builder(this);
					ab.setTitle(getString(R.string.select));
					// Not cancellable, so Back cannot dismiss it; one of the three items has to be
					// chosen.
					ab.setCancelable(false);
					ab.setItems(items, new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int item) {
					        	   switch( item ) {
					        	   // Cancel starts a new instance on the SOS layout, even when
					        	   // this button sits on the telephone screen.
					        	   case 0:
									    Intent intentBack = new Intent( getBaseContext(), menu.class );
									    intentBack.putExtra( "layout", R.layout.menu_sos );
									    startActivity(intentBack);
									    break;
					        	   case 1:
					        		   	// showDialog asks for confirmation before the contact
					        		   	// picker starts; the chosen number comes back to
					        		   	// onActivityResult under code 101.
					        		   	showDialog(msg, PICK_SOS1);
					        			break;        	   
					        	   case 2:
									    Intent intent = new Intent( getBaseContext(), settings.class );
									    intent.putExtra( "setmenu", R.xml.conf4_1 );
			            				startActivity(intent);   		        			   	
					        	   }
					           }
					});
					
					ab.show();
				} else {
					intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "tel:"+sos ));	
				}
	    	// Vibrates on every SOS tap, whether it dials or opens the chooser: a 200 ms wait,
	    	// then 600 ms of vibration.
	    	pattern = new long[] {200, 600};
			vibrator_start();
            break;
            
        case R.id.btn_sos2:
			String sos2 = new String( sp.getString( "sos2", "" ));
    		
    		if ( sos2 == null | sos2.equals("") == true ) {
		       	CharSequence[] items =
		       	{
		       			getString(R.string.cancel),
		       			getString(R.string.tel_change),
		       			getString(R.string.tel_change2),
		       	};
		 	
		       	AlertDialog.Builder ab = new AlertDialog.Builder(this);
				ab.setTitle(getString(R.string.select));
				ab.setCancelable(false);
				ab.setItems(items, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int item) {
				        	   switch( item ) {
				        	   case 0:
								    Intent intentBack = new Intent( getBaseContext(), menu.class );
								    intentBack.putExtra( "layout", R.layout.menu_sos );
								    startActivity(intentBack);
								    break;
				        	   case 1:
									   showDialog(msg, PICK_SOS2);
							        	break;		        	   
				        	   case 2:
								    Intent intent = new Intent( getBaseContext(), settings.class );
								    intent.putExtra( "setmenu", R.xml.conf4_2 );
		            				startActivity(intent);   		        			   	
				        	   }
				           }
				});
				
				ab.show();
			} else {
				intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "tel:"+sos2 ));
			}

    		pattern = new long[] {200, 600};
			vibrator_start();
            break;	 

	     // A short tap on SOS 5 only shows alert_set; its long press opens conf4.
	     case R.id.btn_sos5:
	        	showDialog2( getString(R.string.alert_set), 1 );
	            break;
	      
	        case R.id.btn_sos3:
				String sos3 = new String( sp.getString( "sos3", "" ));
	    		
	    		if ( sos3 == null | sos3.equals("") == true ) {
			       	CharSequence[] items =
			       	{
			       			getString(R.string.cancel),
			       			getString(R.string.tel_change),
			       			getString(R.string.tel_change2),
			       	};
			 	
			       	AlertDialog.Builder ab = new AlertDialog.Builder(this);
					ab.setTitle(getString(R.string.select));
					ab.setCancelable(false);
					ab.setItems(items, new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int item) {
					        	   switch( item ) {
					        	   case 0:
									    Intent intentBack = new Intent( getBaseContext(), menu.class );
									    intentBack.putExtra( "layout", R.layout.menu_sos );
									    startActivity(intentBack);
									    break;
					        	   case 1:
									   showDialog(msg, PICK_SOS3);
					        				break;        	   
					        	   case 2:
									    Intent intent = new Intent( getBaseContext(), settings.class );
									    intent.putExtra( "setmenu", R.xml.conf4_3 );
			            				startActivity(intent);   		        			   	
					        	   }
					           }
					});
					
					ab.show();
				} else {
					intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "tel:"+sos3 ));
				}
	    		
				pattern = new long[] {200, 600};
				vibrator_start();
	            break;
	           
        case R.id.btn_sos4:
			String sos4 = new String( sp.getString( "sos4", "" ));
       		
    		if ( sos4 == null | sos4.equals("") == true ) {
		       	CharSequence[] items =
		       	{
		       			getString(R.string.cancel),
		       			getString(R.string.tel_change),
		       			getString(R.string.tel_change2),
		       	};
		 	
		       	AlertDialog.Builder ab = new AlertDialog.Builder(this);
				ab.setTitle(getString(R.string.select));
				ab.setCancelable(false);
				ab.setItems(items, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int item) {
				        	   switch( item ) {
				        	   case 0:
								    Intent intentBack = new Intent( getBaseContext(), menu.class );
								    intentBack.putExtra( "layout", R.layout.menu_sos );
								    startActivity(intentBack);
								    break;
				        	   case 1:
									   showDialog(msg, PICK_SOS4) ;
				        				break;        	   
				        	   case 2:
									    Intent intent = new Intent( getBaseContext(), settings.class );
									    intent.putExtra( "setmenu", R.xml.conf4_4 );
			            				startActivity(intent);   		        			   	
				        	   }
				           }
				});
				
				ab.show();
			} else {
				intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "tel:"+sos4 ));
			}
    	
			pattern = new long[] {200, 600};
			vibrator_start();
            break;

    //----------------
    // Language画面
    //----------------
        case R.id.wiz6_btn1:
            // The language screen's two buttons leave it for the setting activity or for rakuden.
            intent = new Intent( this, setting.class );
            break;

        case R.id.wiz6_btn2:
            intent = new Intent( this, rakuden.class );
            break;

        //----------------
        // 電話画面
        //----------------
        case R.id.btn_tel1:
			// Phonebook slot: when both package and class are empty it opens applist3 with
			// category book and type 4, otherwise the stored app.
			String appsub4_package = new String( sp.getString( "appsub4_package", "" ));
            String appsub4_class   = new String( sp.getString( "appsub4_class", "" ));
            if ( appsub4_package == null | appsub4_package.equals("") == true && appsub4_class == null | appsub4_class.equals("") == true) {	       
            	intent = new Intent( this, applist3.class );
            	intent.putExtra( "category", "book" );
        	    intent.putExtra( "type", 4 );
            } else {
	            if (appsub4_package.equals("jp.co.nttdocomo.carriermail") == true) {
	           		intent = new Intent();
	           	} else {
	           		intent = new Intent( Intent.ACTION_MAIN );
	        	}
	            intent.setClassName( appsub4_package, appsub4_class );
            }
            break;
        
        case R.id.btn_tel2:            
            // A bare tel: URI opens the dialer with no number.
            intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "tel:" ));
            break;

        // The ringer button changes the mode directly and starts no intent.
        case R.id.btn_tel6:
				showRingerMode();
			break;
	
        case R.id.btn_tel_slide_left:
            // The step is one fifth of twelve widths of btn_tel3: with 150-px buttons, 1800 / 5 =
            // 360 px per tap. Scrolling left happens only while the offset is above 0, and
            // smoothScrollTo animates while keeping the target inside the content.
            Button btn_left = (Button) findViewById(R.id.btn_tel3);
            hTelScroll = (HorizontalScrollView) findViewById(R.id.telScrollView);

            // ボタン12個分の幅
            int size1 = btn_left.getWidth() * 12;

            // 左端でない場合、左へスクロール
           if( hTelScroll.getScrollX() > 0 ) {
               // スムーズにスクロールさせる
              hTelScroll.smoothScrollTo(hTelScroll.getScrollX() - (size1/5), 0);

           }
           
            break;
	            
        case R.id.btn_tel3:
				// Call slot 1 on btn_tel3 reads call1 and follows the same dial-or-chooser pattern
				// as the SOS slots, but Cancel reopens the telephone layout and the pick code
				// equals the slot number.
				String call1 = new String( sp.getString( "call1", "" ));
    		
    		if ( call1 == null | call1.equals("") == true ) {
		       	CharSequence[] items =
		       	{
		       			getString(R.string.cancel),
		       			getString(R.string.tel_change),
		       			getString(R.string.tel_change2),
		       	};
		 	
		       	// Same chooser as the SOS slots; item 2 opens this slot's own conf3 page.
		       	AlertDialog.Builder ab = new AlertDialog.Builder(this);
				ab.setTitle(getString(R.string.select));
				ab.setCancelable(false);
				ab.setItems(items, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int item) {
				        	   switch( item ) {
				        	   case 0:
								    Intent intentBack = new Intent( getBaseContext(), menu.class );
								    intentBack.putExtra( "layout", R.layout.menu_tel );
								    startActivity(intentBack);
								    break;
				        	   case 1:
									   showDialog(msg, PICK_CONTACT1);
				        				break;        	   
				        	   case 2:
									    Intent intent = new Intent( getBaseContext(), settings.class );
									    intent.putExtra( "setmenu", R.xml.conf3_1 );
			            				startActivity(intent);   		        			   	
				        	   }
				           }
				});
				
				ab.show();
			} else {
				intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "tel:"+call1 ));
			}
            // Call taps use a shorter pattern: a 200 ms wait, 400 ms of vibration, then a 200 ms
            // off period.
            pattern = new long[] {200, 400, 200};
            vibrator_start();
            break;

        case R.id.btn_tel4:
				String call2 = new String( sp.getString( "call2", "" ));
    		
		    if ( call2 == null | call2.equals("") == true ) {
		       	CharSequence[] items =
		       	{
		       			getString(R.string.cancel),
		       			getString(R.string.tel_change),
		       			getString(R.string.tel_change2),
		       	};
		 	
		       	AlertDialog.Builder ab = new AlertDialog.Builder(this);
				ab.setTitle(getString(R.string.select));
				ab.setCancelable(false);
				ab.setItems(items, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int item) {
				        	   switch( item ) {
				        	   case 0:
								    Intent intentBack = new Intent( getBaseContext(), menu.class );
								    intentBack.putExtra( "layout", R.layout.menu_tel );
								    startActivity(intentBack);
								    break;
				        	   case 1:
									   showDialog(msg, PICK_CONTACT2);
										break;        	   
				        	   case 2:
									    Intent intent = new Intent( getBaseContext(), settings.class );
									    intent.putExtra( "setmenu", R.xml.conf3_2 );
			            				startActivity(intent);   		        			   	
				        	   }
				           }
				});
				
				ab.show();
			} else {
				intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "tel:"+call2 ));
			}
            pattern = new long[] {200, 400, 200};
            vibrator_start();
		    break;

        case R.id.btn_tel5:
				String call3 = new String( sp.getString( "call3", "" ));
    		
    		if ( call3 == null | call3.equals("") == true ) {
		       	CharSequence[] items =
		       	{
		       			getString(R.string.cancel),
		       			getString(R.string.tel_change),
		       			getString(R.string.tel_change2),
		       	};
		 	
		       	AlertDialog.Builder ab = new AlertDialog.Builder(this);
				ab.setTitle(getString(R.string.select));
				ab.setCancelable(false);
				ab.setItems(items, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int item) {
				        	   switch( item ) {
				        	   case 0:
								    Intent intentBack = new Intent( getBaseContext(), menu.class );
								    intentBack.putExtra( "layout", R.layout.menu_tel );
								    startActivity(intentBack);
								    break;
				        	   case 1:
									   showDialog(msg, PICK_CONTACT3);
				        				break;        	   
				        	   case 2:
									    Intent intent = new Intent( getBaseContext(), settings.class );
									    intent.putExtra( "setmenu", R.xml.conf3_3 );
			            				startActivity(intent);   		        			   	
				        	   }
				           }
				});
				
				ab.show();
			} else {
				intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "tel:"+call3 ));
			}
            pattern = new long[] {200, 400, 200};
            vibrator_start();
            break;
	           
	    case R.id.btn_tel7:
			String call4 = new String( sp.getString( "call4", "" ));
    		
    		if ( call4 == null | call4.equals("") == true ) {
		       	CharSequence[] items =
		       	{
		       			getString(R.string.cancel),
		       			getString(R.string.tel_change),
		       			getString(R.string.tel_change2),
		       	};
		 	
		       	AlertDialog.Builder ab = new AlertDialog.Builder(this);
				ab.setTitle(getString(R.string.select));
				ab.setCancelable(false);
				ab.setItems(items, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int item) {
				        	   switch( item ) {
				        	   case 0:
								    Intent intentBack = new Intent( getBaseContext(), menu.class );
								    intentBack.putExtra( "layout", R.layout.menu_tel );
								    startActivity(intentBack);
								    break;
				        	   case 1:
									   showDialog(msg, PICK_CONTACT4);
				        				break;        	   
				        	   case 2:
									    Intent intent = new Intent( getBaseContext(), settings.class );
									    intent.putExtra( "setmenu", R.xml.conf3_4 );
			            				startActivity(intent);   		        			   	
				        	   }
				           }
				});
				
				ab.show();
			} else {
				intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "tel:"+call4 ));
			}
    		
            pattern = new long[] {200, 400, 200};
			vibrator_start();
            break;
            
	    case R.id.btn_tel8:
	    	String call5 = new String( sp.getString( "call5", "" ));    		
	    	
	    	if ( call5 == null | call5.equals("") == true ) {
		       	CharSequence[] items =
		       	{
		       			getString(R.string.cancel),
		       			getString(R.string.tel_change),
		       			getString(R.string.tel_change2),
		       	};
		 	
		       	AlertDialog.Builder ab = new AlertDialog.Builder(this);
				ab.setTitle(getString(R.string.select));
				ab.setCancelable(false);
				ab.setItems(items, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int item) {
				        	   switch( item ) {
				        	   case 0:
								    Intent intentBack = new Intent( getBaseContext(), menu.class );
								    intentBack.putExtra( "layout", R.layout.menu_tel );
								    startActivity(intentBack);
								    break;
				        	   case 1:
									   showDialog(msg, PICK_CONTACT5);
				        				break;        	   
				        	   case 2:
									    Intent intent = new Intent( getBaseContext(), settings.class );
									    intent.putExtra( "setmenu", R.xml.conf3_5 );
			            				startActivity(intent);   		        			   	
				        	   }
				           }
				});
				
				ab.show();
			} else {
				intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "tel:"+call5 ));
			}
	    	
	    	pattern = new long[] {200, 400, 200};
			vibrator_start();
	            break;
	            
	    case R.id.btn_tel9:
			String call6 = new String( sp.getString( "call6", "" ));
    		
    		if ( call6 == null | call6.equals("") == true ) {
		       	CharSequence[] items =
		       	{
		       			getString(R.string.cancel),
		       			getString(R.string.tel_change),
		       			getString(R.string.tel_change2),
		       	};
		 	
		       	AlertDialog.Builder ab = new AlertDialog.Builder(this);
				ab.setTitle(getString(R.string.select));
				ab.setCancelable(false);
				ab.setItems(items, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int item) {
				        	   switch( item ) {
				        	   case 0:
								    Intent intentBack = new Intent( getBaseContext(), menu.class );
								    intentBack.putExtra( "layout", R.layout.menu_tel );
								    startActivity(intentBack);
								    break;
				        	   case 1:
									   showDialog(msg, PICK_CONTACT6);
				        				break;        	   
				        	   case 2:
									    Intent intent = new Intent( getBaseContext(), settings.class );
									    intent.putExtra( "setmenu", R.xml.conf3_6 );
			            				startActivity(intent);   		        			   	
				        	   }
				           }
				});
				
				ab.show();
			} else {
				intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "tel:"+call6 ));
			} 		
    		
    		pattern = new long[] {200, 400, 200};
			vibrator_start();
            break;
	    
	    case R.id.btn_tel10:
			String call7 = new String( sp.getString( "call7", "" ));
    		
    		if ( call7 == null | call7.equals("") == true ) {
		       	CharSequence[] items =
		       	{
		       			getString(R.string.cancel),
		       			getString(R.string.tel_change),
		       			getString(R.string.tel_change2),
		       	};
		 	
		       	AlertDialog.Builder ab = new AlertDialog.Builder(this);
				ab.setTitle(getString(R.string.select));
				ab.setCancelable(false);
				ab.setItems(items, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int item) {
				        	   switch( item ) {
				        	   case 0:
								    Intent intentBack = new Intent( getBaseContext(), menu.class );
								    intentBack.putExtra( "layout", R.layout.menu_tel );
								    startActivity(intentBack);
								    break;
				        	   case 1:
									   showDialog(msg, PICK_CONTACT7);
				        				break;        	   
				        	   case 2:
									    Intent intent = new Intent( getBaseContext(), settings.class );
									    intent.putExtra( "setmenu", R.xml.conf3_7 );
			            				startActivity(intent);   		        			   	
				        	   }
				           }
				});
				
				ab.show();
			} else {
				intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "tel:"+call7 ));
			}
    		
    		pattern = new long[] {200, 400, 200};
			vibrator_start();
            break;

    case R.id.btn_tel11:
		String call8 = new String( sp.getString( "call8", "" ));
		
		if ( call8 == null | call8.equals("") == true ) {
	       	CharSequence[] items =
	       	{
	       			getString(R.string.cancel),
	       			getString(R.string.tel_change),
	       			getString(R.string.tel_change2),
	       	};
	 	
	       	AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle(getString(R.string.select));
			ab.setCancelable(false);
			ab.setItems(items, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int item) {
			        	   switch( item ) {
			        	   case 0:
							    Intent intentBack = new Intent( getBaseContext(), menu.class );
							    intentBack.putExtra( "layout", R.layout.menu_tel );
							    startActivity(intentBack);
							    break;
			        	   case 1:
								   showDialog(msg, PICK_CONTACT8);
			        				break;        	   
			        	   case 2:
								    Intent intent = new Intent( getBaseContext(), settings.class );
								    intent.putExtra( "setmenu", R.xml.conf3_8 );
		            				startActivity(intent);   		        			   	
			        	   }
			           }
			});
			
			ab.show();
		} else {
			intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "tel:"+call8 ));
		}
		
		pattern = new long[] {200, 400, 200};
		vibrator_start();
		break;
	           
    case R.id.btn_tel12:
		String call9 = new String( sp.getString( "call9", "" ));
		
		if ( call9 == null | call9.equals("") == true ) {
	       	CharSequence[] items =
	       	{
	       			getString(R.string.cancel),
	       			getString(R.string.tel_change),
	       			getString(R.string.tel_change2),
	       	};
	 	
	       	AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle(getString(R.string.select));
			ab.setCancelable(false);
			ab.setItems(items, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int item) {
			        	   switch( item ) {
			        	   case 0:
							    Intent intentBack = new Intent( getBaseContext(), menu.class );
							    intentBack.putExtra( "layout", R.layout.menu_tel );
							    startActivity(intentBack);
							    break;
			        	   case 1:
								   showDialog(msg, PICK_CONTACT9);
			        				break;        	   
			        	   case 2:
								    Intent intent = new Intent( getBaseContext(), settings.class );
								    intent.putExtra( "setmenu", R.xml.conf3_9 );
		            				startActivity(intent);   		        			   	
			        	   }
			           }
			});
			
			ab.show();
		} else {
			intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "tel:"+call9 ));
		}
		
		pattern = new long[] {200, 400, 200};
		vibrator_start();
		break;

    case R.id.btn_tel13:
		String call10 = new String( sp.getString( "call10", "" ));
		
		if ( call10 == null | call10.equals("") == true ) {
	       	CharSequence[] items =
	       	{
	       			getString(R.string.cancel),
	       			getString(R.string.tel_change),
	       			getString(R.string.tel_change2),
	       	};
	 	
	       	AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle(getString(R.string.select));
			ab.setCancelable(false);
			ab.setItems(items, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int item) {
			        	   switch( item ) {
			        	   case 0:
							    Intent intentBack = new Intent( getBaseContext(), menu.class );
							    intentBack.putExtra( "layout", R.layout.menu_tel );
							    startActivity(intentBack);
							    break;
			        	   case 1:
								   showDialog(msg, PICK_CONTACT10);
			        				break;        	   
			        	   case 2:
								    Intent intent = new Intent( getBaseContext(), settings.class );
								    intent.putExtra( "setmenu", R.xml.conf3_10 );
		            				startActivity(intent);   		        			   	
			        	   }
			           }
			});
			
			ab.show();
		} else {
			intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "tel:"+call10 ));
		}
		
		pattern = new long[] {200, 400, 200};
		vibrator_start();
		break;
	           
  case R.id.btn_tel14:
		String call11 = new String( sp.getString( "call11", "" ));
		
		if ( call11 == null | call11.equals("") == true ) {
	       	CharSequence[] items =
	       	{
	       			getString(R.string.cancel),
	       			getString(R.string.tel_change),
	       			getString(R.string.tel_change2),
	       	};
	 	
	       	AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle(getString(R.string.select));
			ab.setCancelable(false);
			ab.setItems(items, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int item) {
			        	   switch( item ) {
			        	   case 0:
							    Intent intentBack = new Intent( getBaseContext(), menu.class );
							    intentBack.putExtra( "layout", R.layout.menu_tel );
							    startActivity(intentBack);
							    break;
			        	   case 1:
								   showDialog(msg, PICK_CONTACT11);
			        				break;        	   
			        	   case 2:
								    Intent intent = new Intent( getBaseContext(), settings.class );
								    intent.putExtra( "setmenu", R.xml.conf3_11 );
		            				startActivity(intent);   		        			   	
			        	   }
			           }
			});
			
			ab.show();
		} else {
			intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "tel:"+call11 ));
		}
		
		pattern = new long[] {200, 400, 200};
		vibrator_start();
		break;
	           
    case R.id.btn_tel15:
		String call12 = new String( sp.getString( "call12", "" ));
		
		if ( call12 == null | call12.equals("") == true ) {
	       	CharSequence[] items =
	       	{
	       			getString(R.string.cancel),
	       			getString(R.string.tel_change),
	       			getString(R.string.tel_change2),
	       	};
	 	
	       	AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle(getString(R.string.select));
			ab.setCancelable(false);
			ab.setItems(items, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int item) {
			        	   switch( item ) {
			        	   case 0:
							    Intent intentBack = new Intent( getBaseContext(), menu.class );
							    intentBack.putExtra( "layout", R.layout.menu_tel );
							    startActivity(intentBack);
							    break;
			        	   case 1:
								   showDialog(msg, PICK_CONTACT12);
			        				break;        	   
			        	   case 2:
								    Intent intent = new Intent( getBaseContext(), settings.class );
								    intent.putExtra( "setmenu", R.xml.conf3_12 );
		            				startActivity(intent);   		        			   	
			        	   }
			           }
			});
			
			ab.show();
		} else {
			intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "tel:"+call12 ));
		}
		
		pattern = new long[] {200, 400, 200};
		vibrator_start();
		break;

	case R.id.btn_tel_slide_right:
        // The right step follows the same twelve-width, one-fifth rule and fires only while the
        // offset is below twelve widths: from 1500 with 150-px buttons the target is 1860, which
        // the view caps at its actual scroll range.
        Button btn = (Button) findViewById(R.id.btn_tel3);
        hTelScroll = (HorizontalScrollView) findViewById(R.id.telScrollView);

        // ボタン12個分の幅
        int size2 = btn.getWidth() * 12;

        // 右端でない場合、右へスクロール
       if( hTelScroll.getScrollX() < size2 ) {
           // スムーズにスクロールさせる
           hTelScroll.smoothScrollTo(hTelScroll.getScrollX() + (size2/5), 0);
       }
       
        break;

    } 
    
    // One startActivity per tap; ActivityNotFoundException, for instance an uninstalled stored app
    // or a URI with no handler, becomes the toast_notfound message.
    if( intent != null ) {

        try {
            startActivity( intent );
        } catch ( ActivityNotFoundException e ) {
            Toast.makeText( this, R.string.toast_notfound, Toast.LENGTH_LONG ).show();
        }
    }

    }

    /* 
     * onLongClick( メイン画面の長押し処理 )
     * Called when long click on Main Screen 
     */ 
    public boolean onLongClick( View v ) {
        // Each long-press id either builds an intent, started at the end after a vibration, or
        // opens the wallpaper dialog directly.
        Intent intent = null;
        
        switch( v.getId() ) {
            
            case R.id.btn_app6:
                // Opens the system list for managing installed applications.
                intent = new Intent( android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                break;

            case R.id.btn_app7:
                // Shortcut settings page, conf5.
                intent = new Intent( this, settings.class );
                intent.putExtra( "setmenu", R.xml.conf5 );
                break;
                
            case R.id.btn_set1:
                // Starts the setting activity, the same target as the language screen's back
                // button.
                intent = new Intent( this, setting.class );
                break;
                
            case R.id.btn_set2:
                // Opens the system settings screen.
                intent = new Intent( android.provider.Settings.ACTION_SETTINGS);
                break;

            case R.id.btn_sos5:
                intent = new Intent( this, settings.class );
                intent.putExtra( "setmenu", R.xml.conf4 );
                break;

            case R.id.btn_photo3:
            	// Read preference and load wallpaper settings
            	final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            	// Maps the stored string to a dialog row: "off" to 0, "on" to 1, "1" to "4" to
            	// rows 2 to 5, so "3" gives row 4. A missing key reads as an empty string, matches
            	// nothing and leaves wallpaperNumber unchanged.
            	if( sp.getString( "wallpaper", "" ).equals("off")) {
            		wallpaperNumber = 0;
            	} else {
            		if( sp.getString( "wallpaper", "" ).equals("on")) {
            			wallpaperNumber = 1;
            		} else {
            			if( sp.getString( "wallpaper", "" ).equals("1")) {
            				wallpaperNumber = 2;
            			} else {
            				if( sp.getString( "wallpaper", "" ).equals("2")) {
            					wallpaperNumber = 3;
            				} else {
            					if( sp.getString( "wallpaper", "" ).equals("3")) {
            						wallpaperNumber = 4;
            					} else {
            						if( sp.getString( "wallpaper", "" ).equals("4")) {
                						wallpaperNumber = 5;
            						}
            					}
            				}
            			}
            		}
            	}
            
            	// The working choice starts at the stored row, so pressing OK without touching the
            	// list re-applies the current row.
            	selectedNumber = wallpaperNumber;
            	// Row labels; their order must line up with entryvalues_wall and with the row
            	// numbers used here and in the OK handler.
            	String[] wall = getResources().getStringArray(R.array.entries_wall);
            	new AlertDialog.Builder(this)
            	.setTitle(R.string.conf_wallpaper)
            	.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            		public void onClick(DialogInterface dialog, int which) {
           				
           				// Values indexed by the chosen row; only the "on" value is tested by
           				// string, the other rows by their number.
           				final String[] selectWall = getResources().getStringArray(R.array.entryvalues_wall);
           				final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences( menu.this );
           				final SharedPreferences.Editor ed;
	    				ed = sp.edit();
	    				
           				// selectedNumber starts at the pre-selected row and follows the single-choice
           				// callback below. The "on" entry goes to the image chooser instead of
           				// restarting the app.
           				if( selectWall[selectedNumber].equals("on")) {

           			    	try {
           			    		ed.putString( "wallpaper", "on" );
           			    		ed.commit();
           					} catch( Exception e ) {
       						}

           			        // The image row saves "on" and opens set_image to choose the picture;
           			        // this path does not restart the app.
           			        Intent intent1 = new Intent(menu.this, set_image.class);
                			startActivity(intent1);
           				} else {
           					
                			// Row to value: 0 gives "off", 2 gives "1", 3 gives "2", 4 gives "3",
                			// 5 gives "4". Choosing row 5 stores "4", which onCreate maps to the
                			// green buttons.
                			if( selectedNumber == 0 ) {
                				wallpaperString = "off";
                			} else {
                				if( selectedNumber == 2 ) {
                					wallpaperString = "1";
                				} else {
                					if( selectedNumber == 3 ) {
                						wallpaperString = "2";
                					} else {
                						if( selectedNumber == 4 ) {
                							wallpaperString = "3";
                						} else {
                							if( selectedNumber == 5 ) {
                								wallpaperString = "4";
                							}
                						}
                					}
                				}
                			}
                			
				            try {
				            	// Saved before the restart so the relaunched screens pick up the
				            	// new button colours.
				            	ed.putString( "wallpaper", wallpaperString );
				                ed.commit();
							} catch( Exception e ) {
							}
                
				            //再起動
				            Intent i = getBaseContext().getPackageManager()
				                            .getLaunchIntentForPackage( getBaseContext().getPackageName() );
				            // Restarts through the app's launch intent; FLAG_ACTIVITY_CLEAR_TOP
				            // clears any activities above the launch activity when it is already
				            // in the task, so the screens are created again with the new colours.
				            i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
				            startActivity( i );
                        
           				}

            		}
            	})

            	.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            		public void onClick(DialogInterface dialog, int whichButton) {
            			// Cancel closes this whole activity, not just the dialog.
            			finish();
            		}
            	})

            	.setSingleChoiceItems(wall, wallpaperNumber, new DialogInterface.OnClickListener() {
            		// Only records the row; nothing is saved until OK.
            		public void onClick(DialogInterface dialog, int which) {
            			selectedNumber = which;
            		}
            	})

            	.create()
            	.show();
            	break;
        }
        
        // Vibration happens only for long presses that produced an intent, right before it starts;
        // the wallpaper case never reaches it.
        if( intent != null ) {

            try {
                // A 200 ms wait, then 600 ms of vibration, as for SOS taps.
                pattern = new long[] {200, 600};
    			vibrator_start();
                startActivity( intent );
            } catch ( ActivityNotFoundException e ) {
                Toast.makeText( this, R.string.toast_notfound, Toast.LENGTH_LONG ).show();
            }
        }
        
        // Returning false leaves the long press unconsumed, so the view still performs a normal
        // click on release and onClick also runs; btn_app6, btn_app7, btn_set1, btn_set2,
        // btn_photo3 and btn_sos5 therefore show their alert too.
        return false;
    }
    
    // リスト項目を選択した時のコールバック
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        // The chosen item's text is compared with R.array.setting entries 0 to 8 in order; the
        // first equal entry picks the target, and text matching none starts nothing.
        ListView listView = (ListView) parent;
        String key = (String) listView.getItemAtPosition( position );
        Intent intent = null;

        String[] members = getResources().getStringArray( R.array.setting );

        if( key.equals( members[0] )) {
            //settings
 			intent = new Intent( this, settings.class );
            // Items 0 and 2 to 6 open the settings activity on conf9, conf3, conf4, conf8, conf5
            // and conf2; item 1 opens the wizard on its set_name layout.
            intent.putExtra( "setmenu", R.xml.conf9 );
        } else if( key.equals( members[1] )) {
            //Menu
            intent = new Intent( this, wizard.class );
            intent.putExtra( "layout", R.layout.set_name );
        } else if( key.equals( members[2] )) {
 			intent = new Intent( this, settings.class );
            intent.putExtra( "setmenu", R.xml.conf3 );
        } else if( key.equals( members[3] )) {
            //SOS
 			intent = new Intent( this, settings.class );
            intent.putExtra( "setmenu", R.xml.conf4 );
        } else if( key.equals( members[4] )) {
        	intent = new Intent( this, settings.class );
            intent.putExtra( "setmenu", R.xml.conf8 );
        } else if( key.equals( members[5] )) {
            //Shortcut
            intent = new Intent( this, settings.class );
            intent.putExtra( "setmenu", R.xml.conf5 );
        } else if( key.equals( members[6] )) {
            //Standard Apps
            intent = new Intent( this, settings.class );
            intent.putExtra( "setmenu", R.xml.conf2 );
        } else if( key.equals( members[7] )) {
            //Rate disply
            Intent intentu = new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=com.dranoria.rakuden" ));
            // Item 7 starts the store app directly; only when no activity handles the market: URI
            // is the web store intent built and started below.
            try {
                startActivity( intentu );
            } catch( ActivityNotFoundException e ) {
            	// The web fallback goes through the shared start block, so its failure also shows
            	// toast_exception.
            	intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "http://play.google.com/store/apps/details?id=com.dranoria.rakuden" ));
            }
        } else if( key.equals( members[8] )) {
        	//Credit display
            intent = new Intent( this, menu.class );
            // Item 8 reopens this class on the about layout.
            intent.putExtra( "layout", R.layout.about );
        }
        
        if( intent != null ) {
            try {
                startActivity( intent );
            } catch ( ActivityNotFoundException e ) {
                // Failures here show toast_exception, unlike toast_notfound in the click handlers.
                Toast.makeText( this, R.string.toast_exception, Toast.LENGTH_LONG ).show();
            }
        }
    }
    
    /*
     * showRingerMode( ベルの切り替え )
     * Toggle sound mode
     */ 
    private void showRingerMode(){
        // Cycles silent to normal, normal to vibrate and vibrate to silent, one step per tap, with
        // a toast naming the new mode; a mode value outside these three matches no case and
        // changes nothing.
        AudioManager am = (AudioManager) getSystemService( AUDIO_SERVICE );
        
        switch( am.getRingerMode() ){
        case AudioManager.RINGER_MODE_SILENT:
            //通常
            am.setRingerMode( AudioManager.RINGER_MODE_NORMAL );
            Toast.makeText( this, R.string.ringermode3, Toast.LENGTH_SHORT ).show();
            break;
            
        case AudioManager.RINGER_MODE_VIBRATE:
            //サイレント
        	am.setRingerMode( AudioManager.RINGER_MODE_SILENT );
            Toast.makeText( this, R.string.ringermode2, Toast.LENGTH_SHORT ).show();
            break;
            
        case AudioManager.RINGER_MODE_NORMAL:
        	//バイブレーション
            am.setRingerMode( AudioManager.RINGER_MODE_VIBRATE );
            Toast.makeText( this, R.string.ringermode1, Toast.LENGTH_SHORT ).show();
            break;
        } 
    }
    

    
    /**
     * requestCode is passed on to the contact picker, so onActivityResult knows which slot or
     * SOS entry to fill. Cancel closes this activity entirely.
     */
    private void showDialog(String msg, final int requestCode) {
        // Non-cancellable confirm dialog with the message layout; OK starts the phone-number
        // picker, whose choice returns to onActivityResult carrying the given request code.
        String string = getString( R.string.msg_tel );
        ViewGroup root = (ViewGroup) findViewById(R.id.layout_message_root);
	    
	    View layout = getLayoutInflater().inflate(R.layout.message, root);

        AlertDialog.Builder ab = new AlertDialog.Builder( this );
        ab.setIcon ( R.drawable.ic_launcher );
        ab.setTitle( R.string.msg_tel_title );
        ab.setMessage ( string );
        ab.setView( layout );
        ab.setPositiveButton( R.string.btn_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
			// Picking from Phone.CONTENT_URI returns a URI for a single phone row, which
			// onActivityResult queries for NUMBER and DISPLAY_NAME.
			Intent intentc = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
		    startActivityForResult(intentc, requestCode);
            }
            });
        ab.setNegativeButton( R.string.btn_cancel, new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int id ) {
                // Cancel ends the whole activity, not just the dialog.
                finish();
            }} );
        ab.setCancelable(false);
        ab.show();
    }
    
    /**
     * Handles contact-picker results only: a non-OK result or an unlisted request code changes
     * nothing. SOS codes write sos/sos_name or sosN/sos_nameN; call codes write callN/callN_name.
     */
    @Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
    	super.onActivityResult(reqCode, resultCode, data);

        // For call codes the request code is the slot number, used both in the keys and in the
        // toast.
        int num = reqCode;
    	String msg_tel_fin;

        switch(reqCode){
        case PICK_SOS1:
          if(resultCode == Activity.RESULT_OK){
        	Uri contactData = data.getData();

        	// managedQuery ties the cursor to this activity's lifecycle; only the first row is
        	// read, and an empty result skips the save.
        	Cursor c = managedQuery(contactData, null, null, null, null);
        	if (c.moveToFirst()) {
        		String call = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        		String call_name =  c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

		    	final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences( this );
				final SharedPreferences.Editor ed = sp.edit();
				// Writes the unsuffixed keys that onCreate and onClick read for SOS slot 1.
				ed.putString("sos", call.toString());
				ed.putString("sos_name", call_name.toString() );
				ed.commit();
				
        		Button btn_sos1 = (Button) findViewById( R.id.btn_sos1 );
				// Relabels the button in place at size 24, smaller than the 26 onCreate uses for a
				// named SOS button.
				btn_sos1.setText(call_name.toString());
				btn_sos1.setTextSize(24);
				
        		msg_tel_fin = getString( R.string.msg_tel_fin4 );
        		// The toast reads name(number) followed by the msg_tel_fin4 text.
        		Toast.makeText( this, call_name+"("+call+")"+msg_tel_fin, Toast.LENGTH_LONG ).show();
        	}	
          }
          break;

        case PICK_SOS2:
            if(resultCode == Activity.RESULT_OK){
          	Uri contactData = data.getData();

          	Cursor c = managedQuery(contactData, null, null, null, null);
          	if (c.moveToFirst()) {
          		String call = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
          		String call_name =  c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

  		    	final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences( this );
  				final SharedPreferences.Editor ed = sp.edit();
  				ed.putString("sos2", call.toString());
  				ed.putString("sos_name2", call_name.toString() );
  				ed.commit();
  				
          		Button btn_sos2 = (Button) findViewById( R.id.btn_sos2 );
  				btn_sos2.setText(call_name.toString());
  				btn_sos2.setTextSize(24);
  				
          		msg_tel_fin = getString( R.string.msg_tel_fin4 );
          		Toast.makeText( this, call_name+"("+call+")"+msg_tel_fin, Toast.LENGTH_LONG ).show();
          	}	
          }
          break;
          
        case PICK_SOS3:
            if(resultCode == Activity.RESULT_OK){
          	Uri contactData = data.getData();

          	Cursor c = managedQuery(contactData, null, null, null, null);
          	if (c.moveToFirst()) {
          		String call = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
          		String call_name =  c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

  		    	final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences( this );
  				final SharedPreferences.Editor ed = sp.edit();
  				ed.putString("sos3", call.toString());
  				ed.putString("sos_name3", call_name.toString() );
  				ed.commit();
  				
          		Button btn_sos3 = (Button) findViewById( R.id.btn_sos3 );
  				btn_sos3.setText(call_name.toString());
  				btn_sos3.setTextSize(24);
  				
          		msg_tel_fin = getString( R.string.msg_tel_fin4 );
          		Toast.makeText( this, call_name+"("+call+")"+msg_tel_fin, Toast.LENGTH_LONG ).show();
          		}	
          	}
          break;
          
        case PICK_SOS4:
            if(resultCode == Activity.RESULT_OK){
          	Uri contactData = data.getData();

          	Cursor c = managedQuery(contactData, null, null, null, null);
          	if (c.moveToFirst()) {
          		String call = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
          		String call_name =  c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

  		    	final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences( this );
  				final SharedPreferences.Editor ed = sp.edit();
  				ed.putString("sos4", call.toString());
  				ed.putString("sos_name4", call_name.toString() );
  				ed.commit();
  				
          		Button btn_sos4 = (Button) findViewById( R.id.btn_sos4 );
  				btn_sos4.setText(call_name.toString());
  				btn_sos4.setTextSize(24);
  				
          		msg_tel_fin = getString( R.string.msg_tel_fin4 );
          		Toast.makeText( this, call_name+"("+call+")"+msg_tel_fin, Toast.LENGTH_LONG ).show();
          	}	
          }
          break;

     case PICK_CONTACT1:
  		case PICK_CONTACT2:
  		case PICK_CONTACT3:
  		case PICK_CONTACT4:
  		case PICK_CONTACT5:
  		case PICK_CONTACT6:
  		case PICK_CONTACT7:
  		case PICK_CONTACT8:
  		case PICK_CONTACT9:
  		case PICK_CONTACT10:
  		case PICK_CONTACT11:
  		case PICK_CONTACT12:
    	Button btn_tel;
      if(resultCode == Activity.RESULT_OK){
      	Uri contactData = data.getData();

      	Cursor c = managedQuery(contactData, null, null, null, null);
      	if (c.moveToFirst()) {
      		String call = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
      		String call_name =  c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

	    	final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences( this );
			final SharedPreferences.Editor ed = sp.edit();
			// Key pair from the slot number: request code 9 writes call9 and call9_name, which
			// onCreate shows on btn_tel12 and onClick dials.
			ed.putString("call"+num, call.toString());
			ed.putString("call"+num+"_name", call_name.toString() );
			ed.commit();
			
			btn_tel = null;

			// Same slot-to-button mapping as onCreate: slots 1 to 3 go to btn_tel3 to btn_tel5,
			// slots 4 to 12 to btn_tel7 to btn_tel15.
			switch (reqCode){
			case (PICK_CONTACT1) : 
				btn_tel = (Button) findViewById( R.id.btn_tel3 );
				break;
			case (PICK_CONTACT2) : 
				btn_tel = (Button) findViewById( R.id.btn_tel4 );
				break;
			case (PICK_CONTACT3) : 
				btn_tel = (Button) findViewById( R.id.btn_tel5 );
				break;
			case (PICK_CONTACT4) : 
				btn_tel = (Button) findViewById( R.id.btn_tel7 );
				break;		
			case (PICK_CONTACT5) : 
				btn_tel = (Button) findViewById( R.id.btn_tel8 );
				break;
			case (PICK_CONTACT6) : 
				btn_tel = (Button) findViewById( R.id.btn_tel9 );
				break;
			case (PICK_CONTACT7) : 
				btn_tel = (Button) findViewById( R.id.btn_tel10 );
				break;
			case (PICK_CONTACT8) : 
				btn_tel = (Button) findViewById( R.id.btn_tel11 );
				break;		
			case (PICK_CONTACT9) : 
				btn_tel = (Button) findViewById( R.id.btn_tel12 );
				break;
			case (PICK_CONTACT10) : 
				btn_tel = (Button) findViewById( R.id.btn_tel13 );
				break;
			case (PICK_CONTACT11) : 
				btn_tel = (Button) findViewById( R.id.btn_tel14 );
				break;
			case (PICK_CONTACT12) : 
				btn_tel = (Button) findViewById( R.id.btn_tel15 );
				break;				

			default : 
				break;
			}

			// The outer case admits only codes 1 to 12, and each has an inner case, so btn_tel is
			// assigned before this point.
			btn_tel.setText(call_name.toString());
			btn_tel.setTextSize(24);

    		msg_tel_fin = getString( R.string.msg_tel_fin );
            // Replaces the _telnum placeholder with the slot number and each line break with a
            // space, so for slot 5 the placeholder reads 5.
            msg_tel_fin = msg_tel_fin.replaceAll("_telnum", String.valueOf(num)).replaceAll("\n", " ");
  			Toast.makeText( this, call_name+"("+call+")"+msg_tel_fin, Toast.LENGTH_LONG ).show();
  		}
  			
		}
      break;
  }      
      
	}
   
    /**
     * Plain information dialog: title msg_title, the given message, the message layout and one
     * neutral OK button whose handler does nothing but let the dialog close.
     */
    private void showDialog2( String msg, int type ) {

        ViewGroup root = (ViewGroup) findViewById(R.id.layout_message_root);
	    
	    View layout = getLayoutInflater().inflate(R.layout.message, root);
	    
        new AlertDialog.Builder( this )
        .setIcon( R.drawable.ic_launcher )
        .setTitle( R.string.msg_title )
        .setMessage( msg )
        .setNeutralButton( "ＯＫ", new DialogInterface.OnClickListener(){
             public void onClick( DialogInterface dialog, int whichButton ) {
             }} )
        .setView( layout )
        .show();
    }
    
    /*
     * onStop ( アクティビティが非表示になる時呼ばれる )
     * Called when activity is no longer visible.
     */ 
    protected void onStop() {
        // Adds nothing to the default stop handling; a running vibration is left as it is.
        super.onStop();
    }


	//言語切替時の処理
	@Override
	public void onCheckedChanged(RadioGroup group, int id) {

		// Runs when a language radio becomes checked; the isChecked test below skips the call when
		// the radio is not checked.
		final RadioButton radio = (RadioButton) findViewById(id);
		final String[] languages = getResources().getStringArray(R.array.entryvalues_language);

		if (radio.isChecked()) {
			switch (id) {

				case R.id.wiz6_radio0:
					// Radio 0 sets the default locale to its current value, so nothing changes and
					// setLocale's restart is not triggered.
					Locale.setDefault(Locale.getDefault());
					break;
				case R.id.wiz6_radio1:
					// Radios 1 to 9 build a Locale from the entryvalues_language entry at the same
					// index, used as both language and country; setLocale applies it and starts
					// the app's launch activity.
					setLocale(new Locale(languages[1], languages[1]));
					break;
				case R.id.wiz6_radio2:
					setLocale(new Locale(languages[2], languages[2]));
					break;
				case R.id.wiz6_radio3:
					setLocale(new Locale(languages[3], languages[3]));
					break;
				case R.id.wiz6_radio4:
					setLocale(new Locale(languages[4], languages[4]));
					break;
				case R.id.wiz6_radio5:
					setLocale(new Locale(languages[5], languages[5]));
					break;
				case R.id.wiz6_radio6:
					setLocale(new Locale(languages[6], languages[6]));
					break;
				case R.id.wiz6_radio7:
					setLocale(new Locale(languages[7], languages[7]));
					break;
				case R.id.wiz6_radio8:
					setLocale(new Locale(languages[8], languages[8]));
					break;
				case R.id.wiz6_radio9:
					setLocale(new Locale(languages[9], languages[9]));
					break;

			}

			// 言語保存
			final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences( this );
		
	        try {
	    		// Saves the checked radio's visible text, which onCreate later compares with lang1
	    		// to lang9; if no radio is found, the NullPointerException path saves entry 0 of
	    		// entryvalues_language instead.
	    		RadioGroup rg_lang = (RadioGroup) findViewById( R.id.rg_language );
	    		RadioButton rb_language = (RadioButton) findViewById( rg_lang.getCheckedRadioButtonId() );
				final SharedPreferences.Editor ed4 = sp.edit();
				ed4.putString( "language", rb_language.getText().toString() );
				ed4.commit(); 	//保存
	        	
	        } catch( NullPointerException e ) {
	    		final String[] array = this.getResources().getStringArray(R.array.entryvalues_language);
				final SharedPreferences.Editor ed4 = sp.edit();
				ed4.putString( "language", array[0] );
				ed4.commit(); 	//保存
	        }

	        //画面の更新
	        Intent intent = new Intent( this, menu.class );
	        // Then reopens the language screen as a new instance so its texts load under the
	        // updated configuration.
	        intent.putExtra( "layout", R.layout.set_language );
	        startActivity( intent );
		}
	}
	
	/**
	 * Applies the locale to the base context's resources and to the JVM default, keeps it for
	 * onConfigurationChanged, then restarts through the launch intent with
	 * FLAG_ACTIVITY_CLEAR_TOP.
	 */
	public void setLocale(Locale locale) {
	    Configuration config = getBaseContext().getResources().getConfiguration();
	    this.locale = locale;
	    Locale.setDefault(locale);
	    config.locale = locale;
	    // updateConfiguration changes resources in place, but views already inflated keep their
	    // old text, hence the restart below.
	    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        //再起動
        Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }
	
	/**
	 * Reapplies the chosen locale whenever the system delivers a configuration change to this
	 * instance, so such a change does not revert the language set through setLocale.
	 */
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	    if (locale != null)
	    {
	        newConfig.locale = locale;
	        Locale.setDefault(locale);        
	        getBaseContext().getResources().updateConfiguration(newConfig,getBaseContext().getResources().getDisplayMetrics());
	    }
	}
	
	/**
	 * Vibrates with the current pattern unless the ringer is silent or the vibration preference is
	 * "off"; a missing preference counts as "on".
	 */
	private void vibrator_start(){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
	
    	AudioManager am = (AudioManager)getSystemService(AUDIO_SERVICE);
		if (am.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
	    	if(  (new String(sp.getString( "vibration", "on" ))).equals("off")  ) {
	    		
			} else {
				vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				// A repeat index of -1 plays the pattern once instead of looping.
				vib.vibrate(pattern, -1); 
			}
		}    		
		
	}
	
	/**
	 * Cancels any ongoing vibration; vib stays null until vibrator_start has run, and the
	 * exception cancel then throws is swallowed.
	 */
	private void vibrator_stop(){
		
		//バイブレーション停止
		try { 
			vib.cancel(); 
		} catch( Exception e ) {
		}
		
	}
	
	//アプリアイコン表示
	protected Drawable getAppIcon(String appPkg){
	
		// Finds a package's launcher icon: lists every launcher activity, takes the first whose
		// package matches, and loads that activity's icon resource through a package context of
		// the target app.
		PackageManager pManager = getPackageManager();
    	Intent appIntent = new Intent(Intent.ACTION_MAIN,null);
    	appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    	List appNameList = pManager.queryIntentActivities(appIntent, 0);

    	// appNum ends at the match index or at the list size: with 40 entries and a match at
    	// position 7 it is 7; with no match it is 40, and the method returns null.
    	appNum = 0;
		for(Object object : appNameList){
       		ResolveInfo rInfo = (ResolveInfo)object;
       		if(appPkg.equals(rInfo.activityInfo.applicationInfo.packageName.toString())){
       			break;
       		}
       		appNum++;
		}

		Context c = null;
		try {
			// The restricted context is used here only to read the other app's resources;
			// NameNotFoundException leaves c null, which also yields null.
			c = createPackageContext(appPkg, Context.CONTEXT_RESTRICTED);
		} catch (PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}

		// アプリが見つからない場合はアイコンなし
		if (c == null || appNum >= appNameList.size()) {
			return null;
		}
		
		Resources res = c.getResources();
		// getIconResource gives the activity's own icon or, if it has none, the application icon,
		// and the id is resolved against the target package's own Resources.
		Drawable drawable = res.getDrawable(((ResolveInfo)appNameList.get(appNum)).activityInfo.getIconResource());
	
		return drawable;
	
	}
	
}
