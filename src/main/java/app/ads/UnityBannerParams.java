/*
 * Carries what UnityInitListener needs after Unity Ads starts: the banner's activity, the
 * container that receives it, and the name-to-ad-unit map for interstitial ads.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Map;

public final class UnityBannerParams implements BannerSource {

    public final Activity activity;

    public final ViewGroup container;

    public final Map<String, AdUnitId> extras;

    public UnityBannerParams(Activity activity, ViewGroup container, Map<String, AdUnitId> extras)
    {
        this.activity = activity;
        this.container = container;
        this.extras = extras;
    }
}
