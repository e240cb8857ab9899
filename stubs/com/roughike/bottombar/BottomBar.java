package com.roughike.bottombar;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the bottom-bar library's BottomBar, which no registry here serves: a horizontal
 * bar whose tabs are its child views, each with its tab id. The first tab starts selected, and the
 * selected tab is kept in the view's saved state.
 */
public class BottomBar extends LinearLayout {
    private int selectedTabId = View.NO_ID;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Tabs here are the inflated child views. The real BottomBar builds its tabs from the XML
        // resource named by its bb_tabXmlResource attribute, which this stub ignores.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(tab -> {
                if (tab.getId() != selectedTabId) {
                    selectTab(tab.getId());
                } else if (onTabReselectListener != null) {
                    onTabReselectListener.onTabReSelected(selectedTabId);
                }
            });
        }
        if (getChildCount() > 0) {
            selectTab(getChildAt(0).getId());
        }
    }

    /**
     * The listener is told of the current tab at once.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && selectedTabId != View.NO_ID) {
            listener.onTabSelected(selectedTabId);
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }

    private void selectTab(int tabId) {
        selectedTabId = tabId;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i).getId() == tabId);
        }
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tabId);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("superState", super.onSaveInstanceState());
        state.putInt("selectedTabId", selectedTabId);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("superState"));
        int tabId = bundle.getInt("selectedTabId");
        if (tabId != selectedTabId) {
            selectTab(tabId);
        }
    }
}
