/*
 * Starts the app the way a launcher would and prints what a person would first see. It asks the
 * package manager for the launch intent and builds the activity that intent names. It checks that
 * the first activity started asks for the set_language layout. It then lets pending work run,
 * draws the whole window into target/home.png and prints every visible, non-empty text in the view
 * tree.
 */
package com.dranoria.rakuden;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: starts the launcher activity as Android does, then shows the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // If the manifest declares no launcher activity this gives null, and the next statement
        // fails with a NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dranoria.rakuden");
        // setup() takes the activity through create, start and resume and makes it visible, so any
        // activity it starts is recorded by its shadow.
        Activity home = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // This takes the recorded intent off the queue, and gives null if none was started, so the
        // print below needs a first start.
        Intent first = shadowOf(home).getNextStartedActivity();
        // When the extra is missing, getIntExtra gives 0, and getResourceEntryName(0) throws
        // before the assert is reached.
        System.out.println("First start opens " + first.getComponent().getShortClassName() + " at "
                + home.getResources().getResourceEntryName(first.getIntExtra("layout", 0)));
        assertEquals(R.layout.set_language, first.getIntExtra("layout", 0));

        // Running the queued main-looper tasks completes layout, so the decor view has a non-zero
        // size; createBitmap rejects a width or height of 0.
        shadowOf(Looper.getMainLooper()).idle();
        View root = home.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and opening the stream fails if target
        // does not exist.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        printTexts(root);
    }

    /**
     * Walks the tree depth-first in child order, parent first. Buttons are TextViews, so their
     * labels print too, and line breaks become spaces so each text stays on one line.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
