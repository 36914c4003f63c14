/*
 * Runs a stopwatch screen. The first button cycles through start, stop and restart, and the second
 * records laps or clears; the current state is read back from the button labels. While running,
 * LoopEngine calls update about every millisecond. update derives hours, minutes, seconds and
 * tenths from the time since startDate plus the tmp_ offsets saved at restart. Laps are built from
 * the displayed digits and appended to a ListView, which setAdapter empties. Button backgrounds
 * follow the "wallpaper" preference.
 */
package com.dranoria.rakuden.pro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dranoria.rakuden.R;

import java.util.ArrayList;
import java.util.List;

public class StopWatch extends Activity implements View.OnClickListener {
	private LoopEngine loopEngine = new LoopEngine();
	
	Button btn1,btn2;
	
	TextView tv,ho,min,sec,ms;
	
	ListView listView;
	
	/**
	 * Replaced with fresh instances by every setAdapter call, so only the latest pair is bound to
	 * the list.
	 */
	List<String> dataList;
	ArrayAdapter<String> adapter;
	
	int hour,minute,second,msecond,lap;
	
	/**
	 * startDate is the time of the latest start or restart. The tmp_ fields hold the hours,
	 * minutes, seconds and tenths shown when the watch was stopped; update adds them back so
	 * timing resumes from the frozen display.
	 */
	private long startDate, tmp_hour,tmp_min,tmp_sec,tmp_ms;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.stopwatch);
        
        tv = (TextView)findViewById(R.id.sw_tv);
        ho = (TextView)findViewById(R.id.sw_hour);
        min = (TextView)findViewById(R.id.sw_min);
        sec = (TextView)findViewById(R.id.sw_sec);
        ms = (TextView)findViewById(R.id.sw_ms);
        
        btn1 = (Button) findViewById(R.id.btn_sw1);
        btn1.setOnClickListener(this);
        
        btn2 = (Button) findViewById(R.id.btn_sw2);
        btn2.setOnClickListener(this);
        
        listView = (ListView) findViewById(R.id.sw_list);
	    setAdapter();

	    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		
	    //壁紙・ボタン色変更
	    String wall = new String(sharedPreferences.getString("wallpaper", "off"));
	    int btn_color2=0;
	    // Values 1 to 4 pick a coloured drawable. Anything else, including the default "off",
	    // gives the plain one.
	    if(wall.equals("1")){
	    	btn_color2 = R.drawable.button1_2_blue;
	    }
	    else if(wall.equals("2")){
	    	btn_color2 = R.drawable.button1_2_orange;
	    }
	    else if(wall.equals("3")){
	    	btn_color2 = R.drawable.button1_2_pink;
	    }
	    else if(wall.equals("4")){
	    	btn_color2 = R.drawable.button1_2_green;
	    }
	    else{
	    	btn_color2 = R.drawable.button1_2;
	    }

	    btn1.setBackgroundDrawable(getResources().getDrawable(btn_color2));
	    btn2.setBackgroundDrawable(getResources().getDrawable(btn_color2));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the update loop, which would otherwise keep rescheduling for a closed screen.
		loopEngine.stop();
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		//ストップウォッチのボタンが押された時
		case R.id.btn_sw1:
			//開始
			if(btn1.getText().equals(getString(R.string.sw_start))){
				//ラップタイムのクリア後の値の0セット
				setAdapter();
				
				//開始時間
				startDate = System.currentTimeMillis();
				//0セット
		        tmp_hour = 0;
		        tmp_min = 0;
		        tmp_sec = 0;
		        tmp_ms = 0;
		        //ラップ数初期化
		        lap=0;
		        //開始
		        loopEngine.start();
		        //ボタン1を停止に変更
		        btn1.setText(R.string.sw_stop);
		        //ボタン2をラップに変更
		        btn2.setText(R.string.sw_lap);
			}
			//再開
			else if(btn1.getText().equals(getString(R.string.sw_restart))){
				//開始時間
				startDate = System.currentTimeMillis();
				//動いていた時間
		        tmp_hour = Long.parseLong(ho.getText().toString());
		        tmp_min = Long.parseLong(min.getText().toString());
		        tmp_sec = Long.parseLong(sec.getText().toString());
		        tmp_ms = Long.parseLong(ms.getText().toString());

		        //再スタート
		        loopEngine.start();
		        //ボタン1を停止に変更
		        btn1.setText(R.string.sw_stop);
		        //ボタン2をラップに変更
		        btn2.setText(R.string.sw_lap);
			}
			//停止
			else{
				//停止
				loopEngine.stop();
				//ボタン1を再開に変更
				btn1.setText(R.string.sw_restart);
				//ボタン2をクリアに変更
				btn2.setText(R.string.sw_clear);
			}
			
			break;
			
		//ストップウォッチのラップボタンが押された時
		case R.id.btn_sw2:
			//ラップ
			if(btn2.getText().equals(getString(R.string.sw_lap))){
				//現在のラップの記録+1
		        lap++;
		        
		        //ラップタイムの表示(ラップ数、時、分、秒、ミリ秒)
		        String time;
		        
		        // Hours are left out while ho shows "0". Lap 3 at 2 min 5.3 s becomes the lap
		        // label, "3", two tabs and "02:05.3".
		        if(!ho.getText().toString().equals("0")){
		        	time = getText(R.string.sw_lap) + String.valueOf(lap) + "\t\t" + ho.getText().toString() + ":"+ min.getText().toString() + ":" + sec.getText().toString() + "." + ms.getText().toString();
		        }
		        else{
		        	time = getText(R.string.sw_lap) + String.valueOf(lap) + "\t\t" + min.getText().toString() + ":" + sec.getText().toString() + "." + ms.getText().toString();
		        }
		        
		        //リストに追加
		        addItem(time);
			}
			//クリア
			else{

				//スタートの文字に戻す
				btn1.setText(R.string.sw_start);

				//時間表示を戻す
				tv.setVisibility(View.GONE);
				ho.setText("0");
				ho.setVisibility(View.GONE);
				min.setText("00");
				sec.setText("00");
				ms.setText("0");
				
				//ラップタイムをクリア
				setAdapter();

			}
			
			break;
		}
	}
	
	//ラップタイムの一覧をクリアする
    protected void setAdapter() {
        dataList = new ArrayList<String>();
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, dataList);
        listView.setAdapter(adapter);
    }
    
    //ラップタイムの追加
    protected void addItem(String time){
        adapter.add(time);
    }
	
    //表示時間の更新
	public void update() {
        // Elapsed ms /100 gives tenths, plus tmp_ms; /10 gives seconds, plus tmp_sec; /60 gives
        // minutes, plus tmp_min. Without a final modulo this is the total minutes, used only to
        // decide whether the hour views appear.
        minute = (int) ((((System.currentTimeMillis() - startDate) / 100 + tmp_ms) / 10 + tmp_sec) / 60 + tmp_min);
        if(minute>=60){
        	tv.setVisibility(View.VISIBLE);
        	ho.setVisibility(View.VISIBLE);
        	
        	// Hours are the total minutes /60 plus tmp_hour%60. At 10 the loop is stopped and the
        	// buttons show start and clear, but the digits below are still written on this last
        	// pass.
        	hour = (int) ((((((System.currentTimeMillis() - startDate) / 100 + tmp_ms) / 10 + tmp_sec) / 60 + tmp_min) / 60 + tmp_hour%60));
            ho.setText(String.format("%1$01d", hour));
        	if(hour>=10){
        		//停止
        		loopEngine.stop();
        		//ボタン1をスタートに変更
				btn1.setText(R.string.sw_start);
				//ボタン2をクリアに変更
				btn2.setText(R.string.sw_clear);
        	}
        }
        
        // For example, 125,300 ms elapsed with no offsets gives 1253 tenths, digit 3; 125 s, shown
        // as 05; and 2 min, shown as 02, for 02:05.3. After a restart from 01:30.4, 700 ms gives
        // 11 tenths, digit 1, carrying one second to 01:31.1.
        minute = (int)(((((System.currentTimeMillis() - startDate) / 100 + tmp_ms) / 10 + tmp_sec) / 60 + tmp_min) % 60);
        second = (int)((((System.currentTimeMillis() - startDate) / 100 + tmp_ms) / 10 + tmp_sec) % 60);
        msecond = (int) (((System.currentTimeMillis() - startDate) / 100 + tmp_ms) % 10);
        
        min.setText(String.format("%1$02d", minute));
        sec.setText(String.format("%1$02d", second));
        ms.setText(String.format("%1$01d", msecond));
	}
	
	//表示更新のループ
	class LoopEngine extends Handler {
		private boolean isUpdate; 

		public void start(){
			isUpdate = true;
			// Runs the first update at once on the caller's thread instead of through the queue.
			handleMessage(new Message());
		}

		public void stop(){
			isUpdate = false;
		}

		@Override
		public void handleMessage(Message msg) {

			// Dropping any pending message first keeps at most one message queued, even if start
			// is called while the loop already runs.
			removeMessages(0);

			if (isUpdate) {
				update();
				// Reposts after 1 ms until stop clears the flag; a message still queued then does
				// nothing.
				sendMessageDelayed(obtainMessage(0),1);
			}
		}
	}
}
