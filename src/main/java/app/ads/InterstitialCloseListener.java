/*
 * Single-method callback that InterstitialManager calls on dismissal and then clears.
 */
package app.ads;

public interface InterstitialCloseListener {
    void onAdClosed();
}
