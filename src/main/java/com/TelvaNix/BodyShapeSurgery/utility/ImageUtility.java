/*
 * Lazy singleton that saves, decodes and edits images. Saving writes a JPEG into a subfolder of
 * the shared Pictures folder and returns its path, which updateGallery and the delete helpers take
 * as input. The file overload of getExactSizeBitmap decodes with power-of-two sampling and then
 * hands off to the bitmap overload for exact scaling. stretchBitmap lengthens a band of rows. The
 * three region filters all go through warp and differ only in sign, strength divisor and whether
 * the mapping is radial.
 */
package com.TelvaNix.BodyShapeSurgery.utility;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saved work on disk and in the media store, decoding, and the four body filters. Each filter
 * returns a new bitmap and leaves its source untouched; progress 0 gives a copy of the source.
 */
public class ImageUtility {
    private static ImageUtility instance;

    public static ImageUtility getInstance() {
        if (instance == null) {
            instance = new ImageUtility();
        }
        return instance;
    }

    /**
     * The folder of saved work in the shared Pictures folder, made when missing.
     */
    public File getFileDirectory() {
        // The folder sits under the shared storage root, so writing there needs storage
        // permission. mkdirs returns false when the folder already exists, and that result is not
        // needed.
        File directory = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/BodyShapeSurgery");
        directory.mkdirs();
        return directory;
    }

