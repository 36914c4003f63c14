/*
 * Robolectric tests of the emergency mail and of the mail settings screen. setUp registers an
 * account with a cached OAuth2 token, stores its address as "gmail" and starts a local SMTP server
 * that collects what is sent; tearDown stops it. The mail tests follow home to MailSend to
 * OAuth2GoogleActivity, answer the account chooser through signIn, pass the result back by hand,
 * then poll with await until a toast marks the end of the send. The settings tests reach conf8
 * through openConf8 and work on its preferences by key with click, find and ok.
 */
package com.dranoria.rakuden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import com.dranoria.rakuden.pro.monitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.subethamail.wiser.Wiser;
import org.subethamail.wiser.WiserMessage;

import stub.MailServer;

@RunWith(RobolectricTestRunner.class)
public class MailTest {
    private static final String GMAIL = "me@gmail.com";
    private final Context app = RuntimeEnvironment.getApplication();
    private MailServer server;

    @Before
    public void setUp() throws Exception {
        Account account = new Account(GMAIL, "com.google");
        shadowOf(AccountManager.get(app)).addAccount(account);
        // The token type is "oauth2:" plus SCOPE, so the account manager can hand out "tok"
        // without asking; the first test checks that it is stored as "token".
        AccountManager.get(app).setAuthToken(account, "oauth2:" + OAuth2GoogleActivity.SCOPE, "tok");
        App.prefs().edit().putString("gmail", GMAIL).commit();
        server = new MailServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void longPressOnHomeMailsTheFilledAddresses() throws Exception {
        App.prefs().edit().putString("mailto1", "a@example.com").putString("mailto3", "c@example.com").commit();
        List<WiserMessage> mails = sendFromHome();
        assertEquals(app.getString(R.string.mail_finish), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("a@example.com", "c@example.com"), receivers(mails));
        assertEquals(GMAIL, mails.get(0).getEnvelopeSender());
        assertEquals(GMAIL, mails.get(0).getMimeMessage().getSender().toString());
        assertEquals(app.getString(R.string.mail_sub), mails.get(0).getMimeMessage().getSubject());
        assertEquals(app.getString(R.string.mail_body), mails.get(0).getMimeMessage().getContent().toString().trim());
        assertEquals("tok", App.prefs().getString("token", ""));
        // The send must close its SMTP connection; await polls until the server counts none open.
        await(() -> openConnections() == 0); // the send closes its connection
    }

    @Test
    public void lastMailtoAloneIsTheOnlyRecipient() throws Exception {
        // With only mailto5 filled, the joined list must not gain a leading comma, and that one
        // address is the only receiver.
        App.prefs().edit().putString("mailto5", "e@example.com").commit();
        assertEquals(Arrays.asList("e@example.com"), receivers(sendFromHome()));
    }

    @Test
    public void noAccessTokenSendsNothing() throws Exception {
        // With the cached token invalidated, the sign-in activity ends with RESULT_CANCELED and
        // nothing reaches the server.
        AccountManager.get(app).invalidateAuthToken("com.google", "tok");
        App.prefs().edit().putString("mailto1", "a@example.com").commit();
        Activity home = App.start();
        home.findViewById(R.id.btn_top5).performLongClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(signIn(App.follow(home))).getResultCode());
        assertTrue(server.messages().isEmpty());
    }

