/*
 * Stand-in for the MoPub SDK, which no registry serves. It lets the app's code run and serves no ad.
 */
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {
    private static PersonalInfoManager personalInfoManager;

    public static void onCreate(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /** Reports a finished start-up to the listener on the main looper. */
    public static void initializeSdk(Context context, SdkConfiguration configuration, final SdkInitializationListener listener) {
        if (personalInfoManager == null) personalInfoManager = new PersonalInfoManager();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInitializationFinished();
            }
        });
    }

    /** Null until initializeSdk has been called, as with the real SDK. */
    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }
}
