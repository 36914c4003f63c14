/*
 * Robolectric tests that drive the phone menu, the SOS menu, the contact change screens and their
 * preference screens by tapping views and answering dialogs, then check the newest started intent,
 * the toast and what landed in shared preferences. Before each test a fake contacts provider is
 * registered, and it answers every query with one row built from the static name and number, so a
 * test can reassign those fields before a pick and expect exactly them stored. The helpers chain
 * together: fromHome starts home and follows one button to a menu, tap clicks and returns the
 * newest started intent, chooser clicks an item of the latest alert dialog, and pick confirms the
 * contacts hint and feeds a result back to the activity. The static arrays line up slot and entry
 * indexes with buttons, settings screens, key suffixes and emergency arrays.
 */
package com.dranoria.rakuden;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.dranoria.rakuden.change.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: phone menu, SOS menu, contact slots, number-change screens and their settings. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
    /**
     * Static and not final so the anonymous provider reads whatever values are current at query
     * time; tests reassign them just before a pick and then compare the stored preferences against
     * the same fields.
     */
    static String name = "Hanako", number = "0312345678";
    /**
     * Index n-1 holds the button of contact slot n. btn_tel6 is left out because it cycles the
     * ringer mode, and btn_tel1 and btn_tel2 open the book and the dialer instead of a slot.
     */
    static final int[] SLOTS = {R.id.btn_tel3, R.id.btn_tel4, R.id.btn_tel5, R.id.btn_tel7, R.id.btn_tel8, R.id.btn_tel9,
            R.id.btn_tel10, R.id.btn_tel11, R.id.btn_tel12, R.id.btn_tel13, R.id.btn_tel14, R.id.btn_tel15};
    /**
     * Index n-1 is the settings screen expected in the setmenu extra when slot n's chooser takes
     * its settings item.
     */
    static final int[] CONF3 = {R.xml.conf3_1, R.xml.conf3_2, R.xml.conf3_3, R.xml.conf3_4, R.xml.conf3_5, R.xml.conf3_6,
            R.xml.conf3_7, R.xml.conf3_8, R.xml.conf3_9, R.xml.conf3_10, R.xml.conf3_11, R.xml.conf3_12};
    /**
     * Index k is the settings screen of SOS entry k+1, in the same order as the btn_sos1–4
     * buttons.
     */
    static final int[] CONF4 = {R.xml.conf4_1, R.xml.conf4_2, R.xml.conf4_3, R.xml.conf4_4};
    /**
     * Key suffixes per SOS entry: entry 1 uses the bare keys sos and sos_name, and entries 2–4 add
     * their digit, so "sos" + SOS[k] and "sos_name" + SOS[k] name entry k+1.
     */
    static final String[] SOS = {"", "2", "3", "4"};
    /**
     * Index i must match item i of the area choice dialog and entry i of R.array.entryvalues_area,
     * which assertArea checks together; index 12 is the array expected for the stored code de.
     */
    static final int[] AREAS = {R.array.emergency, R.array.emergency_ja, R.array.emergency_us, R.array.emergency_gb,
            R.array.emergency_cn, R.array.emergency_hk, R.array.emergency_kr, R.array.emergency_it, R.array.emergency_sv,
            R.array.emergency_th, R.array.emergency_ph, R.array.emergency_fr, R.array.emergency_de};

    /**
     * Runs before every test. The provider's query ignores the URI, projection, selection,
     * arguments and order, so any contact URI a pick returns resolves to the one current row,
     * while insert, delete, update and getType do nothing and return null or 0.
     */
    @Before
    public void contacts() {
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(new String[] {Phone.NUMBER, Phone.DISPLAY_NAME});
                c.addRow(new Object[] {number, name});
                return c;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    @Test
    public void phoneMenuShowsSlotsAndDials() {
        // Slot 1 and SOS entries 1 and 3 are filled, while SOS entry 2 stays unset so its button
        // can be checked as hidden.
        App.prefs().edit().putString("call1", "0311").putString("call1_name", "Mother").putString("sos", "110")
                .putString("sos_name", "Police").putString("sos3", "118").putString("sos_name3", "Coast").commit();
        Activity m = fromHome(R.id.btn_top1);
        assertEquals("Mother", text(m, R.id.btn_tel3));
        // An empty slot keeps its resource label instead of a name.
        assertEquals(m.getString(R.string.btn_tel4), text(m, R.id.btn_tel4));
        // The label expected for empty slot 12 is the literal text 12.
        assertEquals("12", text(m, R.id.btn_tel15));
        assertEquals("Police", text(m, R.id.btn_sos1));
        // An unset SOS entry hides its button, and entry 3 after it still shows, so later buttons
        // do not shift into the gap.
        assertEquals(View.GONE, m.findViewById(R.id.btn_sos2).getVisibility());
        assertEquals("Coast", text(m, R.id.btn_sos3));

        assertEquals("tel:0311", tap(m, R.id.btn_tel3).getDataString());
        // A contact tap and an SOS tap vibrate with different patterns: 200, 400, 200 for the slot
        // and 200, 600 for the emergency entry.
        assertArrayEquals(new long[] {200, 400, 200}, vibration(m));
        assertEquals("tel:118", tap(m, R.id.btn_sos3).getDataString());
        assertArrayEquals(new long[] {200, 600}, vibration(m));
        // btn_tel2 starts a dial intent with no number after the scheme.
        assertEquals("tel:", tap(m, R.id.btn_tel2).getDataString());
        // btn_tel1 opens the contact book list instead of dialling, which is marked by the
        // category extra book.
        Intent book = tap(m, R.id.btn_tel1);
        assertEquals(applist3.class.getName(), book.getComponent().getClassName());
        assertEquals("book", book.getStringExtra("category"));
    }

    @Test
    public void ringerButtonCyclesModes() {
        Activity m = fromHome(R.id.btn_top1);
        AudioManager am = m.getSystemService(AudioManager.class);
        int[] modes = {AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_NORMAL};
        int[] toasts = {R.string.ringermode1, R.string.ringermode2, R.string.ringermode3};
        // Each tap advances the ringer from the fresh test's starting mode to vibrate, then
        // silent, then normal, and each step shows its own toast in the order ringermode1, 2, 3.
        for (int i = 0; i < 3; i++) {
            tap(m, R.id.btn_tel6);
            assertEquals(modes[i], am.getRingerMode());
            assertEquals(m.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void slideButtonsScrollContacts() {
        Activity m = fromHome(R.id.btn_top1);
        View scroll = m.findViewById(R.id.telScrollView);
        // The right slide only needs to move the view off zero, while the left slide must bring it
        // all the way back to the start.
        tap(m, R.id.btn_tel_slide_right);
        assertTrue(scroll.getScrollX() > 0);
        tap(m, R.id.btn_tel_slide_left);
        assertEquals(0, scroll.getScrollX());
    }

    /** Rules: an empty slot's chooser, and slots 1–3 → btn_tel3–5, 4–12 → btn_tel7–15. */
    @Test
    public void emptySlotChooserPicksIntoItsButton() {
        Activity m = fromHome(R.id.btn_top1);
        // Item 0 of an empty slot's chooser cancels and restarts the phone menu, which is seen as
        // a menu_tel layout extra.
        tap(m, R.id.btn_tel3);
        chooser(0);
        assertEquals(R.layout.menu_tel, last(m).getIntExtra("layout", 0));
        for (int n = 1; n <= 12; n++) {
            tap(m, SLOTS[n - 1]);
            chooser(2);
            assertEquals(CONF3[n - 1], last(m).getIntExtra("setmenu", 0));
            name = "Name" + n;
            number = "0" + n;
            // After the settings item was taken the slot is still empty, so the same tap brings up
            // the chooser again for the contact pick.
            tap(m, SLOTS[n - 1]);
            chooser(1);
            // The pick's request code is the slot number, so for n = 4 the result lands in call4
            // and call4_name and the label of btn_tel7.
            assertEquals(n, pick(m));
            assertEquals(number, App.prefs().getString("call" + n, null));
            assertEquals(name, App.prefs().getString("call" + n + "_name", null));
            assertEquals(name, text(m, SLOTS[n - 1]));
            // The toast is the name, the number in brackets, then msg_tel_fin with _telnum
            // replaced by the slot number; for n = 4 that is Name4(04) followed by the message
            // carrying 4.
            assertEquals(name + "(" + number + ")" + m.getString(R.string.msg_tel_fin).replace("_telnum", "" + n),
                    ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void sosMenuJaButtonsDialAndOpenSettings() {
        App.prefs().edit().putString("sos", "110").putString("sos2", "119").commit();
        Activity m = fromHome(R.id.btn_top6);
        // A filled SOS button carries a drawable on its left side.
        assertNotNull(((Button) m.findViewById(R.id.btn_sos1)).getCompoundDrawables()[0]);
        assertEquals("tel:110", tap(m, R.id.btn_sos1).getDataString());
        assertEquals("tel:119", tap(m, R.id.btn_sos2).getDataString());
        // A long press on btn_sos5 goes straight to the SOS settings screen, while a plain tap
        // only shows the alert_set dialog.
        m.findViewById(R.id.btn_sos5).performLongClick();
        assertEquals(R.xml.conf4, last(m).getIntExtra("setmenu", 0));
        tap(m, R.id.btn_sos5);
        assertEquals(m.getString(R.string.alert_set), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Rule: each empty SOS button offers cancel, a contact pick (101–104) or its conf4_N. */
    @Test
    public void sosChooserPicksOrOpensSettings() {
        Activity m = fromHome(R.id.btn_top6);
        int[] buttons = {R.id.btn_sos1, R.id.btn_sos2, R.id.btn_sos3, R.id.btn_sos4};
        tap(m, R.id.btn_sos4);
        chooser(0);
        assertEquals(R.layout.menu_sos, last(m).getIntExtra("layout", 0));
        for (int k = 0; k < 4; k++) {
            tap(m, buttons[k]);
            chooser(2);
            assertEquals(CONF4[k], last(m).getIntExtra("setmenu", 0));
            // Only the name changes per entry; the stored number must equal whatever number is
            // current.
            name = "Sos" + k;
            tap(m, buttons[k]);
            chooser(1);
            // SOS picks use request codes 101 to 104, keeping them apart from the slot codes 1 to
            // 12.
            assertEquals(101 + k, pick(m));
            assertEquals(number, App.prefs().getString("sos" + SOS[k], null));
            assertEquals(name, App.prefs().getString("sos_name" + SOS[k], null));
            assertEquals(name, text(m, buttons[k]));
            assertEquals(name + "(" + number + ")" + m.getString(R.string.msg_tel_fin4), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void changeScreensCancelDeletePickAndOpenSettings() {
        // Each row holds the change screen, the preference key it edits, the message used after a
        // pick, and the settings screen of its settings item.
        Object[][] rows = {{change1.class, "call1", R.string.msg_tel_fin1, R.xml.conf3_1},
            {change2.class, "call2", R.string.msg_tel_fin2, R.xml.conf3_2}, {change3.class, "call3", R.string.msg_tel_fin3, R.xml.conf3_3},
            {change4.class, "sos", R.string.msg_tel_fin4, R.xml.conf4_1}, {change5.class, "call4", R.string.msg_tel_fin5, R.xml.conf3_4},
            {change6.class, "call5", R.string.msg_tel_fin6, R.xml.conf3_5}, {change7.class, "call6", R.string.msg_tel_fin7, R.xml.conf3_6},
            {change8.class, "call7", R.string.msg_tel_fin8, R.xml.conf3_7}, {change9.class, "sos2", R.string.msg_tel_fin4, R.xml.conf4_2},
            {change10.class, "sos3", R.string.msg_tel_fin4, R.xml.conf4_3}, {change11.class, "sos4", R.string.msg_tel_fin4, R.xml.conf4_4},
            {change12.class, "call8", R.string.msg_tel_fin9, R.xml.conf3_8}, {change13.class, "call9", R.string.msg_tel_fin10, R.xml.conf3_9},
            {change_tel.class, "call12", R.string.msg_tel_fin, R.xml.conf3_12}};
        for (Object[] r : rows) {
            // telnum 12 is what replaces _telnum in the pick message, whichever key the screen
            // edits.
            Intent in = new Intent(RuntimeEnvironment.getApplication(), (Class<?>) r[0]).putExtra("telnum", 12);
            String key = (String) r[1];
            boolean sos = key.startsWith("sos");
            // Derives the name key, for example sos3 gives sos_name3 and call4 gives call4_name.
            String nameKey = sos ? "sos_name" + key.substring(3) : key + "_name";
            // Only change11 returns to the SOS menu; the other change screens, including the SOS
            // ones, return to the phone menu.
            int layout = r[0] == change11.class ? R.layout.menu_sos : R.layout.menu_tel;
            // these screens keep Back from the user, so they close once they hand on to the next one
            boolean handsOn = Arrays.asList(change4.class, change9.class, change10.class, change11.class).contains(r[0]);
            Activity c = App.open(in);
            // A change screen offers four items, used below as cancel, delete, pick and settings.
            assertEquals(4, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
            chooser(0);
            assertTrue(c.isFinishing());

            // Seeds both keys so the delete step has something to clear.
            App.prefs().edit().putString(key, "1").putString(nameKey, "x").commit();
            c = App.open(in);
            chooser(1);
            // The concatenation is empty only if both values are stored as empty strings; removed
            // keys would give nullnull.
            assertEquals("", App.prefs().getString(key, null) + App.prefs().getString(nameKey, null));
            // SOS keys confirm deletion with msg_tel_delete2, call keys with msg_tel_delete.
            assertEquals(c.getString(sos ? R.string.msg_tel_delete2 : R.string.msg_tel_delete), ShadowToast.getTextOfLatestToast());
            assertEquals(layout, last(c).getIntExtra("layout", 0));
            // Screens in the hands-on list must have finished, while the others may stay open.
            assertTrue(!handsOn || c.isFinishing());

            c = App.open(in);
            chooser(2);
            pick(c);
            assertEquals(number, App.prefs().getString(key, null));
            assertEquals(name, App.prefs().getString(nameKey, null));
            // For change5 this expects the name, the number in brackets, then msg_tel_fin5 with
            // _telnum replaced by 12.
            assertEquals(name + "(" + number + ")" + c.getString((Integer) r[2]).replace("_telnum", "12"),
                    ShadowToast.getTextOfLatestToast());
            assertEquals(layout, last(c).getIntExtra("layout", 0));
            assertTrue(!handsOn || c.isFinishing());

            c = App.open(in);
            chooser(3);
            assertEquals(r[3], last(c).getIntExtra("setmenu", 0));
            assertTrue(!handsOn || c.isFinishing());
        }
    }

    @Test
    public void contactSettingsShowEditedNameAndNumber() {
        Activity m = fromHome(R.id.btn_top1);
        tap(m, R.id.btn_tel3);
        chooser(2);
        // The slot chooser's settings item starts a preference screen, which follow turns into the
        // running activity.
        PreferenceActivity s = (PreferenceActivity) App.follow(m);
        // Position 0 is the name field and position 1 the number field of the slot screen.
        edit(s, 0, "Aunt");
        edit(s, 1, "0422");
        // A single field's summary is its value after two leading spaces.
        assertEquals("  Aunt", s.findPreference("call1_name").getSummary().toString());
        assertEquals("  0422", s.findPreference("call1").getSummary().toString());
        assertEquals("Aunt", App.prefs().getString("call1_name", null));
        // Back from the slot screen restarts the phone menu, which must already show the new name.
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Aunt", text(App.follow(s), R.id.btn_tel3));

        s = App.settingScreen(3);
        // In the conf3 list one summary holds both values on two lines, the name first.
        assertEquals("  Aunt\n  0422", s.findPreference("call1_name").getSummary().toString());
    }

    /** Issue 11: each row of the contacts list opens the change screen of its own slot. */
    @Test
    public void contactsListRowsDeleteOrRepickTheirSlot() {
        for (int n = 1; n <= 12; n++) {
            App.prefs().edit().putString("call" + n, "0" + n).putString("call" + n + "_name", "Name" + n).commit();
        }
        PreferenceActivity conf3 = App.settingScreen(3);
        Activity c = null;
        for (int n = 1; n <= 12; n++) {
            // Row n-1 of conf3 opens the change screen of slot n, and item 1 there deletes the
            // slot.
            c = row(conf3, n - 1);
            chooser(1);
            assertEquals("", App.prefs().getString("call" + n, null) + App.prefs().getString("call" + n + "_name", null));
        }
        // The last change screen hands on to the phone menu, which now shows every slot empty.
        Activity m = App.follow(c);
        assertEquals(m.getString(R.string.btn_tel3), text(m, R.id.btn_tel3));
        tap(m, R.id.btn_tel3);
        // An empty slot's chooser has three items, one fewer than a change screen's.
        assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount()); // the empty slot's chooser

        // Row 9 belongs to slot 10, so the pick must carry request code 10 and the stored number
        // must dial from SLOTS[9].
        c = row(conf3, 9);
        chooser(2);
        assertEquals(10, pick(c));
        assertEquals("tel:" + number, tap(App.follow(c), SLOTS[9]).getDataString());
    }

    @Test
    public void sosListRowsDeleteOrRepickTheirEntry() {
        PreferenceActivity conf4 = App.settingScreen(4);
        for (int k = 0; k < 3; k++) {
            // Rows 0–2 of conf4 map to SOS entries 1–3; each is seeded just before it is deleted.
            App.prefs().edit().putString("sos" + SOS[k], "1").putString("sos_name" + SOS[k], "x").commit();
            row(conf4, k);
            chooser(1);
            assertEquals("", App.prefs().getString("sos" + SOS[k], null) + App.prefs().getString("sos_name" + SOS[k], null));
        }
        // Row 1 is SOS entry 2, so the picked number must then dial from btn_sos2.
        Activity c = row(conf4, 1);
        chooser(2);
        pick(c);
        assertEquals("tel:" + number, tap(App.follow(c), R.id.btn_sos2).getDataString());
    }

    @Test
    public void sosSettingsShowSummariesAndBackOpensPhoneMenu() {
        App.prefs().edit().putString("sos_name2", "Fire").putString("sos2", "119").commit();
        Activity m = fromHome(R.id.btn_top6);
        m.findViewById(R.id.btn_sos5).performLongClick();
        PreferenceActivity s = (PreferenceActivity) App.follow(m);
        // The SOS list summary joins the name and number on two lines, like the contacts list.
        assertEquals("  Fire\n  119", s.findPreference("sos_name2").getSummary().toString());

        // Entry 1 is unset in this test, so the tap brings up the chooser and its settings item
        // opens the single-entry screen.
        tap(m, R.id.btn_sos1);
        chooser(2);
        s = (PreferenceActivity) App.follow(m);
        edit(s, 0, "Police");
        assertEquals("  Police", s.findPreference("sos_name").getSummary().toString());
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back from an SOS entry screen opens the phone menu, not the SOS menu.
        assertEquals(R.layout.menu_tel, last(s).getIntExtra("layout", 0));
    }

    /** Rule: each area writes its emergency array's four entries as both names and numbers. */
    @Test
    public void areaSettingWritesEmergencyEntries() {
        PreferenceActivity s = (PreferenceActivity) App.open(new Intent(RuntimeEnvironment.getApplication(), settings.class)
                .putExtra("setmenu", R.xml.conf10));
        for (int i = 0; i < AREAS.length; i++) {
            // Position 0 of the conf10 screen is the area list preference, whose dialog is read
            // back from the preference.
            s.getListView().performItemClick(null, 0, 0);
            AlertDialog d = (AlertDialog) ((DialogPreference) s.findPreference("area")).getDialog();
            shadowOf(d).clickOnItem(i);
            d.dismiss(); // what the item's posted dismiss does on a device
            App.idle();
            assertArea(s, i);
        }
    }

    @Test
    public void settingListAreaChoiceWritesEmergencyEntries() {
        // With de stored, row 2 of the settings list opens the area dialog with the de row
        // pre-checked, so OK alone rewrites all entries from index 12.
        App.prefs().edit().putString("area", "de").commit();
        Activity list = App.settingList();
        ((ListView) list.findViewById(R.id.custom_list)).performItemClick(null, 2, 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // the pre-checked row
        App.idle();
        assertArea(list, 12);
        // The home SOS menu must then dial the rewritten second entry.
        assertEquals("tel:110", tap(fromHome(R.id.btn_top6), R.id.btn_sos2).getDataString());
        // Walks the areas from last to first, choosing each item and confirming with OK, so every
        // array is written once.
        for (int i = AREAS.length - 1; i >= 0; i--) {
            ((ListView) list.findViewById(R.id.custom_list)).performItemClick(null, 2, 2);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(d).clickOnItem(i);
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            App.idle();
            assertArea(list, i);
        }
    }

    /**
     * Checks that the stored area code and all four SOS numbers and names came from the same index
     * i.
     */
    private static void assertArea(Activity a, int i) {
        String[] e = a.getResources().getStringArray(AREAS[i]);
        assertEquals(a.getResources().getStringArray(R.array.entryvalues_area)[i], App.prefs().getString("area", null));
        for (int k = 0; k < 4; k++) {
            assertEquals(e[k], App.prefs().getString("sos" + SOS[k], null));
            assertEquals(e[k], App.prefs().getString("sos_name" + SOS[k], null));
        }
    }

    /**
     * Clicks a preference row and returns the activity that the click started.
     */
    private static Activity row(PreferenceActivity s, int position) {
        s.getListView().performItemClick(null, position, position);
        return App.follow(s);
    }

    /**
     * Starts home fresh, taps one of its buttons and returns the menu that tap opened.
     */
    private static Activity fromHome(int button) {
        Activity home = App.start();
        home.findViewById(button).performClick();
        return App.follow(home);
    }

    /**
     * Idles the looper so posted work has run, then takes the newest started intent, which also
     * removes it from the shadow's queue.
     */
    private static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        App.idle();
        return last(a);
    }

    private static String text(Activity a, int id) {
        return ((Button) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks one row of the newest alert dialog and lets posted work finish before the test reads
     * the results.
     */
    private static void chooser(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        App.idle();
    }

    /** Answers the contacts hint with OK and returns the picked contact; gives the request code. */
    private static int pick(Activity a) {
        // OK on the hint dialog is what starts the ACTION_PICK request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, r.intent.getAction());
        // The returned URI points at a phone row that the fake provider answers with the current
        // name and number.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "1")));
        App.idle();
        // Callers compare this code with the slot number or with 101 to 104 to prove which button
        // the result went to.
        return r.requestCode;
    }

    private static void edit(PreferenceActivity s, int position, String value) {
        // The click opens the edit dialog; OK then stores the text through the preference and
        // refreshes its summary.
        s.getListView().performItemClick(null, position, position);
        EditTextPreference p = (EditTextPreference) s.getListView().getItemAtPosition(position);
        p.getEditText().setText(value);
        ((AlertDialog) p.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
    }

    private static long[] vibration(Activity a) {
        // The shadow keeps the pattern of the most recent vibrate call, so each check sees only
        // the tap just made.
        return shadowOf((Vibrator) a.getSystemService(Activity.VIBRATOR_SERVICE)).getPattern();
    }

    /** The activity started last (Robolectric hands the newest first). */
    private static Intent last(Activity a) {
        // Callers take one intent per action, so they see what that action started.
        return shadowOf(a).getNextStartedActivity();
    }
}
