/*
 * Logs Unity banner events. On the first load failure this listener sees, it schedules one reload
 * of the failing banner on the main thread after 5000 ms.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;

import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;

import app.util.AppLog;

public class UnityBannerListener implements BannerView.IListener {

    /**
     * Shared by every listener, but each instance posts and removes only its own reloadTask.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Per instance, unlike the static flag in MoPubBannerListener, so each banner with its own
     * listener gets one delayed retry.
     */
    public boolean retried = false;
    /**
     * Reads bannerView when it runs rather than when it is posted, and does nothing if no banner
     * was stored.
     */
    public final Runnable reloadTask = new Runnable() {
        @Override
        public void run() {
            BannerView bannerView_ = bannerView;
            if (bannerView_ != null)
            {
                bannerView_.load();
            }
        }
    };

    public BannerView bannerView;

    @Override
    public void onBannerLoaded(BannerView bannerView) {
        AppLog.log("onBannerLoaded");
    }

    @Override
    public void onBannerClick(BannerView bannerView) {
        AppLog.log("onBannerClick");
    }

    @Override
    public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
        AppLog.log("onBannerFailedToLoad:\nError Code= " + errorInfo.errorCode + " Error Message= " + errorInfo.errorMessage);
        if (!retried)
        {
            retried = true;
            AppLog.info("UnityAdsBannerManager", "postDelayed load");
            // Stored so reloadTask can reach the banner that failed.
            this.bannerView = bannerView;
            // Clearing any pending copy first keeps at most one reload queued.
            mainHandler.removeCallbacks(reloadTask);
            mainHandler.postDelayed(reloadTask, 5000);
        }
    }

    @Override
    public void onBannerLeftApplication(BannerView bannerView) {
        AppLog.log("onBannerLeftApplication");
    }
}
