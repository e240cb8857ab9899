/*
 * Tests ImageUtility's body-warping, decoding and saving methods under Robolectric, which supplies
 * android.graphics on the JVM. Each warp test draws a small synthetic bitmap with known pixels,
 * then calls one method three ways. With an amount of 0 it checks the output has the same pixels.
 * With a real amount it checks that chosen pixels changed colour the expected way. It also checks
 * that pixels outside the region are untouched.
 */
package com.TelvaNix.BodyShapeSurgery.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.TelvaNix.BodyShapeSurgery.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilityTest {
    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards, so the decoding
     * test's photo file never outlives that test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ImageUtility utility = ImageUtility.getInstance();

    /**
     * A white bitmap whose pixels at a distance from (cx, cy) below radius, or left of column
     * edge when radius is 0, are black.
     */
    private static Bitmap blackAndWhite(int width, int height, int edge, float cx, float cy, float radius) {
        // ARGB_8888 stores Color.BLACK and Color.WHITE exactly, so getPixel can be compared with
        // assertEquals.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // With radius 0 this is a vertical split. For example, edge 30 on a 100-wide
                // bitmap makes columns 0 to 29 black and 30 to 99 white.
                boolean black = radius > 0 ? Math.hypot(x - cx, y - cy) < radius : x < edge;
                bitmap.setPixel(x, y, black ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /**
     * The pixels outside the rectangle (x, y, w, h) are those of the source.
     */
    private static void assertSameOutside(Bitmap src, Bitmap result, int x, int y, int w, int h) {
        for (int py = 0; py < src.getHeight(); py++) {
            for (int px = 0; px < src.getWidth(); px++) {
                // The rectangle is half-open, so columns x to x+w-1 and rows y to y+h-1 are
                // skipped.
                if (px < x || px >= x + w || py < y || py >= y + h) {
                    assertEquals(src.getPixel(px, py), result.getPixel(px, py));
                }
            }
        }
    }

    @Test
    public void heightStretchesOnlyTheRowsBetweenHipAndAnkle() {
        Bitmap src = Bitmap.createBitmap(4, 30, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 4; x++) {
                // Red is y*8 and blue is 255-y*8, reaching 232 and 23 at y = 29. All 30 rows stay
                // in range and distinct, so a matching colour shows which source row a result row
                // came from.
                src.setPixel(x, y, Color.rgb(y * 8, 0, 255 - y * 8));
            }
        }
        assertTrue(utility.stretchBitmap(src, 0, 10, 10).sameAs(src));

        // The 10 rows between the top 10 and bottom 10 are stretched by 6, giving 30 + 6 = 36
        // rows.
        Bitmap result = utility.stretchBitmap(src, 6, 10, 10);
        assertEquals(36, result.getHeight());
        for (int y = 0; y < 10; y++) {
            assertEquals(src.getPixel(2, y), result.getPixel(2, y));
            // The bottom 10 rows move down by exactly the 6 added rows. For example, source row 29
            // becomes result row 35.
            assertEquals(src.getPixel(2, 29 - y), result.getPixel(2, 35 - y));
        }
        // The call leaves the source at its own height, so the result is a separate bitmap.
        assertEquals(30, src.getHeight());
        // Lines past the bitmap's edges are clipped to it.
        assertEquals(40, utility.stretchBitmap(src, 10, -5, -5).getHeight());
    }

    @Test
    public void waistPullsTheRegionInTowardItsCentreLine() {
        // Columns 0 to 29 are black, so the black/white boundary sits 20 pixels left of the
        // region's centre line.
        Bitmap src = blackAndWhite(100, 40, 30, 0, 0, 0);
        // The region reaches past both sides of the bitmap; its centre line is x = 50.
        assertTrue(utility.shrinkBitmapPixels(src, 0, -20, 10, 140, 20).sameAs(src));
        Bitmap result = utility.shrinkBitmapPixels(src, 15, -20, 10, 140, 20);
        assertEquals(Color.WHITE, src.getPixel(34, 20));
        // Pulling inward moves the boundary right, toward x = 50, past column 34.
        assertEquals(Color.BLACK, result.getPixel(34, 20));
        // The leftmost column stays black after the pull.
        assertEquals(Color.BLACK, result.getPixel(0, 20));
        assertSameOutside(src, result, 0, 10, 100, 20);
    }

    @Test
    public void hipPushesTheRegionOutFromItsCentreLine() {
        Bitmap src = blackAndWhite(100, 40, 30, 0, 0, 0);
        assertTrue(utility.extendBitmapPixels(src, 0, -20, 10, 140, 20).sameAs(src));
        Bitmap result = utility.extendBitmapPixels(src, 15, -20, 10, 140, 20);
        assertEquals(Color.BLACK, src.getPixel(26, 20));
        // Pushing outward moves the boundary left, away from x = 50, so column 26 turns white.
        assertEquals(Color.WHITE, result.getPixel(26, 20));
        assertEquals(Color.WHITE, result.getPixel(50, 20));
        assertSameOutside(src, result, 0, 10, 100, 20);
    }

    @Test
    public void breastEnlargesTheOvalAboutItsCentre() {
        // The disc centre falls between pixels. In row 20, hypot gives 2.55 at columns 18 and 23
        // (black) and 3.54 at columns 17 and 24 (white).
        Bitmap src = blackAndWhite(41, 41, 0, 20.5f, 20.5f, 3);
        assertTrue(utility.extendXYBitmapPixels(src, 0, 10, 10, 21, 21).sameAs(src));
        // Region (10, 10, 21, 21) is centred on the disc. The points checked lie 3.54 from the
        // centre on the right and bottom, and 4.53 on the left and top; the 0.5 offset causes that
        // difference.
        Bitmap result = utility.extendXYBitmapPixels(src, 8, 10, 10, 21, 21);
        for (int[] p : new int[][]{{24, 20}, {16, 20}, {20, 24}, {20, 16}}) {
            assertEquals(Color.WHITE, src.getPixel(p[0], p[1]));
            assertEquals(Color.BLACK, result.getPixel(p[0], p[1]));
        }
        assertSameOutside(src, result, 10, 10, 21, 21);
    }

    @Test
    public void decodingFitsALargePhotoAndKeepsASmallOne() throws Exception {
        File photo = Screens.photo(folder.getRoot(), 400, 300);
        // Fitting 400 by 300 into 100 by 100 keeps the 4:3 shape: width 100 and height 300 * 100 /
        // 400 = 75.
        Bitmap fitted = utility.getExactSizeBitmap(photo.getPath(), 100, 100, false);
        assertEquals(100, fitted.getWidth());
        assertEquals(75, fitted.getHeight());
        // Bounds larger than the photo leave it at 400 wide rather than scaling it up.
        Bitmap small = utility.getExactSizeBitmap(photo.getPath(), 1500, 1500, false);
        assertEquals(400, small.getWidth());
    }

    @Test
    public void eachSaveIsANewFileInTheSavedWorkFolder() {
        Bitmap bitmap = blackAndWhite(8, 8, 4, 0, 0, 0);
        String first = utility.saveBitmap(bitmap, null);
        String second = utility.saveBitmap(bitmap, null);
        assertNotEquals(first, second);
        assertEquals(utility.getFileDirectory(), new File(first).getParentFile());
        // A count of exactly 2 holds only if the save folder starts empty in this test.
        assertEquals(2, utility.getFileDirectory().listFiles().length);
    }
}
