/*
 * A view the user moves with one finger and resizes with two, through its translation and its
 * uniform scale. keepOverImage then clamps the translation so the scaled view stays inside
 * imageView. The touch handler keeps the last finger position and the last pinch spread between
 * events. imageView must be assigned before the first move, since keepOverImage reads its size.
 */
package com.TelvaNix.BodyShapeSurgery.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Marks the region of a Waist or Hip edit over the photo. The user drags it to move it and
 * pinches to resize it (the view's translation and scale), kept over imageView. x, y, w and h hold
 * the marked region in bitmap pixels once the edit starts.
 */
public class WaistView extends ImageView {
    /**
     * Public and assigned from outside; it stays null until then.
     */
    public ImageView imageView;
    public int x, y, w, h;
    /**
     * downX and downY are in the view's unscaled coordinates. pinchDistance is the last two-finger
     * spread in screen pixels.
     */
    private float downX, downY, pinchDistance;

    public WaistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScale(float scale, float translationX) {
        setScaleX(scale);
        setScaleY(scale);
        setTranslationX(translationX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pinchDistance = screenDistance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays drags on from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                downX = event.getX(stays);
                downY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float distance = screenDistance(event);
                    // Scale follows the change in spread and stays within 0.1 to 1. For example,
                    // scale 0.5 with the spread going from 200 to 240 px gives 0.6. pinchDistance
                    // then takes the new spread, so each move scales only by the step since the
                    // last one.
                    setScale(Math.max(0.1f, Math.min(1f, getScaleX() * distance / pinchDistance)), getTranslationX());
                    pinchDistance = distance;
                } else {
                    // Event coordinates are the view's own, unscaled, so a move is scaled back to
                    // the screen.
                    setTranslationX(getTranslationX() + (event.getX() - downX) * getScaleX());
                    setTranslationY(getTranslationY() + (event.getY() - downY) * getScaleY());
                }
                keepOverImage();
                break;
        }
        return true;
    }

    private float screenDistance(MotionEvent event) {
        // Event coordinates are the view's own, so the finger distance is multiplied by scaleX to
        // give screen pixels. This matches the ratio taken in ACTION_MOVE.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * getScaleX();
    }

    /**
     * The view scales about its centre, which may move at most so far that the scaled shape stays
     * within imageView.
     */
    private void keepOverImage() {
        // For example, with imageView 1000 px wide and this view 400 px at scale 0.5, the scaled
        // width is 200, so the translation may reach at most 400 px either way.
        float maxX = (imageView.getWidth() - getWidth() * getScaleX()) / 2f;
        float maxY = (imageView.getHeight() - getHeight() * getScaleY()) / 2f;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX())));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY())));
    }
}
