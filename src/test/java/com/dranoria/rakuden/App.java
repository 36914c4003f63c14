package com.dranoria.rakuden;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: starts the app from its launcher entry and follows the intents it starts. */
public class App {
    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Starts the MAIN/LAUNCHER activity that the manifest names, past the first-start wizard. */
    public static Activity start() {
        prefs().edit().putInt("InitState", rakuden.PREFERENCE_BOOTED).commit();
        return launch();
    }

    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dranoria.rakuden");
        return open(intent);
    }

    /** Home, settings (long press), then Settings (long press): the settings list. */
    public static Activity settingList() {
        Activity home = start();
        home.findViewById(R.id.btn_top7).performLongClick();
        Activity set = follow(home);
        set.findViewById(R.id.btn_set1).performLongClick();
        return follow(set);
    }

    /** Opens the settings list's entry at position. */
    public static PreferenceActivity settingScreen(int position) {
        Activity list = settingList();
        ((ListView) list.findViewById(R.id.custom_list)).performItemClick(null, position, position);
        return (PreferenceActivity) follow(list);
    }

    /** Starts the activity that the intent names, as Android would. */
    public static Activity open(Intent intent) {
        try {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the activity that the given one started last. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("nothing was started");
        }
        return open(next);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
