/*
 * Runs a multi-step setup wizard in which one Activity class shows a different step each time,
 * chosen by the int "layout" extra of the Intent that started it. onCreate sets that layout, fills
 * its radio groups or text fields from the default SharedPreferences, and colours its buttons from
 * the stored "wallpaper" value. onClick commits the step's input and starts a fresh wizard
 * instance for the next or previous layout, in the order language, name, gender, blood, birth,
 * number, area, carrier (only for some areas), end, after which rakuden is started. The language
 * step applies its choice at once through setLocale and restarts itself, the birth step edits its
 * date through a picker opened in onTouch, and onStop finishes every instance once it is hidden.
 */
package com.dranoria.rakuden;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

//基本設定
public class wizard extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,View.OnTouchListener{
/**
 * Last locale passed to setLocale by this instance; null until a language radio button changes
 * here, and onConfigurationChanged reapplies it only when set.
 */
private Locale locale;
@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
Intent intent = getIntent();
// Resource id of the step to show, written by whichever step or handler started this one; it
// selects both the content view and the branch of the switch below.
int layout=intent.getIntExtra("layout", 0);
int btn_color;
// The layout must be set before any findViewById call in the switch, which looks up views of this
// step only.
setContentView(layout);
SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
SharedPreferences pref =PreferenceManager.getDefaultSharedPreferences(this);
String wall = new String(pref.getString("wallpaper", "off"));
// Wallpaper values "1" to "4" pick a coloured button drawable; any other value, including the
// default "off", keeps the plain button1_2.
if(wall.equals("1"))btn_color=R.drawable.button1_2_blue;
else if(wall.equals("2"))btn_color=R.drawable.button1_2_orange;
else if(wall.equals("3"))btn_color=R.drawable.button1_2_pink;
else if(wall.equals("4"))btn_color=R.drawable.button1_2_green;
else btn_color=R.drawable.button1_2;


// Each case prepares one step: it restores the saved value into the step's controls and wires both
// buttons to onClick.
switch(layout){
case R.layout.set_area:
//居住国
RadioGroup rg_area =(RadioGroup)this.findViewById(R.id.rg_aera);
String area = sp.getString("area", "auto");
// Index 0 of this array is what onClick saves when radio0 or nothing is checked, and indices 1 to
// 12 line up with radio1 to radio12.
String[] array_area = getResources().getStringArray(R.array.entryvalues_area);

// A stored area that matches none of the codes 1 to 12 of entryvalues_area, including the default
// "auto", selects radio0.
if (area.equals(array_area[1])){
rg_area.check(R.id.wiz7_radio1);}
else if (area.equals(array_area[2])){
rg_area.check(R.id.wiz7_radio2);}
else if (area.equals(array_area[3])){
rg_area.check(R.id.wiz7_radio3);}
else if (area.equals(array_area[4])){
rg_area.check(R.id.wiz7_radio4);}
else if (area.equals(array_area[5])){
rg_area.check(R.id.wiz7_radio5);}
else if (area.equals(array_area[6])){
rg_area.check(R.id.wiz7_radio6);}
else if (area.equals(array_area[7])){
rg_area.check(R.id.wiz7_radio7);}
else if (area.equals(array_area[8])){
rg_area.check(R.id.wiz7_radio8);}
else if (area.equals(array_area[9])){
rg_area.check(R.id.wiz7_radio9);}
else if (area.equals(array_area[10])){
rg_area.check(R.id.wiz7_radio10);}
else if (area.equals(array_area[11])){
rg_area.check(R.id.wiz7_radio11);}
else if (area.equals(array_area[12])){
rg_area.check(R.id.wiz7_radio12);}
else rg_area.check(R.id.wiz7_radio0);

Button wiz7_back = (Button) findViewById(R.id.wiz7_btn1);
wiz7_back.setOnClickListener(this);
Button wiz7_next = (Button) findViewById(R.id.wiz7_btn2);
wiz7_next.setOnClickListener(this);
	wiz7_back.setBackgroundDrawable(getResources().getDrawable(btn_color));
wiz7_next.setBackgroundDrawable(getResources().getDrawable(btn_color));
break;

case R.layout.set_birth:
EditText wiz3_data1=(EditText)findViewById(R.id.wiz3_data1);
wiz3_data1.setOnTouchListener(this);

// onDateSet stores the date as year/month/day without zero padding, so the same format is rebuilt
// below for the placeholder case.
String birth = new String(sp.getString("birth", "YYYY/MM/DD"));

// An empty or placeholder value is replaced by today's date for display only; nothing is written
// until a date is picked.
if (birth==null|birth.equals("")|birth.equals("YYYY/MM/DD")){
Calendar cal=Calendar.getInstance();
int yyyy=cal.get(Calendar.YEAR);
// Calendar.MONTH counts from 0, so a MONTH of 2 is shown as 3; onTouch subtracts the 1 again for
// the picker.
int mm=cal.get(Calendar.MONTH)+1;
int dd=cal.get(Calendar.DATE);
birth=yyyy+"/"+mm+"/"+dd;
}
// The text must keep three slash-separated integers, because onTouch splits and parses it on every
// press.
wiz3_data1.setText(birth);

Button wiz3_back = (Button) findViewById(R.id.wiz3_btn1);
wiz3_back.setOnClickListener(this);
Button wiz3_next = (Button) findViewById(R.id.wiz3_btn2);
wiz3_next.setOnClickListener(this);
	wiz3_back.setBackgroundDrawable(getResources().getDrawable(btn_color));
wiz3_next.setBackgroundDrawable(getResources().getDrawable(btn_color));
break;

case R.layout.set_blood:
RadioGroup rg_blood1 =(RadioGroup)this.findViewById(R.id.rg_blood1);
String[] array_blood1 =this.getResources().getStringArray(R.array.entryvalues_blood1);
// A saved value matching none of entries 0 to 3 checks the fifth button, which onClick saves as
// entry 4.
String blood1 = sp.getString("blood1", "");

if (blood1.equals(array_blood1[0])){
rg_blood1.check(R.id.wiz8_radio1_1);}
else if(blood1.equals(array_blood1[1])){
rg_blood1.check(R.id.wiz8_radio1_2);}
else if(blood1.equals(array_blood1[2])){
rg_blood1.check(R.id.wiz8_radio1_3);}
else if(blood1.equals(array_blood1[3])){
rg_blood1.check(R.id.wiz8_radio1_4);}
else rg_blood1.check(R.id.wiz8_radio1_5);

RadioGroup rg_blood2 =(RadioGroup)this.findViewById(R.id.rg_blood2);
String[] array_blood2 =this.getResources().getStringArray(R.array.entryvalues_blood2);

// Entries 0 and 1 map to the first two buttons; anything else checks the third, saved as entry 2.
String blood2 = sp.getString("blood2", "");

if (blood2.equals(array_blood2[0])){
rg_blood2.check(R.id.wiz8_radio2_1);}
else if(blood2.equals(array_blood2[1])){
rg_blood2.check(R.id.wiz8_radio2_2);}
else rg_blood2.check(R.id.wiz8_radio2_3);

Button wiz8_back = (Button) findViewById(R.id.wiz8_btn1);
wiz8_back.setOnClickListener(this);
Button wiz8_next = (Button) findViewById(R.id.wiz8_btn2);
wiz8_next.setOnClickListener(this);
	wiz8_back.setBackgroundDrawable(getResources().getDrawable(btn_color));
wiz8_next.setBackgroundDrawable(getResources().getDrawable(btn_color));
break;

case R.layout.set_carrier:
//キャリア
RadioGroup rg_carrier =(RadioGroup)this.findViewById(R.id.rg_carrier);
// Compared against the display strings carrier1 to carrier3 rather than an entry-values array,
// because onClick saves the checked button's text.
String carrier = sp.getString("carrier", "");
if (carrier.equals(getString(R.string.carrier1))){
rg_carrier.check(R.id.wiz5_radio1);}
else if(carrier.equals(getString(R.string.carrier2))){
rg_carrier.check(R.id.wiz5_radio2);}
else if(carrier.equals(getString(R.string.carrier3))){
rg_carrier.check(R.id.wiz5_radio3);}
else rg_carrier.check(R.id.wiz5_radio4);

Button wiz5_back = (Button) findViewById(R.id.wiz5_btn1);
wiz5_back.setOnClickListener(this);
Button wiz5_next = (Button) findViewById(R.id.wiz5_btn2);
wiz5_next.setOnClickListener(this);
wiz5_back.setBackgroundDrawable(getResources().getDrawable(btn_color));
wiz5_next.setBackgroundDrawable(getResources().getDrawable(btn_color));
break;

// The last step only has a finish button, which onClick sends to rakuden.
case R.layout.set_end:
Button wiz_end = (Button) findViewById(R.id.wiz_end);
wiz_end.setOnClickListener(this);
	wiz_end.setBackgroundDrawable(getResources().getDrawable(btn_color));
break;

case R.layout.set_gender:
RadioGroup rg_gender =(RadioGroup)this.findViewById(R.id.rg_gender);
String[] array_gender =this.getResources().getStringArray(R.array.entryvalues_gender);
String gender = sp.getString("gender", "");

if (gender.equals(array_gender[0])){
rg_gender.check(R.id.wiz2_radio1);}
else if(gender.equals(array_gender[1])){
rg_gender.check(R.id.wiz2_radio2);}
else rg_gender.check(R.id.wiz2_radio3);

Button wiz2_back = (Button) findViewById(R.id.wiz2_btn1);
wiz2_back.setOnClickListener(this);
Button wiz2_next = (Button) findViewById(R.id.wiz2_btn2);
wiz2_next.setOnClickListener(this);
	wiz2_back.setBackgroundDrawable(getResources().getDrawable(btn_color));
wiz2_next.setBackgroundDrawable(getResources().getDrawable(btn_color));
break;

case R.layout.set_language:
//言語設定
RadioGroup rg_lang = (RadioGroup)this.findViewById(R.id.rg_language);
String[] array = getResources().getStringArray(R.array.entryvalues_language);
// The default "auto" only reaches radio0 if it matches none of entries 1 to 10; choosing radio0
// saves entry 0.
String lang = sp.getString("language", "auto");

if (lang.equals(array[1]))
{rg_lang.check(R.id.wiz6_radio1);}
else if (lang.equals(array[2])){
rg_lang.check(R.id.wiz6_radio2);}
else if (lang.equals(array[3])){
rg_lang.check(R.id.wiz6_radio3);}
else if (lang.equals(array[4])){
rg_lang.check(R.id.wiz6_radio4);}
else if (lang.equals(array[5])){
rg_lang.check(R.id.wiz6_radio5);}
else if (lang.equals(array[6])){
rg_lang.check(R.id.wiz6_radio6);}
else if (lang.equals(array[7])){
rg_lang.check(R.id.wiz6_radio7);}
else if (lang.equals(array[8])){
rg_lang.check(R.id.wiz6_radio8);}
else if (lang.equals(array[9])){
rg_lang.check(R.id.wiz6_radio9);}
else if (lang.equals(array[10])){
rg_lang.check(R.id.wiz6_radio10);}
else rg_lang.check(R.id.wiz6_radio0);

// Attached after the saved value is checked, so restoring the selection does not trigger
// onCheckedChanged, which would save, change the locale and restart the step.
rg_lang.setOnCheckedChangeListener(this);

Button wiz6_back = (Button) findViewById(R.id.wiz6_btn1);
wiz6_back.setOnClickListener(this);
Button wiz6_next = (Button) findViewById(R.id.wiz6_btn2);
wiz6_next.setOnClickListener(this);
	wiz6_back.setBackgroundDrawable(getResources().getDrawable(btn_color));
wiz6_next.setBackgroundDrawable(getResources().getDrawable(btn_color));
break;

case R.layout.set_name:
//名前
String msg = null;
// The dialog appears each time the name step opens; its text comes from resources, and its Cancel
// button finishes this step.
this.showDialog(msg);

TextView wiz1_data1 = (TextView)findViewById(R.id.wiz1_data1);

String name = new String(sp.getString("name", ""));

// An empty stored name leaves the field empty.
if (name.equals("")|name==null)wiz1_data1.setText("");
else wiz1_data1.setText(name);

Button wiz1_back = (Button) findViewById(R.id.wiz1_btn1);
wiz1_back.setOnClickListener(this);
Button wiz1_next = (Button) findViewById(R.id.wiz1_btn2);
wiz1_next.setOnClickListener(this);
wiz1_back.setBackgroundDrawable(getResources().getDrawable(btn_color));
wiz1_next.setBackgroundDrawable(getResources().getDrawable(btn_color));
break;

case R.layout.set_num:
//電話番号
TextView wiz4_data1 = (TextView)findViewById(R.id.wiz4_data1);

String num = new String(sp.getString("number", ""));

if (num!=null|!num.equals(""))wiz4_data1.setText(num);
else wiz4_data1.setText("");

Button wiz4_back = (Button) findViewById(R.id.wiz4_btn1);
wiz4_back.setOnClickListener(this);
Button wiz4_next = (Button) findViewById(R.id.wiz4_btn2);
wiz4_next.setOnClickListener(this);
	wiz4_back.setBackgroundDrawable(getResources().getDrawable(btn_color));
wiz4_next.setBackgroundDrawable(getResources().getDrawable(btn_color));
break;

}
}

