/*
 * Handles a tap on a song row. It takes the song at the stored position in the adapter's list and
 * hands it to the AddSongUi screen, reached through the adapter's listener. The screen's source
 * path, duration and name label are set, and any old MediaPlayer is paused and released. A new
 * player is then prepared, started from zero and tied to the range seek bar and playback handler.
 * Finally a completion listener is attached, and a command string is built into ffmpegCommand that
 * copies audio from the extracted path to the trimmed path, starting at the saved start time.
 */
package editor.adapter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calviza.vflymagic.R;
import com.calviza.vflymagic.photovideo.activity.AddSongUi;

import editor.model.SongItem;
import editor.player.PlaybackCompletionListener;

import java.io.File;

public class SongSelectListener implements View.OnClickListener {
    public final LibraryAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        // The cast works only when the adapter's listener is an
        // AddSongUi.LibrarySelectionListener. Any other type throws ClassCastException here.
        AddSongUi.LibrarySelectionListener listener = (AddSongUi.LibrarySelectionListener) this.adapter.listener;

        SongItem songItem = this.adapter.items.get(this.position);
        // A null entry in the list is skipped, and the tap does nothing.
        if (songItem != null) {
            listener.songUi.mediaLayout.setVisibility(View.VISIBLE);
            listener.songUi.sourceAudioPath = songItem.path;
            listener.songUi.durationMs = AddSongUi.songDurationMs(listener.songUi, Uri.parse(listener.songUi.sourceAudioPath));
            TextView songName = listener.songUi.songNameText;
            String path = listener.songUi.sourceAudioPath;
            // The label shows only the file name, so /music/a/song.mp3 shows as song.mp3. If that
            // step throws, the full path is kept.
            try {
                File file = new File(path);
                path = file.getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            songName.setText(path);

            try {
                // A player that is already running is paused, and the old player released, before a
                // new one replaces it.
                if (listener.songUi.mediaPlayer != null && listener.songUi.mediaPlayer.isPlaying()) {
                    listener.songUi.mediaPlayer.pause();
                }
                if (listener.songUi.mediaPlayer != null) {
                    listener.songUi.mediaPlayer.release();
                }
                listener.songUi.mediaPlayer = new MediaPlayer();
                try {
                    listener.songUi.mediaPlayer.setDataSource(listener.songUi.sourceAudioPath);
                    listener.songUi.mediaPlayer.prepare();
                    // The seek bar range is set to the duration in milliseconds, both thumbs go to
                    // the ends, and the start time is saved as 0 before playback starts, so a trim
                    // begins at the start of the song.
                    listener.songUi.seekBar.setMaxValue(listener.songUi.mediaPlayer.getDuration());
                    listener.songUi.mediaPlayer.seekTo(0);
                    listener.songUi.seekBar.setLeftProgress(0);
                    listener.songUi.preferences.putString("startingTime", "0");
                    listener.songUi.seekBar.setRightProgress(listener.songUi.mediaPlayer.getDuration());
                    listener.songUi.seekBar.updateProgress(listener.songUi.seekBar.getLeftProgress());
                    listener.songUi.mediaPlayer.start();
                    AddSongUi.PlaybackHandler.scheduleTick(listener.songUi.playbackHandler);
                    listener.songUi.playStopText.setText("isPlaying");
                    listener.songUi.playPauseButton.setImageResource(R.drawable.ic_btn_pause);
                    listener.songUi.totalTimeText.setText(listener.songUi.formatTime(listener.songUi.mediaPlayer.getCurrentPosition()));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(listener.songUi.getApplicationContext(), "Song can't be played", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    listener.songUi.seekBar.setMaxValue(listener.songUi.mediaPlayer.getDuration());
                    // The completion listener is attached once the song is set up and playing.
                    listener.songUi.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(listener));
                    StringBuilder command = new StringBuilder();
                    command.append("-i ");
                    command.append(listener.songUi.extractedAudioPath);
                    command.append(" -strict experimental -acodec copy -ss ");
                    // startingTime defaults to 0, the start of the song, when it was never saved.
                    command.append(listener.songUi.preferences.sharedPreferences.getString("startingTime", "0"));
                    // Right after a selection the saved start is 0, so the string reads -i
                    // <extracted path> -strict experimental -acodec copy -ss 0 -b 2097152 <trimmed
                    // path>.
                    command.append(" -b 2097152 ");
                    command.append(listener.songUi.trimmedAudioPath);
                    listener.songUi.ffmpegCommand = command.toString();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    Toast.makeText(listener.songUi.getApplicationContext(), "Video error", Toast.LENGTH_SHORT).show();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(listener.songUi.getApplicationContext(), "Video error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public SongSelectListener(LibraryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