    @Test
    public void noRecipientFailsWithMailException() throws Exception {
        // With no mailto set, the recipient list is empty, no message arrives and the exception
        // toast is shown.
        assertTrue(sendFromHome().isEmpty());
        assertEquals(app.getString(R.string.mail_exception), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gmailMenuTestSendsChangesAndDeletes() throws Exception {
        App.prefs().edit().putString("mailto2", "b@example.com").commit();
        Activity conf8 = openConf8();
        assertEquals("  " + GMAIL, find(conf8, "gmail").getSummary().toString());
        click(conf8, "gmail");
        // In the gmail dialog, item 2 sends the test mail and conf8 finishes, item 0 edits the
        // address and item 1 deletes the account.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertTrue(conf8.isFinishing());
        signIn(App.follow(conf8));
        WiserMessage mail = awaitMail().get(0);
        assertEquals(app.getString(R.string.mail_test_finish), ShadowToast.getTextOfLatestToast());
        assertEquals("b@example.com", mail.getEnvelopeReceiver());
        assertEquals(app.getString(R.string.mail_sub_test), mail.getMimeMessage().getSubject());
        assertEquals(app.getString(R.string.mail_body_test), mail.getMimeMessage().getContent().toString().trim());

        conf8 = openConf8();
        click(conf8, "gmail");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) edit.findViewById(R.id.edit1)).setText("new@gmail.com");
        ok(edit);
        assertEquals("new@gmail.com", App.prefs().getString("gmail", ""));
        // After an edit, conf8 starts again with conf8 as its setmenu extra.
        assertEquals(R.xml.conf8, shadowOf(conf8).getNextStartedActivity().getIntExtra("setmenu", 0));

        conf8 = openConf8();
        click(conf8, "gmail");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Activity mailSend = App.follow(conf8);
        // Deletion needs no chooser, so the sign-in activity is opened straight from MailSend's
        // request; it finishes at once after clearing gmail and token to "".
        Activity oauth = App.open(shadowOf(mailSend).getNextStartedActivityForResult().intent);
        assertTrue(oauth.isFinishing());
        assertEquals("", App.prefs().getString("gmail", null));
        assertEquals("", App.prefs().getString("token", null));
        assertEquals(app.getString(R.string.mail_set_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(R.xml.conf8, shadowOf(oauth).getNextStartedActivity().getIntExtra("setmenu", 0));
    }

    @Test
    public void mailtoPickedFromContactsIsStoredAndDeleted() {
        App.prefs().edit().putString("mailto1", "a@example.com").commit();
        Activity conf8 = openConf8();
        assertEquals("  a@example.com", find(conf8, "mailto1").getSummary().toString());
        click(conf8, "mailto2");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        ShadowActivity.IntentForResult pick = shadowOf(conf8).getNextStartedActivityForResult();
        // Item 0 and OK start the contact email picker with request code 102.
        assertEquals(102, pick.requestCode);
        Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_URI, "7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Email.DATA, ContactsContract.Contacts.DISPLAY_NAME));
        cursor.setResults(new Object[][] {{"b@example.com", "Hanako"}});
        // The picked URI answers with the email address and display name, which are stored as
        // mailto2 and mailto2_name.
        shadowOf(conf8.getContentResolver()).setCursor(uri, cursor);
        shadowOf(conf8).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("b@example.com", App.prefs().getString("mailto2", ""));
        assertEquals("Hanako", App.prefs().getString("mailto2_name", ""));

        click(conf8, "mailto1");
        // Item 2 clears the address, leaving a summary of two spaces.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("", App.prefs().getString("mailto1", null));
        assertEquals("  ", find(conf8, "mailto1").getSummary().toString());
    }

    @Test
    public void mimamoriOnStartsMonitorAndOffStopsIt() {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager sensors = shadowOf(sm);
        // An accelerometer is added so that the monitor service has a sensor to register on.
        sensors.addSensor(accel);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Activity conf8 = openConf8();
        chooseMimamori(conf8, 0);
        // Item 0 posts a notification with id R.string.hello whose intent reopens conf8, starts
        // home and starts the monitor service.
        Notification n = shadowOf(nm).getNotification(R.string.hello);
        assertEquals(R.xml.conf8, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("setmenu", 0));
        assertEquals(rakuden.class.getName(), shadowOf(conf8).getNextStartedActivity().getComponent().getClassName());
        Intent started = shadowOf(conf8).getNextStartedService();
        assertEquals(monitor.class.getName(), started.getComponent().getClassName());
        // The service is built from the started intent; create and startCommand let it register
        // its listener before the event is sent.
        ServiceController<monitor> service = Robolectric.buildService(monitor.class, started).create().startCommand(0, 1);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accel)
                .setValues(new float[] {1f, 2f, 3f}).build());
        // The event values x=1, y=2, z=3 are stored as sensor_x and sensor_z.
        assertEquals(3f, App.prefs().getFloat("sensor_z", 0), 0f);
        assertEquals(1f, App.prefs().getFloat("sensor_x", 0), 0f);

        // Item 1 removes the notification and stops the service; destroying it must unregister the
        // listener.
        chooseMimamori(conf8, 1);
        assertNull(shadowOf(nm).getNotification(R.string.hello));
        assertEquals(monitor.class.getName(), shadowOf(conf8).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertFalse(sensors.hasListener(service.get()));
    }

    @Test
    public void stopTimesAreStoredAsTwoDigitHourColonMinute() {
        // "07:30" opens the picker at 7:30 in 24-hour view; 9:05 is stored zero-padded as "09:05",
        // and 23:00 as "23:00".
        App.prefs().edit().putString("mimamori_stop1", "07:30").commit();
        Activity conf8 = openConf8();
        click(conf8, "mimamori_stop1");
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(7, shadowOf(picker).getHourOfDay());
        assertEquals(30, shadowOf(picker).getMinute());
        assertTrue(shadowOf(picker).getIs24HourView());
        picker.updateTime(9, 5);
        ok(picker);
        assertEquals("09:05", App.prefs().getString("mimamori_stop1", null));

        click(conf8, "mimamori_stop2");
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(23, 0);
        ok(picker);
        assertEquals("23:00", App.prefs().getString("mimamori_stop2", null));
    }

    /** Home's long press on the emergency button, through sign-in, until the send has ended. */
    private List<WiserMessage> sendFromHome() throws Exception {
        // Resetting the toasts lets awaitMail wait for this send's toast, not one left by an
        // earlier send; clearing the messages lets the result hold only this send.
        ShadowToast.reset();
        server.messages().clear();
        Activity home = App.start();
        home.findViewById(R.id.btn_top5).performLongClick();
        signIn(App.follow(home));
        return awaitMail();
    }

    /** Answers the account chooser of the OAuth2GoogleActivity that MailSend started, and hands its result on. */
    private Activity signIn(Activity mailSend) throws Exception {
        Intent oauthIntent = shadowOf(mailSend).getNextStartedActivityForResult().intent;
        Activity oauth = App.open(oauthIntent);
        // The sign-in activity asks for an account through a chooser; answering with the stored
        // address lets it fetch the token.
        Intent chooser = shadowOf(oauth).getNextStartedActivityForResult().intent;
        shadowOf(oauth).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, GMAIL));
        // The token fetch may finish later, so the test polls until the sign-in activity finishes.
        await(oauth::isFinishing);
        // The sign-in result is handed to MailSend's onActivityResult by hand, which is where the
        // recipients are joined and the mail is sent.
        shadowOf(mailSend).receiveResult(oauthIntent, shadowOf(oauth).getResultCode(), shadowOf(oauth).getResultIntent());
        return oauth;
    }

    private List<WiserMessage> awaitMail() throws Exception {
        // A toast appears when the send ends, either with success or with the exception message,
        // so it is the sign to read the server.
        await(() -> ShadowToast.getLatestToast() != null);
        return server.messages();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds, idling the main looper each round so
        // posted work can run; the final assertion fails if the condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            App.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Connections that the mail server still holds open. */
    private int openConnections() {
        Wiser wiser = ReflectionHelpers.getField(server, "wiser");
        // Reads the count through reflection on Wiser's internal server thread.
        return ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(wiser.getServer(), "serverThread"), "getNumberOfConnections");
    }

    private static List<String> receivers(List<WiserMessage> mails) {
        List<String> to = new ArrayList<>();
        for (WiserMessage m : mails) {
            to.add(m.getEnvelopeReceiver());
        }
        return to;
    }

    /** Home → settings menu (long press) → setting list (long press) → its "Mail" item. */
    private static Activity openConf8() {
        Activity home = App.start();
        home.findViewById(R.id.btn_top7).performLongClick();
        Activity menu = App.follow(home);
        menu.findViewById(R.id.btn_set1).performLongClick();
        Activity setting = App.follow(menu);
        // Position 5 of the setting list opens the conf8 screen.
        shadowOf((ListView) setting.findViewById(R.id.custom_list)).performItemClick(5);
        return App.follow(setting);
    }

    private static Preference find(Activity conf8, String key) {
        return ((PreferenceActivity) conf8).findPreference(key);
    }

    private static void click(Activity conf8, String key) {
        ListView list = ((PreferenceActivity) conf8).getListView();
        // Clicks each list position whose preference has the key, then idles so dialogs can
        // appear.
        for (int i = 0; i < list.getCount(); i++) {
            if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
                shadowOf(list).performItemClick(i);
            }
        }
        App.idle();
    }

    private static void ok(AlertDialog dialog) {
        // The positive button confirms alert and time picker dialogs alike.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
    }

    private static void chooseMimamori(Activity conf8, int item) {
        // The mimamori dialog: item 0 turns it on, item 1 turns it off.
        click(conf8, "mimamori");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        App.idle();
    }
}
