/*
 * Runs after the MoPub SDK finishes initializing. It starts the consent dialog if one is due and
 * reports an app open. It then builds a banner from AdConfig, adds it to the container, and on
 * test devices registers test ids with MoPub and AppLovin. Next it creates an InterstitialManager
 * for each new trimmed name in the extras map under InterstitialManager.lock and initializes the
 * managers, and last it starts the AppLovin SDK. The holder must be a BannerParams and the
 * container's context must be an Activity, because both are cast.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubConversionTracker;
import com.mopub.mobileads.MoPubView;

import app.core.AppInitializer;
import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MoPubInitListener implements SdkInitializationListener {

    public final Context context;
    public final MoPubAdHelper.AdHolder adParams;

    public MoPubInitListener(Context context, MoPubAdHelper.AdHolder adParams)
    {
        this.context = context;
        this.adParams = adParams;
    }

    @Override
    public final void onInitializationFinished()
    {
        AppLog.info("MoPubControl", "SDK initialized.");

        if (MoPubAdHelper.personalInfoManager != null && MoPubAdHelper.personalInfoManager.shouldShowConsentDialog()) {
            MoPubAdHelper.personalInfoManager.loadConsentDialog(new ConsentDialogCallback());
        }

        new MoPubConversionTracker(context).reportAppOpen();

        BannerParams bannerParams = (BannerParams) adParams;
        final ViewGroup container = bannerParams.container;
        final Map<String, AdUnitId> extras = bannerParams.extras;

        AppLog.info("Dorveria_Commons", "MoPub SDK Initialization Success");

        AppLog.info("Dorveria_Commons", "Adding Banner to layout");
        final MoPubView mopubView = new MoPubView(container.getContext());
        // AdConfig's static fields must already be set, since the banner size and unit id are read
        // from them here.
        mopubView.setAdSize(MoPubView.MoPubAdSize.valueOf(AdConfig.getInstance().bannerHeight));
        mopubView.setBannerAdListener(new MoPubBannerListener());

        mopubView.setAdUnitId(AdConfig.getInstance().adUnitId);
        mopubView.loadAd();

        AppLog.info("Dorveria_Commons", "Adding Banner to layout");
        container.addView(mopubView);

        // isTestDevice is set by AppInitializer.configureCollection, which has to run before this
        // callback for the test ids to apply.
        if (AppInitializer.isTestDevice)
        {
            MoPubAdHelper.setTestDevices(mopubView);
            Context applicationContext = mopubView.getContext().getApplicationContext();
            List<String> list = new ArrayList<>();
            list.add("9c579dfe-5909-4367-b473-e325bd8b30ac");
            list.add("737a8ce1-2e8a-4434-a185-dc7f69eb5bd8");
            AppLovinSdk.getInstance(applicationContext).getSettings().setTestDeviceAdvertisingIds(list);
        }

        // Each iteration adds at most one manager and then initializes every manager in the map.
        // With two new names, the first manager is initialized twice and the second once, and each
        // initialize destroys and rebuilds that manager's interstitial.
        for (Map.Entry<String, AdUnitId> entry : extras.entrySet()) {
            Activity activity = (Activity) container.getContext();
            AdUnitId adUnitId = entry.getValue();
            // Keys are trimmed, so " a " and "a" share one manager, and the second of them is
            // skipped.
            String name = entry.getKey().trim();
            Map<String, InterstitialManager> interstitials;
            synchronized (InterstitialManager.lock) {
                interstitials = InterstitialManager.interstitials;
                // Skip names that already have a manager
                if (interstitials.get(name) != null) {
                    // This continue also skips the initialization loop below, so a name that is
                    // already present causes no reinitialization.
                    continue;
                }
                // The cast above already requires an Activity context; this check only rejects a
                // null one.
                Preconditions.checkNotNull(activity, "Activity cannot be null.");
                interstitials.put(name, new InterstitialManager(activity, name, adUnitId));
            }
            synchronized (InterstitialManager.lock) {
                for (InterstitialManager interstitial : interstitials.values()) {
                    interstitial.initialize();
                }
            }
        }

        // AppLovin is started last, after its test advertising ids were set on test devices.
        AppLovinSdk.initializeSdk(context);
    }
}
