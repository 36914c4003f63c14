/*
 * Robolectric tests for the settings menu, the settings list, the about screen, the language
 * dialogs, the setup wizard, the profile, the help pages and two custom widgets. Tests reach a
 * screen either along the home path (menuSet, then settingList) or by building the intent a caller
 * would send through open and step, then drive views and dialogs and check the next started intent
 * or the stored preferences. Every helper that clicks idles the main looper so that posted work
 * runs before the assertions. The default Locale is captured when the test object is built and
 * restored after each test, so a language change made by one test does not carry into the next.
 */
package com.dranoria.rakuden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: settings menu, settings list, about, language, setup wizard, profile and help. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * JUnit builds a new instance per test, so this captures the default before each test body
     * runs.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** Home, then a long press on btn_top7 opens menu_set. */
    private static Activity menuSet() {
        Activity home = App.start();
        // Reaching the settings menu takes a long press on btn_top7, not a click.
        home.findViewById(R.id.btn_top7).performLongClick();
        return App.follow(home);
    }

    private static Activity settingList() {
        Activity menu = menuSet();
        // A long press on btn_set1 opens the settings list; a plain click only shows the alert_set
        // dialog.
        menu.findViewById(R.id.btn_set1).performLongClick();
        return App.follow(menu);
    }

    /** Opens a screen by the intent its caller builds (a wizard step, help, a settings screen). */
    private static Activity open(Class<?> screen, String key, int value) {
        // Opens the screen directly with one int extra, skipping the path a user would take to it.
        return App.open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value));
    }

    private static Activity step(int layout) { return open(wizard.class, "layout", layout); }

    private static Intent next(Activity a) { return shadowOf(a).getNextStartedActivity(); }

    private static String target(Intent intent) { return intent.getComponent().getClassName(); }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private static boolean shown(Activity a, int id) { return a.findViewById(id).getVisibility() == View.VISIBLE; }

    private static int checked(Activity a, int group) { return ((RadioGroup) a.findViewById(group)).getCheckedRadioButtonId(); }

    private static void clear(Activity a, int group) { ((RadioGroup) a.findViewById(group)).clearCheck(); }

    /**
     * Clicks through the list view's shadow so the adapter's item listener runs, then idles the
     * looper.
     */
    private static void tapItem(ListView lv, int position) {
        shadowOf(lv).performItemClick(position);
        App.idle();
    }

    private static void tapItem(Activity a, int position) { tapItem((ListView) a.findViewById(R.id.custom_list), position); }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        App.idle();
    }

    /** Taps a wizard or help button and opens the step it starts. */
    private static Activity go(Activity a, int id) {
        click(a, id);
        return App.follow(a);
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
    }

    /** Pairs of key and stored value. */
    private static void assertPrefs(String... pairs) {
        // Takes keys and values in alternating order and uses each key as the failure message; an
        // odd count would read past the end.
        for (int i = 0; i < pairs.length; i += 2) {
            assertEquals(pairs[i], pairs[i + 1], App.prefs().getString(pairs[i], null));
        }
    }

    private static void assertRestart(Activity a, Locale expected) {
        // A language change must restart the launcher activity with CLEAR_TOP set and update the
        // resources locale; the expected country is the language code upper-cased, for example ko
        // gives ko_KO.
        Intent restart = next(a);
        assertEquals(rakuden.class.getName(), target(restart));
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(expected, a.getResources().getConfiguration().locale);
    }

    @Test
    public void settingsMenuButtons() {
        Activity menu = menuSet();
        // The update badge shows on the first visit and is gone on the fresh menu opened at the
        // end.
        assertTrue(shown(menu, R.id.upd_badge3));
        for (int id : new int[] {R.id.btn_set1, R.id.btn_set2}) {
            click(menu, id);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(menu.getString(R.string.alert_set), shadowOf(alert).getMessage().toString());
            alert.dismiss();
        }
        menu.findViewById(R.id.btn_set1).performLongClick();
        assertEquals(setting.class.getName(), target(next(menu)));
        menu.findViewById(R.id.btn_set2).performLongClick();
        assertEquals(Settings.ACTION_SETTINGS, next(menu).getAction());
        click(menu, R.id.btn_set3);
        assertEquals(myprofile.class.getName(), target(next(menu)));
        click(menu, R.id.btn_set4);
        assertEquals(R.layout.about, next(menu).getIntExtra("layout", 0));
        click(menu, R.id.btn_set5);
        assertEquals("http://www.home.example/", next(menu).getDataString());
        assertFalse(shown(menuSet(), R.id.upd_badge3));
    }

    @Test
    public void aboutShowsVersionAndOpensLinks() {
        Activity about = go(menuSet(), R.id.btn_set4);
        assertEquals(about.getString(R.string.app_name) + "  ver.1.0", text(about, R.id.about1));
        TextView policy = (TextView) about.findViewById(R.id.tv_privacypolicy);
        URLSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.length(), URLSpan.class);
        assertEquals("https://www.maker.example/contact/policy.html", links[0].getURL());
        assertTrue(policy.getMovementMethod() instanceof LinkMovementMethod);
        // ids and uris pair up by index, and each click must start an ACTION_VIEW intent with its
        // own URI.
        int[] ids = {R.id.logo, R.id.homepage, R.id.imageView2, R.id.btn_about1, R.id.btn_about2, R.id.btn_about3};
        String[] uris = {"https://www.maker.example/", "https://www.home.example/", "https://www.facebook.com/example.app/",
                "tel:0000000000", "mailto:info@support.example", "market://details?id=com.dranoria.rakuden"};
        for (int i = 0; i < ids.length; i++) {
            click(about, ids[i]);
            Intent view = next(about);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(uris[i], view.getDataString());
        }
    }

    @Test
    public void settingListMapsItemsToScreens() {
        Activity list = settingList();
        // Row 0 opens the wizard at the language step, rows 3–7 open settings screens in the order
        // of conf, row 8 the store page and row 9 the about screen.
        tapItem(list, 0);
        Intent in = next(list);
        assertEquals(wizard.class.getName(), target(in));
        assertEquals(R.layout.set_language, in.getIntExtra("layout", 0));
        int[] conf = {R.xml.conf3, R.xml.conf4, R.xml.conf8, R.xml.conf5, R.xml.conf2};
        for (int i = 0; i < conf.length; i++) {
            tapItem(list, 3 + i);
            in = next(list);
            assertEquals(settings.class.getName(), target(in));
            assertEquals(conf[i], in.getIntExtra("setmenu", 0));
        }
        tapItem(list, 8);
        assertEquals("market://details?id=com.dranoria.rakuden", next(list).getDataString());
        tapItem(list, 9);
        in = next(list);
        assertEquals(menu.class.getName(), target(in));
        assertEquals(R.layout.about, in.getIntExtra("layout", 0));
    }

    @Test
    public void settingListLanguageStoresCodeAndRestarts() {
        App.prefs().edit().putString("language", "fr").commit();
        Activity list = settingList();
        tapItem(list, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The stored code fr is expected to pre-check row 9 of the language dialog.
        assertEquals(9, dialog.getListView().getCheckedItemPosition());
        ok(dialog);                                                // OK on the pre-checked row
        assertPrefs("language", "fr");
        assertRestart(list, new Locale("fr", "FR"));
        tapItem(list, 1);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Row 4 is labelled lang4 and is stored as ko.
        assertEquals(list.getString(R.string.lang4), dialog.getListView().getAdapter().getItem(4));
        shadowOf(dialog).clickOnItem(4);
        ok(dialog);
        assertPrefs("language", "ko");
        assertRestart(list, new Locale("ko", "KO"));
    }

    @Test
    public void wizardRunsAllStepsAndJapanGoesToCarrier() {
        Activity list = settingList();
        tapItem(list, 0);
        Activity language = App.follow(list);                      // set_language
        // Choosing the first language stores ja, restarts the app and opens the language step
        // again.
        click(language, R.id.wiz6_radio1);
        Activity step = App.follow(language);                      // set_language again
        assertPrefs("language", "ja");
        assertRestart(language, new Locale("ja", "JA"));
        step = go(step, R.id.wiz6_btn2);                           // set_name
        // The name step greets with the msg_wiz dialog, which must be closed before typing.
        AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(step.getString(R.string.msg_wiz), shadowOf(intro).getMessage().toString());
        ok(intro);
        ((EditText) step.findViewById(R.id.wiz1_data1)).setText("Hanako");
        step = go(step, R.id.wiz1_btn2);                           // set_gender
        click(step, R.id.wiz2_radio2);
        step = go(step, R.id.wiz2_btn2);                           // set_blood
        click(step, R.id.wiz8_radio1_4);
        click(step, R.id.wiz8_radio2_2);
        step = go(step, R.id.wiz8_btn2);                           // set_birth
        // Touching the birth field opens the date picker, and confirming reloads the step.
        step.findViewById(R.id.wiz3_data1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month index is zero-based, so index 2 shows as 3 in the stored and displayed date.
        picker.updateDate(1950, 2, 5);
        ok(picker);
        step = App.follow(step);                                   // set_birth, reloaded
        assertEquals("1950/3/5", text(step, R.id.wiz3_data1));
        step = go(step, R.id.wiz3_btn2);                           // set_num
        ((EditText) step.findViewById(R.id.wiz4_data1)).setText("0312345678");
        step = go(step, R.id.wiz4_btn2);                           // set_area
        click(step, R.id.wiz7_radio1);
        // Japan as the area leads to the carrier step, where other areas go straight to the end
        // step.
        step = go(step, R.id.wiz7_btn2);
        assertEquals(R.layout.set_carrier, step.getIntent().getIntExtra("layout", 0));
        click(step, R.id.wiz5_btn1);
        // The carrier step's first button returns to the area step.
        assertEquals(R.layout.set_area, next(step).getIntExtra("layout", 0)); // Back
        click(step, R.id.wiz5_radio2);
        step = go(step, R.id.wiz5_btn2);                           // set_end
        click(step, R.id.wiz_end);
        assertEquals(rakuden.class.getName(), target(next(step)));
        // Each step stores its own key, and the Japan area also fills the first two SOS numbers.
        assertPrefs("name", "Hanako", "gender", "Female", "blood1", "AB", "blood2", "Rh-", "birth", "1950/3/5",
                "number", "0312345678", "area", "ja", "sos", "110", "sos2", "119", "carrier", step.getString(R.string.carrier2));
    }

    @Test
    public void profileShowsStoredValuesAndEditsInWizard() {
        App.prefs().edit().putString("name", "Taro").putString("gender", "Male").putString("blood1", "O")
                .putString("blood2", "Rh+").putString("birth", "1948/1/2").putString("number", "0311112222")
                .putString("carrier", "au").putString("language", "de").putString("area", "ph").commit();
        Activity prof = go(menuSet(), R.id.btn_set3);
        int[] ids = {R.id.prof1, R.id.prof2, R.id.prof8, R.id.prof3, R.id.prof4, R.id.prof5, R.id.prof6, R.id.prof7};
        // The profile joins the two blood fields into one line and shows language and area as
        // labels, with de shown as lang10 and ph as area10.
        String[] shown = {"Taro", "Male", "Type O Rh+", "1948/1/2", "0311112222", "au",
                prof.getString(R.string.lang10), prof.getString(R.string.area10)};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(prof, ids[i]));
        }
        assertFalse(shown(prof, R.id.upd_badge2)); // home's long press cleared it
        click(prof, R.id.prof_edit);
        Intent edit = next(prof);
        assertEquals(wizard.class.getName(), target(edit));
        assertEquals(R.layout.set_language, edit.getIntExtra("layout", 0));
    }

    @Test
    public void languageScreenChangeRestartsInLocale() {
        // Row 0 of conf9 is the language list; picking item 7 stores th and restarts at once, with
        // no OK button.
        PreferenceActivity conf = (PreferenceActivity) open(settings.class, "setmenu", R.xml.conf9);
        tapItem(conf.getListView(), 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(7);
        App.idle();
        assertPrefs("language", "th");
        assertRestart(conf, new Locale("th", "TH"));
    }

    @Test
    public void customToastShowsTextAtBottom() {
        customToast toast = new customToast(App.start());
        toast.set("Saved");
        toast.show();
        Toast shown = ShadowToast.getLatestToast();
        assertEquals("Saved", ((TextView) shown.getView().findViewById(R.id.toast_text)).getText().toString());
        assertEquals(Gravity.BOTTOM, shown.getGravity());
        // The custom toast sits at the bottom, raised by 100 pixels.
        assertEquals(100, shown.getYOffset());
    }

    @Test
    public void customDialogPreferenceCancelSetsOperation() {
        CustomDialogPreference pref = new CustomDialogPreference(App.start(), Robolectric.buildAttributeSet().build());
        // The preference has no positive button, and only the cancel button changes its operation,
        // from 0 to 1.
        assertNull(pref.getPositiveButtonText());
        View dialog = pref.onCreateDialogView();
        for (int id : new int[] {R.id.btn_change, R.id.btn_delete, R.id.btn_test}) {
            dialog.findViewById(id).performClick();
        }
        assertEquals(0, pref.getOperation());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals(1, pref.getOperation());
    }

    @Test
    public void wizardAreaPreselectsStoredCodeAndOtherCountriesEnd() {
        App.prefs().edit().putString("area", "de").commit();
        Activity area = step(R.layout.set_area);
        // The stored code de pre-checks radio button 12, and confirming goes to the end step and
        // writes three SOS numbers.
        assertEquals(R.id.wiz7_radio12, checked(area, R.id.rg_aera));
        click(area, R.id.wiz7_btn2);
        assertEquals(R.layout.set_end, next(area).getIntExtra("layout", 0));
        assertPrefs("area", "de", "sos", "112", "sos2", "110", "sos3", "116117");
    }

    @Test
    public void wizardNoPickFallsBackToLastEntries() {
        // With every radio group cleared, each step falls back to its last entry: Not set for
        // gender and blood, carrier4 for the carrier, and auto for the area with only the first
        // SOS number filled.
        Activity gender = step(R.layout.set_gender);
        clear(gender, R.id.rg_gender);
        click(gender, R.id.wiz2_btn2);
        Activity blood = step(R.layout.set_blood);
        clear(blood, R.id.rg_blood1);
        clear(blood, R.id.rg_blood2);
        click(blood, R.id.wiz8_btn2);
        Activity carrier = step(R.layout.set_carrier);
        clear(carrier, R.id.rg_carrier);
        click(carrier, R.id.wiz5_btn2);
        assertEquals(R.layout.set_end, next(carrier).getIntExtra("layout", 0));
        Activity area = step(R.layout.set_area);
        assertEquals(R.id.wiz7_radio0, checked(area, R.id.rg_aera));
        click(area, R.id.wiz7_btn2);
        assertEquals(R.layout.set_end, next(area).getIntExtra("layout", 0));
        assertPrefs("gender", "Not set", "blood1", "Not set", "blood2", "Not set", "carrier", area.getString(R.string.carrier4),
                "area", "auto", "sos", "112");
    }

    @Test
    public void profileConvertsCodesToLabelsAndShowsBadgeOnce() {
        App.prefs().edit().putString("blood1", "Not set").putString("blood2", "Not set").putString("language", "auto")
                .putString("area", "auto").putString("gender", "xx").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), myprofile.class);
        Activity prof = App.open(intent);
        // Two Not set blood fields show as Not set with a trailing space, auto shows as the lang0
        // and area0 labels, and an unknown gender code is shown as it stands.
        assertEquals("Not set ", text(prof, R.id.prof8));
        assertEquals(prof.getString(R.string.lang0), text(prof, R.id.prof6));
        assertEquals(prof.getString(R.string.area0), text(prof, R.id.prof7));
        assertEquals("xx", text(prof, R.id.prof2));
        assertTrue(shown(prof, R.id.upd_badge2));
        // The badge shows only on the first profile opening; a second opening hides it.
        assertFalse(shown(App.open(intent), R.id.upd_badge2));
    }

    @Test
    public void helpPagesShowTitleImageAndButtonsAndBackReturns() {
        int[] titles = {R.string.help_title_beginner, R.string.help_title_tel, R.string.help_title_sos, R.string.help_title_app,
                R.string.help_title_mail, R.string.help_title_mimamori, R.string.help_title_color, R.string.help_title1,
                R.string.help_title2, R.string.help_title};
        // One entry per help page, in page order; 0 means the page hides its image.
        int[] images = {R.drawable.help_home, R.drawable.help_tel, R.drawable.help_sos, R.drawable.help_app,
                R.drawable.help_mail, 0, R.drawable.help_color, 0, 0, 0};
        Activity list = go(menuSet(), R.id.btn_set6);            // home, Settings (hold), Help
        tapItem(list, 0);
        Activity page = App.follow(list);
        for (int i = 0; i < titles.length; i++) {
            assertEquals(page.getString(titles[i]), text(page, R.id.help_title1));
            ImageView img = (ImageView) page.findViewById(R.id.help_img1);
            assertEquals("page " + i, images[i] != 0, shown(page, R.id.help_img1));
            if (images[i] != 0) {
                assertEquals(images[i], shadowOf(img.getDrawable()).getCreatedFromResId());
            }
            // Only page 0 shows the video button, only page 8 the uninstall button, only page 9
            // the about and menu buttons, and page 9 has no next button.
            assertEquals(i == 0, shown(page, R.id.btn_video));
            assertEquals(i == 8, shown(page, R.id.btn_uninstall));
            assertEquals(i == 9, shown(page, R.id.btn_about1) && shown(page, R.id.btn_about2) && shown(page, R.id.help_gotomenu));
            assertEquals(i != 9, shown(page, R.id.help_next));
            if (i < 9) {
                page = go(page, R.id.help_next);
            }
        }
        assertEquals(page.getString(R.string.help), text(page, R.id.help1));
        click(page, R.id.help_back);
        // The back button starts an intent whose id extra is 8.
        assertEquals(8, next(page).getIntExtra("id", 0));
        // Back from a help page starts a new help list, and Back from that list returns to the
        // settings menu layout.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        list = App.follow(page);                                   // a new list
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent back = next(list);
        assertEquals(menu.class.getName(), target(back));
        assertEquals(R.layout.menu_set, back.getIntExtra("layout", 0));
    }
}
