/*
 * Stand-in for the MoPub SDK, which no registry serves. It lets the app's code run and serves no ad.
 */
package com.mopub.mobileads;

import android.content.Context;

public class MoPubConversionTracker {
    public MoPubConversionTracker(Context context) {
    }

    public void reportAppOpen() {
    }
}
