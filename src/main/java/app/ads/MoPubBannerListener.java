/*
 * Logs MoPub banner lifecycle events and retries a failed banner load by calling loadAd again on
 * the failing view.
 */
package app.ads;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import app.util.AppLog;

public class MoPubBannerListener implements MoPubView.BannerAdListener {
    /**
     * Static and never reset, so one retry is shared by every listener and banner in the process:
     * after the first failure triggers a reload, later failures are only logged.
     */
    public static boolean retried = false;

    @Override
    public void onBannerLoaded(MoPubView banner) {
        AppLog.info("Dorveria_Commons","MoPub Banner loaded!");
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        AppLog.info("Dorveria_Commons","MoPub Banner failed!: "+errorCode.name());
        if (!retried)
        {
            retried = true;
            banner.loadAd();
        }
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
        AppLog.info("Dorveria_Commons","MoPub Banner clicked!");
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {
        AppLog.info("Dorveria_Commons","MoPub Banner expanded!");
    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {
        AppLog.info("Dorveria_Commons","MoPub Banner collapsed!");
    }
}
