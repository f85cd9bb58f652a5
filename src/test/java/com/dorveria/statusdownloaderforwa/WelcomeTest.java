/*
 * Robolectric tests of the welcome flow in MainActivity. On a first launch, the welcome dialog
 * stores the chosen app in the default preferences and clears IsFirstTimeLaunch, and then storage
 * permissions are requested through Dexter's own activity. Later launches skip the dialog and only
 * check permissions. The dexter helper finds the activity the app started and builds it, so each
 * test can answer the request by calling onRequestPermissionsResult itself.
 */
package com.dorveria.statusdownloaderforwa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.ui.dialog.WelcomeDialogFragment;

public class WelcomeTest extends AppTestBase {

    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Dexter asks through its own activity, which the system starts. */
    static DexterActivity dexter(android.app.Activity from) {
        Intent started;
        // Started intents that name no component are skipped, because only an explicit intent can
        // be checked against DexterActivity; if no intent is left, the helper returns null.
        do {
            started = shadowOf(from.getApplication()).getNextStartedActivity();
        } while (started != null && started.getComponent() == null);
        if (started == null) return null;
        assertEquals(DexterActivity.class.getName(), started.getComponent().getClassName());
        // Building from the started intent and running setup takes the activity through its
        // lifecycle, giving the test a live Dexter activity to answer.
        ActivityController<DexterActivity> dexter = Robolectric.buildActivity(DexterActivity.class, started).setup();
        idle(100);
        return dexter.get();
    }

    @Test
    public void theFirstLaunchAsksForTheAppThenForPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        WelcomeDialogFragment welcome = (WelcomeDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("WelcomeDialog");
        assertTrue(welcome.isAdded());

        click(welcome.getView().findViewById(R.id.btn_wa_b));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("whatsapp_business", prefs.getString("whatsapp_version", null));
        assertFalse(prefs.getBoolean("IsFirstTimeLaunch", true));

        // Denied: the permission dialog shows and the welcome dialog stays
        DexterActivity asking = dexter(activity);
        assertNotNull(asking);
        // The two denial codes line up with the two names in STORAGE, in the same order.
        asking.onRequestPermissionsResult(42, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle(100);
        AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(denied.isShowing());
        assertTrue(welcome.isAdded());

        // Granted: the welcome dialog closes
        shadowOf(app).grantPermissions(STORAGE);
        click(welcome.getView().findViewById(R.id.btn_wa));
        dexter(activity);
        assertFalse(welcome.isAdded());
        assertEquals("whatsapp", prefs.getString("whatsapp_version", null));
    }

    @Test
    public void laterLaunchesOnlyCheckThePermissions() {
        // commit writes synchronously, so both values are stored before MainActivity reads them
        // during setup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("whatsapp_version", "whatsapp").putBoolean("IsFirstTimeLaunch", false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("WelcomeDialog"));
        DexterActivity asking = dexter(activity);
        asking.onRequestPermissionsResult(42, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle(100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
