/*
 * Prepares app-wide switches before ads and analytics start. configureCollection decides whether
 * the device is a test device and narrows analyticsEnabled by the caller's firebase flag. It also
 * writes the crash collection preference from BuildFlags.enabled and passes analyticsEnabled to
 * FirebaseAnalytics. applyVersionDefaults turns a recommended version code and a store link into
 * string defaults for the object from h_2.a(), then starts a fetch and, when it succeeds, a
 * follow-up step over two of that object's tasks. The ad listeners read isTestDevice, so
 * configureCollection must run before them.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.analytics.BuildFlags;
import app.util.AppLog;
import g.e.d.g_2;
import g.e.d.m.i_2;
import g.e.d.m.j.g.a0;
import g.e.d.m.j.g.g0;
import g.e.d.v.h_2;
import g.e.d.v.n.d;
import g.e.d.v.n.k;
import g.e.d.v.n.l;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInitializer {
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    public static String appKey;
    public static boolean isTestDevice = false;
    /**
     * Starts false below KITKAT; configureCollection can keep or clear it but never sets it back
     * to true.
     */
    public static boolean analyticsEnabled = sdkVersion >= Build.VERSION_CODES.KITKAT;

    public static void setAppKey(String key) {
        appKey = key;
    }

    /**
     * Call this before the ads start up, because they read isTestDevice.
     */
    public static void configureCollection(final Context context, boolean firebase, boolean forTest) {
        // True on Test Lab, monkey or test harness runs, or when forced for testing
        isTestDevice = ("true".equals(Settings.System.getString(context.getApplicationContext().getContentResolver(), "firebase.test.lab")) || ActivityManager.isUserAMonkey() || (sdkVersion >= Build.VERSION_CODES.Q && ActivityManager.isRunningInUserTestHarness()) || (sdkVersion <= Build.VERSION_CODES.P && ActivityManager.isRunningInTestHarness())) || forTest;

        // For example, on API 21 with firebase false this becomes false, and a later call with
        // firebase true still leaves it false.
        analyticsEnabled = analyticsEnabled && firebase;

        final boolean RELEASE_VERSION = BuildFlags.enabled;

        i_2 crashlytics = i_2.a();
        a0 core = crashlytics.a;
        Boolean collectionEnabled = RELEASE_VERSION;
        g0 collectionState = core.b_3;
        // The whole update holds this object's monitor, with c locked inside it for the task
        // switch; code that takes both locks must keep that order.
        synchronized (collectionState) {
            if (collectionEnabled != null) {
                collectionState.f = false;
            }
            Boolean enabled;
            if (collectionEnabled != null) {
                enabled = collectionEnabled;
            } else {
                g_2 app = collectionState.b_3;
                app.a();
                enabled = collectionState.a(app.a);
            }
            collectionState.g_4 = enabled;
            SharedPreferences.Editor editor = collectionState.a.edit();
            // The value is written when one is given and the key is removed otherwise; commit
            // writes synchronously before the task state below changes.
            if (collectionEnabled != null) {
                editor.putBoolean("firebase_crashlytics_collection_enabled", collectionEnabled);
            } else {
                editor.remove("firebase_crashlytics_collection_enabled");
            }
            editor.commit();
            synchronized (collectionState.c) {
                // Completes the pending task d only once, with e recording that it is done. In the
                // other branch, a completed d is swapped for a fresh source and e is cleared.
                if (collectionState.b()) {
                    if (!collectionState.e) {
                        collectionState.d.trySetResult(null);
                        collectionState.e = true;
                    }
                } else if (collectionState.e) {
                    collectionState.d = new TaskCompletionSource<>();
                    collectionState.e = false;
                }
            }
        }

        // Uses the analyticsEnabled value computed above.
        FirebaseAnalytics.getInstance(context).a.zzp(analyticsEnabled);
    }

    public static void applyVersionDefaults(int recommended, String marketLink) {
        Map<String, Object> defaults = new HashMap<>();

        defaults.put("recommended_version_code", recommended);
        // For example, recommended 10 gives a minimum of 7, while recommended 2 is clamped to 1.
        defaults.put("minimum_version_code", Math.max(recommended - 3, 1)); //Min 3 eski versiyona izin veriyoruz.
        defaults.put("update_store_url", marketLink);

        final h_2 config = h_2.a();

        Map<String, String> defaultsString = new HashMap<>();
        // Every value becomes a string: byte arrays are decoded with the platform charset and
        // everything else uses toString, so marketLink must be non-null.
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof byte[]) {
                defaultsString.put(entry.getKey(), new String((byte[]) value));
            } else {
                defaultsString.put(entry.getKey(), value.toString());
            }
        }

        k entry = null;
        try {
            // If building the JSON throws, the error is logged and entry stays null, which skips
            // the defaults step below.
            entry = new k(new JSONObject(defaultsString), k.f, new JSONArray(), new JSONObject());
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            Tasks.forResult(null);
        }

        if (entry != null) {
            config.e.c(entry).onSuccessTask(g.e.d.v.b.a);
        }

        //Fetch
        l fetchHandler = config.f;
        // Only a successful fetch leads on. The follow-up waits until both the c and d tasks
        // finish, whether they succeed or fail, before handing both to the continuation on
        // executor b.
        fetchHandler.f.b().continueWithTask(fetchHandler.c, new d(fetchHandler, 86400L)).onSuccessTask(g.e.d.v.a.a).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    AppLog.info("CommonsApp", "remote config is fetched.");

                    final h_2 remoteConfig = config;
                    Task<k> activeResultTask = remoteConfig.c.b();
                    Task<k> defaultsResultTask = remoteConfig.d.b();

                    Tasks.whenAllComplete(activeResultTask, defaultsResultTask).continueWithTask(remoteConfig.b, new g.e.d.v.c(remoteConfig, activeResultTask, defaultsResultTask));
                }
            }
        });
    }
}
