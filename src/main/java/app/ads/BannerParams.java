/*
 * Pairs the view group that receives the MoPub banner with a name-to-ad-unit map that
 * MoPubInitListener turns into interstitial managers.
 */
package app.ads;

import android.view.ViewGroup;

import java.util.Map;

public final class BannerParams implements MoPubAdHelper.AdHolder {

    public final ViewGroup container;

    public final Map<String, AdUnitId> extras;

    public BannerParams(ViewGroup container, Map<String, AdUnitId> extras)
    {
        this.container = container;
        this.extras = extras;
    }
}
