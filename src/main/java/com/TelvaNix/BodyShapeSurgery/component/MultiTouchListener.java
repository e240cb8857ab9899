/*
 * Drags the touched view up and down over imageView. ACTION_DOWN stores the finger's y inside the
 * view, and each ACTION_MOVE shifts translationY by how far the finger has moved from that point.
 */
package com.TelvaNix.BodyShapeSurgery.component;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Lets the user drag a Height marker up and down (its translationY), kept within the image's
 * height.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private final ImageView imageView;
    private float downY;

    public MultiTouchListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The marker moves with the finger, so the touch stays at downY within it.
            float translationY = view.getTranslationY() + event.getY() - downY;
            // Kept within 0 to imageView height minus view height. For example, a 1000 px image
            // and a 40 px marker allow 0 to 960. If the marker is taller than the image, the upper
            // bound is negative and 0 wins.
            view.setTranslationY(Math.max(0, Math.min(imageView.getHeight() - view.getHeight(), translationY)));
        }
        // Every event is consumed, so a touch that starts on the marker never reaches the view
        // beneath.
        return true;
    }
}
