/*
 * Robolectric tests that start the home activity through App.start and drive it by clicks, long
 * presses, the unlock broadcast and dialog buttons, then check the dialogs, toasts, started
 * intents, stored preferences and drawables that result. Preferences are written before App.start
 * so the new activity reads them when it is created. localTime changes the JVM default time zone
 * so the local clock reads a chosen hour, and restoreZone sets it back after each test.
 * installNotes registers a second launcher app with the shadow package manager, and Gallery
 * answers set_image's media query with a chosen file path.
 */
package com.dranoria.rakuden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Issue 3: the home screen's jobs, driven from rakuden as a user would. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The fake app that installNotes registers; slot pickers should store this class name and
     * launches should target this component.
     */
    private static final ComponentName NOTES = new ComponentName("org.example.notes", "org.example.notes.Main");
    /**
     * Captured when JUnit builds the instance, before the test body can move the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Without this, later tests in the same JVM would inherit whatever zone localTime left
        // behind.
        TimeZone.setDefault(zone);
    }

    // 1. Greeting on unlock

    @Test
    public void unlockGreetsWithEveryTemplateFilled() {
        // A "$" in the name would be read as a group reference if the templates were filled with
        // replaceAll, so an exact match shows the name goes in as plain text.
        App.prefs().edit().putString("name", "Ta$ro").putString("language", "ja").commit();
        // 8:30 falls in the 4 to 10 o'clock range, which gives the morning greeting.
        localTime(8);
        Activity home = App.start();
        String greeting = home.getString(R.string.msg_morning);
        List<String> filled = new ArrayList<>(Arrays.asList(fills(home, "Ta$roさん、", greeting)));
        Set<String> seen = new HashSet<>();
        // The shown template varies between unlocks; the loop ends once four distinct messages are
        // seen or after 80 tries, and the last assertion needs the distinct count to equal the
        // number of templates.
        for (int n = 0; n < 80 && seen.size() < 4; n++) {
            String msg = unlock(home);
            // Each unlock refills the templates, because _hour and _min can change during the
            // loop; earlier fills are kept, so a message written in the previous minute still
            // matches.
            filled.addAll(Arrays.asList(fills(home, "Ta$roさん、", greeting))); // in case the minute turned
            assertTrue(msg, filled.contains(msg));
            seen.add(msg);
        }
        assertEquals(home.getResources().getStringArray(R.array.msg).length, seen.size());
    }

    @Test
    public void greetingFollowsHourLanguageAndMsgSetting() {
        App.prefs().edit().putString("name", "Ta$ro").putString("language", "en").commit();
        Activity home = App.start();
        // Each pair brackets one range: 0 to 3 is night, 4 to 10 morning, 11 to 17 daytime and 18
        // to 23 evening, so 10 must still greet as morning and 11 as daytime.
        int[] hours = {0, 3, 4, 10, 11, 17, 18, 23};
        int[] greetings = {R.string.msg_night, R.string.msg_night, R.string.msg_morning, R.string.msg_morning,
                R.string.msg_daytime, R.string.msg_daytime, R.string.msg_evening, R.string.msg_evening};
        for (int i = 0; i < hours.length; i++) {
            localTime(hours[i]);
            String msg = unlock(home);
            // In English the message begins with the name, a space, the greeting and "!".
            assertTrue(hours[i] + ": " + msg, msg.startsWith("Ta$ro " + home.getString(greetings[i]) + "!"));
        }
        // With msg off, no new dialog may appear; the latest dialog is then still the greeting
        // that unlock closed with its button, so it must not be showing.
        App.prefs().edit().putString("msg", "off").commit();
        home.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        App.idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** Sends the unlock broadcast, reads the greeting and closes it with its OK button. */
    private static String unlock(Activity home) {
        // The system sends ACTION_USER_PRESENT when the user unlocks; idling the main looper lets
        // the home screen's receiver run and show its dialog.
        home.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        App.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String msg = shadowOf(dialog).getMessage().toString();
        // The dialog is closed so that the next unlock's isShowing check refers to a new dialog
        // and not to this one.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        App.idle();
        return msg;
    }

    /** The code reads java.util.Calendar: a default time zone is chosen so that the local time now is hour:30. */
    private static void localTime(int hour) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Minutes to add to UTC so that local time reads hour:30, folded into 0..1439. Example:
        // UTC 22:10, hour 8 gives 510 - 1330 = -820, then -820 + 1440 = 620, so GMT+10:20, and
        // 22:10 plus 10:20 is 08:30.
        int off = ((hour * 60 + 30 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE)) % 1440 + 1440) % 1440;
        // Offsets over twelve hours become negative, keeping the zone within ±12:00; for instance
        // 900 becomes -540, which is GMT-09:00.
        off = off > 720 ? off - 1440 : off;
        // Locale.ROOT keeps the digits ASCII, so the zone ID parses whatever the default locale
        // is.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%s%02d:%02d",
                off < 0 ? "-" : "+", Math.abs(off) / 60, Math.abs(off) % 60)));
    }

    private static String[] fills(Context c, String name, String greeting) {
        // Reads the default zone that localTime set, so the hour and minute match what the home
        // screen sees.
        Calendar now = Calendar.getInstance();
        int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH) + 1, d = now.get(Calendar.DATE);
        String[] msgs = c.getResources().getStringArray(R.array.msg);
        for (int i = 0; i < msgs.length; i++) {
            // String.replace is literal, so the name and the other values are inserted unchanged;
            // the rokuyo comes from QReki for today's local date.
            msgs[i] = msgs[i].replace("_name", name).replace("_greeting", greeting)
                    .replace("_rokuyo", QReki.RokuYo(y, m, d)).replace("_hour", "" + now.get(Calendar.HOUR_OF_DAY))
                    .replace("_min", "" + now.get(Calendar.MINUTE)).replace("_year", "" + y)
                    .replace("_month", "" + m).replace("_date", "" + d);
        }
        return msgs;
    }

    // 2. Buzzer

    @Test
    public void buzzerLongPressLoopsSoundUntilStopped() {
        // Registers the buzzer resource URI with ShadowMediaPlayer as media lasting 1000 ms with
        // no preparation delay, so the player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.dranoria.rakuden/"
                + R.raw.buzzer01), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity home = App.start();
        home.findViewById(R.id.btn_top8).performLongClick();
        // mp is the home activity's private player, read by reflection.
        MediaPlayer mp = ReflectionHelpers.getField(home, "mp");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mp).getState());
        assertTrue(mp.isLooping());
        AudioManager am = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
        // The long press must have raised the music stream to its maximum volume.
        assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.btn_buzzer_on), shadowOf(dialog).getTitle().toString());
        // Back must not close the dialog: only its button stops the sound.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        App.idle();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(mp).getState());
    }

    @Test
    public void buzzerOffOnlyTellsSo() {
        // With buzzer off, no player is created and no dialog is shown; a toast is the only
        // response.
        App.prefs().edit().putString("buzzer", "off").commit();
        Activity home = App.start();
        home.findViewById(R.id.btn_top8).performLongClick();
        assertNull(ReflectionHelpers.getField(home, "mp"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(home.getString(R.string.message_buzzer_off), ShadowToast.getTextOfLatestToast());
    }

    // 3. App slots, 4. all apps

    @Test
    public void emptySlotPicksAppThenLaunchesItAndRowScrolls() {
        // The fake app must be installed before the list activity queries the package manager.
        installNotes();
        Activity home = App.start();
        // An empty slot opens the app list together with an explanation dialog, which must be
        // closed before a row can be tapped.
        home.findViewById(R.id.btn_app9).performClick();
        Activity list = App.follow(home);
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.msg_app), shadowOf(info).getMessage().toString());
        info.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        tapRow(list, "Notes");
        // The picked class is stored under the slot's key, here app9_class.
        assertEquals(NOTES.getClassName(), App.prefs().getString("app9_class", ""));

        // After the pick, the list starts the home screen again, which must show the stored app.
        home = App.follow(list);
        Button slot = (Button) home.findViewById(R.id.btn_app9);
        assertEquals("Notes", slot.getText().toString());
        // The label size is 16sp, converted to pixels with the display metrics to compare with
        // getTextSize.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, home.getResources().getDisplayMetrics()),
                slot.getTextSize(), 0.01f);
        // Index 0 is the left compound drawable, where the app icon goes.
        assertNotNull(slot.getCompoundDrawables()[0]);
        slot.performClick();
        Intent launch = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertEquals(NOTES, launch.getComponent());

        View row = home.findViewById(R.id.tel_scroll);
        // Right scrolls the row by 12/5 slot widths, for instance 240 px for 100 px slots, and
        // left returns it to 0; idling lets any posted scroll run before reading getScrollX.
        home.findViewById(R.id.btn_right).performClick();
        App.idle();
        assertEquals(slot.getWidth() * 12 / 5, row.getScrollX());
        home.findViewById(R.id.btn_left).performClick();
        App.idle();
        assertEquals(0, row.getScrollX());
    }

    @Test
    public void everySlotAnnouncesItsNumberAndLaunchesItsApp() {
        installNotes();
        // Toast number expected for slots 1 to 12 in order: slots 8 to 10 announce 5 to 7, slot 11
        // announces 8 and slot 12 announces 12.
        String[] shown = {"1", "2", "3", "4", "5", "6", "7", "5", "6", "7", "8", "12"};
        Activity home = App.start();
        for (int n = 1; n <= 12; n++) {
            // Looks up btn_app1 to btn_app12 by name so one loop covers every slot.
            int id = home.getResources().getIdentifier("btn_app" + n, "id", home.getPackageName());
            home.findViewById(id).performClick();
            Activity list = App.follow(home);
            tapRow(list, "Notes");
            assertEquals("Notes" + list.getString(R.string.msg_app_fin).replace("_appnum", shown[n - 1]),
                    ShadowToast.getTextOfLatestToast());
            // Each pass picks through the list and goes on with the fresh home screen that the
            // list started.
            home = App.follow(list);
            home.findViewById(id).performClick();
            assertEquals(NOTES, started(home));
        }
    }

    @Test
    public void allAppsListsLauncherAppsAndLaunchesTheTappedOne() {
        installNotes();
        Activity home = App.start();
        // btn_top4 opens the all apps list, and it is the list, not home, that starts the tapped
        // app.
        home.findViewById(R.id.btn_top4).performClick();
        Activity list = App.follow(home);
        tapRow(list, "Notes");
        assertEquals(NOTES, started(list));
    }

    /** Another package's launcher activity, as the package manager lists it. */
    private static void installNotes() {
        ActivityInfo main = new ActivityInfo();
        main.packageName = NOTES.getPackageName();
        main.name = NOTES.getClassName();
        // A non-localized label and a platform icon let loadLabel and loadIcon work without any
        // resources of the fake package.
        main.nonLocalizedLabel = "Notes";
        main.icon = android.R.drawable.sym_def_app_icon;
        main.applicationInfo = new android.content.pm.ApplicationInfo();
        main.applicationInfo.packageName = main.packageName;
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = main.packageName;
        pkg.applicationInfo = main.applicationInfo;
        pkg.activities = new ActivityInfo[] {main};
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = main;
        // installPackage makes the package known; addResolveInfoForIntent makes a MAIN/LAUNCHER
        // query with no data, like applist's, return this entry.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    private static ComponentName started(Activity from) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
        // next start; with nothing started, the null result ends in an exception here.
        return shadowOf(from).getNextStartedActivity().getComponent();
    }

    private static void tapRow(Activity list, String label) {
        ListView rows = (ListView) list.findViewById(R.id.custom_list);
        // Only rows laid out as child views are searched, so the row has to be visible; adding the
        // first visible position turns the child index into an adapter position.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.text1)).getText().toString())) {
                rows.performItemClick(row, rows.getFirstVisiblePosition() + i, 0);
                App.idle();
                return;
            }
        }
        fail(label + " is not listed");
    }

    // 5. Colour themes

    @Test
    public void wallpaperValueSelectsButtonColours() {
        // "1" to "4" add a colour suffix to each button's art; "off" and the unknown "9" both keep
        // the plain art. For instance "2" on btn_top3 expects s_h_cam_orange.
        String[] values = {"1", "2", "3", "4", "off", "9"};
        String[] suffix = {"_blue", "_orange", "_pink", "_green", "", ""};
        int[] ids = {R.id.btn_top1, R.id.btn_top2, R.id.btn_top3, R.id.btn_top4, R.id.btn_top5, R.id.btn_top6,
                R.id.btn_top8, R.id.btn_app1, R.id.btn_app12};
        String[] art = {"s_h_tel", "button1_2", "s_h_cam", "s_h_app", "s_h_sosmail", "button1_2", "s_h_buzzer",
                "button1_2", "button1_2"};
        for (int i = 0; i < values.length; i++) {
            App.prefs().edit().putString("wallpaper", values[i]).commit();
            Activity home = App.start();
            for (int b = 0; b < ids.length; b++) {
                String name = art[b] + suffix[i];
                // getCreatedFromResId tells which drawable resource the background was loaded
                // from.
                assertEquals(values[i] + " " + name, home.getResources().getIdentifier(name, "drawable", home.getPackageName()),
                        shadowOf(home.findViewById(ids[b]).getBackground()).getCreatedFromResId());
            }
        }
    }

    // 6. Picture wallpaper

    @Test
    public void pickedPictureBecomesHomeWallpaperWithDrawnButtons() throws Exception {
        // set_image is opened directly; its picture button must ask ACTION_PICK on the external
        // images URI.
        Activity pick = App.open(new Intent(RuntimeEnvironment.getApplication(), set_image.class));
        pick.findViewById(R.id.btn_img_change).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, asked.intent.getData());
        // A real 40x30 PNG in the cache gives set_image a file to decode at the path that Gallery
        // returns.
        File photo = new File(pick.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = photo.getPath();
        Robolectric.buildContentProvider(Gallery.class).create("media");
        shadowOf(pick).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // set_image copies the picked picture into the app's files as image1.png.
        assertTrue(pick.getFileStreamPath("image1.png").length() > 0);

        // With wallpaper on, the next home screen shows the picture and draws its buttons as
        // DrawTextViews.
        App.prefs().edit().putString("wallpaper", "on").commit();
        Activity home = App.follow(pick);
        assertEquals(rakuden.class, home.getClass());
        assertNotNull(((BitmapDrawable) ((ImageView) home.findViewById(R.id.wallpaper)).getDrawable()).getBitmap());
        // The decor view is told that the window has focus, as a shown window would be, before the
        // drawn buttons are read.
        home.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        DrawTextView top1 = (DrawTextView) home.findViewById(R.id.dtv_top1);
        assertEquals(home.getString(R.string.btn_top1), top1.getText());
        top1.performClick();
        // The drawn buttons must act like the plain ones: top1 opens the phone menu, top4 the app
        // list, and a long press on top5 starts MailSend.
        assertEquals(R.layout.menu_tel, shadowOf(home).getNextStartedActivity().getIntExtra("layout", 0));
        home.findViewById(R.id.dtv_top4).performClick();
        assertEquals(applist.class.getName(), started(home).getClassName());
        home.findViewById(R.id.dtv_top5).performLongClick();
        assertEquals(MailSend.class.getName(), started(home).getClassName());
    }

    /** The media store's answer to set_image's query: the picked picture's file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set it before Robolectric creates the provider.
         */
        static String path;

        /**
         * Every query gets one row holding path, whatever the URI, selection or order.
         */
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            c.addRow(new Object[] {path});
            return c;
        }
        /**
         * Creation succeeds and the other operations do nothing, since only query is used.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    // 7. Settings button, 8. clock tap

    @Test
    public void settingsButtonTapExplainsLongPressVibratesAndOpensSettings() {
        Activity home = App.start();
        // A short tap only explains the long press in a dialog and starts nothing.
        home.findViewById(R.id.btn_top7).performClick();
        assertEquals(home.getString(R.string.alert_set),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.btn_top7).performLongClick();
        assertTrue(shadowOf((Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(menu.class.getName(), settings.getComponent().getClassName());
        assertEquals(R.layout.menu_set, settings.getIntExtra("layout", 0));
        // After the settings menu has been opened once, a new home screen hides upd_badge2.
        assertEquals(View.GONE, App.start().findViewById(R.id.upd_badge2).getVisibility());
    }

    @Test
    public void settingsLongPressStaysStillWhenVibrationOffOrSilent() {
        Activity home = App.start();
        Vibrator vib = (Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE);
        // With vibration off, or with the ringer silent, the long press gives no vibration but
        // still opens the settings.
        App.prefs().edit().putString("vibration", "off").commit();
        home.findViewById(R.id.btn_top7).performLongClick();
        assertFalse(shadowOf(vib).isVibrating());
        assertNotNull(shadowOf(home).getNextStartedActivity());

        App.prefs().edit().putString("vibration", "on").commit();
        ((AudioManager) home.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        home.findViewById(R.id.btn_top7).performLongClick();
        assertFalse(shadowOf(vib).isVibrating());
        assertNotNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void clockTapOpensCalendarMenu() {
        Activity home = App.start();
        // A tap on the clock opens the menu activity with the calendar layout.
        home.findViewById(R.id.digitalClock).performClick();
        Intent cal = shadowOf(home).getNextStartedActivity();
        assertEquals(menu.class.getName(), cal.getComponent().getClassName());
        assertEquals(R.layout.menu_cal, cal.getIntExtra("layout", 0));
    }
}
