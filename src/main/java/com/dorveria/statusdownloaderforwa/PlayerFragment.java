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

import f.j.j.e_2;

import g.b.c.a;
import g.e.b.b.b2;
import g.e.b.b.c1;
import g.e.b.b.d1;
import g.e.b.b.f2.o;
import g.e.b.b.i2.t;
import g.e.b.b.i2.x;
import g.e.b.b.l1;
import g.e.b.b.m2.f0;
import g.e.b.b.n1;
import g.e.b.b.o0;
import g.e.b.b.o1;
import g.e.b.b.q2.r;
import g.e.b.b.r0;
import g.e.b.b.r2.h0;
import g.e.b.b.z1;

import java.util.List;

public class PlayerFragment extends Fragment implements n1.c {

    public PlayerView playerView;
    public z1 player;
    public CustomPlayerControl controls;
    public static MediaSessionCompat mediaSessionCompat;
    public static MediaSession mediaSession;
    public e_2 gestureDetector;
    public PlayerFragment.NoisyAudioReceiver noisyAudioReceiver = new PlayerFragment.NoisyAudioReceiver(null);
    public PlaybackStateCompat.b playbackStateCompatBuilder;
    public PlaybackState.Builder playbackStateBuilder;
    public String mediaPath;
    public View.OnSystemUiVisibilityChangeListener systemUiVisibilityListener = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public final void onSystemUiVisibilityChange(int it) {
            // The listener does nothing only when both bits are set. If either is clear and
            // controls.e() is false, controls.h() runs.
            if (!((it & 1024) != 0 && (it & 4) != 0) && !controls.e()) {
                a.u("PlayerActivity", "systemVisibility = true | controlVisibility = false");
                controls.h();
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
        } else {
            mediaSessionCompat.c(false);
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
            if (playerView != null && playerView.f_4 instanceof GLSurfaceView) {
                ((GLSurfaceView) playerView.f_4).onPause();
            }
        }

    }

