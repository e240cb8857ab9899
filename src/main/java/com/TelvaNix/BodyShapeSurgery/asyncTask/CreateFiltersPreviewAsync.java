/*
 * Builds an edited preview bitmap off the main thread as a support AsyncTaskLoader. The
 * constructor overloads fill the parameters for one edit mode: hip and ankle for mode 0, one
 * rectangle for modes 1 and 2, two rectangles for mode 3. loadInBackground picks the ImageUtility
 * call by mode, recycles the earlier preview and returns the new bitmap, which also becomes the
 * stored preview.
 */
package com.TelvaNix.BodyShapeSurgery.asyncTask;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.AsyncTaskLoader;

import com.TelvaNix.BodyShapeSurgery.utility.ImageUtility;

public class CreateFiltersPreviewAsync extends AsyncTaskLoader<Bitmap> {

    private int progress;
    private Bitmap bitmap;
    private Bitmap previewBitmap;
    /**
     * First rectangle, read by modes 1 to 3; it stays 0 when the hip and ankle constructor is
     * used.
     */
    private int x, y, w, h;
    /**
     * Second rectangle, read only by mode 3.
     */
    private int x2, y2, w2, h2;
    private int ankle;
    private int hip;
    private int bottomBarSelectedPosition;
    private ImageUtility imageUtility;
    private Context context;

    /**
     * previewBitmap is the previous preview. It is recycled during loading unless it is the same
     * object as bitmap, so callers must not draw it afterwards.
     */
    public CreateFiltersPreviewAsync(Context context, int bottomBarSelectedPosition, Bitmap bitmap, Bitmap previewBitmap, int progress,
                                     int hip, int ankle) {
        super(context);
        this.context = context;
        imageUtility = ImageUtility.getInstance();
        this.bottomBarSelectedPosition = bottomBarSelectedPosition;
        this.bitmap = bitmap;
        this.previewBitmap = previewBitmap;
        this.progress = progress;
        this.hip = hip;
        this.ankle = ankle;
    }

    public CreateFiltersPreviewAsync(Context context, int bottomBarSelectedPosition, Bitmap bitmap, Bitmap previewBitmap, int progress,
                                     int x, int y, int w, int h) {
        // Rectangle modes do not use hip and ankle, so both are passed as 0.
        this(context, bottomBarSelectedPosition, bitmap, previewBitmap, progress, 0, 0);
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public CreateFiltersPreviewAsync(Context context, int bottomBarSelectedPosition, Bitmap bitmap, Bitmap previewBitmap, int progress,
                                     int x, int y, int w, int h, int x2, int y2, int w2, int h2) {
        this(context, bottomBarSelectedPosition, bitmap, previewBitmap, progress, x, y, w, h);
        this.x2 = x2;
        this.y2 = y2;
        this.w2 = w2;
        this.h2 = h2;
    }

    @Override
    public Bitmap loadInBackground() {
        return applyPixelsChange();
    }

    private Bitmap applyPixelsChange() {
        // Mode 0 recycles the old preview before computing the new one, while modes 1 to 3 compute
        // first and recycle afterwards.
        if (bottomBarSelectedPosition == 0) {
            // The identity check keeps the source alive when the preview is the source itself;
            // recycling it would hand a recycled bitmap to stretchBitmap.
            if (previewBitmap != null && !previewBitmap.isRecycled() && previewBitmap != bitmap) {
                previewBitmap.recycle();
            }
            previewBitmap = imageUtility.stretchBitmap(bitmap, progress, hip, ankle);
            return previewBitmap;
        } else if (bottomBarSelectedPosition == 1) {
            Bitmap edited = imageUtility.shrinkBitmapPixels(bitmap, progress, x, y, w, h);

            if (previewBitmap != null && !previewBitmap.isRecycled() && previewBitmap != bitmap) {
                previewBitmap.recycle();
            }
            previewBitmap = edited;
            return previewBitmap;
        } else if (bottomBarSelectedPosition == 2) {
            Bitmap edited = imageUtility.extendBitmapPixels(bitmap, progress, x, y, w, h);

            if (previewBitmap != null && !previewBitmap.isRecycled() && previewBitmap != bitmap) {
                previewBitmap.recycle();
            }
            previewBitmap = edited;
            return previewBitmap;
        } else if (bottomBarSelectedPosition == 3) {
            Bitmap firstOval = imageUtility.extendXYBitmapPixels(bitmap, progress, x, y, w, h);
            // The second oval is applied to the output of the first, so both regions change in one
            // preview, each with the same progress.
            Bitmap edited = imageUtility.extendXYBitmapPixels(firstOval, progress, x2, y2, w2, h2);

            if (previewBitmap != null && !previewBitmap.isRecycled() && previewBitmap != bitmap) {
                previewBitmap.recycle();
            }
            previewBitmap = edited;
            return previewBitmap;
        } else {
            // Unknown modes return null and leave previewBitmap as it was.
            return null;
        }
    }
}
