package com.roughike.bottombar;

/**
 * Stand-in for the bottom-bar library's listener (no registry here serves it): told the id of the
 * tab that became selected.
 */
public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
