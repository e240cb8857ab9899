/*
 * Tests the editor on a 90 by 120 photo whose middle third is a white figure on blue. Each tool is
 * chosen from the bottom bar and its markers or shapes are placed by synthetic touches. btnStart
 * turns the placement into photo-pixel fields, and the slider released at its end builds a preview
 * off the main thread. Results are measured by counting white pixels in row 60.
 */
package com.TelvaNix.BodyShapeSurgery.ui;

import static com.TelvaNix.BodyShapeSurgery.Screens.click;
import static com.TelvaNix.BodyShapeSurgery.Screens.current;
import static com.TelvaNix.BodyShapeSurgery.Screens.idle;
import static com.TelvaNix.BodyShapeSurgery.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.TelvaNix.BodyShapeSurgery.R;
import com.TelvaNix.BodyShapeSurgery.Screens;
import com.TelvaNix.BodyShapeSurgery.component.OvalView;
import com.TelvaNix.BodyShapeSurgery.component.WaistView;
import com.TelvaNix.BodyShapeSurgery.utility.ImageUtility;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;
    private MainFragment editor;

    @Before
    public void openEditor() throws Exception {
        activity = Screens.openEditor(Screens.photo(folder.getRoot(), 90, 120));
        editor = (MainFragment) current(activity);
    }

    private Bitmap shown() {
        // Assumes the image view holds a BitmapDrawable; the tests tell the original from a
        // preview by bitmap identity.
        return ((BitmapDrawable) editor.imageView.getDrawable()).getBitmap();
    }

    /**
     * Releases the slider at its end and waits for the preview.
     */
    private void releaseSliderAtItsEnd() throws InterruptedException {
        // Down and up at x equal to the bar's width put the thumb at its maximum.
        touch(editor.seekBar, MotionEvent.ACTION_DOWN, editor.seekBar.getWidth(), 1);
        touch(editor.seekBar, MotionEvent.ACTION_UP, editor.seekBar.getWidth(), 1);
        // The bar stays disabled while the preview is built, so its return to enabled marks the
        // preview as done.
        Screens.await(editor.seekBar::isEnabled);
        assertEquals(editor.seekBar.getMax(), editor.seekBar.getProgress());
    }

    private static int whitesInRow(Bitmap bitmap, int y) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            // White has high red and blue while the blue ground has low red, so these thresholds
            // count the figure despite JPEG drift. Row 60 starts at about 30.
            if (Color.red(bitmap.getPixel(x, y)) > 128 && Color.blue(bitmap.getPixel(x, y)) > 128) count++;
        }
        return count;
    }

    @Test
    public void waistEditIsPreviewedComparedKeptAndSaved() throws Exception {
        Bitmap original = shown();
        int figureWidth = whitesInRow(original, 60);
        click(activity, R.id.tab_waist);
        assertEquals(View.VISIBLE, editor.waistView.getVisibility());
        click(activity, R.id.btnStart);
        releaseSliderAtItsEnd();
        Bitmap preview = shown();
        assertNotSame(original, preview);
        // A waist edit at full strength narrows the figure in row 60 by more than 4 pixels, in a
        // new bitmap.
        assertTrue(whitesInRow(preview, 60) < figureWidth - 4);

        touch(editor.imgCompare, MotionEvent.ACTION_DOWN, 1, 1);
        assertSame(original, shown());
        touch(editor.imgCompare, MotionEvent.ACTION_UP, 1, 1);
        assertSame(preview, shown());

        // The first done only closes the tool and returns to the bottom bar. The second saves into
        // the app folder and opens the done screen.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        assertEquals(View.VISIBLE, editor.bottomBar.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_done);
        idle();
        DoneFragment done = (DoneFragment) current(activity);
        File saved = new File(done.getArguments().getString("new_url"));
        assertEquals(ImageUtility.getInstance().getFileDirectory(), saved.getParentFile());
        Bitmap decoded = BitmapFactory.decodeFile(saved.getPath());
        assertTrue(whitesInRow(decoded, 60) < figureWidth - 4);

        // Back on the editor, the bar shows Waist again and the restored selection edits nothing.
        activity.onBackPressed();
        idle();
        editor = (MainFragment) current(activity);
        assertTrue(editor.bottomBar.findViewById(R.id.tab_waist).isSelected());
        assertEquals(View.VISIBLE, editor.bottomBar.getVisibility());
    }

    @Test
    public void aPreviewStillLoadingWhenBackIsPressedIsDropped() throws Exception {
        Bitmap original = shown();
        click(activity, R.id.tab_waist);
        click(activity, R.id.btnStart);
        touch(editor.seekBar, MotionEvent.ACTION_DOWN, editor.seekBar.getWidth(), 1);
        touch(editor.seekBar, MotionEvent.ACTION_UP, editor.seekBar.getWidth(), 1);
        activity.onBackPressed();
        // The spinner hiding marks the dropped load as finished; the image must still be the
        // original and the bar usable.
        Screens.await(() -> editor.progressBar.getVisibility() == View.GONE);
        assertSame(original, shown());
        assertTrue(editor.seekBar.isEnabled());
        // The slider previews again.
        click(activity, R.id.btnStart);
        releaseSliderAtItsEnd();
        assertNotSame(original, shown());
    }

    @Test
    public void heightMarkersDraggedSetTheLinesThatAreStretched() throws Exception {
        click(activity, R.id.tab_height);
        assertEquals(View.VISIBLE, editor.viewHip.getVisibility());
        float imageHeight = editor.imageView.getHeight();
        // Marker positions are in view pixels, and the ankle marker starts flush with the image
        // bottom.
        assertEquals(imageHeight - editor.viewAnkle.getHeight(), editor.viewAnkle.getTranslationY(), 0.5f);

        touch(editor.viewHip, MotionEvent.ACTION_DOWN, 5, 10);
        touch(editor.viewHip, MotionEvent.ACTION_MOVE, 5, 10 + imageHeight / 2);
        assertEquals(imageHeight / 2, editor.viewHip.getTranslationY(), 0.5f);
        touch(editor.viewAnkle, MotionEvent.ACTION_DOWN, 5, 10);
        touch(editor.viewAnkle, MotionEvent.ACTION_MOVE, 5, 10 + imageHeight);
        assertEquals(imageHeight - editor.viewAnkle.getHeight(), editor.viewAnkle.getTranslationY(), 0.5f);

        click(activity, R.id.btnStart);
        float ratio = 120 / imageHeight;
        float line = editor.viewHip.getTranslationY() + editor.viewHip.getPaddingBottom();
        // hip is the marker's line, its translation plus its bottom padding, scaled to the
        // 120-pixel photo. If the view were 240 high with the line at 130, hip would be 65.
        assertEquals(line * ratio, editor.hip, 0.01f);
        releaseSliderAtItsEnd();
        Bitmap preview = shown();
        // The stretch makes the preview 8 pixels taller than the 120-pixel photo.
        assertEquals(128, preview.getHeight());
        assertEquals(shown().getPixel(45, (int) editor.hip - 2), preview.getPixel(45, (int) editor.hip - 2));

        // Back steps from the slider to the markers, to the tab bar, then home.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, editor.btnStart.getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, editor.bottomBar.getVisibility());
        activity.onBackPressed();
        idle();
        assertTrue(current(activity) instanceof HomeFragment);
    }

    @Test
    public void waistShapeMovedAndPinchedIsTheRegionEdited() {
        click(activity, R.id.tab_hip);
        WaistView shape = editor.waistView;
        float cx = shape.getWidth() / 2f;
        float cy = shape.getHeight() / 2f;
        touch(shape, MotionEvent.ACTION_DOWN, cx, cy);
        touch(shape, MotionEvent.ACTION_MOVE, cx + 20, cy);
        // A 20-pixel drag moves the shape by 10.
        assertEquals(10, shape.getTranslationX(), 0.01f);
        // The second finger goes down at index 1, with the index encoded in the action. Spreading
        // the two fingers from 40 to 48 pixels apart, a factor of 1.2, leaves the scale at 0.6.
        touch(shape, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, cx + 40, cy);
        touch(shape, MotionEvent.ACTION_MOVE, cx, cy, cx + 48, cy);
        assertEquals(0.6f, shape.getScaleX(), 0.001f);

        click(activity, R.id.btnStart);
        float ratio = 120f / editor.frameLayout.getHeight();
        // Scaled 0.6 about its centre, the shape's left edge sits 0.2 of its width in, plus its
        // translation. With width 100, translation 10 and ratio 0.5, x would be 15.
        assertEquals((0.2f * shape.getWidth() + shape.getTranslationX()) * ratio, shape.x, 1);
        // The shape was not moved vertically, so y is only the 0.2 inset; w is the scaled width,
        // and a one-pixel tolerance absorbs rounding.
        assertEquals(0.2f * shape.getHeight() * ratio, shape.y, 1);
        assertEquals(0.6f * shape.getWidth() * ratio, shape.w, 1);

        // Pulled far off, it stays over the image.
        click(activity, R.id.tab_hip);
        touch(shape, MotionEvent.ACTION_DOWN, cx, cy);
        touch(shape, MotionEvent.ACTION_MOVE, cx + 1000, cy);
        // The move is clamped at the 0.2 inset instead of following the finger's 1000 pixels.
        assertEquals(0.2f * shape.getWidth(), shape.getTranslationX(), 0.01f);
    }

    @Test
    public void ovalsTakeOnlyTouchesInsideTheirOvalAndGiveTheirRegions() {
        click(activity, R.id.tab_breast);
        OvalView left = editor.breastView1;
        // The left oval starts at a fifth of its size, shifted left by a quarter of the image
        // width.
        assertEquals(0.2f, left.getScaleX(), 0.001f);
        assertEquals(-editor.imageView.getWidth() / 4f, left.getTranslationX(), 0.01f);
        // A corner point lies outside the oval, so the view refuses the touch and dispatch returns
        // false; a touch at the centre is taken.
        assertFalse(touch(left, MotionEvent.ACTION_DOWN, 1, 1));
        float cx = left.getWidth() / 2f;
        float cy = left.getHeight() / 2f;
        assertTrue(touch(left, MotionEvent.ACTION_DOWN, cx, cy));
        touch(left, MotionEvent.ACTION_MOVE, cx, cy - 50);
        assertEquals(-10, left.getTranslationY(), 0.01f);

        click(activity, R.id.btnStart);
        float ratio = 120f / editor.frameLayout.getHeight();
        // At scale 0.2, the oval's edges sit 0.4 of its size in from the view's edges. So y is
        // that inset plus the -10 move, and the second oval's x is its inset plus its own
        // translation, both scaled to photo pixels.
        assertEquals((0.4f * left.getHeight() - 10) * ratio, left.y, 1);
        assertEquals((0.4f * left.getWidth() + editor.breastView2.getTranslationX()) * ratio, editor.breastView2.x, 1);
    }
}
