/*
 * Application subclass whose startup only runs the platform's default onCreate.
 */
package com.TelvaNix.BodyShapeSurgery;

import android.app.Application;

public class BodyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
