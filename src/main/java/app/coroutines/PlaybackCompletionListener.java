/*
 * Releases the MediaPlayer supplied at construction when playback completes; the player handed to
 * onCompletion is not used.
 */
package app.coroutines;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final MediaPlayer player;

    public PlaybackCompletionListener(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.player.release();
    }
}
