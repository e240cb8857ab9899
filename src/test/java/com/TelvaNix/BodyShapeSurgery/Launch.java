/*
 * A Robolectric test that starts MainActivity through a launcher intent and lets the main looper
 * finish pending work. It then draws the decor view into a bitmap, saves it as a PNG at
 * target/home.png and prints that path.
 */
package com.TelvaNix.BodyShapeSurgery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.TelvaNix.BodyShapeSurgery.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: Robolectric, the Android host here, opens MainActivity as a phone's launcher does and
 * its window is drawn into target/home.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.TelvaNix.BodyShapeSurgery", MainActivity.class.getName());
        // setup drives create, start, post-create, resume and visible. The bundle is null, so
        // onCreate adds the home fragment.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs tasks posted during startup, such as fragment transactions, before the window is
        // drawn.
        ShadowLooper.idleMainLooper();
        View window = activity.getWindow().getDecorView();
        // The window's size comes from Robolectric's simulated screen. The test only fails if
        // drawing or writing the file throws.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/home.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The home screen is drawn in " + file);
    }
}
