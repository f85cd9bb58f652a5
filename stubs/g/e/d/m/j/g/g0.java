/*
 * Stand-in for Firebase Crashlytics, which no registry serves. Its members carry the minified names that the
 * app's code calls.
 */
package g.e.d.m.j.g;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.TaskCompletionSource;

import g.e.d.g_2;

/** Whether Crashlytics may collect data: the stored setting, else the manifest's, else on. */
public class g0 {
    static final String KEY = "firebase_crashlytics_collection_enabled";

    /** The stored setting. */
    public final SharedPreferences a;
    /** The app. */
    public final g_2 b_3;
    /** Guards d and e. */
    public final Object c = new Object();
    /** Completed while collection is enabled. */
    public TaskCompletionSource<Void> d = new TaskCompletionSource<>();
    /** Whether d has been completed. */
    public boolean e;
    /** Whether the setting was never given explicitly. */
    public boolean f;
    /** The setting in force; null when none was given. */
    public Boolean g_4;

    public g0(g_2 app) {
        b_3 = app;
        a = app.a.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE);
        f = true;
        if (a.contains(KEY)) {
            g_4 = a.getBoolean(KEY, true);
            f = false;
        } else {
            g_4 = a(app.a);
        }
        synchronized (c) {
            if (b()) {
                d.trySetResult(null);
                e = true;
            }
        }
    }

    /** The manifest's setting, or null when it gives none. */
    public Boolean a(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey(KEY)) return info.metaData.getBoolean(KEY);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }

    /** Whether collection is enabled. */
    public synchronized boolean b() {
        return g_4 == null || g_4;
    }
}
