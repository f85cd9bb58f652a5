/*
 * Stand-in for Firebase Remote Config, which no registry serves: a small working replacement whose
 * fetch reads the JSON object in the file named by the system property "remoteconfig.file" in
 * place of the server. Its members carry the minified names that the app's code calls.
 */
package g.e.d.v.n;

import android.util.Log;

import org.json.JSONObject;

/** Reads values: the active ones, then the defaults. */
public class m {
    /** Active values. */
    public final e c;
    /** Default values. */
    public final e d;

    public m(e active, e defaults) {
        c = active;
        d = defaults;
    }

    /** The values a cache holds now, or null. */
    public static k b(e cache) {
        return cache.a();
    }

    /** The number under the key, or null when the values have none. */
    public static Long c(k container, String key) {
        if (container == null) return null;
        JSONObject values = container.b;
        Object value = values.opt(key);
        if (value == null) return null;
        try {
            return Long.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Tells listeners that an active value was read. */
    public void a(String key, k container) {
        Log.d("FirebaseRemoteConfig", "Active value read for " + key);
    }

    /** Warns that no value of the type exists for the key. */
    public static void d(String key, String type) {
        Log.w("FirebaseRemoteConfig", "No value of type '" + type + "' exists for parameter key '" + key + "'.");
    }
}
