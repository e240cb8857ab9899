/*
 * Runs the home screen's flows. checkPermission stores the requested action and either runs it at
 * once or asks for the missing permissions; onRequestPermissionsResult runs it once all are
 * granted. runAction starts the camera, the image picker or the saved-work grid. onActivityResult
 * turns the camera file or a copied pick into a path and opens MainFragment with it. action and
 * cameraFile carry state between these callbacks, so they are set before the results come back.
 */
package com.TelvaNix.BodyShapeSurgery.ui;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.TelvaNix.BodyShapeSurgery.R;
import com.TelvaNix.BodyShapeSurgery.baseclass.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Hosts the screens in content_main, asks for the permissions each home flow needs, and hands
 * the captured or picked photo to the editor.
 */
public class MainActivity extends BaseActivity {
    /**
     * onActivityResult uses these codes to tell the camera's result from the picker's.
     */
    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_GALLERY = 3;

    private View adView;
    /**
     * The flow that checkPermission was last asked for, run once its permissions are granted.
     */
    private String action;
    /**
     * Set in runAction before the camera starts and read back in onActivityResult.
     */
    private File cameraFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adView = findViewById(R.id.adView);
        loadInterstitialAd();
        // Home is added only on a fresh start. After recreation the fragment manager restores the
        // shown screen, and adding home again would stack a second copy.
        if (savedInstanceState == null) {
            replaceFragment(HomeFragment.class.getName(), null, null);
        }
    }

    /**
     * The banner's place shows only while the device is online; adViewHeight follows it.
     */
    public void showAdView() {
        adView.setVisibility(checkInternet() ? View.VISIBLE : View.GONE);
        // adViewHeight takes the banner's layout height while it is visible and 0 when it is gone.
        adViewHeight = adView.getVisibility() == View.VISIBLE ? adView.getLayoutParams().height : 0;
    }

    /**
     * Runs "CAMERA", "GALLERY" or "ACTION_GALLERY_CREATIONS" once the permissions it needs are
     * granted, asking for those that are not.
     */
    public void checkPermission(String action) {
        this.action = action;
        // The camera flow needs camera and storage access; every other action needs storage only.
        String[] permissions = action.equals("CAMERA")
                ? new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Only ungranted permissions are requested. For example, with storage already granted, the
        // camera flow asks for CAMERA alone.
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            runAction();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single denial shows a message and returns, so the stored action is not run.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        runAction();
    }

    private void runAction() {
        if (action.equals("CAMERA")) {
            // A timestamped name in the cache folder gives each capture a new file. The camera app
            // writes to it through a FileProvider Uri, which is why the write grant flag is added.
            cameraFile = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", cameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } else if (action.equals("GALLERY")) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
        } else {
            // Any other action, such as "ACTION_GALLERY_CREATIONS", opens GalleryFragment.
            replaceFragment(GalleryFragment.class.getName(), HomeFragment.class.getName(), null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick returns here and the screen does not change.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_CAMERA) {
            // The photo was written to cameraFile as requested through EXTRA_OUTPUT, so data is
            // not read for the camera.
            path = cameraFile.getPath();
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            // A picked image arrives as a Uri that need not be a plain file, so it is copied into
            // the cache first.
            path = copyToFile(data.getData());
        }
        if (path != null) {
            replaceFragment(MainFragment.class.getName(), HomeFragment.class.getName(), MainFragment.getBundle(path));
        }
    }

    /**
     * The picked image, a file or content Uri, copied to a file the editor can decode; null when
     * it cannot be read.
     */
    private String copyToFile(Uri uri) {
        // The copy runs in 8192-byte chunks until read returns -1. try-with-resources closes both
        // streams before the path is returned; an IOException gives null.
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The editor and the saved-work grid step back within their screen first; the other screens
     * return to the one before, and home closes the app.
     */
    @Override
    public void onBackPressed() {
        // These are platform android.app.Fragment screens, so the activity's own FragmentManager
        // holds content_main.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.content_main);
        if (fragment instanceof MainFragment) {
            ((MainFragment) fragment).onBackPressed();
        } else if (fragment instanceof GalleryFragment) {
            ((GalleryFragment) fragment).onBackPressed();
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
