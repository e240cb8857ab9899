/*
 * Assigns DoneFragment's view fields from the inflated layout and routes clicks on the
 * ViewSwitcher to DoneFragment.onClick. unbind undoes both. The constructor runs when
 * ButterKnife.bind is called in onCreateView. Every lookup is a required one, so a layout missing
 * any of these ids fails right there instead of later through a null field.
 */
package com.TelvaNix.BodyShapeSurgery.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.TelvaNix.BodyShapeSurgery.R;
import com.roughike.bottombar.BottomBar;

public class DoneFragment_ViewBinding implements Unbinder {
    private DoneFragment target;

    /**
     * Kept so unbind can remove the click listener from the same view after target.viewSwitcher
     * has been cleared.
     */
    private View viewSwitcherView;

    @UiThread
    public DoneFragment_ViewBinding(final DoneFragment target, View source) {
        this.target = target;

        View view;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.imgBefore = Utils.findRequiredViewAsType(source, R.id.imgBefore, "field 'imgBefore'", ImageView.class);
        target.imgAfter = Utils.findRequiredViewAsType(source, R.id.imgAfter, "field 'imgAfter'", ImageView.class);
        target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", BottomBar.class);
        // One lookup serves both the field and the click listener, which is why its error
        // description names both.
        view = Utils.findRequiredView(source, R.id.viewSwitcher, "field 'viewSwitcher' and method 'onClick'");
        target.viewSwitcher = Utils.castView(view, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
        viewSwitcherView = view;
        // The debouncing listener ignores a click that comes right after another one, so rapid
        // taps do not flip the switcher several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.contFrame = Utils.findRequiredViewAsType(source, R.id.contFrame, "field 'contFrame'", FrameLayout.class);
        target.tvPath = Utils.findRequiredViewAsType(source, R.id.tvPath, "field 'tvPath'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DoneFragment target = this.target;
        // A second unbind call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.imgBefore = null;
        target.imgAfter = null;
        target.bottomBar = null;
        target.viewSwitcher = null;
        target.contFrame = null;
        target.tvPath = null;

        viewSwitcherView.setOnClickListener(null);
        viewSwitcherView = null;
    }
}