    @Override
    public void onResume() {

        super.onResume();
        g.c.a.f.a analytics = new g.c.a.f.a(getContext());
        analytics.a("PlayerActivity", "PlayerActivity");
        // Also rebuilds when the player is null, e.g. after an onStop release.
        if (h0.a_4 <= 23 || player == null) {
            initializePlayer();
            if (playerView != null && playerView.f_4 instanceof GLSurfaceView) {
                ((GLSurfaceView) playerView.f_4).onResume();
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
            if (playerView != null && playerView.f_4 instanceof GLSurfaceView) {
                ((GLSurfaceView) playerView.f_4).onResume();
            }
        }
        a.u("PlayerActivity", "registering noisy reciver");
        IntentFilter intentFilter = new IntentFilter("android.media.AUDIO_BECOMING_NOISY");
        // Registered here and unregistered in onStop. Unregistering a receiver that isn't
        // registered throws, so the two must stay paired.
        requireActivity().registerReceiver(noisyAudioReceiver, intentFilter);
        // Sessions are static and created in onViewCreated; they are activated on start and
        // deactivated on stop.
        if (PlayerFragment.mediaSession != null && App.SDK_INT >= 21) {
            PlayerFragment.mediaSession.setActive(true);
        } else if (mediaSessionCompat != null) {
            mediaSessionCompat.c(true);
        }

    }

    @Override
    public void onStop() {

        super.onStop();
        if (App.SDK_INT > 23) {
            releasePlayer();
            if (playerView != null && playerView.f_4 instanceof GLSurfaceView) {
                ((GLSurfaceView) playerView.f_4).onPause();
            }
        }

        if (PlayerFragment.mediaSession != null && App.SDK_INT >= 21) {
            PlayerFragment.mediaSession.setActive(false);
        } else if (mediaSessionCompat != null) {
            mediaSessionCompat.c(false);
        }
        a.u("PlayerActivity", "unregistering noisy reciver");
        requireActivity().unregisterReceiver(noisyAudioReceiver);

    }

    @Override
    public void onViewCreated(View it, Bundle savedInstanceState) {
        super.onViewCreated(it, savedInstanceState);
        // Installed only below API 19.
        if (App.SDK_INT < 19) {
            requireActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(systemUiVisibilityListener);
        }

        gestureDetector = new e_2(getContext(), new PlayerGestureListener(null));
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
        a.u("PlayerActivity", "PATH= " + path);
        mediaPath = path;
        // Only the branch taken here gets its builder and session. Y and the stop/destroy code
        // pick the same branch by API level, so the thresholds must stay the same.
        if (App.SDK_INT >= 21) {

            a.u("PlayerActivity", "#initializeMediaSession - Start");
            mediaSession = new MediaSession(getContext(), "PlayerActivity");
            mediaSession.setFlags(3);
            mediaSession.setMediaButtonReceiver(null);
            playbackStateBuilder = new PlaybackState.Builder().setActions(534L);
            mediaSession.setPlaybackState(playbackStateBuilder.build());

            mediaSession.setCallback(new NewSessionCallback(null));
            mediaSession.setActive(true);
        } else {
            a.u("PlayerActivity", "#initializeMediaSessionCompat - Start");
            mediaSessionCompat = new MediaSessionCompat(getContext(), "PlayerActivity");
            mediaSessionCompat.a_4.a(3);
            mediaSessionCompat.a_4.f(null);
            playbackStateCompatBuilder = new PlaybackStateCompat.b();
            playbackStateCompatBuilder.f = 534L;
            mediaSessionCompat.a_4.i(playbackStateCompatBuilder.a());

            mediaSessionCompat.d(new CompatSessionCallback(null), (Handler) null);
            mediaSessionCompat.c(true);

        }
        // Returning false lets the touch continue to other handlers after the gesture detector has
        // seen it.
        getLifecycleActivity().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View it, MotionEvent event) {
                gestureDetector.a.a(event);
                return false;
            }
        });
    }

    /**
     * Builds a player only when none exists, so repeated calls reuse it; the final player.a() runs
     * on every call.
     */
    public final void initializePlayer() {
        a.u("PlayerActivity", "#initializePlayer - Start");
        if (player == null) {
            Uri src = Uri.parse(mediaPath);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(getContext());
            o0 renderersFactory = new o0();
            Context ctx = getContext();
            z1.b b = new z1.b(ctx);
            f.u.b.a.x0.a.m(!b.q);
            b.f_4 = renderersFactory;
            f.u.b.a.x0.a.m(!b.q);
            b.d = trackSelector;
            z1 modulePlayer = player = b.a();
            controls.setPlayer(modulePlayer);
            controls.setWindowView(requireActivity().getWindow().getDecorView());

            playerView.setPlayer(player);
            player.v(this);
            String userAgent = h0.w(getContext(), getResources().getString(R.string.app_name));
            r dataSourceFactory = new r(getContext(), userAgent);
            g.e.b.b.j2.f_2 defaultBandwidthMeter = new g.e.b.b.j2.f_2();
            g.e.b.b.m2.j_2 defaultExtractorsFactory = new g.e.b.b.m2.j_2(defaultBandwidthMeter);
            t drmProvider = new t();
            g.e.b.b.q2.t loadErrorPolicy = new g.e.b.b.q2.t();
            c1 mediaItem = c1.a(src);
            c1.e_2 drmConfig = mediaItem.b.c;
            x drmSessionManager;
            // A session manager is only built when the item carries its configuration; it is cached per configuration
            if (drmConfig != null && h0.a_4 >= 18) {
                // Check and replace happen under the provider's lock. The cached manager is
                // rebuilt only when h0.a finds the new configuration unequal to the stored one.
                synchronized (drmProvider.a_4) {
                    if (!h0.a(drmConfig, drmProvider.b)) {
                        drmProvider.b = drmConfig;
                        drmProvider.c = drmProvider.a(drmConfig);
                    }
                    drmSessionManager = drmProvider.c;
                }
            } else {
                drmSessionManager = x.a_4;
            }
            // 1024 * 1024 = 1,048,576.
            f0 mediaSource = new f0(mediaItem, dataSourceFactory, defaultExtractorsFactory, drmSessionManager, loadErrorPolicy, 1024 * 1024, null);
            player.X(mediaSource);
            player.W(o.f, true);
            player.z(true);
        }

        player.a();

    }

    /**
     * Clearing the field lets the next initializePlayer build a fresh player. It also makes the
     * session callbacks and noisy receiver, which all null-check it, do nothing.
     */
    public final void releasePlayer() {
        if (player != null) {
            player.b0(false);
            player.T();
            player = null;
        }

    }

    @Override
    public void w(boolean isPlaying) {
    }

    @Override
    public void B(d1 error) {
        o1.f(this, error);
    }

    @Override
    public void M(int repeatMode) {
    }

    @Override
    public void F(n1 player, n1.d events) {
        o1.a(this, player, events);
    }

    @Override
    public void D(boolean it) {
    }

    @Override
    public void y(b2 timeline, int reason) {
    }

    @Override
    public void a0(TrackGroupArray trackGroups, g.e.b.b.o2.k trackSelections) {
    }

    @Override
    public void c0(l1 playbackParameters) {
    }

    @Override
    public void N(c1 mediaItem, int reason) {
        o1.e(this, mediaItem, reason);
    }

    @Override
    public void s(List it) {
        o1.r(this, it);
    }

    @Override
    public void t(r0 error) {
    }

    @Override
    public void e(int repeatMode) {
    }

    @Override
    public void k0(boolean shuffleModeEnabled) {
        o1.c(this, shuffleModeEnabled);
    }

    @Override
    public void L(b2 timeline, Object manifest, int reason) {
        o1.t(this, timeline, manifest, reason);
    }

    @Override
    public void k(boolean playWhenReady, int playbackState) {
        o1.l(this, playWhenReady, playbackState);
    }

    @Override
    public void d(boolean isLoading) {
        o1.d(this, isLoading);
    }

    @Override
    public void n(n1.f_2 oldPosition, n1.f_2 newPosition, int reason) {
        o1.n(this, oldPosition, newPosition, reason);
    }

    @Override
    public void a() {
        o1.p(this);
    }

    @Override
    public void o(int reason) {
        o1.j(this, reason);
    }

    @Override
    public void Y(boolean it, int reason) {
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
                playbackStateCompatBuilder.b(3, player.getCurrentPosition(), 1.0F);
            } else {
                playbackStateCompatBuilder.b(2, player.getCurrentPosition(), 1.0F);
            }
            MediaSessionCompat sRef = mediaSessionCompat;
            PlaybackStateCompat mPlaybackState = playbackStateCompatBuilder.a();
            sRef.a_4.i(mPlaybackState);
        }

    }

    @Override
    public void A(int playbackState) {
        // Only the state value 3, and only when both player checks hold, schedules controls.c()
        // after 750 ms on the main looper. The callback re-checks controls when it runs.
        if (playbackState == 3 && this.player.o() && this.player.isPlaying()) {
            a.u("PlayerActivity", "STATE_READY");
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (controls != null) {
                        controls.c();
                    }
                }
            }, 750L);
        }

    }


    /**
     * Used below API 21; NewSessionCallback is the API 21+ counterpart. Both handle play, pause
     * and skip-to-previous the same way.
     */
    public class CompatSessionCallback extends MediaSessionCompat.a {

        public CompatSessionCallback(PlayerListenerStub stub) {
        }

        @Override
        public boolean b(Intent mediaButtonEvent) {
            return super.b(mediaButtonEvent);
        }

        @Override
        public void d() {
            z1 p = player;
            if (p != null) {
                p.z(true);
            }

            a.u("MySessionCallback", "onPlay");
        }

        @Override
        public void c() {
            z1 p = player;
            if (p != null) {
                p.z(false);
            }

            a.u("MySessionCallback", "onPause");
        }

        @Override
        public void e() {
            g.e.b.b.h0 p = player;
            if (p != null) {
                // Skip-to-previous seeks to position 0 of the current item.
                p.N(0L);
            }

            a.u("MySessionCallback", "onSkipToPrevious");
        }
    }

    public class NewSessionCallback extends MediaSession.Callback {

        public NewSessionCallback(PlayerListenerStub stub) {
        }

        @Override
        public void onPlay() {
            z1 p = PlayerFragment.this.player;
            if (p != null) {
                p.z(true);
            }

            a.u("MySessionCallbackNew", "onPlay");
        }

        @Override
        public void onPause() {
            z1 p = PlayerFragment.this.player;
            if (p != null) {
                p.z(false);
            }

            a.u("MySessionCallbackNew", "onPause");
        }

        @Override
        public void onSkipToPrevious() {
            g.e.b.b.h0 p = PlayerFragment.this.player;
            if (p != null) {
                p.N(0L);
            }

            a.u("MySessionCallbackNew", "onSkipToPrevious");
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
                z1 p = player;
                if (p != null) {
                    p.z(false);
                }
            }

        }
    }


    public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

        public PlayerGestureListener(PlayerListenerStub stub) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            a.u("GestureListener", "Player onTouch");
            if (controls.e()) {
                controls.c();
            } else {
                controls.h();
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
            a.u("PlayerActivity", "MediaReceiver#onReceive");
            // Below API 21 only the compat session exists, and this static receiver reaches it
            // through the static field. That field stays null until a fragment's onViewCreated has
            // run.
            if (Build.VERSION.SDK_INT < 21) {
                f.t.d.a.a(PlayerFragment.mediaSessionCompat, intent);
            }

        }
    }

}
