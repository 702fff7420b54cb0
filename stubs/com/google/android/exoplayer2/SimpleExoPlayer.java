package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ExoPlayer 2.9's SimpleExoPlayer (exoplayer-core is not served). prepare() reads the
 * whole media through the data source that the media source's factory builds, on a background
 * thread, and reports buffering, then the end (or an error) to the listeners on the main thread.
 * No decoding and no sound: a renderer and an audio device are not rebuilt. Call it from the main
 * thread.
 */
public class SimpleExoPlayer {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private boolean loading;
    private int state = Player.STATE_IDLE;
    /** Bumped by prepare, stop and release: a load with a stale number stops, reporting nothing. */
    private volatile int loadId;

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** With nothing to play aloud, media that is loaded ends at once. */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
        if (playWhenReady && state == Player.STATE_READY) {
            setState(Player.STATE_ENDED);
        }
    }

    /** Reported to the listeners; with no sound they change nothing heard. */
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        for (Player.EventListener listener : listeners) {
            listener.onPlaybackParametersChanged(playbackParameters);
        }
    }

    /** Starts reading the media on a background thread. */
    public void prepare(final ExtractorMediaSource mediaSource) {
        // This stub reads the whole media before it reports READY, whereas ExoPlayer turns ready
        // after buffering only part of it.
        final int id = ++loadId;
        setState(Player.STATE_BUFFERING);
        setLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                load(mediaSource, id);
            }
        }, "ExoPlayer:Loader").start();
    }

    public void stop() {
        loadId++;
        setLoading(false);
        setState(Player.STATE_IDLE);
    }

    /** Ends any load and drops the listeners; nothing is reported afterwards. */
    public void release() {
        loadId++;
        listeners.clear();
    }

    /** Runs on the loader thread: reads to the end (filling the cache), then posts the outcome. */
    private void load(ExtractorMediaSource mediaSource, final int id) {
        Exception error = null;
        DataSource dataSource = null;
        try {
            dataSource = mediaSource.open();
            byte[] buffer = new byte[8192];
            // When stop, release or a newer prepare bumps loadId, the loop quits early, and
            // onLoadFinished then drops the stale result.
            while (id == loadId && dataSource.read(buffer, 0, buffer.length) != -1) {
                // The bytes only pass through to the cache: nothing is decoded.
            }
        } catch (IOException | RuntimeException e) {
            // A data source that can't be made (a RuntimeException) is reported as an error too.
            error = e;
        } finally {
            if (dataSource != null) {
                try {
                    dataSource.close();
                } catch (IOException ignored) {
                }
            }
        }
        final Exception loadError = error;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onLoadFinished(id, loadError);
            }
        });
    }

    private void onLoadFinished(int id, Exception error) {
        if (id != loadId) {
            return;
        }
        setLoading(false);
        if (error != null) {
            ExoPlaybackException playbackError = new ExoPlaybackException(error);
            for (Player.EventListener listener : listeners) {
                listener.onPlayerError(playbackError);
            }
            setState(Player.STATE_IDLE);
        } else {
            // If playWhenReady is already set, this stub goes straight from BUFFERING to ENDED and
            // never reports READY, which ExoPlayer reports before playing.
            setState(playWhenReady ? Player.STATE_ENDED : Player.STATE_READY);
        }
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }

    private void setLoading(boolean isLoading) {
        if (loading == isLoading) {
            return;
        }
        loading = isLoading;
        for (Player.EventListener listener : listeners) {
            listener.onLoadingChanged(isLoading);
        }
    }
}