/**
 * The clicked button id decides the target step; Next buttons commit their step's values first,
 * and ids matching no case leave intent null, which finishes the wizard with a toast.
 */
public void onClick(View v) {
Intent intent = null;
SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

switch(v.getId()){
case R.id.wiz1_btn1: //名前：戻る
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_language);
break;
case R.id.wiz1_btn2: //名前：次へ
EditText ed_name = (EditText) findViewById(R.id.wiz1_data1);
SharedPreferences.Editor ed = sp.edit();
ed.putString("name",ed_name.getText().toString());
// commit writes synchronously, so the next instance's onCreate already reads the new value.
ed.commit();
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_gender);
break;
case R.id.wiz2_btn1: //性別:戻る
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_name);
break;
case R.id.wiz2_btn2: //性別:次へ
RadioGroup radioGroup = (RadioGroup)findViewById(R.id.rg_gender);
String[] array_gender = this.getResources().getStringArray(R.array.entryvalues_gender);
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_blood);
SharedPreferences.Editor ed1 = sp.edit();
// A missing radio group throws here, and the catch saves entry 2, the same value as the default
// branch.
try{
switch(radioGroup.getCheckedRadioButtonId()){
case R.id.wiz2_radio1:
ed1.putString("gender",array_gender[0]);
break;
case R.id.wiz2_radio2:
ed1.putString("gender",array_gender[1]);
break;
default:
ed1.putString("gender",array_gender[2]);
}
	ed1.commit();
}catch(NullPointerException e){
	ed1=sp.edit();
	ed1.putString("gender",array_gender[2]);
	ed1.commit();}
