/*
 * Stand-in for Firebase Crashlytics, which no registry serves. Its members carry the minified names that the
 * app's code calls.
 */
package g.e.d.m.j.g;

import g.e.d.g_2;

/** The Crashlytics core. */
public class a0 {
    /** The data collection state. */
    public final g0 b_3;
    /** The controller that records exceptions. */
    public final v f = new v();

    public a0(g_2 app) {
        b_3 = new g0(app);
    }
}
