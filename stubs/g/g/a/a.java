/*
 * Stand-in for a library start-up that App.onCreate makes. The code does not name the library and
 * nothing uses the result, so there is nothing to stand in for: it does nothing.
 */
package g.g.a;

import android.content.Context;

public class a {
    public static void a(Context context) {
    }
}
