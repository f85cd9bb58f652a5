package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.karumi.dexter.R;

import app.util.AppLog;
import g.e.b.b.b2;
import g.e.b.b.c1;
import g.e.b.b.d1;
import g.e.b.b.f2.o;
import g.e.b.b.i2.t;
import g.e.b.b.i2.x;
import g.e.b.b.l1;
import g.e.b.b.m2.f0;
import g.e.b.b.m2.j_2;
import g.e.b.b.n1;
import g.e.b.b.o0;
import g.e.b.b.o1;
import g.e.b.b.q2.r;
import g.e.b.b.r0;
import g.e.b.b.r2.h0;
import g.e.b.b.z1;
import g.e.d.m.j.g.k;
import g.e.d.m.j.g.v;

import java.util.Date;
import java.util.List;

/**
 * Plays one video named by the EXTRA_STREAM string and mirrors play and pause into a media
 * session. From SDK 21 the framework MediaSession is used, below that the compat session, and both
 * get the same flag and action masks.
 */
public class VideoPlayerActivity extends AppCompatActivity implements n1.c {
    private static final String TAG = "VideoPlayerActivity";
    /**
     * Static so that MediaButtonReceiver can reach the sessions without an instance. Each call
     * that builds a player overwrites whatever session an earlier activity stored here.
     */
    public static MediaSession mediaSession;
    public static MediaSessionCompat mediaSessionCompat;
    public z1 player;
    public PlayerView playerView;
    public String videoUri;
    public BroadcastReceiver noisyReceiver = new MediaButtonReceiver();
    public PlaybackState.Builder stateBuilder;
    public PlaybackStateCompat.b stateBuilderCompat;

