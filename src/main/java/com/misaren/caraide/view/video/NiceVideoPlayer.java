/*
 * Plays a video inline. setUp stores the source. start registers this player with VideoManager,
 * creates the MediaPlayer and adds a TextureView under the controller. Only once that view's
 * surface exists is the source set and prepared asynchronously, and playback begins when preparing
 * finishes. Completion, errors and a failed setDataSource all go through release, which frees the
 * player, surface and view and tells the controller playback has stopped. setController and setUp
 * must come before start.
 */
package com.misaren.caraide.view.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.misaren.caraide.util.LogUtils;

import java.util.Map;

/**
 * A list-row video player: a MediaPlayer drawing into a TextureView, with a controller (cover,
 * title, play button) on top. Only one plays at a time (VideoManager).
 */
public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    private static final String TAG = LogUtils.createTag("NiceVideoPlayer");

    private String url;
    private Map<String, String> headers;
    private VideoPlayerController controller;
    private MediaPlayer mediaPlayer;
    private TextureView textureView;
    private Surface surface;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier controller and takes the new one from any other parent, so it fills
     * this view on top of the video.
     */
    public void setController(VideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.setPlayer(this);
        if (controller.getParent() != null) {
            ((FrameLayout) controller.getParent()).removeView(controller);
        }
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    /** Started by the controller's play button. */
    public void start() {
        // Calling start again while a player exists, or before setUp, does nothing.
        if (mediaPlayer != null || url == null) {
            return;
        }
        VideoManager.getInstance().setCurrentPlayer(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.error(TAG, "play error " + what + "/" + extra);
                release();
                return true;
            }
        });
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        // Index 0 places the video below the controller, so the cover and buttons stay on top.
        addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The controller hears about playback as soon as the surface is requested, before any
        // frame is ready.
        controller.onPlayStateChanged(true);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Ignores a surface that arrives after release has cleared the player.
        if (mediaPlayer == null) {
            return;
        }
        surface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(surface);
        try {
            mediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(url), headers);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.errorWithThrowable(TAG, e);
            release();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the system release the SurfaceTexture. The Surface that wraps it is
        // released only in release.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /** Stops playing and shows the cover again. */
    public void release() {
        // Every step checks for null first, so a repeated call only notifies VideoManager and the
        // controller again.
        VideoManager.getInstance().clearCurrentPlayer(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (textureView != null) {
            removeView(textureView);
            textureView = null;
        }
        if (controller != null) {
            controller.onPlayStateChanged(false);
        }
    }
}
