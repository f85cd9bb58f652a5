/*
 * Plays the media path passed in the "extra_path" argument in an ExoPlayer shown by a PlayerView,
 * with custom on-screen controls and a media session for media buttons. onViewCreated reads the
 * path and creates either a framework MediaSession (Lollipop and above) or a MediaSessionCompat,
 * kept in static fields so the static MediaReceiver can reach the compat one. The player is built
 * and released with the lifecycle: in onStart/onStop above API 23, in onResume/onPause at or below
 * it, and onResume also builds it whenever it is null. Player events push play/pause into the
 * session state and hide the controls soon after playback starts, while session callbacks, the
 * noisy-audio receiver and single taps drive the player and controls.
 */
package com.dorveria.statusdownloaderforwa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;

import androidx.core.view.GestureDetectorCompat;
import androidx.media.session.MediaButtonReceiver;

import app.analytics.Analytics;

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

import java.util.List;

public class PlayerFragment extends Fragment implements Player.EventListener {

    public PlayerView playerView;
    /**
     * Null until initializePlayer builds it and again after releasePlayer; the session callbacks
     * and the noisy receiver check for null before using it.
     */
    public SimpleExoPlayer player;
    public CustomPlayerControl controls;
    /**
     * Static so the static MediaReceiver can hand it media-button intents; onViewCreated sets it
     * only below Lollipop.
     */
    public static MediaSessionCompat mediaSessionCompat;
    /**
     * Set only on Lollipop and above; because it is static, a later instance's onViewCreated finds
     * the one left by an earlier instance and releases it before replacing it.
     */
    public static MediaSession mediaSession;
    public GestureDetectorCompat gestureDetector;
    /**
     * Registered in onStart and unregistered in onStop, so it pauses playback only while the
     * fragment is started.
     */
    public PlayerFragment.NoisyAudioReceiver noisyAudioReceiver = new PlayerFragment.NoisyAudioReceiver(null);
    /**
     * Kept so onPlayWhenReadyChanged can reuse the allowed actions set in onViewCreated and change
     * only the state.
     */
    public PlaybackStateCompat.Builder playbackStateCompatBuilder;
    public PlaybackState.Builder playbackStateBuilder;
    /**
     * Copied from the "extra_path" argument in onViewCreated; initializePlayer parses it into the
     * Uri to play, so it must be set before the player is first built.
     */
    public String mediaPath;
    /**
     * Attached only below KitKat, in onViewCreated.
     */
    public View.OnSystemUiVisibilityChangeListener systemUiVisibilityListener = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public final void onSystemUiVisibilityChange(int visibility) {
            // The listener does nothing only when both bits are set. If either is clear and
            // the controls are not visible, they are shown.
            if (!((visibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0 && (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) && !controls.isVisible()) {
                AppLog.log("PlayerActivity", "systemVisibility = true | controlVisibility = false");
                controls.show();
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_activity2, container, false);
    }

    /**
     * Releases the player first, then deactivates and releases the session of the branch chosen by
     * API level, and nulls the static field so a later instance starts without it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
        if (App.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession = null;
        } else {
            mediaSessionCompat.setActive(false);
            mediaSessionCompat.release();
            mediaSessionCompat = null;
        }
    }

    /**
     * At or below API 23 the player is torn down here and rebuilt in onResume; above it, onStop
     * does this instead. A GLSurfaceView video surface is paused along with it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (App.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer();
            if (playerView != null && playerView.getVideoSurfaceView() instanceof GLSurfaceView) {
                ((GLSurfaceView) playerView.getVideoSurfaceView()).onPause();
            }
        }

    }

    /**
     * Logs a screen view on every resume.
     */
    @Override
    public void onResume() {

        super.onResume();
        Analytics analytics = new Analytics(getContext());
        analytics.logScreenView("PlayerActivity", "PlayerActivity");
        // At or below API 23 this always rebuilds the player; above it, only when onStart left no
        // player. When a player already exists, initializePlayer just calls prepare() again.
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            initializePlayer();
            if (playerView != null && playerView.getVideoSurfaceView() instanceof GLSurfaceView) {
                ((GLSurfaceView) playerView.getVideoSurfaceView()).onResume();
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Above API 23 the player is built here. On every start the noisy receiver is registered and
     * the session reactivated, preferring the framework session when it exists on Lollipop and
     * above, else the compat one.
     */
    @Override
    public void onStart() {

        super.onStart();
        if (App.SDK_INT > Build.VERSION_CODES.M) {
            initializePlayer();
            if (playerView != null && playerView.getVideoSurfaceView() instanceof GLSurfaceView) {
                ((GLSurfaceView) playerView.getVideoSurfaceView()).onResume();
            }
        }
        AppLog.log("PlayerActivity", "registering noisy reciver");
        // This broadcast is sent when audio output is about to fall back to the speaker, for
        // example when headphones are unplugged.
        IntentFilter intentFilter = new IntentFilter("android.media.AUDIO_BECOMING_NOISY");
        requireActivity().registerReceiver(noisyAudioReceiver, intentFilter);
        if (PlayerFragment.mediaSession != null && App.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PlayerFragment.mediaSession.setActive(true);
        } else if (mediaSessionCompat != null) {
            mediaSessionCompat.setActive(true);
        }

    }

    @Override
    public void onStop() {

        super.onStop();
        if (App.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer();
            if (playerView != null && playerView.getVideoSurfaceView() instanceof GLSurfaceView) {
                ((GLSurfaceView) playerView.getVideoSurfaceView()).onPause();
            }
        }

        if (PlayerFragment.mediaSession != null && App.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PlayerFragment.mediaSession.setActive(false);
        } else if (mediaSessionCompat != null) {
            mediaSessionCompat.setActive(false);
        }
        AppLog.log("PlayerActivity", "unregistering noisy reciver");
        // Pairs with the registration in onStart; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        requireActivity().unregisterReceiver(noisyAudioReceiver);

    }

    /**
     * Wires up the views, reads the path and creates the media session; it runs before onStart and
     * onResume, and initializePlayer relies on controls, playerView and mediaPath set here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (App.SDK_INT < Build.VERSION_CODES.KITKAT) {
            requireActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(systemUiVisibilityListener);
        }

        // Taps on the decor view reach PlayerGestureListener through the touch listener set at the
        // end of this method.
        gestureDetector = new GestureDetectorCompat(getContext(), new PlayerGestureListener(null));
        playerView = view.findViewById(R.id.playerView2);
        controls = view.findViewById(R.id.controls);
        // Setting a click listener makes the controls view clickable; the listener itself does
        // nothing.
        controls.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
            }
        });

        // Falls back to an empty string when the key is absent, but getArguments() itself must be
        // non-null.
        String path = getArguments().getString("extra_path", "");
        AppLog.log("PlayerActivity", "PATH= " + path);
        mediaPath = path;
        // Only the branch taken here gets its builder and session. onPlayWhenReadyChanged and the
        // stop/destroy code
        // pick the same branch by API level, so the thresholds must stay the same.
        if (App.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            AppLog.log("PlayerActivity", "#initializeMediaSession - Start");
            // Releases a session an earlier instance left in the static field before replacing it.
            if (mediaSession != null) {
                mediaSession.release();
            }
            mediaSession = new MediaSession(getContext(), "PlayerActivity");
            mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
            mediaSession.setMediaButtonReceiver(null);
            // Advertises previous, pause, play and play/pause; the published state carries no
            // playback state until onPlayWhenReadyChanged sets one.
            playbackStateBuilder = new PlaybackState.Builder().setActions(PlaybackState.ACTION_SKIP_TO_PREVIOUS | PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PLAY_PAUSE);
            mediaSession.setPlaybackState(playbackStateBuilder.build());

            mediaSession.setCallback(new NewSessionCallback(null));
            mediaSession.setActive(true);
        } else {
            AppLog.log("PlayerActivity", "#initializeMediaSessionCompat - Start");
            if (mediaSessionCompat != null) {
                mediaSessionCompat.release();
            }
            mediaSessionCompat = new MediaSessionCompat(getContext(), "PlayerActivity");
            mediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            mediaSessionCompat.setMediaButtonReceiver(null);
            playbackStateCompatBuilder = new PlaybackStateCompat.Builder();
            playbackStateCompatBuilder.setActions(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_PAUSE);
            mediaSessionCompat.setPlaybackState(playbackStateCompatBuilder.build());

            // With a null handler, callbacks are delivered on the calling thread's looper.
            mediaSessionCompat.setCallback(new CompatSessionCallback(null), null);
            mediaSessionCompat.setActive(true);

        }
        // Every touch goes to the gesture detector; returning false leaves the event unconsumed,
        // so the view's own handling still runs.
        requireActivity().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    /**
     * Builds a player only when none exists, so repeated calls reuse it; the final player.prepare() runs
     * on every call.
     */
    public final void initializePlayer() {
        AppLog.log("PlayerActivity", "#initializePlayer - Start");
        if (player == null) {
            Uri src = Uri.parse(mediaPath);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(getContext());
            DefaultLoadControl loadControl = new DefaultLoadControl();
            SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(getContext());
            builder.setLoadControl(loadControl);
            builder.setTrackSelector(trackSelector);
            player = builder.build();
            // The controls and the PlayerView are bound to the same player instance.
            controls.setPlayer(player);
            controls.setWindowView(requireActivity().getWindow().getDecorView());

            playerView.setPlayer(player);
            // Registering this fragment routes player events to the callbacks below, including
            // play/pause into the media session.
            player.addListener(this);
            String userAgent = Util.getUserAgent(getContext(), getResources().getString(R.string.app_name));
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), userAgent);
            DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();
            DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
            MediaItem mediaItem = MediaItem.fromUri(src);
            // The factory gives the item the DRM session manager its configuration asks for.
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, defaultExtractorsFactory).setLoadErrorHandlingPolicy(loadErrorPolicy).setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES).createMediaSource(mediaItem);
            player.setMediaSource(mediaSource);
            // Passing true makes ExoPlayer manage audio focus itself, pausing and resuming as
            // focus changes.
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            // Playback starts by itself once prepare() has buffered enough; this also fires
            // onPlayWhenReadyChanged, which publishes PLAYING to the session.
            player.setPlayWhenReady(true);
        }

        player.prepare();

    }