    /**
     * Hands every received intent to the static compat session, which is only assigned in the
     * branch below SDK 21.
     */
    public static class MediaButtonReceiver extends BroadcastReceiver {
        public MediaButtonReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.log(TAG, "#onReceive");
            f.t.d.a.a(VideoPlayerActivity.mediaSessionCompat, intent);
        }
    }

    /**
     * The player, media source and session are built only while player is null. An existing player
     * only gets player.a() again.
     */
    public final void initializePlayer() {
        AppLog.log(TAG, "#initializePlayer - Start");
        Uri videoFileUri = Uri.parse(videoUri);
        if (player == null) {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
            o0 loadControl = new o0();
            z1.b builder = new z1.b(this);
            // each builder setting may only be changed before the player is built
            f.u.b.a.x0.a.m(!builder.q);
            builder.f_4 = loadControl;
            f.u.b.a.x0.a.m(!builder.q);
            builder.d = trackSelector;
            player = builder.a();
            playerView.setPlayer(player);
            player.v(this);
            String userAgent = h0.w(this, getResources().getString(R.string.app_name));
            r defaultHttpDataSourceFactory = new r(this, userAgent);
            g.e.b.b.j2.f_2 defaultExtractorsFactory = new g.e.b.b.j2.f_2();
            j_2 extractorFactory = new j_2(defaultExtractorsFactory);
            t sessionManagerProvider = new t();
            g.e.b.b.q2.t loadErrorPolicy = new g.e.b.b.q2.t();
            c1 mediaItem = c1.a(videoFileUri);
            c1.e_2 itemConfiguration = mediaItem.b.c;
            x sessionManager;
            // Under the provider's lock, b and c are replaced only when the check against the item
            // configuration fails, so the same configuration keeps the cached c. With no
            // configuration, or with h0.a_4 below 18, x.a_4 is used instead.
            if (itemConfiguration != null && h0.a_4 >= 18) {
                synchronized (sessionManagerProvider.a_4) {
                    if (!h0.a(itemConfiguration, sessionManagerProvider.b)) {
                        sessionManagerProvider.b = itemConfiguration;
                        sessionManagerProvider.c = sessionManagerProvider.a(itemConfiguration);
                    }
                    sessionManager = sessionManagerProvider.c;
                }
            } else {
                sessionManager = x.a_4;
            }
            f0 mediaSource = new f0(mediaItem, defaultHttpDataSourceFactory, extractorFactory, sessionManager, loadErrorPolicy, 1048576, null);
            player.X(mediaSource);
            player.W(o.f, true);
            // A new session is created on every build, replacing the one from the previous build.
            // The branch follows the same SDK 21 split as the callback classes and lifecycle
            // methods.
            if (Build.VERSION.SDK_INT >= 21) {
                AppLog.log(TAG, "#initializeMediaSession - Start");
                mediaSession = new MediaSession(this, TAG);
                mediaSession.setFlags(1 | 2);
                mediaSession.setMediaButtonReceiver(null);
                stateBuilder = new PlaybackState.Builder().setActions(16 | 2 | 4 | 512);
                mediaSession.setPlaybackState(stateBuilder.build());
                mediaSession.setCallback(new MediaSessionCallback());
                mediaSession.setActive(true);
            } else {
                AppLog.log(TAG, "#initializeMediaSessionCompat - Start");
                mediaSessionCompat = new MediaSessionCompat(this, TAG);
                mediaSessionCompat.a_4.a(1 | 2);
                mediaSessionCompat.a_4.f(null);
                stateBuilderCompat = new PlaybackStateCompat.b();
                stateBuilderCompat.f = 16 | 2 | 4 | 512;
                mediaSessionCompat.a_4.i(stateBuilderCompat.a());
                mediaSessionCompat.d(new MediaSessionCallbackCompat(), null);
                mediaSessionCompat.c(true);
            }
            player.z(true);
        }
        player.a();
    }

    /**
     * Counterpart of MediaSessionCallback for sessions below SDK 21. player is null from
     * releasePlayer until the next initializePlayer while the session object stays, hence the null
     * checks.
     */
    public class MediaSessionCallbackCompat extends MediaSessionCompat.a {
        public MediaSessionCallbackCompat() { }

        @Override
        public void d() {
            if (player != null)
                player.z(true);
            AppLog.log("MySessionCallback", "onPlay");
        }

        @Override
        public void c() {
            if (player != null)
                player.z(false);
            AppLog.log("MySessionCallback", "onPause");
        }

        @Override
        public void e() {
            if (player != null)
                player.N(0L);
            AppLog.log("MySessionCallback", "onSkipToPrevious");
        }
    }

    /**
     * Framework session callbacks from SDK 21, mirroring MediaSessionCallbackCompat.
     */
    public class MediaSessionCallback extends MediaSession.Callback {
        public MediaSessionCallback() { }

        @Override
        public void onPlay() {
            if (player != null)
                player.z(true);
            AppLog.log("MySessionCallbackNew", "onPlay");
        }

        @Override
        public void onPause() {
            if (player != null)
                player.z(false);
            AppLog.log("MySessionCallbackNew", "onPause");
        }

        @Override
        public void onSkipToPrevious() {
            if (player != null)
                player.N(0L);
            AppLog.log("MySessionCallbackNew", "onSkipToPrevious");
        }
    }

    /**
     * Clearing player makes the next initializePlayer build a fresh one and turns the session
     * callbacks into no-ops.
     */
    public final void releasePlayer() {
        if (player != null) {
            player.b0(false);
            player.T();
            player = null;
        }
    }

    /**
     * A null error is logged and dropped. Otherwise the record is queued on the controller's
     * worker with the calling thread and a time taken here, not when the worker runs it.
     */
    @Override
    public void t(r0 e) {
        g.e.d.m.i_2 crashlytics = g.e.d.m.i_2.a();
        if (e == null) {
            g.e.d.m.j.b.a.f("A null value was passed to recordException. Ignoring.");
        } else {
            v controller = crashlytics.a.f;
            Thread thread = Thread.currentThread();
            Date date = new Date();
            k worker = controller.d;
            g.e.d.m.j.g.x task = new g.e.d.m.j.g.x(controller, date, e, thread);
            worker.b(new g.e.d.m.j.g.l(worker, task));
        }
    }

    // playback state 3 is the player's ready state
    @Override
    public void k(boolean playWhenReady, int playbackState) {
        // Only the ready state changes the builder. Any other state publishes the last state again
        // with its old position.
        if (Build.VERSION.SDK_INT >= 21) {
            if ((playbackState == 3 && playWhenReady)) {
                stateBuilder.setState(PlaybackState.STATE_PLAYING, player.getCurrentPosition(), 1f);
            } else if ((playbackState == 3)) {
                stateBuilder.setState(PlaybackState.STATE_PAUSED, player.getCurrentPosition(), 1f);
            }
            mediaSession.setPlaybackState(stateBuilder.build());
        } else {
            if ((playbackState == 3 && playWhenReady)) {
                stateBuilderCompat.b(PlaybackStateCompat.STATE_PLAYING, player.getCurrentPosition(), 1f);
            } else if ((playbackState == 3)) {
                stateBuilderCompat.b(PlaybackStateCompat.STATE_PAUSED, player.getCurrentPosition(), 1f);
            }
            mediaSessionCompat.a_4.i(stateBuilderCompat.a());
        }
    }

    /**
     * EXTRA_STREAM is read as a String because VideoAdapter puts an absolute file path there.
     * Uri.parse turns it into a path-only Uri later, in initializePlayer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dorveria.statusdownloaderforwa.R.layout.activity_videoplayer2);
        playerView = findViewById(com.dorveria.statusdownloaderforwa.R.id.playerView);
        videoUri = getIntent().getStringExtra(android.content.Intent.EXTRA_STREAM);
    }

    /**
     * The session is only deactivated here, so the static field still refers to it after this
     * activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
        if (Build.VERSION.SDK_INT >= 21) {
            mediaSession.setActive(false);
        } else {
            mediaSessionCompat.c(false);
        }
    }

    /**
     * Up to SDK 23 the player lives from onResume to onPause; above that, from onStart to onStop.
     * onResume also builds a player whenever player is null.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (h0.a_4 <= 23 || (player == null)) {
            initializePlayer();
        }
    }

    /**
     * The noisy receiver registered here is unregistered in onStop. The two must stay paired,
     * because unregisterReceiver throws for a receiver that is not registered.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT > 23) {
            initializePlayer();
        }
        if (mediaSession != null && Build.VERSION.SDK_INT >= 21) {
            mediaSession.setActive(true);
        } else if (mediaSessionCompat != null) {
            mediaSessionCompat.c(true);
        }
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(noisyReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT > 23) {
            releasePlayer();
        }
        if (mediaSession != null && Build.VERSION.SDK_INT >= 21) {
            mediaSession.setActive(false);
        } else if (mediaSessionCompat != null) {
            mediaSessionCompat.c(false);
        }
        unregisterReceiver(noisyReceiver);
    }

    /**
     * The remaining listener methods either do nothing or pass their arguments unchanged to o1.
     */
    @Override
    public void w(boolean isLoading) { o1.b(this, isLoading); }

    @Override
    public void e(int playbackState) {}

    @Override
    public void o(int repeatMode) { o1.j(this, repeatMode); }

    @Override
    public void D(boolean shuffleModeEnabled) {}

    @Override
    public void B(d1 playbackParameters) { o1.f(this, playbackParameters); }

    @Override
    public void a() {}

    @Override
    public void n(n1.f_2 oldPosition, n1.f_2 newPosition, int reason) { o1.n(this, oldPosition, newPosition, reason); }

    @Override
    public void d(boolean isLoading) {}

    @Override
    public void M(int state) {}

    @Override
    public void s(List metadata) { o1.r(this, metadata); }

    @Override
    public void Y(boolean playWhenReady, int state) { o1.g(this, playWhenReady, state); }

    @Override
    public void L(b2 timeline, Object manifest, int reason) {}

    @Override
    public void A(int reason) { o1.i(this, reason); }

    @Override
    public void a0(TrackGroupArray trackGroups, g.e.b.b.o2.k trackSelections) {}

    @Override
    public void k0(boolean shuffleModeEnabled) { o1.c(this, shuffleModeEnabled); }

    @Override
    public void y(b2 timeline, int reason) { o1.s(this, timeline, reason); }

    @Override
    public void c0(l1 error) {}

    @Override
    public void N(c1 mediaItem, int reason) { o1.e(this, mediaItem, reason); }

    @Override
    public void F(n1 eventPlayer, n1.d events) { o1.a(this, eventPlayer, events); }
}
