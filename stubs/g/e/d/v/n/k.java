/*
 * Stand-in for Firebase Remote Config, which no registry serves: a small working replacement whose
 * fetch reads the JSON object in the file named by the system property "remoteconfig.file" in
 * place of the server. Its members carry the minified names that the app's code calls.
 */
package g.e.d.v.n;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/** A set of values with the time they were fetched. */
public class k {
    /** The time given to default values. */
    public static final Date f = new Date(0L);

    /** The values by key. */
    public final JSONObject b;
    /** When they were fetched. */
    public final Date c;

    public k(JSONObject configs, Date fetchTime, JSONArray abtExperiments, JSONObject personalization) throws JSONException {
        b = configs;
        c = fetchTime;
    }
}
