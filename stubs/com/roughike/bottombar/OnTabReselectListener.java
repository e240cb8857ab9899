package com.roughike.bottombar;

/**
 * Stand-in for the bottom-bar library's listener (no registry here serves it): told the id of the
 * selected tab when it is tapped again.
 */
public interface OnTabReselectListener {
    void onTabReSelected(int tabId);
}
