/*
 * Stand-in for Firebase Remote Config, which no registry serves: a small working replacement whose
 * fetch reads the JSON object in the file named by the system property "remoteconfig.file" in
 * place of the server. Its members carry the minified names that the app's code calls.
 */
package g.e.d.v.n;

import java.util.concurrent.Executor;

/** The fetch handler. */
public class l {
    /** Runs the fetch. */
    public final Executor c;
    /** Active values. */
    public final e f;
    /** Where fetched values go. */
    public final e g;

    public l(Executor executor, e active, e fetched) {
        c = executor;
        f = active;
        g = fetched;
    }
}
