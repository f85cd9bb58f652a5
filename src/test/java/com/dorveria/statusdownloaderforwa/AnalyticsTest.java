/*
 * Checks that launching logs screen views through Firebase, and that the collection flags for
 * analytics and Crashlytics follow the app's switches. It also checks that no update is offered
 * under default remote values, and that a player error reaches Crashlytics. All logged output is
 * read back from the test log buffer by tag.
 */
package com.dorveria.statusdownloaderforwa;

import static org.junit.Assert.*;

import android.content.Intent;

import com.dorveria.commons.banner.UpdateBanner;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;

import app.analytics.Analytics;
import app.analytics.BuildFlags;
import app.core.AppInitializer;
import app.ui.VideoPlayerActivity;
import g.e.d.v.h_2;

public class AnalyticsTest extends AppTestBase {

    static boolean logged(String tag, String text) {
        // True when any message logged under the tag contains the text.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void screenViewsAndCollectionFlagsAreSetAndTheDefaultsLeaveNoUpdate() {
        MainActivity activity = launch("whatsapp");
        assertTrue(logged("FirebaseAnalytics", "screen_view"));
        // The screen name comes from StatusFragment's onResume, since that tab is shown first.
        assertTrue(logged("FirebaseAnalytics", "StatusFragment"));
        assertEquals(Analytics.enabled, FirebaseAnalytics.getInstance(activity).a.collectionEnabled);
        AppInitializer.configureCollection(activity, false, false);
        assertFalse(FirebaseAnalytics.getInstance(activity).a.collectionEnabled);
        // The default passed is the opposite of the expected value, so the check fails if the
        // preference was never written.
        assertEquals(BuildFlags.enabled, RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.google.firebase.crashlytics", 0).getBoolean("firebase_crashlytics_collection_enabled", !BuildFlags.enabled));

        // No fetched values: the defaults give version 16, so nothing asks for an update
        assertEquals(16, h_2.a().b("recommended_version_code"));
        assertEquals(13, h_2.a().b("minimum_version_code"));
        // With no listener on the banner's action button, nothing offers an update.
        assertFalse(((UpdateBanner) activity.findViewById(R.id.update_banner)).actionButton.hasOnClickListeners());
    }

    @Test
    public void aPlayerErrorIsRecorded() {
        File video = copy("status.mp4", statuses, "b.mp4");
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent().putExtra(Intent.EXTRA_STREAM, video.getAbsolutePath())).setup().get();
        // The error wraps an IOException as its source, which is what the wait below looks for.
        player.onPlayerError(ExoPlaybackException.createForSource(new IOException("unreadable")));
        // Reporting is not immediate, so the test waits for a logged throwable caused by an
        // IOException.
        await(() -> ShadowLog.getLogsForTag("FirebaseCrashlytics").stream().anyMatch(l -> l.throwable != null
                && l.throwable.getCause() instanceof IOException));
    }
}
