/*
 * Gives each test a fresh storage tree with the statuses folder in place, and resets the static ad
 * and analytics state. Its helpers launch MainActivity past its first-run and permission steps,
 * advance the main looper, wait for background work and place files. Subclasses call launch, which
 * stores controller for later lifecycle steps, and then reach screens through shown.
 */
package com.dorveria.statusdownloaderforwa;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import app.ads.InterstitialManager;
import app.ads.UnityInterstitialAd;
import app.core.AppInitializer;
import app.media.storage.StatusPaths;

/** Real files in one external storage folder per test JVM, and the app started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Named after the process id, so separate test JVMs never share or delete each other's files.
     */
    static final File ROOT = new File(System.getProperty("java.io.tmpdir"), "status-app-test-" + ProcessHandle.current().pid());

    File statuses;
    File downloads;
    ActivityController<MainActivity> controller;

    @Before
    public void freshStorage() {
        // Deleting first clears files left by an earlier test in the same JVM.
        delete(ROOT);
        ShadowEnvironment.setExternalStorageDirectory(ROOT.toPath());
        statuses = new File(ROOT, "WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        // Not created here; tests that need files in it place them with copy, which makes the
        // folder.
        downloads = new File(StatusPaths.STATUS_DIR);
        // These statics outlive a test, so each test starts with analytics on and both ad
        // registries empty.
        AppInitializer.analyticsEnabled = true;
        InterstitialManager.interstitials.clear();
        UnityInterstitialAd.instances.clear();
    }

    /** MainActivity after the welcome dialog was answered with the given app. */
    MainActivity launch(String whatsappVersion) {
        // Marking the first launch done and storing the app choice skips the welcome dialog.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("whatsapp_version", whatsappVersion).putBoolean("IsFirstTimeLaunch", false).commit();
        // Granting both storage permissions before setup lets the permission check pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        // The permission check runs in Dexter's own activity, which the system starts
        android.content.Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building the started Dexter activity lets its check finish and report back; otherwise
        // the check stays pending.
        if (check != null && check.getComponent().getClassName().equals(com.karumi.dexter.DexterActivity.class.getName())) {
            Robolectric.buildActivity(com.karumi.dexter.DexterActivity.class, check).setup();
            idle(100);
        }
        return controller.get();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for background work such as copies and image loads. */
    static void await(java.util.function.BooleanSupplier condition) {
        // At most 200 rounds give about 10 seconds of looper time, with a 10 ms real sleep each
        // round so that background threads can progress.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more, so a condition met during the last round still passes.
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }

    /** The fragment shown by the selected tab's nav host. */
    static Fragment shown(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        // The tab's nav host is the activity's primary navigation fragment, and the screen it
        // shows is the host's own primary one.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static File file(File folder, String name, int size) {
        folder.mkdirs();
        File f = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The file holds size zero bytes.
            out.write(new byte[size]);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return f;
    }

    /** A copy of a test resource: status.png (a real image) or status.mp4 (a real one-second video). */
    static File copy(String resource, File folder, String name) {
        folder.mkdirs();
        File f = new File(folder, name);
        try (java.io.InputStream in = AppTestBase.class.getResourceAsStream("/" + resource)) {
            // REPLACE_EXISTING lets a test reuse a name within one run.
            java.nio.file.Files.copy(in, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return f;
    }

    static void click(View view) {
        view.performClick();
        // Idling afterwards runs the work the click posted.
        idle(100);
    }

    static void delete(File f) {
        File[] children = f.listFiles();
        // Children go first, since a folder is deleted only once it is empty; a missing path has
        // no children, and its delete quietly fails.
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
