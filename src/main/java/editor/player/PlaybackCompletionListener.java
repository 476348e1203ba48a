/*
 * On completion, stores the player's position on the listener's song screen and starts the same
 * player again, so the chosen song plays in a loop.
 */
package editor.player;

import android.media.MediaPlayer;

import com.calviza.vflymagic.photovideo.activity.AddSongUi;

/**
 * Loops the chosen song: at its end it is started again.
 */
public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AddSongUi.LibrarySelectionListener listener;

    public PlaybackCompletionListener(AddSongUi.LibrarySelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Read before the restart moves the position back to the start.
        listener.songUi.savedPosition = mp.getCurrentPosition();
        mp.pause();
        mp.start();
    }
}
