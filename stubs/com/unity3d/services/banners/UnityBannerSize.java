/*
 * Stand-in for the Unity Ads SDK, which no registry serves. It lets the app's code run and serves no ad.
 */
package com.unity3d.services.banners;

public class UnityBannerSize {
    public final int width;

    public UnityBannerSize(int width, int height) {
        this.width = width;
    }
}