    /**
     * Stops without resetting, releases and nulls the player, so the next initializePlayer builds
     * a new one from the same path; a second call finds null and does nothing.
     */
    public final void releasePlayer() {
        if (player != null) {
            player.stop(false);
            player.release();
            player = null;
        }

    }

    /**
     * The callbacks from here to onPositionDiscontinuity either do nothing or defer to the
     * interface's default.
     */
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.EventListener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.EventListener.super.onEvents(player, events);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.EventListener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onStaticMetadataChanged(List metadataList) {
        Player.EventListener.super.onStaticMetadataChanged(metadataList);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.EventListener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.EventListener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.EventListener.super.onPositionDiscontinuity(reason);
    }

    /**
     * Mirrors playWhenReady into the session: true publishes PLAYING and false PAUSED, both at the
     * current position and speed 1.0, so setPlayWhenReady(true) at position 0 publishes PLAYING at
     * 0. The API-level split matches onViewCreated, so this relies on the builder and session that
     * were created there, and on player being non-null when the event arrives.
     */
    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        if (App.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (playWhenReady) {
                playbackStateBuilder.setState(PlaybackState.STATE_PLAYING, player.getCurrentPosition(), 1.0F);
            } else {
                playbackStateBuilder.setState(PlaybackState.STATE_PAUSED, player.getCurrentPosition(), 1.0F);
            }

            mediaSession.setPlaybackState(playbackStateBuilder.build());
        } else {


            if (playWhenReady) {
                playbackStateCompatBuilder.setState(PlaybackStateCompat.STATE_PLAYING, player.getCurrentPosition(), 1.0F);
            } else {
                playbackStateCompatBuilder.setState(PlaybackStateCompat.STATE_PAUSED, player.getCurrentPosition(), 1.0F);
            }
            mediaSessionCompat.setPlaybackState(playbackStateCompatBuilder.build());
        }

    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Only the ready state, and only when both player checks hold, schedules controls.hide()
        // after 750 ms on the main looper. The callback re-checks controls when it runs.
        if (playbackState == Player.STATE_READY && this.player.getPlayWhenReady() && this.player.isPlaying()) {
            AppLog.log("PlayerActivity", "STATE_READY");
            // Each qualifying event posts its own delayed hide; nothing cancels an earlier one.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (controls != null) {
                        controls.hide();
                    }
                }
            }, 750L);
        }

    }


    /**
     * Serves the compat session below Lollipop. Play and pause only set playWhenReady, which fires
     * onPlayWhenReadyChanged to update the session state. The constructor argument is not stored.
     */
    public class CompatSessionCallback extends MediaSessionCompat.Callback {

        public CompatSessionCallback(PlayerListenerStub stub) {
        }

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            // The default handling turns media-button key events into calls to onPlay, onPause and
            // the other methods below.
            return super.onMediaButtonEvent(mediaButtonEvent);
        }

        @Override
        public void onPlay() {
            if (player != null) {
                player.setPlayWhenReady(true);
            }

            AppLog.log("MySessionCallback", "onPlay");
        }

        @Override
        public void onPause() {
            if (player != null) {
                player.setPlayWhenReady(false);
            }

            AppLog.log("MySessionCallback", "onPause");
        }

        @Override
        public void onSkipToPrevious() {
            if (player != null) {
                // Previous restarts the current item at position 0 instead of moving to another
                // item.
                player.seekTo(0L);
            }

            AppLog.log("MySessionCallback", "onSkipToPrevious");
        }
    }

    /**
     * Framework-session counterpart of CompatSessionCallback for Lollipop and above, with the same
     * play, pause and restart-at-zero behaviour; the constructor argument is not stored.
     */
    public class NewSessionCallback extends MediaSession.Callback {

        public NewSessionCallback(PlayerListenerStub stub) {
        }

        @Override
        public void onPlay() {
            if (PlayerFragment.this.player != null) {
                PlayerFragment.this.player.setPlayWhenReady(true);
            }

            AppLog.log("MySessionCallbackNew", "onPlay");
        }

        @Override
        public void onPause() {
            if (PlayerFragment.this.player != null) {
                PlayerFragment.this.player.setPlayWhenReady(false);
            }

            AppLog.log("MySessionCallbackNew", "onPause");
        }

        @Override
        public void onSkipToPrevious() {
            if (PlayerFragment.this.player != null) {
                PlayerFragment.this.player.seekTo(0L);
            }

            AppLog.log("MySessionCallbackNew", "onSkipToPrevious");
        }

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
            return super.onMediaButtonEvent(mediaButtonIntent);
        }
    }


    /**
     * Pauses rather than stops, so the player stays prepared and can resume at the same position;
     * the action check ignores any other intent.
     */
    public class NoisyAudioReceiver extends BroadcastReceiver {

        public NoisyAudioReceiver(PlayerListenerStub stub) {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
            }

        }
    }


    /**
     * Each single tap toggles the controls. onDown returns true so the detector keeps tracking the
     * gesture and can report onSingleTapUp, and flings are consumed.
     */
    public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

        public PlayerGestureListener(PlayerListenerStub stub) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            AppLog.log("GestureListener", "Player onTouch");
            if (controls.isVisible()) {
                controls.hide();
            } else {
                controls.show();
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }
    }

    /**
     * Static, so it needs no fragment instance and reaches the session only through the static
     * field. Below Lollipop, handleIntent passes the media-button key event to mediaSessionCompat,
     * which dispatches it to CompatSessionCallback; on later versions it only logs.
     */
    public static class MediaReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.log("PlayerActivity", "MediaReceiver#onReceive");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                MediaButtonReceiver.handleIntent(PlayerFragment.mediaSessionCompat, intent);
            }

        }
    }

}
