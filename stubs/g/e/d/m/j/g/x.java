/*
 * Stand-in for Firebase Crashlytics, which no registry serves. Its members carry the minified names that the
 * app's code calls.
 */
package g.e.d.m.j.g;

import android.util.Log;

import java.util.Date;

/** Records a non-fatal exception: writes it, its thread and its time to the log. */
public class x implements Runnable {
    public final Date b;
    public final Throwable c;
    public final Thread d;

    public x(v controller, Date time, Throwable exception, Thread thread) {
        b = time;
        c = exception;
        d = thread;
    }

    @Override
    public void run() {
        Log.e("FirebaseCrashlytics", "Non-fatal exception on thread " + d.getName() + " at " + b.getTime(), c);
    }
}
