/*
 * Stand-in for Firebase Crashlytics, which no registry serves. Its members carry the minified names that the
 * app's code calls.
 */
package g.e.d.m;

import g.e.d.g_2;
import g.e.d.m.j.g.a0;

/** Crashlytics of the current app. */
public class i_2 {
    private static i_2 instance;

    /** The core: collection state and the controller that records exceptions. */
    public final a0 a;

    private i_2(g_2 app) {
        a = new a0(app);
    }

    public static synchronized i_2 a() {
        g_2 app = g_2.b();
        if (instance == null || instance.a.b_3.b_3 != app) instance = new i_2(app);
        return instance;
    }
}
