/*
 * Keeps a single MediaPlayer behind a singleton built on the application context, so the Activity
 * passed to getInstance is not held. Each playRaw releases the previous player before it creates
 * the next, so sounds never overlap. A looping sound ends only through release.
 */
package com.misaren.caraide.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one sound of the app's raw resources at a time.
 */
public class SoundPlayer {

    private static SoundPlayer instance;

    private final Context context;
    private MediaPlayer player;

    private SoundPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context);
        }
        return instance;
    }

    /** Replaces whatever is playing. (The alarm passes vibrate false; nothing here vibrates.) */
    public void playRaw(int rawRes, boolean loop, boolean vibrate) {
        release();
        player = MediaPlayer.create(context, rawRes);
        // MediaPlayer.create returns null when the resource can't be opened; then nothing plays.
        if (player == null) {
            return;
        }
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setLooping(loop);
        player.start();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
