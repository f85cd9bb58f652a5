/*
 * Puts the image and video list adapters in a bare activity and taps their rows. Each started
 * intent is followed by building the activity it names, to check the viewer's pager and carousel,
 * saving to the downloads folder, and the video player with its media session. The test runtime
 * records starts without running them, which is why every such activity is built by hand from its
 * recorded intent.
 */
package com.dorveria.statusdownloaderforwa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.ui.CarouselAdapter;
import app.ui.VideoPlayerActivity;

public class ActivityViewersTest extends AppTestBase {

    /** A list on screen in an activity, as the app's lists are. */
    static RecyclerView show(java.util.function.Function<android.content.Context, RecyclerView.Adapter> adapter) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter.apply(host));
        // A fixed 800 by 2000 area lets the list lay out its rows, so that view holders exist for
        // row().
        host.setContentView(list, new FrameLayout.LayoutParams(800, 2000));
        idle(100);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // A position that is not laid out has no view holder, so a call for such a row fails with
        // a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent started() {
        // Takes the next start recorded on the application; each call consumes one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theImageListOpensTheImageViewerAndSavesItsFiles() {
        // Two copies of one picture, with the second row tapped below, so the viewer must open at
        // index 1.
        ArrayList<File> files = new ArrayList<>(Arrays.asList(copy("status.png", statuses, "a.jpg"), copy("status.png", statuses, "b.jpg")));
        RecyclerView list = show(c -> new app.media.statuses.StatusAdapter(files, new ArrayList<>(Arrays.asList(false, false)), c));

        click(row(list, 1).findViewById(R.id.img));
        Intent open = started();
        assertEquals(app.videoviewer.VideoViewerActivity.class.getName(), open.getComponent().getClassName());
        app.videoviewer.VideoViewerActivity viewer = Robolectric.buildActivity(app.videoviewer.VideoViewerActivity.class, open).setup().get();
        idle(100);
        ViewPager2 pager = viewer.findViewById(R.id.vpager_videoviewer);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        CarouselAdapter carousel = (CarouselAdapter) ((RecyclerView) viewer.findViewById(R.id.rv_videoviewer)).getAdapter();
        // The carousel's position follows the pager, and is checked both at opening and after a
        // page change.
        assertEquals(1, carousel.currentPosition);
        pager.setCurrentItem(0, false);
        idle(100);
        assertEquals(0, carousel.currentPosition);
        // The first page is a TouchImageView held in the pager's inner RecyclerView, and it is
        // handed to the pan check in StatusTabTest.
        StatusTabTest.assertPansBackFromTheLeftEdge((TouchImageView) ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(0));

        click(row(list, 0).findViewById(R.id.btn_download));
        // The copy runs in the background and the file exists before it is complete, so the wait
        // is on equal lengths rather than on existence.
        await(() -> new File(downloads, "a.jpg").length() == files.get(0).length());
        await(() -> row(list, 0).findViewById(R.id.img_done).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theVideoListOpensTheVideoViewerWhosePlayButtonStartsThePlayer() {
        File video = copy("status.mp4", statuses, "b.mp4");
        ArrayList<File> files = new ArrayList<>(Arrays.asList(copy("status.mp4", statuses, "a.mp4"), video));
        RecyclerView list = show(c -> new app.video.list.VideoAdapter(c, files, new ArrayList<>(Arrays.asList(false, false))));

        // Saving the second video shows its done mark and leaves b.mp4 in the downloads folder.
        click(row(list, 1).findViewById(R.id.btn_download_vid));
        await(() -> row(list, 1).findViewById(R.id.img_downloaded_vid).getVisibility() == View.VISIBLE);
        assertTrue(new File(downloads, "b.mp4").exists());

        // The video list opens the viewer in app.ui, not the one in app.videoviewer that the image
        // list opens.
        click(row(list, 1).findViewById(R.id.img_thumb_vid));
        Intent open = started();
        assertEquals(app.ui.VideoViewerActivity.class.getName(), open.getComponent().getClassName());
        app.ui.VideoViewerActivity viewer = Robolectric.buildActivity(app.ui.VideoViewerActivity.class, open).setup().get();
        idle(100);
        ViewPager2 pager = viewer.findViewById(R.id.vpager_videoviewer);
        assertEquals(1, pager.getCurrentItem());
        View page = ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(1);
        click(page.findViewById(R.id.img_play));
        Intent play = shadowOf(viewer).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The play button passes the file's absolute path, not a URI, in EXTRA_STREAM.
        assertEquals(video.getAbsolutePath(), play.getStringExtra(Intent.EXTRA_STREAM));

        ActivityController<VideoPlayerActivity> run = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup();
        VideoPlayerActivity player = run.get();
        // Waits until the player leaves buffering, so the loaded media item can be read.
        await(() -> player.player.getPlaybackState() != com.google.android.exoplayer2.Player.STATE_BUFFERING);
        assertEquals(video.getAbsolutePath(), player.player.getCurrentMediaItem().playbackProperties.uri.getPath());

        // Unplugged headphones pause it
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle(100);
        assertFalse(player.player.getPlayWhenReady());

        // Each new player's session releases the last one, and the last goes with the activity
        MediaSession first = VideoPlayerActivity.mediaSession;
        run.pause().stop().start().resume();
        // Restarting the activity makes a new player and session, and the old session must be
        // released by then.
        assertTrue(released(first));
        MediaSession second = VideoPlayerActivity.mediaSession;
        run.pause().stop().destroy();
        assertTrue(released(second));
        // Destroying the activity clears the static session.
        assertNull(VideoPlayerActivity.mediaSession);
    }

    /** A released session has dropped its callback. */
    static boolean released(MediaSession session) {
        // Reads the session's private mCallback field by reflection, so this depends on how the
        // platform's MediaSession stores its callback.
        return ReflectionHelpers.getField(session, "mCallback") == null;
    }
}
