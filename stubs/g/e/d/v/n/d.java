/*
 * Stand-in for Firebase Remote Config, which no registry serves: a small working replacement whose
 * fetch reads the JSON object in the file named by the system property "remoteconfig.file" in
 * place of the server. Its members carry the minified names that the app's code calls.
 */
package g.e.d.v.n;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

/**
 * The fetch: values fetched less than the minimum interval ago are kept; otherwise the JSON object
 * in the file named by the system property "remoteconfig.file" is read into the fetched values.
 * With no such file the fetch fails.
 */
public class d implements Continuation<k, Task<k>> {
    public static final String PROPERTY = "remoteconfig.file";

    public final l a;
    /** The minimum interval between fetches, in seconds. */
    public final long b;

    public d(l handler, long minimumFetchIntervalSeconds) {
        a = handler;
        b = minimumFetchIntervalSeconds;
    }

    @Override
    public Task<k> then(Task<k> activeTask) {
        k fetched = a.g.a();
        if (fetched != null && fetched.c.getTime() + b * 1000L > System.currentTimeMillis()) {
            return Tasks.forResult(fetched);
        }
        String path = System.getProperty(PROPERTY);
        try {
            if (path == null) throw new IOException("No remote config file is set (" + PROPERTY + ")");
            String json = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            return a.g.c(new k(new JSONObject(json), new Date(), new JSONArray(), new JSONObject()));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
