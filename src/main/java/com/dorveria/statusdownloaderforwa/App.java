/*
 * Application start-up that calls a.a with itself, then configures AppInitializer with the app
 * name as key, two collection flags and version defaults.
 */
package com.dorveria.statusdownloaderforwa;

import android.os.Build;

import androidx.multidex.MultiDexApplication;

import app.core.AppInitializer;
import g.g.a.a;

public class App extends MultiDexApplication {

    public static final int SDK_INT = Build.VERSION.SDK_INT;

    @Override
    public void onCreate() {
        super.onCreate();

        a.a(this);
        AppInitializer.setAppKey(getString(R.string.app_name));
        AppInitializer.configureCollection(getApplicationContext(),
                true, false);
        // The store URL is the url_api_googleplaystore string with the package name appended.
        AppInitializer.applyVersionDefaults(16,
                getResources().getString(R.string.url_api_googleplaystore)
                        + getPackageName());
    }
}
