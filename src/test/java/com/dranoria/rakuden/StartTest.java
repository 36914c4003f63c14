/*
 * Robolectric tests of the home activity and the first-start flow. Each test that needs a setting
 * writes it with commit() before App.start(), so the activity reads it while it is created. The
 * tests cover the clock text, with its year, month and rokuyo, and the slot button labels. They
 * also cover how a battery broadcast drives the percentage, the gauge width and the gauge frame,
 * and how the ticker scrolls by itself. Further tests check that only the first launch opens the
 * wizard and that QReki.RokuYo gives the right names for fixed dates.
 */
package com.dranoria.rakuden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void homeShowsClockWithRokuyoAndSlotLabels() {
        App.prefs().edit().putString("language", "ja").commit();
        Activity home = App.start();
        Calendar now = Calendar.getInstance();
        String clock = ((TextView) home.findViewById(R.id.digitalClock)).getText().toString();
        // Calendar.MONTH counts from 0, so for March it gives 2, and 2 + 1 makes "3月".
        assertTrue(clock, clock.contains(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月"));
        // The expected name comes from QReki itself, so this checks only that it is shown;
        // rokuyoFollowsOldCalendar checks the values.
        assertTrue(clock, clock.contains(QReki.RokuYo(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE))));
        assertEquals(home.getString(R.string.btn_app1), ((Button) home.findViewById(R.id.btn_app1)).getText().toString());
        assertEquals(home.getString(R.string.btn_app12), ((Button) home.findViewById(R.id.btn_app12)).getText().toString());
    }

    @Test
    public void batteryBroadcastSetsGauge() {
        Activity home = App.start();
        TextView remain = (TextView) home.findViewById(R.id.battery_remain);
        android.view.View gauge = home.findViewById(R.id.lb_battery);
        // The expected gauge width is (width - 40) * level / 100 with integer division; for a
        // 320-pixel display at 55% that is 280 * 55 / 100 = 154.
        int width = home.getWindowManager().getDefaultDisplay().getWidth();

        home.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 55));
        // The broadcast reaches the receiver through the main looper, so the looper must run
        // before the views are checked.
        App.idle();
        assertEquals("55%", remain.getText().toString());
        assertEquals((width - 40) * 55 / 100, gauge.getLayoutParams().width);
        assertEquals(R.drawable.battery_frame, shadowOf(gauge.getBackground()).getCreatedFromResId());

        home.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 20));
        App.idle();
        assertEquals("20%", remain.getText().toString());
        // At 20% the gauge must use the battery_frame_r frame, and at 55% the plain one; the level
        // where it switches is not pinned down here.
        assertEquals(R.drawable.battery_frame_r, shadowOf(gauge.getBackground()).getCreatedFromResId());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the text as drawn, so that it overflows the ticker
    public void tickerScrollsByItselfWhenHomeShowsText() {
        // With home set to "1", the ticker is shown and the battery panel is gone, as the next
        // asserts require.
        App.prefs().edit().putString("home", "1").commit();
        Activity home = App.start();
        android.view.View ticker = home.findViewById(R.id.Scroll_TextView);
        assertEquals(android.view.View.VISIBLE, ticker.getVisibility());
        assertEquals(android.view.View.GONE, home.findViewById(R.id.battery).getVisibility());
        // Moving the looper clock on by one second runs the delayed tasks, so a scroll above 0
        // shows that the ticker moved with no touch.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(ticker.getScrollY() > 0);
    }

    @Test
    public void firstStartOpensWizardOnce() {
        Intent first = shadowOf(App.launch()).getNextStartedActivity();
        assertEquals(wizard.class.getName(), first.getComponent().getClassName());
        assertEquals(R.layout.set_language, first.getIntExtra("layout", 0));
        // The second launch must start nothing, so state kept after the first launch stops the
        // wizard from opening again.
        assertNull(shadowOf(App.launch()).getNextStartedActivity());
    }

    @Test
    public void rokuyoFollowsOldCalendar() {
        // RokuYo takes a month that counts from 1. Each trailing comment gives the old-calendar
        // date, and every expected name fits (old month + old day) mod 6, where 0 is 大安, 1 is 赤口,
        // 2 is 先勝, 3 is 友引 and 4 is 先負. For example 11/20 gives 31 mod 6 = 1, which is 赤口. A leap
        // month uses its own number, so leap 2/1 gives 3, which is 友引.
        assertEquals("赤口", QReki.RokuYo(2024, 1, 1));   // 11/20
        assertEquals("先勝", QReki.RokuYo(2024, 2, 10));  // 1/1, new year
        assertEquals("先勝", QReki.RokuYo(2026, 12, 17)); // 11/9
        assertEquals("友引", QReki.RokuYo(2023, 3, 22));  // leap 2/1
        assertEquals("先負", QReki.RokuYo(2023, 4, 20));  // 3/1
    }
}
