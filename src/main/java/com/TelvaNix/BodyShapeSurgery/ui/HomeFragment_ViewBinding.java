/*
 * Wires HomeFragment to its inflated layout. The constructor looks up four required views, stores
 * the gallery button in target.bGallery, and gives each view a debouncing click listener that
 * forwards to target.onClick. The views are kept so unbind can clear their listeners and the
 * target's field, and unbind may run only once.
 */
package com.TelvaNix.BodyShapeSurgery.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.TelvaNix.BodyShapeSurgery.R;

/**
 * Binds HomeFragment's gallery button and routes the four buttons' clicks to target.onClick.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a repeated unbind is detected.
     */
    private HomeFragment target;

    /**
     * These references are held only so unbind can remove the listeners.
     */
    private View bCameraView;
    private View bGalleryView;
    private View bCreationsView;
    private View privacyView;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from the layout; the description text
        // names what needed the view in that error.
        view = Utils.findRequiredView(source, R.id.bCamera, "method 'onClick'");
        bCameraView = view;
        // DebouncingOnClickListener ignores clicks that follow too closely on the one just
        // handled, so a quick double tap does not start a flow twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.bGallery, "field 'bGallery' and method 'onClick'");
        target.bGallery = view;
        bGalleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.bCreations, "method 'onClick'");
        bCreationsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy, "method 'onClick'");
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind fails here instead of reaching the already cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bGallery = null;

        // Removing the listeners drops the views' references to the fragment through the anonymous
        // classes.
        bCameraView.setOnClickListener(null);
        bCameraView = null;
        bGalleryView.setOnClickListener(null);
        bGalleryView = null;
        bCreationsView.setOnClickListener(null);
        bCreationsView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
    }
}
