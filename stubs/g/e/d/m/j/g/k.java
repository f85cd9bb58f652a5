/*
 * Stand-in for Firebase Crashlytics, which no registry serves. Its members carry the minified names that the
 * app's code calls.
 */
package g.e.d.m.j.g;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The background worker: runs what is queued on it, one at a time, in order. */
public class k {
    public final ExecutorService a = Executors.newSingleThreadExecutor();

    public <T> Task<T> b(Callable<T> callable) {
        return Tasks.call(a, callable);
    }
}
