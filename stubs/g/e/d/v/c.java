/*
 * Stand-in for Firebase Remote Config, which no registry serves: a small working replacement whose
 * fetch reads the JSON object in the file named by the system property "remoteconfig.file" in
 * place of the server. Its members carry the minified names that the app's code calls.
 */
package g.e.d.v;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import g.e.d.v.n.k;

import java.util.List;

/** Activation: makes the fetched values active when they are newer than the active ones. */
public class c implements Continuation<List<Task<?>>, Task<Boolean>> {
    public final h_2 a;
    public final Task<k> b;
    public final Task<k> c;

    public c(h_2 config, Task<k> fetchedTask, Task<k> activeTask) {
        a = config;
        b = fetchedTask;
        c = activeTask;
    }

    @Override
    public Task<Boolean> then(Task<List<Task<?>>> all) {
        if (!b.isSuccessful() || b.getResult() == null) return Tasks.forResult(false);
        k fetched = b.getResult();
        k active = c.isSuccessful() ? c.getResult() : null;
        if (active != null && !fetched.c.after(active.c)) return Tasks.forResult(false);
        a.d.c(fetched);
        return Tasks.forResult(true);
    }
}
