/*
 * Opens a status video from the viewer in PlayerFragment and drives the player as the system
 * would. A tap toggles the controls; the media session callbacks pause, play and seek back; a
 * becoming-noisy broadcast pauses playback. Going back must release the player and the static
 * media session and return to the viewer.
 */
package com.dorveria.statusdownloaderforwa;

import static org.junit.Assert.*;

import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.statusdownloaderforwa.ui.Viewer;
import com.dorveria.statusdownloaderforwa.ui.status.StatusFragment;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class PlayerTest extends AppTestBase {

    @Test
    public void thePlayButtonPlaysTheVideoInThePlayerFragment() {
        // Only one video exists, so the viewer's first page is the one whose play button is
        // clicked.
        File video = copy("status.mp4", statuses, "b.mp4");
        MainActivity activity = launch("whatsapp");
        click(StatusTabTest.row((StatusFragment) shown(activity), video).findViewById(R.id.img));
        Viewer viewer = (Viewer) shown(activity);
        View page = ((RecyclerView) viewer.viewPager.getChildAt(0)).getLayoutManager().findViewByPosition(0);
        click(page.findViewById(R.id.img_play));

        PlayerFragment player = (PlayerFragment) shown(activity);
        assertEquals(video.getAbsolutePath(), player.mediaPath);
        // After buffering ends, the state must not be idle, which would mean the player was never
        // prepared or has stopped.
        await(() -> player.player.getPlaybackState() != Player.STATE_BUFFERING);
        assertNotEquals(Player.STATE_IDLE, player.player.getPlaybackState());
        assertEquals(video.getAbsolutePath(), player.player.getCurrentMediaItem().playbackProperties.uri.getPath());

        // The state before the tap is recorded because the test only requires the tap to flip it,
        // whichever way it started.
        boolean shown = player.controls.isVisible();
        StatusTabTest.tap(activity.getWindow().getDecorView());
        assertNotEquals(shown, player.controls.isVisible());

        // The session's callbacks, as the system calls them
        PlayerFragment.NewSessionCallback session = player.new NewSessionCallback(null);
        session.onPause();
        assertFalse(player.player.getPlayWhenReady());
        session.onPlay();
        assertTrue(player.player.getPlayWhenReady());
        // Half a second of playback first, so the position of 0 afterwards shows that the skip
        // really sought back.
        idle(500);
        session.onSkipToPrevious();
        assertEquals(0, player.player.getCurrentPosition());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle(100);
        assertFalse(player.player.getPlayWhenReady());

        // The static session is kept before going back because the fragment clears the field, and
        // the kept reference is what is checked for release.
        android.media.session.MediaSession mediaSession = PlayerFragment.mediaSession;
        activity.onBackPressed();
        idle(100);
        assertNull(player.player);
        assertTrue(ActivityViewersTest.released(mediaSession));
        assertNull(PlayerFragment.mediaSession);
        assertTrue(shown(activity) instanceof Viewer);
    }
}
