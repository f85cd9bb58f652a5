/*
 * Stand-in for Firebase Remote Config, which no registry serves: a small working replacement whose
 * fetch reads the JSON object in the file named by the system property "remoteconfig.file" in
 * place of the server. Its members carry the minified names that the app's code calls.
 */
package g.e.d.v;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import g.e.d.v.n.k;

/** Ends a successful write of the defaults with no result. */
public class b implements SuccessContinuation<k, Void> {
    public static final b a = new b();

    @Override
    public Task<Void> then(k result) {
        return Tasks.forResult(null);
    }
}