break;
// The number step goes back to the birth step, matching the forward order birth, number, area.
case R.id.wiz4_btn1://自分の電話番号：戻る
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_birth);
break;
case R.id.wiz4_btn2://自分の電話番号：次へ
EditText ed_num = (EditText) findViewById(R.id.wiz4_data1);
SharedPreferences.Editor ed2 = sp.edit();
ed2.putString("number",ed_num.getText().toString());
ed2.commit();
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_area);
break;
case R.id.wiz5_btn1://キャリア：戻る
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_area);
break;
case R.id.wiz5_btn2://キャリア：次へ
try {
RadioGroup rg_carrier = (RadioGroup)this.findViewById(R.id.rg_carrier);
// If no button is checked the id is -1 and the lookup yields no view, so getText throws and the
// catch saves entry 3 of entryvalues_carrier instead.
RadioButton rb_carrier = (RadioButton)this.findViewById(rg_carrier.getCheckedRadioButtonId());
SharedPreferences.Editor ed4 = sp.edit();
ed4.putString("carrier",rb_carrier.getText().toString());
ed4.commit();
intent=new Intent(this,wizard.class);
intent.putExtra("layout",R.layout.set_end);
}catch (NullPointerException e){
String[] array =getResources().getStringArray(R.array.entryvalues_carrier);
SharedPreferences.Editor ed4=sp.edit();
// This fallback saves a code from entryvalues_carrier, while the normal path saves the button's
// display text.
ed4.putString("carrier",array[3]);
ed4.commit();
intent=new Intent(this,wizard.class);
intent.putExtra("layout",R.layout.set_end);
}
break;
case R.id.wiz6_btn1://言語設定:戻る
// Back on the first step leaves the wizard for rakuden.
intent = new Intent(this,rakuden.class);
break;
case R.id.wiz6_btn2://言語設定:次へ
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_name);
break;
case R.id.wiz7_btn1://居住国：戻る
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_num);
break;
case R.id.wiz7_btn2://居住国：次へ
String[] array_area;
try {
String[] array_emergency;
RadioGroup radioGroup1 = (RadioGroup)findViewById(R.id.rg_aera);
array_area = this.getResources().getStringArray(R.array.entryvalues_area);
SharedPreferences.Editor ed4 =sp.edit();
// Each area saves its code and selects its emergency array; radio1 continues to the carrier step,
// and radio2 to radio12 skip straight to the end.
switch(radioGroup1.getCheckedRadioButtonId()){
case R.id.wiz7_radio1:
array_emergency = this.getResources().getStringArray(R.array.emergency_ja);
ed4.putString("area",array_area[1]);
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_carrier);
break;
case R.id.wiz7_radio2:
array_emergency = this.getResources().getStringArray(R.array.emergency_us);
ed4.putString("area",array_area[2]);
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_end);
break;
case R.id.wiz7_radio3:
array_emergency = this.getResources().getStringArray(R.array.emergency_gb);
ed4.putString("area",array_area[3]);
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_end);
break;
case R.id.wiz7_radio4:
array_emergency = this.getResources().getStringArray(R.array.emergency_cn);
ed4.putString("area",array_area[4]);
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_end);
break;
case R.id.wiz7_radio5:
array_emergency = this.getResources().getStringArray(R.array.emergency_hk);
ed4.putString("area",array_area[5]);
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_end);
break;
case R.id.wiz7_radio6:
array_emergency = this.getResources().getStringArray(R.array.emergency_kr);
ed4.putString("area",array_area[6]);
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_end);
break;
case R.id.wiz7_radio7:
array_emergency = this.getResources().getStringArray(R.array.emergency_it);
ed4.putString("area",array_area[7]);
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_end);
break;
case R.id.wiz7_radio8:
array_emergency = this.getResources().getStringArray(R.array.emergency_sv);
ed4.putString("area",array_area[8]);
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_end);
break;
case R.id.wiz7_radio9:
array_emergency = this.getResources().getStringArray(R.array.emergency_th);
ed4.putString("area",array_area[9]);
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_end);
break;
case R.id.wiz7_radio10:
array_emergency = this.getResources().getStringArray(R.array.emergency_ph);
ed4.putString("area",array_area[10]);
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_end);
break;
case R.id.wiz7_radio11:
array_emergency = this.getResources().getStringArray(R.array.emergency_fr);
ed4.putString("area",array_area[11]);
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_end);
break;
case R.id.wiz7_radio12:
array_emergency = this.getResources().getStringArray(R.array.emergency_de);
ed4.putString("area",array_area[12]);
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_end);
break;
default:
array_emergency = this.getResources().getStringArray(R.array.emergency);
ed4.putString("area",array_area[0]);
// Locale.getDefault reflects any setLocale call made earlier in this process, so the language step
// can decide whether an unchosen area still shows the carrier step.
if(Locale.JAPAN.equals(Locale.getDefault())){
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_carrier);}
else{
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_end);
}}
// The chosen array needs at least four entries; entry i fills both the name and number keys of
// slot i+1, so entry 1 goes to sos_name2 and sos2.
ed4.putString("sos_name",array_emergency[0]);
ed4.putString("sos",array_emergency[0]);
ed4.putString("sos_name2",array_emergency[1]);
ed4.putString("sos2",array_emergency[1]);
ed4.putString("sos_name3",array_emergency[2]);
ed4.putString("sos3",array_emergency[2]);
ed4.putString("sos_name4",array_emergency[3]);
ed4.putString("sos4",array_emergency[3]);
// The area and all eight emergency keys are committed together in one write.
ed4.commit();
}catch(NullPointerException e){
// The fallback saves only area entry 0 and leaves the emergency keys as they were.
array_area=getResources().getStringArray(R.array.entryvalues_area);
SharedPreferences.Editor ed4=sp.edit();
ed4.putString("area",array_area[0]);
ed4.commit();
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_end);
}
break;
case R.id.wiz8_btn1://自分の血液型(AB0):戻る
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_gender);
break;
case R.id.wiz8_btn2://自分の血液型(AB0):次へ
RadioGroup radioGroup2 = (RadioGroup)findViewById(R.id.rg_blood1);
String[] array_blood1 = this.getResources().getStringArray(R.array.entryvalues_blood1);
// One editor serves both groups: this commit writes blood1, and the later commit writes blood2.
SharedPreferences.Editor ed5 = sp.edit();
try{
switch(radioGroup2.getCheckedRadioButtonId()){
case R.id.wiz8_radio1_1:
ed5.putString("blood1",array_blood1[0]);
break;
case R.id.wiz8_radio1_2:
ed5.putString("blood1",array_blood1[1]);
break;
case R.id.wiz8_radio1_3:
ed5.putString("blood1",array_blood1[2]);
break;
case R.id.wiz8_radio1_4:
ed5.putString("blood1",array_blood1[3]);
break;
default:
ed5.putString("blood1",array_blood1[4]);
}
ed5.commit();}catch(NullPointerException e){
// A fresh editor replaces the old one, so the later blood2 writes go through this one.
ed5=sp.edit();
ed5.putString("blood1",array_blood1[4]);
ed5.commit();
}
RadioGroup radioGroup3 = (RadioGroup)findViewById(R.id.rg_blood2);
String[] array_blood2 = this.getResources().getStringArray(R.array.entryvalues_blood2);
try{
switch(radioGroup3.getCheckedRadioButtonId()){
case R.id.wiz8_radio2_1:
ed5.putString("blood2",array_blood2[0]);
break;
case R.id.wiz8_radio2_2:
ed5.putString("blood2",array_blood2[1]);
break;
default:
ed5.putString("blood2",array_blood2[2]);
}
ed5.commit();
// Both the normal and the fallback path for blood2 continue to the birth step.
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_birth);
}catch(NullPointerException e){
ed5=sp.edit();
ed5.putString("blood2",array_blood2[2]);
ed5.commit();
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_birth);
}
break;
case R.id.wiz3_btn1://自分の誕生日:戻る
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_blood);
break;
case R.id.wiz3_btn2://自分の誕生日：次へ
// Nothing is saved here, because onDateSet already commits "birth" when a date is picked.
intent = new Intent(this, wizard.class);
intent.putExtra("layout", R.layout.set_num);
break;
case R.id.wiz_end://設定終了

