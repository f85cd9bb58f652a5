/*
 * Counts calls in the default preferences and, once the count reaches ten, tries to show the
 * "interstitial-main" ad from one of two ad providers, chosen by AppInitializer.analyticsEnabled.
 * The named ad object is looked up under that provider's lock, and the lookup throws
 * IllegalStateException if no such name is registered. A ready ad is shown and its ready flag
 * cleared first. An ad that is not ready gets a load request instead. The count is stored as 0
 * after any attempt at the threshold and as the incremented value otherwise.
 */
package app.media.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.mopub.mobileads.MoPubInterstitial;
import com.unity3d.ads.UnityAds;

import androidx.preference.PreferenceManager;

import app.ads.InterstitialCloseListener;
import app.ads.InterstitialManager;
import app.ads.UnityInterstitialAd;
import app.ads.UnityShowListener;
import app.core.AppInitializer;

import java.util.List;

public class InterstitialAdShower {

    public static void showMainInterstitial(final Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        int clicksToInterstitialAd = prefs.getInt("clicksToInterstitialAdMain", 0);
        // Example: stored 9 becomes 10, reaches the threshold and is saved as 0; stored 3 becomes
        // 4 and is saved as 4. If a lookup throws, the save at the end is never reached and the
        // stored count stays as it was.
        clicksToInterstitialAd++;

        // Stays 0 when the threshold is hit, which resets the count after each show or load
        // attempt.
        int updatedClicks = 0;

        if (clicksToInterstitialAd >= 10) {
            if (AppInitializer.analyticsEnabled) {
                InterstitialManager interstitialManager;
                synchronized (InterstitialManager.lock) {
                    interstitialManager = InterstitialManager.interstitials.get("interstitial-main");
                    if (interstitialManager == null) {
                        List<String> names = InterstitialManager.listNames();
                        String message = String.format("MoPubInterstitialManager with name %s doesn't exist. %s",
                                "interstitial-main",
                                names.isEmpty() ? "" : "Available app names: " + TextUtils.join(", ", names));
                        throw new IllegalStateException(message);
                    }
                }
                // Throws IllegalStateException when this manager has been flagged as deleted.
                Preconditions.checkState(!interstitialManager.deleted.get(), "MoPubInterstitialManager was deleted");
                MoPubInterstitial interstitial = interstitialManager.interstitial;
                if (interstitial != null && interstitial.isReady()) {
                    // The availability flag and the close listener are both cleared before show is
                    // called.
                    InterstitialManager.adAvailable.set(false);
                    InterstitialManager.closeListener = null;
                    interstitialManager.interstitial.show();
                } else {
                    // Not ready: a load is requested, and a pending close listener is called at
                    // once and then dropped, so whoever waits on it can continue without an ad.
                    interstitialManager.loadAdIfNotReady();
                    InterstitialCloseListener closeListener = InterstitialManager.closeListener;
                    if (closeListener != null) {
                        closeListener.onAdClosed();
                        InterstitialManager.closeListener = null;
                    }
                }
            } else {
                UnityInterstitialAd unityInterstitialAd;
                synchronized (UnityInterstitialAd.lock) {
                    unityInterstitialAd = UnityInterstitialAd.instances.get("interstitial-main");
                    if (unityInterstitialAd == null) {
                        List<String> names = UnityInterstitialAd.listPlacementNames();
                        String message = String.format("UnityAdsInterstitialManager with name %s doesn't exist. %s",
                                "interstitial-main",
                                names.isEmpty() ? "" : "Available app names: " + TextUtils.join(", ", names));
                        throw new IllegalStateException(message);
                    }
                }
                // Unity path: a loaded ad is shown after its loaded flag and close callback are
                // cleared.
                if (UnityInterstitialAd.adLoaded.get()) {
                    UnityInterstitialAd.adLoaded.set(false);
                    UnityInterstitialAd.closeCallback = null;
                    UnityAds.show(unityInterstitialAd.activity, unityInterstitialAd.options.adUnitId,
                            new UnityShowListener(unityInterstitialAd));
                } else {
                    // Only a load is started here. No close callback is called on this path.
                    unityInterstitialAd.loadAd();
                }
            }
        } else {
            updatedClicks = clicksToInterstitialAd;
        }
        prefs.edit().putInt("clicksToInterstitialAdMain", updatedClicks).apply();
    }
}
