/*
 * Stand-in for Firebase Crashlytics, which no registry serves. Its members carry the minified names that the
 * app's code calls.
 */
package g.e.d.m.j.b;

import android.util.Log;

/** The Crashlytics logger. */
public class a {
    /** Logs a warning. */
    public static void f(String message) {
        Log.w("FirebaseCrashlytics", message);
    }
}
