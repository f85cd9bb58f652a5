package app.main.common.ads;

import app.ads.MoPubAdHelper;

/**
 * The ad helper under the name MainActivity uses: its personalInfoManager is MoPubAdHelper's, which
 * the consent classes read.
 */
public class ConsentState extends MoPubAdHelper {
}
