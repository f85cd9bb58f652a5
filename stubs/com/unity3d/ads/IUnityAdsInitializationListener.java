/*
 * Stand-in for the Unity Ads SDK, which no registry serves. It lets the app's code run and serves no ad.
 */
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
