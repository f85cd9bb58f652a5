/*
 * Stand-in for the Unity Ads SDK, which no registry serves. It lets the app's code run and serves no ad.
 */
package com.unity3d.services.banners;

public class BannerErrorInfo {
    public final String errorCode;
    public final String errorMessage;

    public BannerErrorInfo(String errorMessage, String errorCode) {
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }
}
