/*
 * Tracks at most one playing list video player for the whole process through a lazily created
 * singleton. A player registers itself with setCurrentPlayer, clearCurrentPlayer drops it again,
 * and release() stops whichever one is current.
 */
package com.misaren.caraide.view.video;

/**
 * Keeps the one list video player that is playing, so the main screen can stop it (screen off,
 * Home, page change) and offer it the back key.
 */
public class VideoManager {

    private static VideoManager instance;

    private NiceVideoPlayer currentPlayer;

    private VideoManager() {
    }

    public static synchronized VideoManager getInstance() {
        if (instance == null) {
            instance = new VideoManager();
        }
        return instance;
    }

    /** A player that starts stops the one playing before it. */
    void setCurrentPlayer(NiceVideoPlayer player) {
        // Passing the player already held changes nothing, so it is not released.
        if (currentPlayer != player) {
            release();
            currentPlayer = player;
        }
    }

    void clearCurrentPlayer(NiceVideoPlayer player) {
        if (currentPlayer == player) {
            currentPlayer = null;
        }
    }

    public void release() {
        if (currentPlayer != null) {
            NiceVideoPlayer player = currentPlayer;
            // The field is cleared before player.release() runs, so any call back into this
            // manager during that release finds no current player.
            currentPlayer = null;
            player.release();
        }
    }

    /**
     * @return true when the playing video used the back key; the list player plays in place
     * (it has no full-screen mode), so Back always goes on to the screen.
     */
    public boolean onBackPressed() {
        return false;
    }
}
