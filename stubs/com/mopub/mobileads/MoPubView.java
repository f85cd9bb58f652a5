/*
 * Stand-in for the MoPub SDK, which no registry serves. It lets the app's code run and serves no ad.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.Map;

/** An empty banner view whose loads report no fill. */
public class MoPubView extends FrameLayout implements MoPubAd {
    private BannerAdListener listener;

    public enum MoPubAdSize {
        HEIGHT_50, HEIGHT_90, MATCH_VIEW;

        /** The size for a height in dp; other heights match the view. */
        public static MoPubAdSize valueOf(int height) {
            switch (height) {
                case 50: return HEIGHT_50;
                case 90: return HEIGHT_90;
                default: return MATCH_VIEW;
            }
        }
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdSize(MoPubAdSize adSize) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
    }

    @Override
    public void setLocalExtras(Map<String, Object> localExtras) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
