/*
 * Wraps one Unity Ads placement. loadAd asks the SDK for the ad unit in options, and its load
 * callbacks plus the IUnityAdsListener events keep the shared adLoaded flag in step with whether
 * an ad is waiting to be shown. The SDK events also drive reloading through the main-thread
 * handler: the first error schedules a reload 2 s later, a finished ad replaces any pending reload
 * with one 3 s later, and onUnityAdsReady cancels a pending reload. The flags, closeCallback and
 * the handler are static, so all instances share them, and the instances map indexes instances by
 * name under lock.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

import app.util.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads Unity Ads interstitials and receives events about them.
 *
 * <p>Instances are identified by their name.
 */
public class UnityInterstitialAd implements IUnityAdsListener {

    /** Set once a delayed reload has been scheduled after an error; never cleared. */
    public static final AtomicBoolean retryPending = new AtomicBoolean(false);
    /** Whether an interstitial is loaded and pending being shown to the user. */
    public static final AtomicBoolean adLoaded = new AtomicBoolean(false);

    /**
     * Called by onUnityAdsFinish and then set to null, so it fires for one finished ad only and a
     * caller must set it again before the next show.
     */
    public static InterstitialCloseListener closeCallback = null;
    public static final Object lock = new Object();
    public static final MainHandlerHolder handlerHolder = new MainHandlerHolder();
    /**
     * Instances keyed by name; ArrayMap is not thread-safe, so access it while holding lock.
     */
    public static final Map<String, UnityInterstitialAd> instances = new ArrayMap<>();
    /**
     * Created once per instance, so removeCallbacks cancels exactly the reload this instance
     * posted.
     */
    public final Runnable loadRunnable = this::loadAd;
    public final Activity activity;
    public final String placement;
    public final AdUnitId options;
    /**
     * When true, getPlacement throws IllegalStateException, so equals against this instance and
     * listPlacementNames throw too.
     */
    public final AtomicBoolean deleted = new AtomicBoolean();

    public UnityInterstitialAd(Activity activity, String placement, AdUnitId options) {
        // Throws on a null activity or options, or on a null or empty placement.
        this.activity = Preconditions.checkNotNull(activity);
        this.placement = Preconditions.checkNotEmpty(placement);
        this.options = Preconditions.checkNotNull(options);
    }

    public static List<String> listPlacementNames() {
        ArrayList<String> list = new ArrayList<>();
        // Names are copied while holding lock and sorted after it is released; an empty map gives
        // an empty list.
        synchronized (lock) {
            for (UnityInterstitialAd ad : instances.values()) {
                list.add(ad.getPlacement());
            }
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Starts loading the interstitial for the configured ad unit, if one is set.
     */
    public final void loadAd() {
        AppLog.info("UnityAdsInterstitialManager", "Loading Ad…");
        // With no ad unit id only the log line runs and adLoaded keeps its old value.
        if (options.adUnitId != null) {
            UnityAds.load(options.adUnitId, new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsAdLoaded(String placementId) {
                    AppLog.info("Acme_Toolkit", "onUnityAdsAdLoaded: " + placementId);
                    adLoaded.set(true);
                }

                @Override
                public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error,
                                                   String message) {
                    AppLog.info("Acme_Toolkit", "onUnityAdsFailedToLoad: " + placementId + "\nError=" + error.name() + "\nError Message= " + message);
                    adLoaded.set(false);
                }
            });
        }
    }

    /**
     * The name of the ad, which is considered this object's identity.
     */
    public String getPlacement() {
        Preconditions.checkState(!deleted.get(), "UnityAdsInterstitialManager was deleted");
        return placement;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof UnityInterstitialAd)) {
            return false;
        }
        return this.placement.equals(((UnityInterstitialAd) object).getPlacement());
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, so equal instances hash alike.
        return this.placement.hashCode();
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
        AppLog.log("onUnityAdsError: " + unityAdsError.name() + " Message=" + message);
        if (retryPending.compareAndSet(false, true)) {
            AppLog.info("Acme_Toolkit", "postDelayed load");
            handlerHolder.mainHandler.postDelayed(loadRunnable, 2_000);
        }
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        AppLog.log("onUnityAdsFinish: " + placementId + " Result=" + finishState.name());
        if (closeCallback != null) {
            closeCallback.onAdClosed();
            closeCallback = null;
        }
        AppLog.info("Acme_Toolkit", "postDelayed load");
        // Cancelling first means several finish events within 3 s leave only one reload queued.
        handlerHolder.mainHandler.removeCallbacks(loadRunnable);
        handlerHolder.mainHandler.postDelayed(loadRunnable, 3_000);
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        AppLog.log("onUnityAdsReady: " + placementId);
        // The SDK has an ad ready, so a reload posted after an error or finish is dropped.
        handlerHolder.mainHandler.removeCallbacks(loadRunnable);
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        AppLog.log("onUnityAdsStart: " + placementId);
        // Starting playback uses up the loaded ad, so nothing is pending any more.
        adLoaded.set(false);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("name", placement).add("options", options).toString();
    }

    public static class MainHandlerHolder {
        /**
         * Bound to the main looper, so every posted loadRunnable runs on the UI thread.
         */
        public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    }
}
