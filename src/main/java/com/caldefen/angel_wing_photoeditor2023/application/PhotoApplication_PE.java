/*
 * Application setup run once per process: it forces light mode, keeps static references to the
 * application context and instance, then runs the shared initializer, a StrictMode VM policy and a
 * startup helper, in that order.
 */
package com.caldefen.angel_wing_photoeditor2023.application;

import common.AppInitializer;

import base.BaseApplication;

import android.content.Context;
import android.os.StrictMode;

import androidx.appcompat.app.AppCompatDelegate;

import core.StartupHelper;

public class PhotoApplication_PE extends BaseApplication {
    private static Context applicationContext;
    private static PhotoApplication_PE instance;

    @Override
    public void onCreate() {
        // Runs before super.onCreate, so the app ignores the system dark theme from the start.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        applicationContext = getApplicationContext();

        super.onCreate();
        AppInitializer.getInstance().init(getApplicationContext());
        instance = this;
        // The builder enables no detections or penalties, so this replaces any earlier VM policy
        // with one that checks nothing.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                        .build()
        );
        new StartupHelper(this);
    }
}
