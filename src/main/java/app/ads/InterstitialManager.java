package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import app.util.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A manager container for {@link MoPubInterstitial} that manages the interstitial's state.
 */
public class InterstitialManager implements MoPubInterstitial.InterstitialAdListener {

    // Lock for using in the synchronized blocks.
    public static final Object lock = new Object();

    // The map used to keep track of all the created instances of {@link InterstitialManager}.
    public static final Map<String, InterstitialManager> interstitials = new ArrayMap<>();

    /**
     * Static, so it is shared by all managers. Nothing here resets it, so only the first failure
     * in the process gets a delayed retry.
     */
    public static final AtomicBoolean loadFailed = new AtomicBoolean(false);

    /** Whether an interstitial is loaded and pending being shown to the user. */
    public static final AtomicBoolean adAvailable = new AtomicBoolean(false);

    /**
     * A one-shot listener. It is cleared after the first dismissal, so set it again before each
     * show.
     */
    public static InterstitialCloseListener closeListener = null;

    public static class HandlerHolder {
        /**
         * Reload runnables posted here run on the main thread.
         */
        public static final Handler handler = new Handler(Looper.getMainLooper());
    }

    public static final HandlerHolder handlerHolder = new HandlerHolder();

    /**
     * Returns a sorted list of {@link MoPubInterstitial} names.
     *
     * @return A sorted list of {@link MoPubInterstitial} names.
     */
    public static List<String> listNames() {
        // Names are collected under the lock and sorted after it is released. A deleted manager
        // makes this throw.
        final List<String> names = new ArrayList<>();
        synchronized (lock) {
            for (final InterstitialManager interstitial : interstitials.values()) {
                names.add(interstitial.getName());
            }
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Once true, getName throws IllegalStateException, and so do listNames and equals against this
     * manager.
     */
    public final AtomicBoolean deleted = new AtomicBoolean();

    /**
     * The name given to the interstitial.
     */
    public final String name;

    /**
     * The interstitial objects that is managed by this {@link InterstitialManager}.
     */
    public MoPubInterstitial interstitial;

    /**
     * A runnable that reloads the interstitial if it is not ready.
     */
    public final Runnable loadRunnable = this::loadAdIfNotReady;

    /**
     * The options used when creating this interstitial.
     */
    public final AdUnitId options;

    public final Activity activity;

    /**
     * Creates a new {@link InterstitialManager} object with the given context, ad unit ids, and name.
     *
     * @param activity  The {@link Activity} that will show the interstitial.
     * @param options   The options used to configure the interstitial.
     * @param name      The name of the interstitial.
     */
    public InterstitialManager(Activity activity, String name, AdUnitId options) {
        this.activity = Preconditions.checkNotNull(activity);
        // This rejects null or empty names but lets whitespace through. Callers trim the names
        // first.
        this.name = Preconditions.checkNotEmpty(name);
        this.options = Preconditions.checkNotNull(options);
    }

    /**
     * Returns the name of this interstitial manager.
     *
     * @return The name of this interstitial manager.
     */
    public String getName() {
        Preconditions.checkState(!deleted.get(), "MoPubInterstitialManager was deleted");
        return name;
    }

    /**
     * Each call builds a new MoPubInterstitial and replaces the field. Test device extras are set
     * before the listener and the load.
     */
    public void initialize() {
        AppLog.info("Dorveria_Commons", "Initializing InterstitialAd: " + getName());
        // The previous ad, if any, is destroyed before it is replaced.
        if (interstitial != null) interstitial.destroy();
        interstitial = new MoPubInterstitial(activity, options.adUnitId);
        MoPubAdHelper.setTestDevices(interstitial);
        interstitial.setInterstitialAdListener(this);

        interstitial.load();
    }

    public final void loadAdIfNotReady() {
        AppLog.info("Dorveria_Commons","Loading Ad");
        // Does nothing before initialize() has run.
        if (interstitial != null && !interstitial.isReady()) interstitial.load();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof InterstitialManager)) {
            return false;
        }
        final InterstitialManager that = (InterstitialManager) object;
        // Equality and hash use only the name, which matches the key in the interstitials map.
        return this.name.equals(that.getName());
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("name", name).add("options", options).toString();
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial)
    {
        // A successful load cancels any pending reload.
        handlerHolder.handler.removeCallbacks(loadRunnable);
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode)
    {
        AppLog.error("Dorveria_Commons", "onInterstitialFailed: " + errorCode.name());
        // Only the first failure across all managers posts a reload, 2000 ms later.
        if (loadFailed.compareAndSet(false, true))
        {
            AppLog.info("Dorveria_Commons", "postDelayed load");
            handlerHolder.handler.postDelayed(loadRunnable, 2000);
        }
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial)
    {
        AppLog.info("Dorveria_Commons", "onInterstitialShown");
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial)
    {
        AppLog.info("Dorveria_Commons", "onInterstitialClicked");
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial)
    {
        AppLog.info("Dorveria_Commons", "onInterstitialDismissed");
        // The listener runs before the reload is scheduled, and it runs only once.
        if (closeListener != null)
        {
            closeListener.onAdClosed();
            closeListener = null;
        }
        AppLog.info("Dorveria_Commons", "postDelayed load");
        // Removing the callback first keeps only one reload pending. It reloads 500 ms after
        // dismissal.
        handlerHolder.handler.removeCallbacks(loadRunnable);
        handlerHolder.handler.postDelayed(loadRunnable, 500);
    }
}
