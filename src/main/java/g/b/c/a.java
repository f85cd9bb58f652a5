package g.b.c;

/**
 * The app's log helpers under the name that PlayerFragment imports; app.util.AppLog holds them.
 */
public class a extends app.util.AppLog {

    /** Logs a debug message. */
    public static void u(String tag, String msg) {
        d(tag, msg);
    }
}