    /**
     * Writes the bitmap as a new JPEG file, its name starting with name (or "IMG_"), and returns its
     * path, or null when the write fails.
     */
    public String saveBitmap(Bitmap bitmap, String name) {
        try {
            // createTempFile adds a unique number after the prefix, so saves do not overwrite each
            // other. A prefix shorter than three characters makes it throw
            // IllegalArgumentException.
            File file = File.createTempFile(name != null ? name : "IMG_", ".jpg", getFileDirectory());
            try (OutputStream out = new FileOutputStream(file)) {
                // 100 is the highest JPEG quality. The stream is closed before the path is
                // returned.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    public void updateGallery(Context context, String path) {
        // Asks the media scanner to index the file so gallery apps list it. The scan runs
        // asynchronously and no completion callback is given.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public void deleteFile(String path) {
        // Only the file is removed; its media store rows are left to deleteFileFromMediaStore.
        new File(path).delete();
    }

    /**
     * Deletes the file's rows in the media store, each by its own Uri.
     */
    public void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Matches rows whose DATA column equals the absolute path. try-with-resources accepts a
        // null cursor, and the loop checks for null too.
        try (Cursor cursor = contentResolver.query(images, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                contentResolver.delete(ContentUris.withAppendedId(images, cursor.getLong(0)), null, null);
            }
        }
    }

    /**
     * Decodes the file, sampled so that a large photo does not fill the memory, to fit within w x
     * h with its aspect ratio kept; a smaller image is enlarged only when enlarge is set.
     */
    public Bitmap getExactSizeBitmap(String path, int w, int h, boolean enlarge) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // scale is the fit factor for the full-size image. For example, 4000 x 3000 into 1000 x
        // 1000 gives min(0.25, 0.333) = 0.25.
        float scale = Math.min((float) w / options.outWidth, (float) h / options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // inSampleSize doubles while it stays at most 1/scale, so the decode is never smaller than
        // the target. For scale 0.25 it stops at 4, giving 1000 x 750; for scale 0.3 (1/scale =
        // 3.33) it stops at 2.
        while (options.inSampleSize * 2 <= 1 / scale) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        Bitmap bitmap = getExactSizeBitmap(decoded, w, h, enlarge);
        // The overload may return decoded itself. Only when it made a new scaled copy can decoded
        // be recycled.
        if (bitmap != decoded) {
            decoded.recycle();
        }
        return bitmap;
    }

    /**
     * Scales the bitmap to fit within w x h with its aspect ratio kept; a bitmap that fits already
     * comes back as it is unless enlarge is set.
     */
    public Bitmap getExactSizeBitmap(Bitmap bitmap, int w, int h, boolean enlarge) {
        // For example, a 500 x 200 bitmap into 1000 x 1000 gives scale 2. It comes back unchanged
        // without enlarge and as 1000 x 400 with it.
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        if (scale >= 1 && !enlarge) {
            return bitmap;
        }
        // Sizes are kept at least 1 because createScaledBitmap rejects 0. For example, a 1 px wide
        // strip at scale 0.1 would otherwise round to 0.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Draws the laid-out view into a bitmap of its size.
     */
    public Bitmap loadBitmapFromView(View view) {
        // The view must be laid out first, since a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Height: the rows between hip (from the top) and ankle (from the bottom) are stretched by
     * progress rows; the rows above and below are copied unchanged.
     */
    public Bitmap stretchBitmap(Bitmap src, int progress, int hip, int ankle) {
        int width = src.getWidth();
        int height = src.getHeight();
        // For example, with height 1000, hip 300, ankle 200 and progress 100, bottom is 800. Rows
        // 300 to 800 become rows 300 to 900, and rows 800 to 1000 move down to 900 to 1100. If
        // ankle leaves no rows below hip, bottom equals hip.
        hip = Math.max(0, Math.min(height, hip));
        int bottom = Math.max(hip, height - Math.max(0, ankle));
        if (bottom == hip) {
            // With an empty band there is nothing to stretch, so the output keeps the source
            // height rather than gaining blank rows.
            progress = 0;
        }
        Bitmap result = Bitmap.createBitmap(width, height + progress, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Bitmap filtering smooths the stretched band instead of repeating whole rows.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(src, new Rect(0, 0, width, hip), new Rect(0, 0, width, hip), paint);
        canvas.drawBitmap(src, new Rect(0, hip, width, bottom), new Rect(0, hip, width, bottom + progress), paint);
        canvas.drawBitmap(src, new Rect(0, bottom, width, height), new Rect(0, bottom + progress, width, height + progress), paint);
        return result;
    }

    /**
     * Waist: inside the rectangle the content is pulled in toward its centre line.
     */
    public Bitmap shrinkBitmapPixels(Bitmap src, int progress, int x, int y, int w, int h) {
        // Positive strength samples from farther out, which draws the content inward. Progress 25
        // gives strength 1, so a pixel at full weight reads from twice its distance.
        return warp(src, progress / 25f, false, x, y, w, h);
    }

    /**
     * Hip: inside the rectangle the content is pushed out from its centre line.
     */
    public Bitmap extendBitmapPixels(Bitmap src, int progress, int x, int y, int w, int h) {
        // Negative strength samples from nearer the centre line, spreading the content outward;
        // progress 25 gives −1.
        return warp(src, -progress / 25f, false, x, y, w, h);
    }

    /**
     * Breast: the content inside the oval fitted to the rectangle is enlarged about its centre.
     */
    public Bitmap extendXYBitmapPixels(Bitmap src, int progress, int x, int y, int w, int h) {
        // Dividing by 16 instead of 25 makes the same progress warp harder. Progress 16 gives −1,
        // so pixels near the centre all read the centre pixel.
        return warp(src, -progress / 16f, true, x, y, w, h);
    }

    /**
     * Each pixel of the region, clipped to the bitmap, takes the source pixel at (1 + k) times its
     * distance from the region's centre, horizontally or, when radial, in both directions. k is
     * strength faded smoothly to 0 at the region's edges (and its centre line); with |strength| at
     * most 1 the mapping keeps the content's order. Outside the region nothing changes.
     */
    private Bitmap warp(Bitmap src, float strength, boolean radial, int x, int y, int w, int h) {
        int width = src.getWidth();
        int height = src.getHeight();
        // The whole bitmap is copied into an int array of width × height. result starts as a
        // clone, so pixels outside the region keep their values. Reads inside the region still
        // come from the unwarped pixels array.
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] result = pixels.clone();
        float cx = x + w / 2f;
        float cy = y + h / 2f;
        // Only the part of the rectangle inside the bitmap is visited; for example, x = −20 starts
        // px at 0. cx and cy still come from the unclipped rectangle.
        for (int py = Math.max(0, y); py < Math.min(height, y + h); py++) {
            for (int px = Math.max(0, x); px < Math.min(width, x + w); px++) {
                float u = (px - cx) / (w / 2f);
                float v = (py - cy) / (h / 2f);
                float k;
                if (radial) {
                    // The radial weight is 1 at the centre and 0 on and outside the inscribed
                    // ellipse, so the rectangle's corners stay unchanged.
                    k = strength * Math.max(0, 1 - u * u - v * v);
                } else {
                    // The horizontal weight falls to 0 at the left and right edges and at the top
                    // and bottom. For example, u = 0.5 and v = 0 give k = strength × 0.5.
                    k = strength * (1 - Math.abs(u)) * Math.max(0, 1 - v * v);
                }
                // For example, cx = 100, px = 110 and k = 0.5 give sx = round(110 + 10 × 0.5) =
                // 115, the pixel 5 further out.
                int sx = Math.round(px + (px - cx) * k);
                int sy = radial ? Math.round(py + (py - cy) * k) : py;
                // Clamping keeps a far sample inside the bitmap when the region reaches the
                // bitmap's edge.
                sx = Math.max(0, Math.min(width - 1, sx));
                sy = Math.max(0, Math.min(height - 1, sy));
                result[py * width + px] = pixels[sy * width + sx];
            }
        }
        // A new bitmap is built from the result array, so src is never written.
        return Bitmap.createBitmap(result, width, height, Bitmap.Config.ARGB_8888);
    }
}
