/*
 * Pedometer screen that counts movements from the accelerometer while in the foreground,
 * registering the listener in onResume and removing it in onPause. Each event compares the three
 * axes with the previous event and adds one to cnt when any axis moved past its threshold. The
 * screen shows cnt divided by three as the step count. The reset button zeroes cnt, and its
 * background follows the "wallpaper" preference.
 */
package com.dranoria.rakuden.pro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dranoria.rakuden.R;

import java.util.List;

public class sensor extends Activity implements View.OnClickListener,SensorEventListener {
    private boolean mRegisteredSensor;
    private SensorManager sm;
    float x2,y2,z2;
    /**
     * 10 marks "no previous reading"; the step count and the drift sums skip any event where a
     * previous axis still equals 10.
     */
    float x = 10;
    float y = 10;
    float z = 10;
    int cnt;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.pedometor);
      
      SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
      //壁紙・ボタン色変更
      String wall = new String(sharedPreferences.getString("wallpaper", "off"));
      int btn_color2=0;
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

      mRegisteredSensor=false;
      sm = (SensorManager) getSystemService(SENSOR_SERVICE);
      
      //歩数リセット
      Button reset = (Button)findViewById(R.id.btn_ped1);
      reset.setOnClickListener(this);
      reset.setBackgroundDrawable(getResources().getDrawable(btn_color2));
    }

    @Override
    protected void onResume() {
      super.onResume();
      List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_ACCELEROMETER);
      // get(0) throws if no accelerometer is listed.
      Sensor sensor = sensors.get(0);
      mRegisteredSensor = sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
      mRegisteredSensor=true;
      
      //歩数
      TextView tv_cnt = (TextView)findViewById(R.id.ped_cnt);
      // Rebuilds the raw count from the shown steps, three events per step, so the remainder is
      // lost: cnt 8 shows 2 and comes back as 6. The label must parse as an integer.
      cnt = Integer.parseInt(tv_cnt.getText().toString()) * 3;
      
    }
    @Override
    protected void onPause() {
      super.onPause();
      if (mRegisteredSensor) {
    	sm.unregisterListener(this);
    	mRegisteredSensor=false;
      }
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
    
    @Override
    public void onSensorChanged(SensorEvent e)
    {
      if (e.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
      {
        TextView tv_cnt = (TextView)findViewById(R.id.ped_cnt);
        // Shown before this event is counted, so the display lags by one event; cnt 7 shows 2.
        tv_cnt.setText(String.valueOf(cnt/3));

        // Single | evaluates all three tests. Any one axis moving past its threshold (1.0 for x,
        // 2.0 for y and z) adds one to the count, once there is a previous reading.
        if (x!=10 && y!=10 && z!=10 && (
          Math.abs(x - e.values[0]) > 1.0f
          | Math.abs(y - e.values[1]) > 2.0f
          | Math.abs(z - e.values[2]) > 2.0f))
        {
          cnt++;
        }
        if(x!=10 && y!=10 && z!=10){
          // x and y changes are summed with their sign, z changes as magnitudes.
          x2 += (x - e.values[0]);
          y2 += (y - e.values[1]);
          z2 += Math.abs(z - e.values[2]);
        }
        // Kept as the previous reading for the next event.
        x = e.values[0];
        y = e.values[1];
        z = e.values[2];
      }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ped1:
			// The label changes only on the next sensor event, which redraws it from cnt.
			cnt = 0;
			break;
		}
	}
}
