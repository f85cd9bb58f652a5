/*
 * Stand-in for Firebase Analytics, which no registry serves: it logs each event with its bundle
 * and keeps the collection flag it is given.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** The event recorder; the app calls it directly. */
    public final Recorder a = new Recorder();

    public static final class Param {
        public static final String SCREEN_NAME = "screen_name";
        public static final String SCREEN_CLASS = "screen_class";
    }

    public static final class Event {
        public static final String SCREEN_VIEW = "screen_view";
    }

    public static final class Recorder {
        public volatile boolean collectionEnabled = true;

        /** Logs an event with its parameters. */
        public void zzg(String name, Bundle params) {
            if (collectionEnabled) Log.i("FirebaseAnalytics", "Logging event: " + name + " " + params);
        }

        /** Turns analytics collection on or off. */
        public void zzp(boolean enabled) {
            collectionEnabled = enabled;
        }
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }
}
