/*
 * Tests the done screen reached by saving an unedited 90 by 120 photo from the editor. Each test
 * starts on that screen, with the saved file taken from the fragment's new_url argument. The tests
 * then check the app tabs, the share chooser, the before-and-after view with its save, and delete.
 * assertSends checks a sent intent by reading its stream Uri back through the content resolver and
 * comparing the bytes with a file.
 */
package com.TelvaNix.BodyShapeSurgery.ui;

import static com.TelvaNix.BodyShapeSurgery.Screens.click;
import static com.TelvaNix.BodyShapeSurgery.Screens.current;
import static com.TelvaNix.BodyShapeSurgery.Screens.idle;
import static com.TelvaNix.BodyShapeSurgery.Screens.menuItem;
import static com.TelvaNix.BodyShapeSurgery.Screens.shows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.TelvaNix.BodyShapeSurgery.R;
import com.TelvaNix.BodyShapeSurgery.Screens;
import com.TelvaNix.BodyShapeSurgery.utility.ImageUtility;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DoneFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;
    private DoneFragment done;
    private File saved;

    @Before
    public void saveAnEdit() throws Exception {
        activity = Screens.openEditor(Screens.photo(folder.getRoot(), 90, 120));
        // With no tool open, a single done goes straight to saving and the done screen.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        idle();
        done = (DoneFragment) current(activity);
        saved = new File(done.getArguments().getString("new_url"));
    }

    private void assertSends(Intent intent, File file) throws Exception {
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("image/*", intent.getType());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading through the resolver checks that the Uri resolves to the file's bytes, not only
        // that it names the file.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void appsGetTheImageWhenInstalledAndANoteWhenNot() throws Exception {
        // Parallel arrays: entry i of each belongs to the same tab, so all three must keep the
        // same length and order.
        int[] tabs = {R.id.tab_instagram, R.id.tab_whatsapp, R.id.tab_fb};
        String[] packages = {"com.instagram.android", "com.whatsapp", "com.facebook.katana"};
        int[] notes = {R.string.instagram_not_installed, R.string.whatsapp_not_installed, R.string.facebook_not_installed};
        for (int i = 0; i < tabs.length; i++) {
            click(activity, tabs[i]);
            assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(notes[i])));
            // A missing app gets a note and no intent.
            assertNull(shadowOf(activity).getNextStartedActivity());

            PackageInfo app = new PackageInfo();
            app.packageName = packages[i];
            // Once the package is known to the package manager, the same tab sends the image
            // straight to it.
            shadowOf(activity.getPackageManager()).installPackage(app);
            click(activity, tabs[i]);
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(packages[i], sent.getPackage());
            assertSends(sent, saved);
        }
    }

    @Test
    public void shareOpensTheChooserWithTheImage() throws Exception {
        click(activity, R.id.tab_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertSends(chooser.getParcelableExtra(Intent.EXTRA_INTENT), saved);
    }

    @Test
    public void aTapSwitchesToBeforeAndAfterWhichSaveKeepsOnce() throws Exception {
        File directory = ImageUtility.getInstance().getFileDirectory();
        click(activity, R.id.tab_save);
        // The done screen has already written the edit, so a first save only reports that it is
        // saved.
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.alreadySaved)));

        click(activity, R.id.viewSwitcher);
        // A tap on the switcher shows contFrame, the before-and-after view. Its path line asks for
        // a save until one happens.
        assertSame(done.contFrame, done.viewSwitcher.getCurrentView());
        assertEquals(activity.getString(R.string.pushToSave), done.tvPath.getText().toString());
        click(activity, R.id.tab_save);
        // Two files: the edit saved earlier plus the new composite.
        assertEquals(2, directory.listFiles().length);
        String composite = done.tvPath.getText().toString();
        assertTrue(new File(composite).exists());
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.savedSuccessfully)));
        click(activity, R.id.tab_save);
        // Saving again adds nothing.
        assertEquals(2, directory.listFiles().length);

        click(activity, R.id.tab_share);
        // Sharing now sends the composite, not the first file.
        assertSends(shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT), new File(composite));
        click(activity, R.id.viewSwitcher);
        // Switching back restores the first file's path.
        assertEquals(saved.getPath(), done.tvPath.getText().toString());
    }

    @Test
    public void deleteRemovesTheNewFileAndReturnsToTheEditor() {
        // Delete is offered on the done screen and hidden again once the editor is back.
        assertTrue(menuItem(activity, R.id.action_delete).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        idle();
        assertFalse(saved.exists());
        assertTrue(current(activity) instanceof MainFragment);
        assertFalse(menuItem(activity, R.id.action_delete).isVisible());
    }
}
