/*
 * Stand-in for the Firebase app (FirebaseApp), which no registry serves. Its members carry the minified names that the
 * app's code calls.
 */
package g.e.d;

import android.content.Context;

/** The Firebase app of the running application. */
public class g_2 {
    private static g_2 instance;

    /** The application context. */
    public final Context a;

    private g_2(Context context) {
        a = context;
    }

    /** The app of the current application; a new application (a new process, or a new test) gets a new one. */
    public static synchronized g_2 b() {
        Context application = currentApplication();
        if (instance == null || instance.a != application) instance = new g_2(application);
        return instance;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application is running", e);
        }
    }

    /** Checks that the app may be used. */
    public void a() {
        if (a == null) throw new IllegalStateException("FirebaseApp was not initialized");
    }
}
