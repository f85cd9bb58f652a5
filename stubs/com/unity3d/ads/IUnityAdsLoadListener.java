/*
 * Stand-in for the Unity Ads SDK, which no registry serves. It lets the app's code run and serves no ad.
 */
package com.unity3d.ads;

public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
