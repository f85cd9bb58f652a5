/*
 * Holds the banner width, height and ad unit id as static fields, reached through a lazily created
 * shared instance.
 */
package app.ads;

public class AdConfig {

    public static int bannerWidth;
    public static int bannerHeight;
    public static String adUnitId;
    public static AdConfig instance;
    public static AdConfig getInstance()
    {
        if (instance == null) return instance = new AdConfig();
        else return instance;
    }
}
