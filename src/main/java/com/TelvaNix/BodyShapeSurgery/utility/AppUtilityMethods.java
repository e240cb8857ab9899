/*
 * Lazy singleton of helpers for display metrics, action-bar height, a short Snackbar and image
 * sharing. The per-app share methods check that a fixed package is installed and then call
 * shareImage. shareImage wraps the file in a FileProvider Uri with a read grant and sends it
 * either to that package or through the system chooser.
 */
package com.TelvaNix.BodyShapeSurgery.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.TelvaNix.BodyShapeSurgery.R;

import java.io.File;

/**
 * Screen sizes, messages and sharing of saved images with other apps.
 */
public class AppUtilityMethods {
    private static AppUtilityMethods instance;

    /**
     * Created on first call. The class keeps no fields beyond this instance, so sharing one object
     * only saves allocations.
     */
    public static AppUtilityMethods getInstance() {
        if (instance == null) {
            instance = new AppUtilityMethods();
        }
        return instance;
    }

    public DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        // Resolves the theme's actionBarSize attribute, then converts its dimension to pixels for
        // this screen. For example, a dp value becomes dp times density pixels.
        context.getTheme().resolveAttribute(R.attr.actionBarSize, value, true);
        return TypedValue.complexToDimensionPixelSize(value.data, getDisplayMetrics(context));
    }

    public void showSnackbar(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
    }

    public boolean shareImageOnInstagram(Activity activity, String path) {
        return shareImageOnApp(activity, path, "com.instagram.android");
    }

    public boolean shareImageOnWhatsApp(Activity activity, String path) {
        return shareImageOnApp(activity, path, "com.whatsapp");
    }

    public boolean shareImageOnFacebook(Activity activity, String path) {
        return shareImageOnApp(activity, path, "com.facebook.katana");
    }

    /**
     * False, and nothing sent, when the app is not installed.
     */
    private boolean shareImageOnApp(Activity activity, String path, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed;
            // this is the only check made before sending.
            activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        shareImage(activity, path, packageName);
        return true;
    }

    /**
     * Sends the image to the app with packageName, or through the chooser when it is null.
     */
    public void shareImage(Activity activity, String path, String packageName) {
        // The authority is the app's package name plus ".provider". It must match the app's
        // declared FileProvider, and path must lie in a folder that provider shares, or
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        // The read grant lets the receiving app open the content Uri without storage permission of
        // its own.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName == null) {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
        } else {
            // setPackage aims the intent at that app alone; if the app has no activity accepting
            // it, startActivity throws ActivityNotFoundException.
            activity.startActivity(intent.setPackage(packageName));
        }
    }
}
