/*
 * Marker interface with no methods; UnityInitListener casts its value to UnityBannerParams.
 */
package app.ads;

public interface BannerSource {
}
