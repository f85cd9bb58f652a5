/*
 * Stand-in for Firebase Crashlytics, which no registry serves. Its members carry the minified names that the
 * app's code calls.
 */
package g.e.d.m.j.g;

import java.util.concurrent.Callable;

/** A runnable queued on the worker. */
public class l implements Callable<Void> {
    public final Runnable b;

    public l(k worker, Runnable task) {
        b = task;
    }

    @Override
    public Void call() {
        b.run();
        return null;
    }
}
