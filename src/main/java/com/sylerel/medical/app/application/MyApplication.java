/*
 * Holds the running Application in a static field so code without a Context can reach the app
 * context and show toasts. It also supplies WorkManager's configuration, so
 * WorkManager.getInstance initialises itself on first use.
 */
package com.sylerel.medical.app.application;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

/**
 * The app's Application. It also initialises WorkManager on demand, since no manifest merger adds
 * androidx.startup's provider.
 */
public class MyApplication extends Application implements Configuration.Provider {

    /**
     * Set only in onCreate, so getAppContext and showToast assume onCreate has already run.
     */
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static void showToast(String text) {
        Toast.makeText(getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
