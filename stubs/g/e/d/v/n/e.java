/*
 * Stand-in for Firebase Remote Config, which no registry serves: a small working replacement whose
 * fetch reads the JSON object in the file named by the system property "remoteconfig.file" in
 * place of the server. Its members carry the minified names that the app's code calls.
 */
package g.e.d.v.n;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** One set of values, kept in memory. */
public class e {
    private k values;

    /** The values held, or null. */
    public synchronized Task<k> b() {
        return Tasks.forResult(values);
    }

    /** Replaces the values held. */
    public synchronized Task<k> c(k container) {
        values = container;
        return Tasks.forResult(container);
    }

    synchronized k a() {
        return values;
    }
}