intent = new Intent(this, rakuden.class);


break;
}
// A target that cannot be started finishes this step instead of crashing.
if(intent!=null)
{
try{
this.startActivity(intent);
}catch(ActivityNotFoundException e){
this.finish();
}
}else{
// Reached only when the clicked id matched no case above.
this.finish();
Toast.makeText(this,R.string.toast_wizard,Toast.LENGTH_LONG).show();
}
}
/**
 * Runs only for user changes, since the listener is attached after the restore; it applies and
 * saves the language, then restarts this step so its texts load in the new locale.
 */
public void onCheckedChanged(RadioGroup group, int id) {

// Looked up by the newly checked id, so isChecked guards against acting on a button that is not
// selected.
RadioButton radio = (RadioButton)findViewById(id);
String[] languages = this.getResources().getStringArray(R.array.entryvalues_language);
SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
SharedPreferences.Editor ed = sp.edit();
if (radio.isChecked()) {
switch(id){
case R.id.wiz6_radio1:
// The code is used as both language and country, so an entry "xx" gives language xx with country
// XX.
setLocale(new Locale(languages[1],languages[1]));
ed.putString("language",languages[1]);
break;
case R.id.wiz6_radio2:
setLocale(new Locale(languages[2],languages[2]));
ed.putString("language",languages[2]);
break;
case R.id.wiz6_radio3:
setLocale(new Locale(languages[3],languages[3]));
ed.putString("language",languages[3]);
break;
case R.id.wiz6_radio4:
setLocale(new Locale(languages[4],languages[4]));
ed.putString("language",languages[4]);
break;
case R.id.wiz6_radio5:
setLocale(new Locale(languages[5],languages[5]));
ed.putString("language",languages[5]);
break;
case R.id.wiz6_radio6:
setLocale(new Locale(languages[6],languages[6]));
ed.putString("language",languages[6]);
break;
case R.id.wiz6_radio7:
setLocale(new Locale(languages[7],languages[7]));
ed.putString("language",languages[7]);
break;
case R.id.wiz6_radio8:
setLocale(new Locale(languages[8],languages[8]));
ed.putString("language",languages[8]);
break;
case R.id.wiz6_radio9:
setLocale(new Locale(languages[9],languages[9]));
ed.putString("language",languages[9]);
break;
case R.id.wiz6_radio10:
setLocale(new Locale(languages[10],languages[10]));
ed.putString("language",languages[10]);
break;
default:
// The system resources keep the device's own locale, whatever setLocale chose before.
setLocale(Resources.getSystem().getConfiguration().locale);
ed.putString("language",languages[0]);
}
// Committed before the restart so the new instance's onCreate checks the button just chosen.
ed.commit();
//activityをリロード
Intent intent=new Intent(this,wizard.class);
intent.putExtra("layout",R.layout.set_language);
// This extra is not read by onCreate; the restored selection comes from the saved preference.
intent.putExtra("language",id);
// setLocale has already started the package's launch Intent, and this start comes after it, so the
// language step ends up shown last.
startActivity(intent);
}
}
/**
 * Every instance ends once hidden, so moving between steps relies on the wizard's own Back
 * buttons, which start the earlier step afresh.
 */
