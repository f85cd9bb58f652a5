/*
 * Plays one local video with an ExoPlayer instance shown in a PlayerView, and exposes play, pause
 * and skip-to-previous through a media session. onCreate reads the path string from the
 * EXTRA_STREAM extra, initializePlayer builds the player, media source and session, and
 * releasePlayer tears the player down again. On M and below the player is built in onResume and
 * released in onPause; above M this happens in onStart and onStop, and onResume builds it only if
 * it is still null. The session sits in static fields, framework MediaSession from Lollipop up and
 * MediaSessionCompat below, and each new build releases the one left by an earlier build. Player
 * state changes are copied into the session's playback state.
 */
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
import com.dorveria.statusdownloaderforwa.R;

import app.util.AppLog;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.SimpleExoPlayer;
import g.e.d.m.j.g.k;
import g.e.d.m.j.g.v;

import java.util.Date;
import java.util.List;

public class VideoPlayerActivity extends AppCompatActivity implements Player.EventListener {
    private static final String TAG = "VideoPlayerActivity";
    /**
     * Static, so a later build, even in another activity instance, can release the session left
     * behind. Only the field matching the SDK level is used.
     */
    public static MediaSession mediaSession;
    public static MediaSessionCompat mediaSessionCompat;
    /**
     * Null before the first initializePlayer and after each releasePlayer; the session callbacks
     * and the noisy receiver check for this before using it.
     */
    public SimpleExoPlayer player;
    public PlayerView playerView;
    /**
     * Path string taken from the launching intent in onCreate and parsed into a Uri on each
     * initializePlayer call.
     */
    public String videoUri;
    public BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Headphones unplugged: pause, as the session's pause callback does.
            if (player != null)
                player.setPlayWhenReady(false);
        }
    };
    /**
     * Kept so that onPlayerStateChanged can set a new state and rebuild without repeating the
     * actions. Only the builder for the current SDK level is ever created.
     */
    public PlaybackState.Builder stateBuilder;
    public PlaybackStateCompat.Builder stateBuilderCompat;

    /**
     * Hands a media-button broadcast to androidx's MediaButtonReceiver.handleIntent together with
     * the static compat session, which is the one built below Lollipop.
     */
    public static class MediaButtonReceiver extends BroadcastReceiver {
        public MediaButtonReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.log(TAG, "#onReceive");
            androidx.media.session.MediaButtonReceiver.handleIntent(VideoPlayerActivity.mediaSessionCompat, intent);
        }
    }

    /**
     * The player, media source and session are built only while player is null. An existing player
     * only gets player.prepare() again.
     */
    public final void initializePlayer() {
        AppLog.log(TAG, "#initializePlayer - Start");
        Uri videoFileUri = Uri.parse(videoUri);
        if (player == null) {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
            DefaultLoadControl loadControl = new DefaultLoadControl();
            SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this);
            // each builder setting may only be changed before the player is built
            builder.setLoadControl(loadControl);
            builder.setTrackSelector(trackSelector);
            player = builder.build();
            playerView.setPlayer(player);
            // Added once, right after the build, so onPlayerStateChanged and onPlayerError in this
            // activity receive this player's events.
            player.addListener(this);
            String userAgent = Util.getUserAgent(this, getResources().getString(R.string.app_name));
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent);
            DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();
            DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
            MediaItem mediaItem = MediaItem.fromUri(videoFileUri);
            // The factory gives the item the DRM session manager its configuration asks for.
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, defaultExtractorsFactory).setLoadErrorHandlingPolicy(loadErrorPolicy).setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES).createMediaSource(mediaItem);
            player.setMediaSource(mediaSource);
            // The true flag makes the player handle audio focus itself, pausing and resuming as
            // focus is lost and regained.
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AppLog.log(TAG, "#initializeMediaSession - Start");
                // A session from an earlier build is released before it is replaced, so only one
                // stays alive.
                if (mediaSession != null)
                    mediaSession.release();
                mediaSession = new MediaSession(this, TAG);
                mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
                mediaSession.setMediaButtonReceiver(null);
                // These four actions tell controllers what the session accepts;
                // MediaSessionCallback implements onPlay, onPause and onSkipToPrevious for them.
                stateBuilder = new PlaybackState.Builder().setActions(PlaybackState.ACTION_SKIP_TO_PREVIOUS | PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PLAY_PAUSE);
                mediaSession.setPlaybackState(stateBuilder.build());
                mediaSession.setCallback(new MediaSessionCallback());
                mediaSession.setActive(true);
            } else {
                AppLog.log(TAG, "#initializeMediaSessionCompat - Start");
                if (mediaSessionCompat != null)
                    mediaSessionCompat.release();
                mediaSessionCompat = new MediaSessionCompat(this, TAG);
                mediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
                mediaSessionCompat.setMediaButtonReceiver(null);
                stateBuilderCompat = new PlaybackStateCompat.Builder();
                stateBuilderCompat.setActions(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_PAUSE);
                mediaSessionCompat.setPlaybackState(stateBuilderCompat.build());
                mediaSessionCompat.setCallback(new MediaSessionCallbackCompat(), null);
                mediaSessionCompat.setActive(true);
            }
            // Set only on a fresh build, so playback starts once the player is ready; a reused
            // player keeps whatever play-when-ready value it already had.
            player.setPlayWhenReady(true);
        }
        // Runs on every call, so an existing player prepares the media source it already holds
        // again.
        player.prepare();
    }

    /**
     * Maps compat transport controls onto the player: play and pause set play-when-ready, and
     * skip-to-previous seeks to position 0. Each call does nothing to the player while none
     * exists.
     */
    public class MediaSessionCallbackCompat extends MediaSessionCompat.Callback {
        public MediaSessionCallbackCompat() { }

        @Override
        public void onPlay() {
            if (player != null)
                player.setPlayWhenReady(true);
            AppLog.log("MySessionCallback", "onPlay");
        }

        @Override
        public void onPause() {
            if (player != null)
                player.setPlayWhenReady(false);
            AppLog.log("MySessionCallback", "onPause");
        }

        @Override
        public void onSkipToPrevious() {
            if (player != null)
                player.seekTo(0L);
            AppLog.log("MySessionCallback", "onSkipToPrevious");
        }
    }

    /**
     * Same mapping as MediaSessionCallbackCompat, for the framework session used from Lollipop up.
     */
    public class MediaSessionCallback extends MediaSession.Callback {
        public MediaSessionCallback() { }

        @Override
        public void onPlay() {
            if (player != null)
                player.setPlayWhenReady(true);
            AppLog.log("MySessionCallbackNew", "onPlay");
        }

        @Override
        public void onPause() {
            if (player != null)
                player.setPlayWhenReady(false);
            AppLog.log("MySessionCallbackNew", "onPause");
        }

        @Override
        public void onSkipToPrevious() {
            if (player != null)
                player.seekTo(0L);
            AppLog.log("MySessionCallbackNew", "onSkipToPrevious");
        }
    }

    /**
     * stop(false) stops playback without resetting the player, then release frees it. Clearing the
     * field makes the next initializePlayer build the player, source and session anew, and a
     * repeated call does nothing.
     */
    public final void releasePlayer() {
        if (player != null) {
            player.stop(false);
            player.release();
            player = null;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // A null error only passes a fixed message to g.e.d.m.j.b.a.f. Otherwise the error, the
        // current thread and the current time go into a g.e.d.m.j.g.x task built with the
        // controller from crashlytics.a.f. That task is wrapped in g.e.d.m.j.g.l and given to the
        // worker's b method; the player itself is left as it is.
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

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only STATE_READY changes the recorded state: playing when playWhenReady is set, paused
        // otherwise, each stamped with the current position and speed 1. For idle, buffering or
        // ended the builder keeps its last state, yet the session still receives a rebuilt
        // PlaybackState. Pausing while ready at 12 s, for example, publishes STATE_PAUSED at 12000
        // ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (playbackState == Player.STATE_READY && playWhenReady) {
                stateBuilder.setState(PlaybackState.STATE_PLAYING, player.getCurrentPosition(), 1f);
            } else if (playbackState == Player.STATE_READY) {
                stateBuilder.setState(PlaybackState.STATE_PAUSED, player.getCurrentPosition(), 1f);
            }
            mediaSession.setPlaybackState(stateBuilder.build());
        } else {
            if (playbackState == Player.STATE_READY && playWhenReady) {
                stateBuilderCompat.setState(PlaybackStateCompat.STATE_PLAYING, player.getCurrentPosition(), 1f);
            } else if (playbackState == Player.STATE_READY) {
                stateBuilderCompat.setState(PlaybackStateCompat.STATE_PAUSED, player.getCurrentPosition(), 1f);
            }
            mediaSessionCompat.setPlaybackState(stateBuilderCompat.build());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer2);
        playerView = findViewById(R.id.playerView);
        // Only reads the path here; the player is built later, in onStart above M or in onResume
        // otherwise.
        videoUri = getIntent().getStringExtra(Intent.EXTRA_STREAM);
    }

    /**
     * The session is deactivated, released and dropped here, so nothing refers to it after this
     * activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
        // Takes the same SDK branch that built the session in initializePlayer, so the field
        // cleared here is the one set there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession = null;
        } else {
            mediaSessionCompat.setActive(false);
            mediaSessionCompat.release();
            mediaSessionCompat = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // On M and below the player is released on every pause and built again in onResume.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On M and below initializePlayer runs on every resume because onPause released the
        // player. Above M onStart has normally built it already, so the call happens only when it
        // is still null.
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            initializePlayer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Above M the player lives from onStart to onStop, so it keeps playing while the activity
        // is visible but paused, such as in split-screen.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            initializePlayer();
        }
        // Reactivates the session that onStop deactivated.
        if (mediaSession != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaSession.setActive(true);
        } else if (mediaSessionCompat != null) {
            mediaSessionCompat.setActive(true);
        }
        // Registered here and unregistered in onStop, so unplugging headphones pauses playback
        // only while the activity is started.
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(noisyReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer();
        }
        if (mediaSession != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaSession.setActive(false);
        } else if (mediaSessionCompat != null) {
            mediaSessionCompat.setActive(false);
        }
        // Balances the registerReceiver in onStart; unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(noisyReceiver);
    }

    /**
     * The remaining listener methods either do nothing or pass their arguments unchanged to Player.EventListener's defaults.
     */
    @Override
    public void onIsPlayingChanged(boolean isPlaying) { Player.EventListener.super.onIsPlayingChanged(isPlaying); }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {}

    @Override
    public void onPositionDiscontinuity(int reason) { Player.EventListener.super.onPositionDiscontinuity(reason); }

    @Override
    public void onLoadingChanged(boolean isLoading) {}

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) { Player.EventListener.super.onMediaMetadataChanged(mediaMetadata); }

    @Override
    public void onSeekProcessed() {}

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) { Player.EventListener.super.onPositionDiscontinuity(oldPosition, newPosition, reason); }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {}

    @Override
    public void onRepeatModeChanged(int repeatMode) {}

    @Override
    public void onStaticMetadataChanged(List metadata) { Player.EventListener.super.onStaticMetadataChanged(metadata); }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) { Player.EventListener.super.onPlayWhenReadyChanged(playWhenReady, reason); }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {}

    @Override
    public void onPlaybackStateChanged(int playbackState) { Player.EventListener.super.onPlaybackStateChanged(playbackState); }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) { Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled); }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) { Player.EventListener.super.onTimelineChanged(timeline, reason); }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) { Player.EventListener.super.onMediaItemTransition(mediaItem, reason); }

    @Override
    public void onEvents(Player eventPlayer, Player.Events events) { Player.EventListener.super.onEvents(eventPlayer, events); }
}
