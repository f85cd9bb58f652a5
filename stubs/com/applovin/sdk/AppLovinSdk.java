/*
 * Stand-in for the AppLovin SDK, which no registry serves. It lets the app's code run and serves no ad.
 */
package com.applovin.sdk;

import android.content.Context;

import java.util.List;

/** Takes the settings it is given and keeps none. */
public class AppLovinSdk {
    private static AppLovinSdk instance;
    private final Settings settings = new Settings();

    public static class Settings {
        public void setTestDeviceAdvertisingIds(List<String> ids) {
        }
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public Settings getSettings() {
        return settings;
    }

    public static void initializeSdk(Context context) {
    }
}