@Override
protected void onStop(){
super.onStop();
this.finish();
}
private void showDialog(String msg)
{
String string=getString(R.string.msg_wiz);
// With a found root, inflate attaches the message layout to it and returns the root; with null it
// returns the message layout itself, which becomes the dialog view.
ViewGroup root = (ViewGroup) findViewById(R.id.layout_message_root);
View layout = getLayoutInflater().inflate(R.layout.message,root);
AlertDialog.Builder ab = new AlertDialog.Builder(this);
ab.setIcon(R.drawable.ic_launcher);
ab.setTitle(R.string.msg_wiz_title);
ab.setMessage(string);
ab.setView(layout);
ab.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
// OK only closes the dialog, leaving the name step open.
public void onClick(DialogInterface dialog, int whichButton) {

}
});
ab.setNegativeButton(R.string.btn_cancel,new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog, int id) {
wizard.this.finish();
}
});
// Not cancelable, so the user must choose OK or Cancel.
ab.setCancelable(false);
ab.show();
}
public void setLocale(Locale locale) {
// The configuration object is changed in place and then pushed back with updateConfiguration, so
// resources loaded afterwards use the new locale.
final Configuration config = this.getBaseContext().getResources().getConfiguration();
this.locale = locale;
// Also changes the process default read by Locale.getDefault in the area step.
Locale.setDefault(locale);
config.locale = locale;
getBaseContext().getResources().updateConfiguration(
config,
getBaseContext().getResources().getDisplayMetrics());

// Restarts the package's launch activity with CLEAR_TOP, so the app reloads under the new locale.
final Intent i = this.getBaseContext().getPackageManager()
.getLaunchIntentForPackage(this.getBaseContext().getPackageName());
i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
this.startActivity(i);
}
/**
 * Reapplies the chosen locale after a configuration change, so a system change does not bring back
 * the previous language while this instance lives.
 */
