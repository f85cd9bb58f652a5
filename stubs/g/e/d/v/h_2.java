/*
 * Stand-in for Firebase Remote Config, which no registry serves: a small working replacement whose
 * fetch reads the JSON object in the file named by the system property "remoteconfig.file" in
 * place of the server. Its members carry the minified names that the app's code calls.
 */
package g.e.d.v;

import g.e.d.g_2;
import g.e.d.v.n.e;
import g.e.d.v.n.k;
import g.e.d.v.n.l;
import g.e.d.v.n.m;

import java.util.concurrent.Executor;

/** Remote config of the current app: fetched, active and default values. */
public class h_2 {
    private static h_2 instance;

    private final g_2 app;
    /** Runs the fetch and activation steps. */
    public final Executor b = Runnable::run;
    /** Fetched values, not yet active. */
    public final e c = new e();
    /** Active values. */
    public final e d = new e();
    /** Default values. */
    public final e e = new e();
    /** Fetches into c. */
    public final l f = new l(b, d, c);
    /** Reads active values, then defaults. */
    public final m g_4 = new m(d, e);

    private h_2(g_2 app) {
        this.app = app;
    }

    public static synchronized h_2 a() {
        g_2 app = g_2.b();
        if (instance == null || instance.app != app) instance = new h_2(app);
        return instance;
    }

    /** The value of the key as a number: the active one, else the default, else 0. */
    public long b(String key) {
        Long value = m.c(m.b(g_4.c), key);
        if (value == null) value = m.c(m.b(g_4.d), key);
        if (value == null) {
            m.d(key, "Long");
            return 0L;
        }
        return value;
    }
}
