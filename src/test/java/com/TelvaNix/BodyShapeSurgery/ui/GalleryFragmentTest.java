/*
 * Tests the saved-work grid and the pager it opens. Setup inserts three media-store rows and
 * writes small JPEGs to the paths those rows report. It gives the files modified times that differ
 * from their index order, then waits for the grid to load all three. The tests check newest-first
 * order, paging, selection by long press, and delete with its confirmation. They also check the
 * effect of delete on files and media-store rows, and how back behaves while a cell is selected.
 */
package com.TelvaNix.BodyShapeSurgery.ui;

import static com.TelvaNix.BodyShapeSurgery.Screens.click;
import static com.TelvaNix.BodyShapeSurgery.Screens.current;
import static com.TelvaNix.BodyShapeSurgery.Screens.idle;
import static com.TelvaNix.BodyShapeSurgery.Screens.menuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.TelvaNix.BodyShapeSurgery.R;
import com.TelvaNix.BodyShapeSurgery.Screens;
import com.TelvaNix.BodyShapeSurgery.model.Gallery;
import com.TelvaNix.BodyShapeSurgery.utility.ImageUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {
    private MainActivity activity;
    private GalleryFragment gallery;
    /**
     * Saved oldest, newest, middle.
     */
    private final File[] saved = new File[3];

    /**
     * The media store's rows for the file.
     */
    private static int rows(ContentResolver resolver, File file) {
        // Only the count is used; the cursor closes on return.
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()}, null)) {
            return cursor.getCount();
        }
    }

    @Before
    public void openMyWorkWithThreeSaved() throws Exception {
        // Each is saved and known to the media store, as a scan leaves it.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The path each row gets is read back from its DATA column below.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/BodyShapeSurgery");
        for (int i = 0; i < 3; i++) {
            Uri row = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (Cursor cursor = resolver.query(row, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                cursor.moveToFirst();
                saved[i] = new File(cursor.getString(0));
            }
            // The grid lists this folder, so a row placed anywhere else would never appear.
            assertEquals(ImageUtility.getInstance().getFileDirectory(), saved[i].getParentFile());
            try (OutputStream out = new FileOutputStream(saved[i])) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            // Because the times are out of index order, the grid order 1, 2, 0 checked below can
            // only come from sorting by these times.
            saved[i].setLastModified(new long[]{1000000, 3000000, 2000000}[i]);
        }
        Screens.grantStorage();
        activity = Screens.start();
        click(activity, R.id.bCreations);
        gallery = (GalleryFragment) current(activity);
        // The grid fills from work on another thread, so await keeps the looper running until
        // three cells are laid out. cell depends on that, since only laid-out positions have
        // holders.
        Screens.await(() -> gallery.recyclerView.getChildCount() == 3);
    }

    private View cell(int position) {
        return gallery.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private String path(int position) {
        // Each cell's tag is its Gallery entry, which holds the image path.
        return ((Gallery) cell(position).getTag()).getImgPath();
    }

    @Test
    public void listsNewestFirstAndATapPagesFromThatImage() {
        assertEquals(saved[1].getPath(), path(0));
        assertEquals(saved[2].getPath(), path(1));
        assertEquals(saved[0].getPath(), path(2));

        // Tapping the middle cell opens the pager at item 1 over all three images.
        cell(1).performClick();
        idle();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        // A swipe to the left shows the next one.
        pager.beginFakeDrag();
        // A drag to the left by 60 percent of the width settles on item 2.
        pager.fakeDragBy(-0.6f * pager.getWidth());
        pager.endFakeDrag();
        idle();
        assertEquals(2, pager.getCurrentItem());
        // The pager's last child is taken as the page shown.
        View photo = pager.getChildAt(pager.getChildCount() - 1);
        photo.performClick();
        // A tap on the photo hides the action bar. A second tap brings it back once a second of
        // delayed main-thread work has run.
        assertFalse(activity.getSupportActionBar().isShowing());
        photo.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.getSupportActionBar().isShowing());

        activity.onBackPressed();
        idle();
        assertTrue(current(activity) instanceof GalleryFragment);
    }

    @Test
    public void aLongPressSelectsAndDeleteRemovesAfterTheConfirmation() {
        cell(0).performLongClick();
        // Cell 0 holds the newest file, saved[1]; selecting it shows its view_alpha overlay and
        // the delete item.
        assertEquals(View.VISIBLE, cell(0).findViewById(R.id.view_alpha).getVisibility());
        assertTrue(menuItem(activity, R.id.action_delete).isVisible());

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        // Cancelling the confirmation keeps both the file and its single media-store row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(saved[1].exists());
        assertEquals(1, rows(activity.getContentResolver(), saved[1]));

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming removes the file and its row and leaves the other files' rows. It also
        // shrinks the grid to two and ends the selection, which hides delete.
        assertFalse(saved[1].exists());
        assertEquals(2, gallery.recyclerView.getAdapter().getItemCount());
        assertEquals(0, rows(activity.getContentResolver(), saved[1]));
        assertEquals(1, rows(activity.getContentResolver(), saved[0]));
        assertFalse(menuItem(activity, R.id.action_delete).isVisible());
    }

    @Test
    public void backClearsTheSelectionFirstThenLeaves() {
        cell(2).performLongClick();
        activity.onBackPressed();
        idle();
        // The first back only clears the selection: it makes the overlay INVISIBLE and hides
        // delete while staying on the grid. The second back goes home.
        assertEquals(View.INVISIBLE, cell(2).findViewById(R.id.view_alpha).getVisibility());
        assertFalse(menuItem(activity, R.id.action_delete).isVisible());
        assertTrue(current(activity) instanceof GalleryFragment);

        activity.onBackPressed();
        idle();
        assertTrue(current(activity) instanceof HomeFragment);
    }
}
