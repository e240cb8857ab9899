/*
 * Connects MainFragment's fields to the views of its layout. Each view is found by id and, for
 * typed fields, checked against the declared class, so a missing id or wrong type fails at bind
 * time with the field named in the message. Only btnStart gets a click listener, a debouncing one
 * that forwards to target.onClick. unbind nulls every field and removes that listener, and a
 * second call throws.
 */
package com.TelvaNix.BodyShapeSurgery.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.TelvaNix.BodyShapeSurgery.R;
import com.TelvaNix.BodyShapeSurgery.component.OvalView;
import com.TelvaNix.BodyShapeSurgery.component.WaistView;
import com.roughike.bottombar.BottomBar;

/**
 * Binds MainFragment's views and routes clicks on btnStart to target.onClick.
 */
public class MainFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which uses the null value to detect a repeated call.
     */
    private MainFragment target;

    /**
     * Kept apart from target.btnStart so unbind can still remove the listener after that field is
     * cleared.
     */
    private View btnStartView;

    @UiThread
    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the view is absent or of another class. For example,
        // if ovalView1 were a plain View, the OvalView lookup below would fail here.
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
        target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", BottomBar.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
        // viewAnkle and viewHip are bound as plain Views with no type check.
        target.viewAnkle = Utils.findRequiredView(source, R.id.viewAnkle, "field 'viewAnkle'");
        target.viewHip = Utils.findRequiredView(source, R.id.viewHip, "field 'viewHip'");
        view = Utils.findRequiredView(source, R.id.btnStart, "field 'btnStart' and method 'onClick'");
        // castView checks the view already found against Button, so one lookup serves both the
        // field and the listener.
        target.btnStart = Utils.castView(view, R.id.btnStart, "field 'btnStart'", Button.class);
        btnStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.imgCompare = Utils.findRequiredView(source, R.id.imgCompare, "field 'imgCompare'");
        target.waistView = Utils.findRequiredViewAsType(source, R.id.waistView, "field 'waistView'", WaistView.class);
        // Layout ids and field names differ here: ovalView2 binds to breastView2 and ovalView1 to
        // breastView1.
        target.breastView2 = Utils.findRequiredViewAsType(source, R.id.ovalView2, "field 'breastView2'", OvalView.class);
        target.breastView1 = Utils.findRequiredViewAsType(source, R.id.ovalView1, "field 'breastView1'", OvalView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind, every field reads null, so the fragment holds none of the views of its
        // discarded layout.
        target.frameLayout = null;
        target.bottomBar = null;
        target.seekBar = null;
        target.viewAnkle = null;
        target.viewHip = null;
        target.btnStart = null;
        target.imgCompare = null;
        target.waistView = null;
        target.breastView2 = null;
        target.breastView1 = null;
        target.imageView = null;
        target.progressBar = null;

        // The click listener goes last, so the button no longer refers to the fragment.
        btnStartView.setOnClickListener(null);
        btnStartView = null;
    }
}