@Override
public void onConfigurationChanged(final Configuration newConfig)
{
// 設定変更時に選択した言語を再適用
super.onConfigurationChanged(newConfig);

// A null locale means no language was picked in this instance, and the system configuration is
// left alone.
if (null != this.locale) {
newConfig.locale = this.locale;
Locale.setDefault(this.locale);
this.getBaseContext().getResources().updateConfiguration(newConfig, this.getBaseContext().getResources().getDisplayMetrics());
}

}


/**
 * Opens a date picker on each press of the birth field; returns false so the field still handles
 * the touch as usual.
 */
public boolean onTouch(View v, MotionEvent event) {
switch (event.getAction()) {
	
case MotionEvent.ACTION_DOWN:
	EditText wiz3_data1 = (EditText) findViewById(R.id.wiz3_data1);
	// The field must hold three integer parts split by "/", as written by onCreate or onDateSet;
	// parsing happens before the try.
	String[] dateArray = wiz3_data1.getText().toString().split("/");
	final int year = Integer.parseInt(dateArray[0]);
	// DatePickerDialog counts months from 0, so a month part of 7 becomes 6, and onDateSet adds 1
	// back, keeping 7 in a round trip.
	final int month = Integer.parseInt(dateArray[1])-1;
	final int day = Integer.parseInt(dateArray[2]);
	try {
	DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(wizard.this.getBaseContext());
					SharedPreferences.Editor ed=sp.edit();
					// Same unpadded year/month/day format that onCreate builds for today's date.
					String birth = String.valueOf(year)+"/"+String.valueOf(monthOfYear+1)+"/"+String.valueOf(dayOfMonth);
					ed.putString("birth",birth);
					ed.commit();
					// Restarts the birth step so its onCreate reads and shows the date just
					// committed.
					Intent intent = new Intent(wizard.this.getBaseContext(),wizard.class);
		            intent.putExtra("layout",R.layout.set_birth);
					wizard.this.startActivity(intent);
				}
	},year,month,day);
	datePickerDialog.setTitle(R.string.myprofile3);
	datePickerDialog.show();
	}catch(Exception e){
	}
	break;	
default:
	break;
}
return false;
}
}
