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
    public SimpleExoPlayer player;
    public CustomPlayerControl controls;
    public static MediaSessionCompat mediaSessionCompat;
    public static MediaSession mediaSession;
    public GestureDetectorCompat gestureDetector;
    public PlayerFragment.NoisyAudioReceiver noisyAudioReceiver = new PlayerFragment.NoisyAudioReceiver(null);
    public PlaybackStateCompat.Builder playbackStateCompatBuilder;
    public PlaybackState.Builder playbackStateBuilder;
    public String mediaPath;
    public View.OnSystemUiVisibilityChangeListener systemUiVisibilityListener = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public final void onSystemUiVisibilityChange(int it) {
            // The listener does nothing only when both bits are set. If either is clear and
            // controls.e() is false, controls.h() runs.
            if (!((it & 1024) != 0 && (it & 4) != 0) && !controls.isVisible()) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
        // Expects onViewCreated to have run: on API 21+ mediaSession is used without a null check.
        if (App.SDK_INT >= 21) {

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
        // Up to API 23 the player lives between onPause and onResume. Above it, onStart/onStop own
        // it, so a visible but paused window (multi-window, API 24+) keeps playing. Keep both
        // pairs in step.
        if (App.SDK_INT <= 23) {
            releasePlayer();
            if (playerView != null && playerView.getVideoSurfaceView() instanceof GLSurfaceView) {
                ((GLSurfaceView) playerView.getVideoSurfaceView()).onPause();
            }
        }

    }

    @Override
    public void onResume() {

        super.onResume();
        app.analytics.Analytics analytics = new app.analytics.Analytics(getContext());
        analytics.logScreenView("PlayerActivity", "PlayerActivity");
        // Also rebuilds when the player is null, e.g. after an onStop release.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer();
            if (playerView != null && playerView.getVideoSurfaceView() instanceof GLSurfaceView) {
                ((GLSurfaceView) playerView.getVideoSurfaceView()).onResume();
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle it) {
        super.onSaveInstanceState(it);
    }

    @Override
    public void onStart() {

        super.onStart();
        if (App.SDK_INT > 23) {
            initializePlayer();
            if (playerView != null && playerView.getVideoSurfaceView() instanceof GLSurfaceView) {
                ((GLSurfaceView) playerView.getVideoSurfaceView()).onResume();
            }
        }
        AppLog.log("PlayerActivity", "registering noisy reciver");
        IntentFilter intentFilter = new IntentFilter("android.media.AUDIO_BECOMING_NOISY");
        // Registered here and unregistered in onStop. Unregistering a receiver that isn't
        // registered throws, so the two must stay paired.
        requireActivity().registerReceiver(noisyAudioReceiver, intentFilter);
        // Sessions are static and created in onViewCreated; they are activated on start and
        // deactivated on stop.
        if (PlayerFragment.mediaSession != null && App.SDK_INT >= 21) {
            PlayerFragment.mediaSession.setActive(true);
        } else if (mediaSessionCompat != null) {
            mediaSessionCompat.setActive(true);
        }

    }

    @Override
    public void onStop() {

        super.onStop();
        if (App.SDK_INT > 23) {
            releasePlayer();
            if (playerView != null && playerView.getVideoSurfaceView() instanceof GLSurfaceView) {
                ((GLSurfaceView) playerView.getVideoSurfaceView()).onPause();
            }
        }

        if (PlayerFragment.mediaSession != null && App.SDK_INT >= 21) {
            PlayerFragment.mediaSession.setActive(false);
        } else if (mediaSessionCompat != null) {
            mediaSessionCompat.setActive(false);
        }
        AppLog.log("PlayerActivity", "unregistering noisy reciver");
        requireActivity().unregisterReceiver(noisyAudioReceiver);

    }

    @Override
    public void onViewCreated(View it, Bundle savedInstanceState) {
        super.onViewCreated(it, savedInstanceState);
        // Installed only below API 19.
        if (App.SDK_INT < 19) {
            requireActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(systemUiVisibilityListener);
        }

        gestureDetector = new GestureDetectorCompat(getContext(), new PlayerGestureListener(null));
        playerView = it.findViewById(R.id.playerView2);
        controls = it.findViewById(R.id.controls);
        // An empty listener still makes the controls clickable, so touches on them are consumed
        // there instead of reaching the decor view's touch listener.
        controls.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
            }
        }));

        // Arguments must be set; getArguments() is dereferenced without a check. A missing key
        // yields an empty path, which is later given to Uri.parse.
        String path = getArguments().getString("extra_path", "");
        AppLog.log("PlayerActivity", "PATH= " + path);
        mediaPath = path;
        // Only the branch taken here gets its builder and session. Y and the stop/destroy code
        // pick the same branch by API level, so the thresholds must stay the same.
        if (App.SDK_INT >= 21) {

            AppLog.log("PlayerActivity", "#initializeMediaSession - Start");
            if (mediaSession != null) {
                mediaSession.release();
            }
            mediaSession = new MediaSession(getContext(), "PlayerActivity");
            mediaSession.setFlags(3);
            mediaSession.setMediaButtonReceiver(null);
            playbackStateBuilder = new PlaybackState.Builder().setActions(534L);
            mediaSession.setPlaybackState(playbackStateBuilder.build());

            mediaSession.setCallback(new NewSessionCallback(null));
            mediaSession.setActive(true);
        } else {
            AppLog.log("PlayerActivity", "#initializeMediaSessionCompat - Start");
            if (mediaSessionCompat != null) {
                mediaSessionCompat.release();
            }
            mediaSessionCompat = new MediaSessionCompat(getContext(), "PlayerActivity");
            mediaSessionCompat.setFlags(3);
            mediaSessionCompat.setMediaButtonReceiver(null);
            playbackStateCompatBuilder = new PlaybackStateCompat.Builder();
            playbackStateCompatBuilder.setActions(534L);
            mediaSessionCompat.setPlaybackState(playbackStateCompatBuilder.build());

            mediaSessionCompat.setCallback(new CompatSessionCallback(null), (Handler) null);
            mediaSessionCompat.setActive(true);

        }
        // Returning false lets the touch continue to other handlers after the gesture detector has
        // seen it.
        requireActivity().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View it, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    /**
     * Builds a player only when none exists, so repeated calls reuse it; the final player.a() runs
     * on every call.
     */
    public final void initializePlayer() {
        AppLog.log("PlayerActivity", "#initializePlayer - Start");
        if (player == null) {
            Uri src = Uri.parse(mediaPath);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(getContext());
            DefaultLoadControl renderersFactory = new DefaultLoadControl();
            Context ctx = getContext();
            SimpleExoPlayer.Builder b = new SimpleExoPlayer.Builder(ctx);
            b.setLoadControl(renderersFactory);
            b.setTrackSelector(trackSelector);
            SimpleExoPlayer modulePlayer = player = b.build();
            controls.setPlayer(modulePlayer);
            controls.setWindowView(requireActivity().getWindow().getDecorView());

            playerView.setPlayer(player);
            player.addListener(this);
            String userAgent = Util.getUserAgent(getContext(), getResources().getString(R.string.app_name));
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), userAgent);
            DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();
            DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
            MediaItem mediaItem = MediaItem.fromUri(src);
            // A session manager is only built when the item carries its configuration; it is cached per configuration
            // 1024 * 1024 = 1,048,576.
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, defaultExtractorsFactory).setLoadErrorHandlingPolicy(loadErrorPolicy).setContinueLoadingCheckIntervalBytes(1024 * 1024).createMediaSource(mediaItem);
            player.setMediaSource(mediaSource);
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            player.setPlayWhenReady(true);
        }

        player.prepare();

    }

    /**
     * Clearing the field lets the next initializePlayer build a fresh player. It also makes the
     * session callbacks and noisy receiver, which all null-check it, do nothing.
     */
    public final void releasePlayer() {
        if (player != null) {
            player.stop(false);
            player.release();
            player = null;
        }

    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata error) {
        Player.EventListener.super.onMediaMetadataChanged(error);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.EventListener.super.onEvents(player, events);
    }

    @Override
    public void onLoadingChanged(boolean it) {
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
    public void onStaticMetadataChanged(List it) {
        Player.EventListener.super.onStaticMetadataChanged(it);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int repeatMode) {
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

    @Override
    public void onPlayWhenReadyChanged(boolean it, int reason) {
        // Must use the same API split as onViewCreated; the other builder is null.
        if (App.SDK_INT >= 21) {

            if (it) {
                // The position is read at each change, so the session reports where playback
                // currently is.
                playbackStateBuilder.setState(3, player.getCurrentPosition(), 1.0F);
            } else {
                playbackStateBuilder.setState(2, player.getCurrentPosition(), 1.0F);
            }

            mediaSession.setPlaybackState(playbackStateBuilder.build());
        } else {


            if (it) {
                playbackStateCompatBuilder.setState(3, player.getCurrentPosition(), 1.0F);
            } else {
                playbackStateCompatBuilder.setState(2, player.getCurrentPosition(), 1.0F);
            }
            MediaSessionCompat sRef = mediaSessionCompat;
            PlaybackStateCompat mPlaybackState = playbackStateCompatBuilder.build();
            sRef.setPlaybackState(mPlaybackState);
        }

    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Only the state value 3, and only when both player checks hold, schedules controls.c()
        // after 750 ms on the main looper. The callback re-checks controls when it runs.
        if (playbackState == 3 && this.player.getPlayWhenReady() && this.player.isPlaying()) {
            AppLog.log("PlayerActivity", "STATE_READY");
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new Runnable() {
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
     * Used below API 21; NewSessionCallback is the API 21+ counterpart. Both handle play, pause
     * and skip-to-previous the same way.
     */
    public class CompatSessionCallback extends MediaSessionCompat.Callback {

        public CompatSessionCallback(PlayerListenerStub stub) {
        }

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            return super.onMediaButtonEvent(mediaButtonEvent);
        }

        @Override
        public void onPlay() {
            SimpleExoPlayer p = player;
            if (p != null) {
                p.setPlayWhenReady(true);
            }

            AppLog.log("MySessionCallback", "onPlay");
        }

        @Override
        public void onPause() {
            SimpleExoPlayer p = player;
            if (p != null) {
                p.setPlayWhenReady(false);
            }

            AppLog.log("MySessionCallback", "onPause");
        }

        @Override
        public void onSkipToPrevious() {
            Player p = player;
            if (p != null) {
                // Skip-to-previous seeks to position 0 of the current item.
                p.seekTo(0L);
            }

            AppLog.log("MySessionCallback", "onSkipToPrevious");
        }
    }

    public class NewSessionCallback extends MediaSession.Callback {

        public NewSessionCallback(PlayerListenerStub stub) {
        }

        @Override
        public void onPlay() {
            SimpleExoPlayer p = PlayerFragment.this.player;
            if (p != null) {
                p.setPlayWhenReady(true);
            }

            AppLog.log("MySessionCallbackNew", "onPlay");
        }

        @Override
        public void onPause() {
            SimpleExoPlayer p = PlayerFragment.this.player;
            if (p != null) {
                p.setPlayWhenReady(false);
            }

            AppLog.log("MySessionCallbackNew", "onPause");
        }

        @Override
        public void onSkipToPrevious() {
            Player p = PlayerFragment.this.player;
            if (p != null) {
                p.seekTo(0L);
            }

            AppLog.log("MySessionCallbackNew", "onSkipToPrevious");
        }

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
            return super.onMediaButtonEvent(mediaButtonIntent);
        }
    }


    public class NoisyAudioReceiver extends BroadcastReceiver {

        public NoisyAudioReceiver(PlayerListenerStub stub) {
        }

        @Override
        public void onReceive(Context context, Intent it) {
            if ("android.media.AUDIO_BECOMING_NOISY".equals(it.getAction())) {
                // Makes the same call with false as the session pause callbacks.
                SimpleExoPlayer p = player;
                if (p != null) {
                    p.setPlayWhenReady(false);
                }
            }

        }
    }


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

    public static class MediaReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.log("PlayerActivity", "MediaReceiver#onReceive");
            // Below API 21 only the compat session exists, and this static receiver reaches it
            // through the static field. That field stays null until a fragment's onViewCreated has
            // run.
            if (Build.VERSION.SDK_INT < 21) {
                MediaButtonReceiver.handleIntent(PlayerFragment.mediaSessionCompat, intent);
            }

        }
    }

}
