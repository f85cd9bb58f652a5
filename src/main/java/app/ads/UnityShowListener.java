/*
 * Logs each stage of a Unity Ads show (failure, start, click and completion) with its placement id
 * and takes no further action.
 */
package app.ads;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import app.util.AppLog;

public class UnityShowListener implements IUnityAdsShowListener {
    public UnityShowListener(UnityInterstitialAd interstitialAd)
    {

    }

    @Override
    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        AppLog.log("onUnityAdsShowFailure: "+placementId);
    }

    @Override
    public void onUnityAdsShowStart(String placementId) {
        AppLog.log("onUnityAdsShowStart: "+placementId);
    }

    @Override
    public void onUnityAdsShowClick(String placementId) {
        AppLog.log("onUnityAdsShowClick: "+placementId);
    }

    @Override
    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        AppLog.log("onUnityAdsShowComplete: "+placementId);
    }
}
