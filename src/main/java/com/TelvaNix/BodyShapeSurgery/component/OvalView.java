/*
 * Draws an oval outline over a WaistView and inherits its drag and pinch handling. It declines a
 * gesture whose first touch falls outside the ellipse inscribed in its bounds.
 */
package com.TelvaNix.BodyShapeSurgery.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Marks one oval of a Breast edit: an oval outline that moves and resizes like WaistView. A touch
 * outside the oval is left to the view beneath, since both ovals lie over the same frame.
 */
public class OvalView extends WaistView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OvalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFF4081);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outline keeps about 2dp on screen whatever the scale.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density / getScaleX());
        // The stroke is centred on the path, so insetting by half its width keeps the whole
        // outline inside the view's bounds.
        float inset = paint.getStrokeWidth() / 2;
        canvas.drawOval(new RectF(inset, inset, getWidth() - inset, getHeight() - inset), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // u and v map the view's own coordinates to −1 to 1 on each axis, so u² + v² > 1 lies
        // outside the inscribed ellipse. For example, a corner gives 1 + 1 = 2, and that touch is
        // passed on.
        float u = event.getX() / getWidth() * 2 - 1;
        float v = event.getY() / getHeight() * 2 - 1;
        // Only ACTION_DOWN is tested. Once the oval takes the first touch, the rest of that
        // gesture comes to it even when the finger leaves the ellipse.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && u * u + v * v > 1) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
