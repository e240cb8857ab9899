/*
 * Tests the home screen and the ways out of it. Each test starts a fresh MainActivity and taps a
 * home button, then plays the platform's part by hand. It replays permission answers through
 * onRequestPermissionsResult, answers started activities with receiveResult, registers apps that
 * can handle an intent, or writes a camera's output itself. The checks read the shown fragment,
 * toasts and the intents the activity started.
 */
package com.TelvaNix.BodyShapeSurgery.ui;

import static com.TelvaNix.BodyShapeSurgery.Screens.click;
import static com.TelvaNix.BodyShapeSurgery.Screens.current;
import static com.TelvaNix.BodyShapeSurgery.Screens.grantStorage;
import static com.TelvaNix.BodyShapeSurgery.Screens.idle;
import static com.TelvaNix.BodyShapeSurgery.Screens.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.TelvaNix.BodyShapeSurgery.R;
import com.TelvaNix.BodyShapeSurgery.Screens;
import com.TelvaNix.BodyShapeSurgery.utility.ImageUtility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startShowsHomeWithItsFourButtonsAndNoActionBar() {
        MainActivity activity = start();
        assertTrue(current(activity) instanceof HomeFragment);
        for (int id : new int[]{R.id.bCamera, R.id.bGallery, R.id.bCreations, R.id.privacy}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void galleryPicksAnImageAndOpensTheEditorWithIt() throws Exception {
        File photo = Screens.photo(folder.getRoot(), 40, 60);
        MainActivity activity = start();
        click(activity, R.id.bGallery);
        ShadowActivity shadow = shadowOf(activity);
        // Without the storage grant, the tap only asks for write permission; no picker starts yet.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadow.getLastRequestedPermission().requestedPermissions);
        grantStorage();
        // The test grants the permission, then replays the answer with request code 1; only then
        // does the pick intent start.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // A cancelled pick with no data leaves home in place.
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(current(activity) instanceof HomeFragment);

        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        MainFragment editor = (MainFragment) current(activity);
        // The editor's url argument names a file with the picked photo's bytes, and the image it
        // shows keeps the photo's height of 60.
        assertArrayEquals(Files.readAllBytes(photo.toPath()),
                Files.readAllBytes(new File(editor.getArguments().getString("url")).toPath()));
        assertEquals(60, editor.imageView.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void cameraCapturesIntoAFileAndOpensTheEditorWithIt() throws Exception {
        MainActivity activity = start();
        click(activity, R.id.bCamera);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // The camera needs both permissions, asked in this order, in one request.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // EXTRA_OUTPUT carries the Uri the picture must be written to; the test writes a 30 by 20
        // photo there itself, in place of a camera app.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(Screens.photo(folder.getRoot(), 30, 20).toPath()));
        }
        // The result data is null, since the image is already at the output Uri.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        MainFragment editor = (MainFragment) current(activity);
        // A width of 30 shows that the editor loaded the written file.
        assertEquals(30, editor.imageView.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void aRefusedPermissionShowsAMessageAndOpensNothing() {
        MainActivity activity = start();
        click(activity, R.id.bGallery);
        // Under Robolectric the permission request appears as a started activity with
        // ACTION_REQUEST_PERMISSIONS. Taking it here also empties the queue for the null check
        // below.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // A denial shows the permission_denied toast, starts nothing and stays on home.
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(current(activity) instanceof HomeFragment);
    }

    @Test
    public void myWorkOpensTheSavedWorkGridEmptyAtFirst() throws Exception {
        grantStorage();
        MainActivity activity = start();
        click(activity, R.id.bCreations);
        assertTrue(current(activity) instanceof GalleryFragment);
        GalleryFragment gallery = (GalleryFragment) current(activity);
        // The grid loads off the main thread, so await runs the looper until the empty text shows.
        Screens.await(() -> gallery.txtEmpty.getVisibility() == View.VISIBLE);
        assertTrue(activity.getSupportActionBar().isShowing());

        // A folder that can't be listed shows the same.
        activity.onBackPressed();
        idle();
        File folder = ImageUtility.getInstance().getFileDirectory();
        // delete succeeds only on an empty folder, so this also confirms that nothing was saved. A
        // plain file then takes the folder's path, so listing it fails.
        assertTrue(folder.delete() && folder.createNewFile());
        click(activity, R.id.bCreations);
        GalleryFragment unlisted = (GalleryFragment) current(activity);
        // A listing that fails still ends with the empty text.
        Screens.await(() -> unlisted.txtEmpty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void privacyOpensTheAddressWhenSomeAppCan() {
        MainActivity activity = start();
        click(activity, R.id.privacy);
        // With no app able to view the privacy address, the tap starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy)));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering one activity that resolves the VIEW intent makes the next tap start it, with
        // the privacy string as data.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        click(activity, R.id.privacy);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(activity.getString(R.string.privacy), started.getDataString());
    }

    @Test
    public void backAndUpReturnToTheScreenBefore() throws Exception {
        grantStorage();
        MainActivity activity = start();
        click(activity, R.id.bCreations);
        // android.R.id.home is the up arrow; from the grid it returns home.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(current(activity) instanceof HomeFragment);

        // openEditor starts a fresh activity, so the next back starts from the editor.
        activity = Screens.openEditor(Screens.photo(folder.getRoot(), 40, 60));
        activity.onBackPressed();
        idle();
        assertTrue(current(activity) instanceof HomeFragment);
        activity.onBackPressed();
        // Back on home finishes the activity instead of changing screens.
        assertTrue(activity.isFinishing());
    }
}
