/*
 * Stand-in for an ad network's start-up, named only by its minified name, which no registry
 * serves. It starts nothing and serves no ad.
 */
package g.e.b.d;

import android.app.Activity;

import g.f.e.m0;

public class a {
    public static void W(Activity activity, String appKey, m0... adFormats) {
    }
}
