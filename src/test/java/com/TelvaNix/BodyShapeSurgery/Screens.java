/*
 * Drives the app through its real screens under Robolectric. start clears FileProvider's static
 * cache and resumes MainActivity. openEditor builds on it: it grants storage, taps the gallery
 * button and answers the pick with a file Uri. Most helpers end by running the main looper, so
 * fragment transactions and posted work finish before the caller asserts. await repeats that while
 * work on other threads completes.
 */
package com.TelvaNix.BodyShapeSurgery;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.TelvaNix.BodyShapeSurgery.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Drives the app as a user does: starts it, picks a photo, runs the main thread's queue.
 */
public final class Screens {
    private Screens() {
    }

    public static MainActivity start() {
        // Each test has its own folders, but FileProvider keeps the first test's in a static cache.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            // The field is private, so reflection is needed; any failure becomes an AssertionError
            // and stops the test at startup.
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what create and resume posted, such as the first fragment transaction.
        idle();
        return activity;
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Lets any fragment change or posted work the click queued finish before the caller looks.
        idle();
    }

    public static Fragment current(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.content_main);
    }

    /**
     * Runs the main thread's queue until the condition holds, for work done on other threads.
     */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 500 passes of 10 ms each, about five seconds, and each pass runs the main looper
        // so results posted from background threads get delivered.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Checked again after the loop, so a condition met on the last pass still succeeds.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /**
     * Whether a view shown in the tree, a message among them, has the text.
     */
    public static boolean shows(View view, String text) {
        // isShown is false if this view or any ancestor is not visible, so hidden text does not
        // count.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * The item of the action bar's menu, as the user sees it.
     */
    public static MenuItem menuItem(Activity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().findItem(id);
    }

    /**
     * Sends the view a touch event with one pointer at each (x, y) pair, in its own coordinates;
     * returns whether the view took it.
     */
    public static boolean touch(View view, int action, float... xy) {
        // Integer division drops an odd last value: (5, 10) gives one pointer with id 0, and two
        // pairs give ids 0 and 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // For ACTION_POINTER_DOWN the caller must encode the pointer index in the action; every
        // other field is zero, except the two precisions, which are one.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        boolean taken = view.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }

    /**
     * A photo: a white figure on a blue ground, written as a JPEG file.
     */
    public static File photo(File folder, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // Integer division: for 90 by 120, 30 × 120 white pixels go with stride 30 into columns 30
        // to 59 over the full height.
        bitmap.setPixels(whites(width / 3 * height), 0, width / 3, width / 3, 0, width / 3, height);
        File file = new File(folder, "photo_" + width + "x" + height + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy even at quality 100, so colours come back near, not equal, and readers
            // compare channels against thresholds.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    private static int[] whites(int count) {
        int[] pixels = new int[count];
        java.util.Arrays.fill(pixels, Color.WHITE);
        return pixels;
    }

    /**
     * Opens the editor with a photo picked from the gallery.
     */
    public static MainActivity openEditor(File photo) {
        // Granted first so the gallery button opens the picker without a permission request.
        grantStorage();
        MainActivity activity = start();
        click(activity, R.id.bGallery);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The pick is also queued as a plain started activity; taking it here keeps later
        // getNextStartedActivity checks to what the test itself causes.
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        return activity;
    }
}
