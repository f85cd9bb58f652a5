/*
 * Exercises the two advertising paths, chosen by AppInitializer.analyticsEnabled, through
 * MainActivity's banner container and the static interstitial registries. It also checks the click
 * counter kept under clicksToInterstitialAdMain in default preferences. AppTestBase clears both
 * registries and turns analytics on before each test, so the Unity tests turn it off themselves.
 */
package com.dorveria.statusdownloaderforwa;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.mopub.mobileads.MoPubView;
import com.unity3d.services.banners.BannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.ads.AdUnitId;
import app.ads.InterstitialManager;
import app.ads.UnityInterstitialAd;
import app.core.AppInitializer;
import app.media.storage.InterstitialAdShower;

public class AdsTest extends AppTestBase {

    @Test
    public void withAnalyticsTheMoPubPathAddsItsBannerAndInterstitialsAndTearsThemDown() {
        MainActivity activity = launch("whatsapp");
        // Three seconds of looper time let the ad setup posted after launch run.
        idle(3000);
        assertTrue(activity.adContainer.getChildAt(0) instanceof MoPubView);
        InterstitialManager main = InterstitialManager.interstitials.get("interstitial-main");
        assertEquals("interstitial_unit_placeholder", main.interstitial.adUnitId);
        // No ad is served in the test, so the interstitial exists but is never ready.
        assertFalse(main.interstitial.isReady());
        controller.pause().stop().destroy();
        assertTrue(InterstitialManager.interstitials.isEmpty());
        // Tearing down empties the registry and drops the manager's interstitial.
        assertNull(main.interstitial);
    }

    @Test
    public void withoutAnalyticsTheUnityPathAddsItsBannerAndInterstitialsAndTearsThemDown() {
        AppInitializer.analyticsEnabled = false;
        MainActivity activity = launch("whatsapp");
        idle(3000);
        BannerView banner = (BannerView) activity.adContainer.getChildAt(0);
        assertEquals("banner_main", banner.placementId);
        assertEquals(320, banner.size.width);
        assertEquals("interstitial_main", UnityInterstitialAd.instances.get("interstitial-main").options.adUnitId);
        controller.pause().stop().destroy();
        assertTrue(UnityInterstitialAd.instances.isEmpty());
    }

    static int clicks(Context context) {
        // A value of -1 stands for a counter never written.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("clicksToInterstitialAdMain", -1);
    }

    @Test
    public void everyTenthClickTriesTheInterstitialThenCountsAgain() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The manager is registered by hand under the name that showMainInterstitial looks up, so
        // MainActivity need not be launched.
        InterstitialManager main = new InterstitialManager(activity, "interstitial-main", new AdUnitId("unit"));
        InterstitialManager.interstitials.put("interstitial-main", main);
        main.initialize();
        boolean[] closed = {false};
        InterstitialManager.closeListener = () -> closed[0] = true;

        // Clicks one to nine only count up.
        for (int i = 1; i <= 9; i++) InterstitialAdShower.showMainInterstitial(context);
        assertEquals(9, clicks(context));
        assertFalse(closed[0]);
        // The tenth click resets the counter to 0 and tries the ad.
        InterstitialAdShower.showMainInterstitial(context);
        assertEquals(0, clicks(context));
        assertTrue(closed[0]); // no ad is ready, so the waiting caller carries on at once
        assertNull(InterstitialManager.closeListener);

        // Without the named manager the attempt fails and the count is kept for the next click
        InterstitialManager.interstitials.clear();
        prefs.edit().putInt("clicksToInterstitialAdMain", 9).commit();
        // With the count at 9 this is a tenth click: it throws and leaves 9 stored, so the next
        // click tries again.
        assertThrows(IllegalStateException.class, () -> InterstitialAdShower.showMainInterstitial(context));
        assertEquals(9, clicks(context));

        // The Unity path only starts a load when nothing is loaded
        AppInitializer.analyticsEnabled = false;
        UnityInterstitialAd.instances.put("interstitial-main", new UnityInterstitialAd(activity, "interstitial-main", new AdUnitId("unit")));
        // On this path the tenth click also resets the counter to 0; nothing ends up loaded, so
        // the loaded flag stays false.
        InterstitialAdShower.showMainInterstitial(context);
        assertEquals(0, clicks(context));
        assertFalse(UnityInterstitialAd.adLoaded.get());
    }
}
