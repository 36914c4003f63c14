/*
 * Shows a live clock. Once attached to a window, it reformats the current date and time every
 * second into HTML and sets the result as its text, choosing the layout from shared preferences
 * read again on each tick. onAttachedToWindow builds the repeating task and runs the first tick at
 * once; onDetachedFromWindow stops it, so ticking happens only between those two calls. The
 * calendar created in the constructors is reused by every tick and by getJpYear, which reads the
 * time the tick has just set.
 */
package com.dranoria.rakuden;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DigitalClock extends TextView {

    /**
     * Created once in initClock with the constructor's locale; each tick sets it to the current
     * time before reading any field.
     */
    Calendar mCalendar;
    String mFormat;
    /**
     * 時間書式を決める　初期値は年月日時分秒と曜日の表示　
     */
    private String mformat = "yyyy'/'M'/'d' ('E')\n'H' : 'm' : 's' '";
    private Handler mHandler;
    private Runnable mTicker;
    /**
     * Set on detach and checked first in each tick, so a tick that still runs after detach returns
     * without drawing or posting the next one.
     */
    private boolean mTickerStopped = false;
    private Locale locale ;

    public DigitalClock(Context context) {
        super(context);
		locale = Locale.getDefault(); // デフォルトのロケールを取得
		initClock(context);
    }

    
    
    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
		locale = Locale.getDefault(); // デフォルトのロケールを取得
		initClock(context);
    }

    public DigitalClock(Context context, AttributeSet attrs, Locale setLocale ) {
        super(context, attrs);
        locale = setLocale; // 指定されたロケールを設定
        initClock(context);
    }
    
    public DigitalClock(Context context, Locale setLocale ) {
        super(context);
        locale = setLocale; // 指定されたロケールを設定
        initClock(context);
    }
    private void initClock(Context context) {
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance(locale);
        }
    }
    @Override
    protected void onAttachedToWindow() {
        mTickerStopped = false;
        super.onAttachedToWindow();
        mHandler = new Handler();
        mTicker = new Runnable() {
            public void run() {
                if (mTickerStopped) return;
                mCalendar.setTimeInMillis(System.currentTimeMillis());
                CharSequence s;
                Date date1 = mCalendar.getTime();
                int yyyy = mCalendar.get(Calendar.YEAR); // 西暦
                int mm = mCalendar.get(Calendar.MONTH)+1; // 月は0から始まる
                int dd = mCalendar.get(Calendar.DATE);

        		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        		String set_rokuyo = new String(sp.getString("rokuyo", "on"));
        		int set_date = Integer.parseInt(new String(sp.getString("date", "0")));
        		String set_wareki = new String(sp.getString("wareki", "off"));
        		String set_time = new String(sp.getString("time", "on"));
        		String set_min = new String(sp.getString("min", "on"));
        		String language = new String(sp.getString("language", "auto"));
        		
        		// The Japanese layout is used only when the date preference is 0 and the language
        		// is ja, or auto with a locale whose string contains ja. Any other case, such as
        		// date 0 with language en, falls to the other branch and its default date order.
        		if( (set_date == 0) && (
        				(language.equals("ja"))
				|( (language.equals("auto")) 
           		&& (String.valueOf(locale).matches(".*ja.*")) ) )
				){//日本語日付フォーマット
        			
        			if(set_time.equals("on")){//24時間
        				mformat = "'<big><big>'HH'</big></big> <big>:</big> <big><big>'mm'</big></big><small>"; 
	        			if(set_min.equals("on")){
		        			mformat = mformat + " : 'ss'";
		        		}
        			}else{//12時間表記
        				mformat = "'<big>'aK'</big>時<big>'mm'分</big><small><small>";
	        			if(set_min.equals("on")){
		        			mformat = mformat + "'ss'秒";
		        		}
       				}
        			
			        if(set_wareki.equals("on")){//和暦
			        	// getJpYear reads mCalendar, which this tick has already set to now, so
			        	// the era year matches the shown date.
			        	String jpYear =getJpYear();
    					// _rokuyo stays inside the quoted literal so the formatter leaves it
    					// untouched and it can be replaced as plain text after formatting.
    					mformat = mformat+"<br>'"+jpYear +"'年'M'月'd'日('E')　_rokuyo</small>'";
			        }else{
					mformat = mformat+"<br>'yyyy'年'M'月'd'日('E')　_rokuyo</small></small>'";
			        }

    				SimpleDateFormat sdf1 = new SimpleDateFormat(mformat, Locale.JAPAN);
    				String disp_date = sdf1.format(date1);
                    
    				//JAPAN用に強制AM(午前)　PM(午後)
    				disp_date=disp_date.replaceAll("AM", "午前");
    				disp_date=disp_date.replaceAll("PM", "午後");
            		
                   
    				if(set_rokuyo.equals("on")){//六曜あり
            			String rokuyo=QReki.RokuYo(yyyy,mm,dd);
            			
                        s = Html.fromHtml(disp_date.replaceAll("_rokuyo", rokuyo));
                        setText(s);
            		}else{//六曜なし
                        // Only this branch catches failures; it shows the exception text in a long
                        // Toast and leaves the current text in place.
                        try {
							s = Html.fromHtml(disp_date.replaceAll("_rokuyo", "　　"));
	                        setText(s);
						} catch (Exception e) {
							Toast.makeText(getContext(), e.toString(),  Toast.LENGTH_LONG).show();
						}
                    }
        		}else{//海外日付フォーマット
        			if(set_time.equals("on")){//24時間
        				mformat = "'<big><big>'HH'</big></big><small><small> </small></small>:<small><small> </small></small><big><big>'mm'</big></big><small>"; 
        			}else{//12時間表記
        				mformat = "aKK':'mm'<small><small>";
        			}
        			if(set_min.equals("on")){
	        			mformat += "<small><small> </small></small>:'ss'<br>'";
	        		}else{
	        			mformat += "<br>'";
	        		}
        			//表示フォーマット切り替え
        			switch(set_date){
        			case 1:
        				mformat += "yyyy' / 'MM' / 'dd' ( 'E' )</small>'";
        				break;
        			case 2:
        				mformat += "MM' / 'dd' / 'yyyy' ( 'E' )</small>'";
        				break;
        			case 3:
        				mformat += "dd' / 'MM' / 'yyyy' ( 'E' )</small>'";
        				break;
        			default:
        				mformat += "yyyy' / 'MM' / 'dd' ( 'E' )</small>'";
        				break;
        			}
        			// Unlike the Japanese branch, this uses the view's own locale, so day names
        			// and the am/pm marker follow that locale.
        			SimpleDateFormat sdf1 = new SimpleDateFormat(mformat, locale);
        			
					s = Html.fromHtml(sdf1.format(date1));
                    setText(s);
        		}

                invalidate();

                long now = SystemClock.uptimeMillis();
                // Rounds up to the next whole second of uptime: now 12345 gives 12345 + 655 =
                // 13000. postAtTime expects this same uptime base, so wall-clock time must not be
                // used here.
                long next = now + (1000 - now % 1000);
                mHandler.postAtTime(mTicker, next);
            }
        };
        // Runs the first tick synchronously, so text appears at once rather than up to a second
        // later.
        mTicker.run();
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mTickerStopped = true;
        // A tick still pending would otherwise run on after a quick re-attach, beside the new one.
        mHandler.removeCallbacks(mTicker);
    }
    /**
     * The next tick always rebuilds mformat from the preferences, so a pattern set here lasts only
     * until then.
     */
    public void setFormat(String s){
    	mformat = s;
    }
    //日本の和暦取得
    private String getJpYear() {
        // 和暦対照表（明治元年からの分）
        String[][] J_YEARS = {
                {"18680908", "19120729", "明治"},
                {"19120730", "19261224", "大正"},
                {"19261225", "19890107", "昭和"},
                {"19890108", "20190430", "平成"},
                {"20190501", "99991231", "令和"}
        };

        Calendar calendar = mCalendar;
        String retStr;

        // 処理日時(calendar)を文字列で表現
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String nowDate = sdf.format(calendar.getTime());

        // 年号を調査
        int nYearIndex;
        // Dates are compared as yyyyMMdd strings, whose text order matches date order because
        // every field has a fixed width; both ends of each row are inclusive.
        for (nYearIndex = 0; nYearIndex < J_YEARS.length; nYearIndex++) {
            if (nowDate.compareTo(J_YEARS[nYearIndex][0]) >= 0 &&
                    nowDate.compareTo(J_YEARS[nYearIndex][1]) <= 0) {
                // 該当データあり
                break;
            }
        }

        // The era year counts from 1 in the row's start year: a 2020 date matching a row that
        // starts in 2019 gives 2020 - 2019 + 1 = 2, after the era name. A date before the first
        // row falls back to the plain year.
        if (nYearIndex < J_YEARS.length) {
            // 年号が見つかった
            int nJpYear = calendar.get(Calendar.YEAR) -
                    Integer.parseInt(J_YEARS[nYearIndex][0].substring(0, 4)) + 1;

            // 見つかった場合は文字列生成（年号 + 年号での年）
            retStr = J_YEARS[nYearIndex][2] + nJpYear;

        } else {
            // 文字列生成
            retStr = String.valueOf(calendar.get(Calendar.YEAR));
        }
        return retStr;
    }
}
