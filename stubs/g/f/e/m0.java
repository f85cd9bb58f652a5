/*
 * Stand-in for the ad formats of the ad network that g.e.b.d.a starts; no registry serves it.
 */
package g.f.e;

public enum m0 { REWARDED_VIDEO, INTERSTITIAL }
