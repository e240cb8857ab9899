/*
 * Checks that TrimBitmap crops a bitmap to the box around its drawn pixels, edges included, and
 * leaves a fully filled bitmap at full width.
 */
package com.TelvaNix.BodyShapeSurgery.baseclass;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void trimCropsToTheContentAndKeepsItsEdges() {
        Bitmap bitmap = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(2, 1, Color.RED);
        bitmap.setPixel(6, 5, Color.RED);
        // Bounds x 2 to 6 and y 1 to 5, inclusive, give 5 by 5 and move (6, 5) to (4, 4).
        Bitmap trimmed = BaseActivity.TrimBitmap(bitmap);
        assertEquals(5, trimmed.getWidth());
        assertEquals(5, trimmed.getHeight());
        assertEquals(Color.RED, trimmed.getPixel(4, 4));

        bitmap.eraseColor(Color.BLUE);
        assertEquals(10, BaseActivity.TrimBitmap(bitmap).getWidth());
    }
}
