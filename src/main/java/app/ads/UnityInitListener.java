/*
 * Runs when Unity Ads finishes initializing. It builds a banner from AdConfig's unit id and size,
 * starts its load and adds it to the container. It then registers a UnityInterstitialAd for each
 * new trimmed name in the extras map and loads the registered ads under UnityInterstitialAd.lock.
 * The params must be UnityBannerParams, and a failed initialization is only logged.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.common.internal.Preconditions;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import app.util.AppLog;

import java.util.Map;

public final class UnityInitListener implements IUnityAdsInitializationListener {

    public final BannerSource params;

    public UnityInitListener(BannerSource params)
    {
        this.params = params;
    }

    @Override
    public void onInitializationComplete() {
        AppLog.info("UnityAdsControl", "UnityAds SDK Initialization completed correctly.");

        final UnityBannerParams unityBannerParams = (UnityBannerParams) params;

        AppLog.info("Dorveria_Commons", "UnityAds SDK Initialization Success");
        final Activity activity = unityBannerParams.activity;
        final ViewGroup container = unityBannerParams.container;
        final String adUnitId = AdConfig.getInstance().adUnitId;
        // Width and height come from AdConfig's static fields, which must be set before
        // initialization completes.
        final UnityBannerSize size = new UnityBannerSize(AdConfig.getInstance().bannerWidth, AdConfig.getInstance().bannerHeight);
        final BannerView bannerView = new BannerView(activity, adUnitId, size);
        bannerView.setListener(new UnityBannerListener());
        bannerView.load();
        container.addView(bannerView);

        for (Map.Entry<String, AdUnitId> entry : unityBannerParams.extras.entrySet()) {
            // Uses the container's context rather than the activity field, so that context must
            // itself be an Activity or the cast throws.
            Activity context = (Activity) unityBannerParams.container.getContext();
            AdUnitId value = entry.getValue();
            String name = entry.getKey().trim();
            Map<String, UnityInterstitialAd> interstitials;
            synchronized (UnityInterstitialAd.lock) {
                interstitials = UnityInterstitialAd.instances;
                // Skip names that already have an ad
                if (interstitials.get(name) != null) {
                    // Skipping here also skips the load loop, so an existing name triggers no
                    // reload.
                    continue;
                }
                Preconditions.checkNotNull(context, "Activity cannot be null.");
                interstitials.put(name, new UnityInterstitialAd(context, name, value));
            }
            // Runs once for every newly added name. With two new names, the first ad's loadAd is
            // called twice and the second's once.
            synchronized (UnityInterstitialAd.lock) {
                for (UnityInterstitialAd interstitial : interstitials.values()) {
                    AppLog.info("Dorveria_Commons", "Initializing InterstitialAd: " + interstitial.getPlacement());
                    interstitial.loadAd();
                }
            }
        }
    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        AppLog.error("UnityAdsControl", "UnityAds SDK Initialization failed: [ " + error.name() + " ] =>" + message);
    }

}
