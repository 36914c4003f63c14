/*
 * Service that, on creation, builds a countdown timer of the hour length set in the
 * "mimamori_time" preference and starts listening to the first accelerometer. Each accelerometer
 * event loads the previous reading from shared preferences and stores the new x, y and z values in
 * its place. Clients bind locally to reach the instance. The service asks the system to restart it
 * when killed, and onDestroy cancels the timer and unregisters the listener.
 */
package com.dranoria.rakuden.pro;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.List;

public class monitor extends Service implements SensorEventListener{

	// サービスと通信するためのBinder。
	private final IBinder mBinder = new MyServiceLocalBinder();
	
	static final String TAG = "LocalService";
	
    MyCountDownTimer cdt, cdt2;
    private boolean mRegisteredSensor;
    SensorManager sm;
    float x,y,z;

	/**
	 * getService hands bound clients in the same process this service instance itself.
	 */
	public class MyServiceLocalBinder extends Binder {
		monitor getService() {
	    // サービス自身を返す
	    return monitor.this;
	  }

	}
	
    @Override
    public void onCreate(){
    	
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference holds hours: 2 becomes 2 × 3600 × 1000 = 7,200,000 ms. Zero builds no
        // timer.
        int time = sp.getInt("mimamori_time", 0)*3600*1000;
        if(time!=0){
            //設定時間(時間単位)のカウントダウンタイマー、1000=1秒ごと
            cdt = new MyCountDownTimer(time, 1000);
        }
        else{
        	if(cdt!=null){
        		cdt.cancel();
        	}
        	mRegisteredSensor=false;
        }

    	mRegisteredSensor=false;
    	
        sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_ACCELEROMETER);
        // Takes the first accelerometer; get(0) throws if the device lists none.
        Sensor sensor = sensors.get(0);
        mRegisteredSensor = sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        mRegisteredSensor = true;
        
        //ロック画面解除・スクリーンON/OFFのフィルタ
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_USER_PRESENT);  //ロック画面が消えた時
        iFilter.addAction(Intent.ACTION_SCREEN_ON);     //スクリーン表示時
        iFilter.addAction(Intent.ACTION_SCREEN_OFF);    //スクリーンOFF時
    }
    
    @Override
	public IBinder onBind(Intent intent) {
		// サービスと通信するためのBinder。
		return mBinder;
	}
    
	@Override
	public void onRebind(Intent intent) {
	}

	@Override
	public boolean onUnbind(Intent intent) {
	    // Returning true makes the system call onRebind, not onBind, when clients bind again after
	    // all have unbound.
	    return true;
	}
  
    //サービスを破棄するタイミング
    @Override
    public void onDestroy(){
        //タイマーのストップ
    	if(cdt!=null){
    		// cdt is null when the preference was zero, hence the check.
    		cdt.cancel();
    	}
        //センサーのリスナー解除
        sm.unregisterListener(this);
        mRegisteredSensor=false;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        //OS側で自動的に再度サービスを起動(但しIntentの値は引き継がれない)
        return Service.START_STICKY;
        
    }
    // カウントダウンタイマーの定義
    public class MyCountDownTimer extends CountDownTimer{
    	
    	//(総時間、何秒間隔で)
    	public MyCountDownTimer(long millisInFuture, long countDownInterval) {
    		// Both lengths are in milliseconds; here one tick per second.
    		super(millisInFuture, countDownInterval);
    	}
    	
    	//終了時時間になったとき
    	@Override
    	public void onFinish() {
    	}
    	
    	//カウントダウンの経過時間
    	@Override
    	public void onTick(long millisUntilFinished) {
    	}
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    	
    }
    
	@Override
    public void onSensorChanged(SensorEvent e)
    {
    	if(e.sensor.getType()==Sensor.TYPE_ACCELEROMETER){
    		
    		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        	
            //計算用
            x = sp.getFloat("sensor_x",0 );
            y = sp.getFloat("sensor_y",0 );
            z = sp.getFloat("sensor_z",10 );

          if (
            Math.abs(x - e.values[0]) > 2.0f
            | Math.abs(y - e.values[1]) > 2.0f
            | Math.abs(z - e.values[2]) > 2.0f)
            {
            }
          //計算用変数へ(センサーの値については常に動いているので、インターバルなど不要)
          SharedPreferences.Editor ed = sp.edit();
          ed.putFloat("sensor_x", e.values[0]);
          ed.putFloat("sensor_y", e.values[1]);
          ed.putFloat("sensor_z", e.values[2]);
          // commit writes synchronously once per event, so the next event reads the newest values.
          ed.commit();
      }
    }

}
