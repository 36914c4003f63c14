/*
 * Robolectric tests that drive the app's menu, app-picker, clock, stopwatch, pedometer and
 * settings screens the way a user would, by clicking views and list rows, and then check the
 * intents those screens start, the dialogs and toasts they show and the shared preferences they
 * write. The helpers above the tests wrap Robolectric shadows. addApp registers a fake launcher
 * app with the shadow package manager. click and tap press a view, and tap also opens whatever the
 * press started through App.follow. started() reduces the next started intent to a short string
 * that the assertions compare. Within a test, state passes between screens only through
 * App.prefs() and the fake package manager, so each test installs its apps and writes its
 * preferences before opening the screen that reads them.
 */
package com.dranoria.rakuden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: mail, photo, calendar and app menus, applist3, stopwatch, pedometer, clock and screen settings. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    /**
     * Every helper resolves resources, string ids and system services through this application
     * context.
     */
    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** A launcher app of another package, as the phone lists it. */
    private static void addApp(String pkg, String cls, String label) {
        // Two registrations are needed: installPackage makes the package known to the package
        // manager, and addResolveInfoForIntent makes the activity come back from a query for the
        // MAIN/LAUNCHER intent built at the end.
        PackageManager pm = ctx().getPackageManager();
        ActivityInfo ai = new ActivityInfo();
        PackageInfo pi = new PackageInfo();
        // The chained assignment gives the activity and its package the same package name, and the
        // next lines give them one shared ApplicationInfo.
        ai.packageName = pi.packageName = pkg;
        ai.name = cls;
        ai.nonLocalizedLabel = label;
        ai.icon = android.R.drawable.sym_def_app_icon;
        ai.applicationInfo = pi.applicationInfo = new ApplicationInfo();
        ai.applicationInfo.packageName = pkg;
        pi.activities = new ActivityInfo[] {ai};
        shadowOf(pm).installPackage(pi);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = ai;
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
    }

    /** What the screen started last: class (or action), then its category and number extras. */
    private static String started(Activity a) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call reports
        // the next intent in turn. The activity must have started something, because a null intent
        // fails on the next line.
        Intent i = shadowOf(a).getNextStartedActivity();
        // An explicit intent is named by its class with the app's own package prefix removed, so
        // the stopwatch becomes "pro.StopWatch". A class in another package keeps its full name,
        // as "com.example.cam.Main" does at 389. An implicit intent is named by its action.
        String s = i.getComponent() != null ? i.getComponent().getClassName().replace("com.dranoria.rakuden.", "") : i.getAction();
        if (i.hasExtra("category")) s += " " + i.getStringExtra("category");
        // Int extras are appended in this fixed key order, so an applist3 intent with category
        // "mail" and type 8 reads "applist3 mail 8", and a menu intent reads "menu " followed by
        // its layout id.
        for (String k : new String[] {"type", "layout", "setmenu", "appnum"}) {
            if (i.hasExtra(k)) s += " " + i.getIntExtra(k, 0);
        }
        return s;
    }

    /**
     * Only the most recently shown alert dialog is visible here, so a later dialog hides earlier
     * ones; 183 relies on this by comparing dialog identity.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The activity is returned so that presses can be chained, as at 349 and 351.
     */
    private static Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        return a;
    }

    /** Taps a view and opens what it started. */
    private static Activity tap(Activity a, int id) {
        return App.follow(click(a, id));
    }

    /**
     * The int "layout" extra tells the single menu activity which menu layout to show; the tests
     * pass ids such as menu_photo and menu_app.
     */
    private static Activity menu(int layout) {
        return App.open(new Intent(ctx(), menu.class).putExtra("layout", layout));
    }

    /**
     * The category limits which installed apps are listed. The type decides which preference slot
     * a pick fills and which menu it returns to, as 193–200 check.
     */
    private static Activity applist3(String category, int type) {
        return App.open(new Intent(ctx(), applist3.class).putExtra("category", category).putExtra("type", type));
    }

    /**
     * Labels come back in adapter order, so assertions on this list also check ordering, including
     * the trailing row for other apps.
     */
    private static List<String> rows(Activity list) {
        ListView lv = (ListView) list.findViewById(R.id.custom_list);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            labels.add(((CustomData) lv.getAdapter().getItem(i)).getText());
        }
        return labels;
    }

    private static void pick(Activity list, String label) {
        ListView lv = (ListView) list.findViewById(R.id.custom_list);
        // The label must be one of the rows; indexOf returns -1 otherwise and the getView call
        // below fails.
        int pos = rows(list).indexOf(label);
        // The row view is built through the adapter so the click listener gets a real view; the
        // position doubles as the row id.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    /**
     * App.idle runs after the button press so that callers read preferences and started intents
     * only once the press has been handled.
     */
    private static void ok(AlertDialog d, int button) {
        d.getButton(button).performClick();
        App.idle();
    }

    private static void idle(long ms) {
        // idleFor moves the main looper's fake clock forward by ms and runs every task due within
        // that time; the clock and stopwatch tests use it to let their timers tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void mailMenuPicksSmsAppAndThenLaunchesIt() {
        // Two apps are installed, but only Messages is expected to appear in the sms list at 149,
        // so the category filter has to drop Camera.
        addApp("com.example.sms", "com.example.sms.Main", "Messages");
        addApp("com.example.cam", "com.example.cam.Main", "Camera");
        // Before any sms app is chosen, the first mail button shows its default label, and the
        // second button opens the mail list, type 8.
        Activity mail = tap(App.start(), R.id.btn_top2);
        assertEquals(ctx().getString(R.string.btn_mail1), text(mail, R.id.btn_mail1));
        assertEquals("applist3 mail 8", started(click(mail, R.id.btn_mail2)));

        // The first mail button opens the sms list, type 7, which shows msg_app2 as its info
        // message.
        Activity list = tap(mail, R.id.btn_mail1);
        assertEquals(ctx().getString(R.string.msg_app2), message());
        assertEquals(Arrays.asList("Messages", ctx().getString(R.string.app_other)), rows(list));
        pick(list, "Messages");
        assertEquals("com.example.sms.Main", App.prefs().getString("app_sms_class", ""));
        // The toast is the picked label followed by msg_app_fin2, with its "_appnum" placeholder
        // replaced by 7, the slot of this list.
        assertEquals("Messages" + ctx().getString(R.string.msg_app_fin2).replace("_appnum", "7"),
                ShadowToast.getTextOfLatestToast());

        // After the pick, the list starts the mail menu again. That menu now labels its first
        // button with the stored app name and launches that app directly with ACTION_MAIN.
        mail = App.follow(list);
        assertEquals(R.layout.menu_mail, mail.getIntent().getIntExtra("layout", 0));
        assertEquals("Messages", text(mail, R.id.btn_mail1));
        Intent launch = shadowOf(click(mail, R.id.btn_mail1)).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertEquals("com.example.sms/.Main", launch.getComponent().flattenToShortString());
    }

    @Test
    public void applistFiltersByCategoryAndOtherRowListsAll() {
        addApp("com.example.alarm", "com.example.alarm.Main", "Alarm");
        addApp("com.example.jorte", "com.example.jorte.Main", "Jorte");
        addApp("com.example.pics", "com.example.pics.PicFolder", "Pics");
        addApp("com.example.k9", "com.example.k9.Main", "K-9 Mail");
        addApp("com.example.calc", "com.example.calc.Main", "Calculator");
        String other = ctx().getString(R.string.app_other);
        assertEquals(Arrays.asList("Alarm", other), rows(applist3("alarm", 1)));
        assertEquals(Arrays.asList("Jorte", other), rows(applist3("calendar", 2)));
        assertEquals(Arrays.asList("Pics", other), rows(applist3("gallery", 6)));
        assertEquals(Arrays.asList("K-9 Mail", other), rows(applist3("mail", 8)));
        assertEquals(Arrays.asList(other), rows(applist3("sms", 7)));

        Activity list = applist3("calendar", 2);
        // Picking the row for other apps finishes this list and opens a new one with category
        // "all". Because the latest dialog is still the earlier one, the "all" list shows no info
        // dialog of its own.
        pick(list, other);
        assertTrue(list.isFinishing());
        AlertDialog info = dialog();
        list = App.follow(list);
        assertEquals("all", list.getIntent().getStringExtra("category"));
        assertSame("no info dialog for all", info, dialog());
        assertTrue(rows(list).containsAll(Arrays.asList("Alarm", "Jorte", "Pics", "K-9 Mail", "Calculator")));
        assertFalse(rows(list).contains(other));
        pick(list, "Calculator");
        // The re-opened list keeps type 2, so the pick lands in the appsub2 slot.
        assertEquals("com.example.calc", App.prefs().getString("appsub2_package", ""));
    }

    @Test
    public void pickReturnsToTheMenuOfItsType() {
        addApp("com.example.calc", "com.example.calc.Main", "Calculator");
        // Both arrays are indexed by type, and index 0 is unused. Types 1–3 return to the calendar
        // menu, 4 to the tel menu, 5–6 to the photo menu and 7–8 to the mail menu, for example
        // type 5 gives "menu <menu_photo id>" and stores appsub5_name.
        int[] layouts = {0, R.layout.menu_cal, R.layout.menu_cal, R.layout.menu_cal, R.layout.menu_tel,
                R.layout.menu_photo, R.layout.menu_photo, R.layout.menu_mail, R.layout.menu_mail};
        String[] keys = {"", "appsub1", "appsub2", "appsub3", "appsub4", "appsub5", "appsub6", "app_sms", "app_mail"};
        for (int type = 1; type <= 8; type++) {
            Activity list = applist3("all", type);
            pick(list, "Calculator");
            assertEquals("menu " + layouts[type], started(list));
            assertEquals("Calculator", App.prefs().getString(keys[type] + "_name", ""));
        }
        for (String category : new String[] {"sms", "mail"}) { // types 7 and 8 rename under their own keys
            // The extra "i" opens the list together with a dialog. Item 3 of that dialog leads to
            // the name field that rename() fills, and the name is stored under app_sms_name or
            // app_mail_name.
            App.open(new Intent(ctx(), applist3.class).putExtra("category", category).putExtra("type", category.equals("sms") ? 7 : 8).putExtra("i", 1));
            shadowOf(dialog()).clickOnItem(3);
            App.idle();
            rename("My " + category);
            assertEquals("My " + category, App.prefs().getString("app_" + category + "_name", ""));
        }
    }

    @Test
    public void photoMenuOpensCameraGallerySlotAndWallpaperDialog() {
        Activity photo = tap(App.start(), R.id.btn_top3);
        // The first photo button fires the implicit still-image camera action, and the second
        // opens the gallery list with type 6.
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, started(click(photo, R.id.btn_photo1)));
        assertEquals("applist3 gallery 6", started(click(photo, R.id.btn_photo2)));
        // A short press on the third photo button only shows the alert_set message; a long press
        // opens the wallpaper choice dialog.
        click(photo, R.id.btn_photo3);
        assertEquals(ctx().getString(R.string.alert_set), message());

        photo.findViewById(R.id.btn_photo3).performLongClick();
        AlertDialog wall = dialog();
        assertEquals(ctx().getString(R.string.conf_wallpaper), shadowOf(wall).getTitle());
        // Row 2 of the dialog holds the value "1" (see 233). Confirming stores it and restarts the
        // home screen with CLEAR_TOP, so the screens above it are dropped.
        shadowOf(wall).clickOnItem(2);
        ok(wall, AlertDialog.BUTTON_POSITIVE);
        assertEquals("1", App.prefs().getString("wallpaper", ""));
        Intent restart = shadowOf(photo).getNextStartedActivity();
        assertEquals(rakuden.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void wallpaperValueMapsToRowAndBack() {
        String[] values = ctx().getResources().getStringArray(R.array.entryvalues_wall);
        assertEquals(Arrays.asList("off", "on", "1", "2", "3", "4"), Arrays.asList(values));
        // Each pass stores one value and checks that the dialog pre-checks its row. It then picks
        // the mirrored row: row 0 "off" picks row 5 "4", and row 2 "1" picks row 3 "2". Only row 1
        // "on" opens set_image; every other choice restarts rakuden.
        for (int row = 0; row < values.length; row++) {
            App.prefs().edit().putString("wallpaper", values[row]).commit();
            Activity photo = menu(R.layout.menu_photo);
            photo.findViewById(R.id.btn_photo3).performLongClick();
            AlertDialog wall = dialog();
            assertEquals(values[row], row, wall.getListView().getCheckedItemPosition());
            int chosen = values.length - 1 - row;
            shadowOf(wall).clickOnItem(chosen);
            ok(wall, AlertDialog.BUTTON_POSITIVE);
            assertEquals(values[chosen], App.prefs().getString("wallpaper", ""));
            assertEquals(chosen == 1 ? "set_image" : "rakuden", started(photo));
        }
        // Confirming without touching the list keeps the pre-checked "3", still restarts home, and
        // the home button then uses the s_h_tel_pink background.
        App.prefs().edit().putString("wallpaper", values[4]).commit();
        Activity photo = menu(R.layout.menu_photo);
        photo.findViewById(R.id.btn_photo3).performLongClick();
        ok(dialog(), AlertDialog.BUTTON_POSITIVE); // on the pre-checked row
        assertEquals(values[4], App.prefs().getString("wallpaper", ""));
        assertEquals("rakuden", started(photo));
        assertEquals(R.drawable.s_h_tel_pink, shadowOf(App.start().findViewById(R.id.btn_top1).getBackground()).getCreatedFromResId());
        photo.findViewById(R.id.btn_photo3).performLongClick();
        // The negative button closes the photo menu and leaves the stored value as it was.
        ok(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(photo.isFinishing());
        assertEquals(values[4], App.prefs().getString("wallpaper", ""));
    }

    @Test
    public void calendarMenuOpensSlotsToolsClockSettingsAndTogglesRokuyo() {
        // The expected toasts are the Japanese texts, so the language preference is set before any
        // screen opens.
        App.prefs().edit().putString("language", "ja").commit();
        // Tapping the clock on the home screen opens the calendar menu. Its buttons lead to the
        // alarm list (type 1), the calendar list (type 2), the stopwatch, the sensor screen and
        // the conf7 settings.
        Activity cal = tap(App.start(), R.id.digitalClock);
        assertEquals("applist3 alarm 1", started(click(cal, R.id.btn_cal1)));
        assertEquals("applist3 calendar 2", started(click(cal, R.id.btn_cal2)));
        assertEquals("pro.StopWatch", started(click(cal, R.id.btn_cal3)));
        assertEquals("pro.sensor", started(click(cal, R.id.btn_cal4)));
        PreferenceActivity conf7 = (PreferenceActivity) tap(cal, R.id.btn_cal6);
        for (String key : new String[] {"date", "time", "min", "wareki", "rokuyo"}) {
            assertTrue(key, conf7.findPreference(key) instanceof ListPreference);
        }

        Calendar now = Calendar.getInstance();
        // Today's rokuyo is computed here with the month made 1-based, because Calendar.MONTH
        // counts from 0.
        String rokuyo = QReki.RokuYo(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));
        // From default preferences, the first press of btn_cal5 hides the rokuyo on the home
        // clock; a second press, reached again through the clock, shows it once more.
        Activity home = tap(cal, R.id.btn_cal5);
        assertEquals("六曜を非表示に設定しました", ShadowToast.getTextOfLatestToast());
        assertFalse(text(home, R.id.digitalClock).contains(rokuyo));
        home = tap(tap(home, R.id.digitalClock), R.id.btn_cal5);
        assertEquals("六曜の表示を設定しました", ShadowToast.getTextOfLatestToast());
        assertTrue(text(home, R.id.digitalClock).contains(rokuyo));
    }

    @Test
    public void clockFormatsFollowDateTimeSecondsAndEra() {
        App.prefs().edit().putString("language", "ja").commit();
        Activity home = App.start();
        Calendar now = Calendar.getInstance();
        int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH) + 1, d = now.get(Calendar.DATE);
        // Each row sets date, time, min and wareki and gives a regex for the whole clock text.
        // Date "1" is year/month/day, "2" month/day/year and "3" day/month/year. Time "off" gives
        // the 12-hour form, and min "on" adds seconds.
        String md = m + "月" + d + "日";
        String[][] cases = { // date, time, min, wareki, expected
            {"0", "on", "on", "off", "\\d\\d : \\d\\d : \\d\\d\\n" + y + "年" + md + "\\(.\\).*"},
            {"0", "off", "on", "off", "午[前後]\\d{1,2}時\\d\\d分\\d\\d秒\\n" + y + "年" + md + ".*"},
            {"0", "off", "off", "on", "午[前後]\\d{1,2}時\\d\\d分\\n令和" + (y - 2018) + "年" + md + ".*"},
            {"1", "on", "on", "off", "\\d\\d : \\d\\d :\\d\\d\\n" + String.format("%d / %02d / %02d", y, m, d) + " \\( .+ \\)"},
            {"2", "off", "off", "off", "\\D{2}\\d\\d:\\d\\d\\n" + String.format("%02d / %02d / %d", m, d, y) + " \\( .+ \\)"},
            {"3", "on", "off", "off", "\\d\\d : \\d\\d\\n" + String.format("%02d / %02d / %d", d, m, y) + " \\( .+ \\)"},
        };
        for (String[] c : cases) {
            App.prefs().edit().putString("date", c[0]).putString("time", c[1]).putString("min", c[2])
                    .putString("wareki", c[3]).commit();
            // One second of looper time lets the clock redraw with the new preferences before its
            // text is read.
            idle(1000);
            String clock = text(home, R.id.digitalClock);
            // The (?s) flag lets the trailing .* of a pattern run across the following lines of
            // the clock text.
            assertTrue(Arrays.toString(c) + " -> " + clock, clock.matches("(?s)" + c[4]));
        }
    }

    @Test
    @Config(instrumentedPackages = "com.dranoria.rakuden.pro") // the stopwatch reads the looper's clock
    public void stopwatchRunsLapsStopsAndRestarts() {
        Activity sw = tap(tap(App.start(), R.id.digitalClock), R.id.btn_cal3);
        ListView laps = (ListView) sw.findViewById(R.id.sw_list);
        // Start, then 2.3 seconds give "02" seconds, and the first lap reads the lap label, 1, two
        // tabs and "00:02.".
        click(sw, R.id.btn_sw1);
        idle(2300);
        assertEquals("02", text(sw, R.id.sw_sec));
        click(sw, R.id.btn_sw2);
        assertTrue(laps.getAdapter().getItem(0).toString().startsWith(ctx().getString(R.string.sw_lap) + "1\t\t00:02."));
        // A press while running stops the clock, so five idle seconds change nothing. The next
        // press resumes from the stopped time instead of zero, which gives "03".
        click(sw, R.id.btn_sw1);
        idle(5000);
        assertEquals("02", text(sw, R.id.sw_sec));
        click(sw, R.id.btn_sw1);
        idle(1000);
        assertEquals("03", text(sw, R.id.sw_sec));

        click(sw, R.id.btn_sw1); // past an hour, a lap shows the hour
        ((TextView) sw.findViewById(R.id.sw_min)).setText("59");
        ((TextView) sw.findViewById(R.id.sw_sec)).setText("59");
        click(sw, R.id.btn_sw1);
        idle(1000);
        click(sw, R.id.btn_sw2);
        assertTrue(laps.getAdapter().getItem(1).toString().startsWith(ctx().getString(R.string.sw_lap) + "2\t\t1:00:00."));
        // After onDestroy, two more seconds leave the seconds at "00", so the running clock no
        // longer updates this screen.
        new Instrumentation().callActivityOnDestroy(sw);
        idle(2000);
        assertEquals("the closed screen's clock has stopped", "00", text(sw, R.id.sw_sec));
    }

    @Test
    public void stopwatchButtonStates() {
        Activity sw = tap(tap(App.start(), R.id.digitalClock), R.id.btn_cal3);
        ListView laps = (ListView) sw.findViewById(R.id.sw_list);
        // Pressing the lap button before any start changes neither the label nor the laps.
        click(sw, R.id.btn_sw2); // before any start
        assertEquals(ctx().getString(R.string.sw_start), text(sw, R.id.btn_sw1));
        assertEquals(0, laps.getAdapter().getCount());
        // The first button alternates between a running state (stop, lap) and a stopped state
        // (restart, clear); after four presses the stopwatch is stopped again.
        int[][] states = {{R.string.sw_stop, R.string.sw_lap}, {R.string.sw_restart, R.string.sw_clear},
            {R.string.sw_stop, R.string.sw_lap}, {R.string.sw_restart, R.string.sw_clear}};
        for (int[] s : states) {
            click(sw, R.id.btn_sw1);
            assertEquals(ctx().getString(s[0]), text(sw, R.id.btn_sw1));
            assertEquals(ctx().getString(s[1]), text(sw, R.id.btn_sw2));
        }
        // Start, then two lap presses, record two laps. Stopping turns the second button into
        // clear, which at 351 empties the list and brings back the start label.
        click(click(click(sw, R.id.btn_sw1), R.id.btn_sw2), R.id.btn_sw2);
        assertEquals(2, laps.getAdapter().getCount());
        click(click(sw, R.id.btn_sw1), R.id.btn_sw2);
        assertEquals(ctx().getString(R.string.sw_start), text(sw, R.id.btn_sw1));
        assertEquals(0, laps.getAdapter().getCount());
    }

    @Test
    public void pedometerCountsAccelerometerChangesAndResets() {
        // A shadow accelerometer is added before the pedometer opens, so the screen finds a sensor
        // to listen to.
        ShadowSensorManager sensors = shadowOf((SensorManager) ctx().getSystemService(Context.SENSOR_SERVICE));
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(acc);
        Activity ped = tap(tap(App.start(), R.id.digitalClock), R.id.btn_cal4);
        for (int i = 0; i < 9; i++) {
            // Pausing and resuming before event 7 must keep the count, which still reads "1" once
            // that event arrives.
            if (i == 7) { // the screen goes off and on
                new Instrumentation().callActivityOnPause(ped);
                new Instrumentation().callActivityOnResume(ped);
            }
            // Values alternate 0, 5, 0, 5… on all three axes, so every event after the first
            // differs from the one before it.
            float v = i % 2 * 5f;
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
                    .setValues(new float[] {v, v, v}).build());
            if (i >= 6 && i <= 7) {
                assertEquals("1", text(ped, R.id.ped_cnt)); // 5 counted before this event (the first only gives a reading), shown as 5 / 3
            }
        }
        // The reset button clears the count, and one further event leaves "0" on screen.
        click(ped, R.id.btn_ped1);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
                .setValues(new float[] {5f, 5f, 5f}).build());
        assertEquals("0", text(ped, R.id.ped_cnt));
    }

    @Test
    public void appMenuSlotsButtonsAndSlides() {
        addApp("com.example.cam", "com.example.cam.Main", "Camera");
        // Slot app2 holds Camera, and only a name is stored for appsub4, which the conf5 summary
        // at 402 shows.
        App.prefs().edit().putString("app2_name", "Camera").putString("app2_package", "com.example.cam")
                .putString("app2_class", "com.example.cam.Main").putString("appsub4_name", "Book").commit();
        Activity apps = menu(R.layout.menu_app);
        assertEquals(ctx().getString(R.string.btn_app1), text(apps, R.id.btn_app1));
        assertEquals("Camera", text(apps, R.id.btn_app2));
        // Button 1 has no stored app, so it shows its default label and opens applist2 with one
        // int extra of 1. Button 2 launches the stored class directly.
        assertEquals("applist2 1", started(click(apps, R.id.btn_app1)));
        assertEquals("com.example.cam.Main", started(click(apps, R.id.btn_app2)));
        assertEquals("applist", started(click(apps, R.id.btn_app5)));

        // Buttons 6 and 7 show a message on a short press. A long press opens, respectively, the
        // system manage-applications screen and the conf5 settings.
        click(apps, R.id.btn_app6);
        assertEquals(ctx().getString(R.string.alert_manage), message());
        apps.findViewById(R.id.btn_app6).performLongClick();
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, started(apps));
        click(apps, R.id.btn_app7);
        assertEquals(ctx().getString(R.string.alert_set), message());
        apps.findViewById(R.id.btn_app7).performLongClick();
        PreferenceActivity conf5 = (PreferenceActivity) App.follow(apps);
        // Summaries are the stored name after two spaces. A slot with no name, such as appsub6,
        // keeps the title from settings_appsub6.
        assertEquals("  Camera", conf5.findPreference("app2_name").getSummary().toString());
        assertEquals(ctx().getString(R.string.settings_appsub6), conf5.findPreference("appsub6_name").getTitle().toString());
        assertEquals("  Book", conf5.findPreference("appsub4_name").getSummary().toString());

        // Each slide button scrolls the ScrollView view 200 pixels horizontally, and the left one
        // brings it back to 0.
        View scroll = apps.findViewById(R.id.ScrollView);
        click(apps, R.id.btn_slide_right);
        assertEquals(200, scroll.getScrollX());
        click(apps, R.id.btn_slide_left);
        assertEquals(0, scroll.getScrollX());
    }

    /** Chooses an entry of a ListPreference as the user does: tap the row, then the item. */
    private static void choose(PreferenceActivity screen, String key, int item) {
        // The preference's row is found by identity in the screen's adapter, and clicking it opens
        // its list dialog. If no row matches, nothing is clicked and the dialog used below is
        // whichever was shown last.
        ListView lv = screen.getListView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItem(i) == screen.findPreference(key)) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
            }
        }
        AlertDialog list = dialog();
        shadowOf(list).clickOnItem(item);
        list.dismiss(); // the item click posts this dismiss to the dialog's decor view, which Robolectric leaves queued
        App.idle();
    }

    /** Taps a row of a settings screen, then an item of the menu that the opened screen shows. */
    private static Activity row(PreferenceActivity screen, int position, int item) {
        // A null view is enough for this item click. The row's position selects the slot, and the
        // dialog that the opened screen shows offers the item to pick.
        screen.getListView().performItemClick(null, position, position);
        Activity a = App.follow(screen);
        shadowOf(dialog()).clickOnItem(item);
        App.idle();
        return a;
    }

    /**
     * The rename dialog's view is the edit field itself. Its text is replaced and then confirmed
     * with the positive button.
     */
    private static void rename(String name) {
        ((EditText) shadowOf(dialog()).getView()).setText(name);
        ok(dialog(), AlertDialog.BUTTON_POSITIVE);
    }

    /** Issue 11: each row of the apps list renames, deletes or changes its own slot. */
    @Test
    public void appsListRowsRenameDeleteAndChangeTheirSlot() {
        addApp("com.example.cam", "com.example.cam.Main", "Camera");
        // The conf5 rows are expected to follow this order: app1 to app12, then appsub4 and
        // appsub6, 14 rows in all, so row r belongs to slots.get(r).
        List<String> slots = new ArrayList<>();
        for (int n = 1; n <= 12; n++) {
            slots.add("app" + n);
        }
        slots.addAll(Arrays.asList("appsub4", "appsub6"));
        for (String slot : slots) {
            App.prefs().edit().putString(slot + "_name", "Camera").putString(slot + "_package", "com.example.cam")
                    .putString(slot + "_class", "com.example.cam.Main").commit();
        }
        // settingScreen(6) is expected to open the conf5 screen, the one that 467 names.
        PreferenceActivity conf5 = App.settingScreen(6);
        for (int r = 0; r < slots.size(); r++) {
            // Item 3 of each row's menu is rename. Row 11 (app12) then labels home button 12, and
            // row 13 (appsub6) labels the second photo button.
            row(conf5, r, 3);
            rename("New" + r);
            assertEquals("New" + r, App.prefs().getString(slots.get(r) + "_name", ""));
        }
        assertEquals("New11", text(App.start(), R.id.btn_app12));
        assertEquals("New13", text(menu(R.layout.menu_photo), R.id.btn_photo2));
        row(conf5, 0, 3);
        // An empty name is refused with a toast, and the old name stays.
        rename("");
        assertEquals(ctx().getString(R.string.msg_app_name_change_empty), ShadowToast.getTextOfLatestToast());
        assertEquals("New0", App.prefs().getString("app1_name", ""));

        // Item 1 deletes the slot. Deleting row 0 restarts home with its default button label.
        // Deleting row 13 returns to conf5 and leaves an empty package, and the null default tells
        // that apart from a removed key.
        assertEquals("rakuden", started(row(conf5, 0, 1)));
        assertEquals(ctx().getString(R.string.btn_app1), text(App.start(), R.id.btn_app1));
        assertEquals("settings " + R.xml.conf5, started(row(conf5, 13, 1)));
        assertEquals("", App.prefs().getString("appsub6_package", null));

        // Item 2 reopens the app list for that slot. The general slot shows msg_app, while appsub6
        // shows msg_app2, the same message as the sms list.
        Activity list = row(conf5, 1, 2);
        assertEquals(ctx().getString(R.string.msg_app), message());
        assertTrue(rows(list).contains("Camera"));
        row(conf5, 13, 2);
        assertEquals(ctx().getString(R.string.msg_app2), message());
    }

    @Test
    public void screenSettingsStoreOptionsAndWallpaperRestarts() {
        // settingScreen(7) gives the screen settings, conf2. Item 0 of "home" stores "1", and item
        // 1 of "vibration" stores "off".
        PreferenceActivity conf2 = App.settingScreen(7);
        choose(conf2, "home", 0);
        assertEquals("1", App.prefs().getString("home", ""));
        choose(conf2, "vibration", 1);
        assertEquals("off", App.prefs().getString("vibration", ""));
        for (String key : new String[] {"msg", "buzzer", "whatsnew"}) {
            assertTrue(key, conf2.findPreference(key) instanceof ListPreference);
        }
        // Item 3 of the wallpaper list is "2" (see 233), and changing it from here also restarts
        // home.
        choose(conf2, "wallpaper", 3);
        assertEquals("2", App.prefs().getString("wallpaper", ""));
        assertEquals("rakuden", started(conf2));

        // conf6 is opened directly through the "setmenu" extra. There, wallpaper item 1, "on",
        // opens set_image instead of restarting home.
        PreferenceActivity conf6 = (PreferenceActivity) App.open(new Intent(ctx(), settings.class).putExtra("setmenu", R.xml.conf6));
        choose(conf6, "wallpaper", 1);
        assertEquals("on", App.prefs().getString("wallpaper", ""));
        assertEquals("set_image", started(conf6));
    }
}
