/*
 * Lets the user pick a song from the device library, preview a slice of it and put it under the
 * incoming video. onCreate lists MediaStore audio with a nonzero duration whose file still exists,
 * and it wires the player, the slice seek bar and the buttons. Tapping a song prepares and plays
 * it while PlaybackHandler moves the bar, and moving the left handle stores a start time in
 * preferences. Save either passes the video on to EffectUi unchanged or runs a chain:
 * ExtractAudioTask copies the song, FFmpeg trims it from that start time, and a second FFmpeg run
 * merges it with the video.
 */
package com.calviza.vflymagic.photovideo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.calviza.vflymagic.R;
import com.calviza.vflymagic.photovideo.utils.VideoSliceSeekBar;

import editor.adapter.LibraryAdapter;
import app.main.core.video.base.BaseActivity;
import editor.model.SongItem;
import app.main.core.video.util.AppPreferences;
import editor.selection.SelectionListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AddSongUi extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced in onCreate by the list built from the MediaStore query, before the adapter is
     * created from it.
     */
    public ArrayList<SongItem> songs =new ArrayList<>();;
    public static LibraryAdapter songAdapter;
    public RecyclerView audioList;
    public static ImageView backButton;
    public ImageView saveButton;

    public TextView songNameText;
    public TextView totalTimeText;
    public TextView currentTimeText;
    public ImageView playPauseButton;
    public VideoSliceSeekBar seekBar=null;
    public FFmpeg ffmpeg;
    public LinearLayout mediaLayout;
    public TextView titleText;
    public ProgressDialog progressDialog;
    public AppPreferences preferences;
    /**
     * 0 until a song has been prepared, then 1. PlaybackHandler uses it to choose between ticking
     * freely and looping the slice.
     */
    public int sliceMode =0;
    public MediaPlayer mediaPlayer=new MediaPlayer();
    /**
     * Length of the prepared song in ms. It sets the seek bar range and is the denominator of the
     * percentage shown during FFmpeg progress.
     */
    public  long durationMs;
    /**
     * Path of the tapped song. ExtractAudioTask copies this file.
     */
    public String sourceAudioPath;
    /**
     * Comes from the "VideoPath" extra. It is the video input of the merge and is deleted after a
     * successful merge.
     */
    public String videoPath;
    /**
     * Save compares against this literal text. Choosing a song (SongSelectListener) replaces it, and
     * so do the trim step in ExtractAudioTask and the merge step.
     */
    public  String ffmpegCommand="null";
    /**
     * Save sets this to 1, and the first FFmpeg success moves it to 2, so the second success is
     * known to be the merge.
     */
    public int processStep;
    public String outputVideoPath;
    public String extractedAudioPath;
    public String trimmedAudioPath;
    /**
     * Created with the activity, so its messages and delayed runnables run on the thread that
     * built it.
     */
    public PlaybackHandler playbackHandler = new PlaybackHandler();

    // Moves the seek bar along with playback and replays the selected slice
    public class PlaybackHandler extends Handler {
        /**
         * True while a tick message is queued. scheduleTick uses it to avoid queueing a second
         * one.
         */
        public boolean pending = false;

        /**
         * Posted 50 ms after each tick. Running it goes back through scheduleTick, so the pending
         * guard still applies.
         */
        public Runnable tickRunnable = new Runnable() {
            @Override
            public void run() {
                scheduleTick(PlaybackHandler.this);
            }
        };

        /**
         * Takes the handler as a parameter and sends message 0 only when none is already pending.
         */
        public static void scheduleTick(PlaybackHandler handler) {
            if (!handler.pending) {
                handler.pending = true;
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {

            // Cleared first, so this tick is free to schedule the next one.
            pending = false;
            seekBar.updateProgress(mediaPlayer.getCurrentPosition());
            // With sliceMode 0, ticks continue every 50 ms whatever the player state. Otherwise
            // they continue only while playing and before the right handle. Reaching the right
            // handle rewinds to the left handle and restarts, which loops the slice.
            if (sliceMode == 0 || (mediaPlayer.isPlaying() &&
                    mediaPlayer.getCurrentPosition() <  seekBar.getRightProgress())) {
                postDelayed(tickRunnable, 50);
            } else {
                // While the player is playing it is rewound and a fresh tick chain starts. When it
                // is paused, the ticks simply stop here.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(seekBar.getLeftProgress());
                    seekBar.updateProgress( seekBar.getLeftProgress());
                    mediaPlayer.start();
                    scheduleTick(playbackHandler);
                }
                // Clears the bar's slice state and redraws it whether or not playback restarted.
                seekBar.setSliceBlocked(false);
                seekBar.sliceActive = false;
                seekBar.invalidate();
            }
        }
    }
    /**
     * Position that play resumes from. Pausing, song completion and moving the right handle each
     * set it.
     */
    public int savedPosition;
    /**
     * Its text, "isPlaying" or "isPause", is the play/pause state that onClick reads instead of
     * asking the player.
     */
    public TextView playStopText;

    /**
     * The song list's listener: SongSelectListener sets up the tapped song on its songUi.
     */
    public static class LibrarySelectionListener implements SelectionListener<Boolean, SongItem, Integer> {
        public final AddSongUi songUi;

        public LibrarySelectionListener(AddSongUi songUi) {
            this.songUi = songUi;
        }

        @Override
        public void take(Boolean selected, SongItem songItem, Integer position) {
        }
    }

    /**
     * m:ss, e.g. 185000 ms gives "3:05".
     */
    public static String formatTime(long ms) {
        // Minutes are not capped at 60, so 3725000 ms gives "62:05".
        return String.format(Locale.US, "%d:%02d", ms / 60000, (ms / 1000) % 60);
    }

    /**
     * The song's length in ms, 0 when it can't be read.
     */
    public static long songDurationMs(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration gives 0. Long.parseLong throws NumberFormatException on
            // non-numeric text, and that exception is a RuntimeException, so such text also ends
            // in 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // The retriever is released on every path, and any error from the release is
                // ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onClick (View v)
    {
        switch (v.getId()) {
            case R.id.btnback_text:
                onBackPressed();
                break;
            case R.id.btn_paly_pause:
                // "isPlaying" means the press pauses playback and remembers the position for the
                // next play.
                if (playStopText.getText().equals("isPlaying"))
                {
                    savedPosition = mediaPlayer.getCurrentPosition();
                    mediaPlayer.pause();
                    playStopText.setText("isPause");
                    playPauseButton.setImageResource(R.drawable.ic_btn_play);

                }
                else
                {
                    // Resumes from savedPosition and restarts the tick chain. The bar is drawn at
                    // the left handle until the next tick reads the player position.
                    mediaPlayer.seekTo(savedPosition);
                    seekBar.updateProgress(seekBar.getLeftProgress());
                    mediaPlayer.start();
                    playbackHandler.scheduleTick(playbackHandler);
                    playStopText.setText("isPlaying");
                    playPauseButton.setImageResource(R.drawable.ic_btn_pause);


                }
                break;
            case R.id.btn_save:
                // Marks the next FFmpeg success as the end of the trim.
                processStep = 1;
                // With the literal text "null" no FFmpeg work runs, and the original video goes on
                // to EffectUi.
                if (ffmpegCommand.equals("null"))
                {
                    Intent nextScreenIntent = new Intent(AddSongUi.this, EffectUi.class);
                    nextScreenIntent.putExtra("VideoPath", videoPath);
                    startActivity(nextScreenIntent);
                    finish();
                }
                else if (mediaPlayer != null) {
                    // Pauses playback and shows a spinner that can't be cancelled, then starts the
                    // copy step. The spinner stays up until a failure or the final merge dismisses
                    // it.
                    mediaPlayer.pause();
                    progressDialog=new ProgressDialog(AddSongUi.this);
                    progressDialog.setMessage("Please wait..");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    new ExtractAudioTask(sourceAudioPath).execute("");
                }
                break;

        }
    }






    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Fullscreen window flags are applied before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_music_new);

        preferences = new AppPreferences(getApplicationContext());

        ArrayList<SongItem> tempList = new ArrayList<>();

        try {
            final String[] projection = new String[] {
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.SIZE,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.DATE_ADDED,
                    MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.ALBUM_ID,
                    MediaStore.Audio.Media.ARTIST};
            // A null cursor leaves the song list empty.
            Cursor cursor = getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
            if (cursor != null)
            {
                while (cursor.moveToNext()) {
                    SongItem audioModel = new SongItem();
                    // Rows with a zero duration are skipped. Rows with no path, and rows whose
                    // file is no longer on disk, are skipped below.
                    if (cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)) != 0) {
                        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        String dateAdded = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED));
                        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                        String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                        int albumid = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                        String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                        audioModel.path = path;
                        audioModel.title = title;
                        audioModel.album = album;
                        audioModel.albumId = albumid;
                        // Checked before the File is built, because new File with a null path
                        // throws NullPointerException.
                        if (path == null) continue;
                        File file = new File(audioModel.path);
                        if (file.exists()) {
                            tempList.add(audioModel);
                        }
                    }
                }
                cursor.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        songs = tempList;
        Intent intent = getIntent();
        if (intent != null)
        {
            videoPath = intent.getStringExtra("VideoPath");
            Log.e("AddMusicActivity","Incoming Input File: " +videoPath);

        }
        // The returned path is discarded here. ExtractAudioTask and the merge step call the same
        // helper again for their output paths.
        getSubFolderPath(getFolderPath("ReverseVideo"),"audio");


        titleText =(TextView) findViewById(R.id.txt_TitleBar);

        audioList = (RecyclerView) findViewById(R.id.audio_recyclerview);
        audioList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        songAdapter = new LibraryAdapter(getApplicationContext(), songs);
        audioList.setAdapter(songAdapter);
        mediaLayout=(LinearLayout)findViewById(R.id.playerr_layout);

        songAdapter.listener = new LibrarySelectionListener(this) {
            @Override
            public void take(Boolean aBoolean, SongItem audioModel, Integer integer) {
                // Overrides the empty take: the tapped song becomes the source for Save, its title
                // is shown and the player panel appears.
                sourceAudioPath =audioModel.path;
                songNameText.setText(audioModel.title);
                mediaLayout.setVisibility(View.VISIBLE);
                try {
                    // reset returns the player to idle, so a new data source can be set even while
                    // an earlier song is playing.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(audioModel.path);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // prepare blocks until the player is ready, so the duration read next is
                    // valid.
                    mediaPlayer.prepare();

                    int millis=mediaPlayer.getDuration();
                    // E.g. 185000 ms gives minutes 3 and seconds 5, shown as "3:5 " because the
                    // seconds are not zero-padded.
                    long minutes = (millis / 1000) / 60;
                    long seconds = (millis / 1000) % 60;
                    // Converting milliseconds to milliseconds leaves the value unchanged, so
                    // durationMs equals millis.
                    long durationInMs = TimeUnit.MILLISECONDS.convert(mediaPlayer.getDuration(), TimeUnit.MILLISECONDS);
                    double durationInMinutes = (double) durationInMs / (1000 * 60)%60;
                    double durationInhour= (double) durationInMs /(1000*60*60)%60*24;
                    durationMs = durationInMs;

                    // Both branches set the range to the full song and sliceMode to 1, and only
                    // the label differs. E.g. 45000 ms gives "00:45 ".
                    if (minutes>0)
                    { seekBar.setRange(0,millis);
                        totalTimeText.setText(String.format("%d:%d ",minutes,seconds));

                        sliceMode =1;
                    }
                    else
                    {   seekBar.setRange(0,durationMs);
                        totalTimeText.setText(String.format("00:%d ",seconds));
                        sliceMode =1;}

                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                    // When the song ends, the position is remembered and start is called on the
                    // completed player, which plays it again from the beginning.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            savedPosition=mp.getCurrentPosition();
                            mp.pause();
                            mp.start();

                        }
                    });
                    // Starts the tick chain that moves the bar with playback.
                    playbackHandler.scheduleTick(playbackHandler);
                    playPauseButton.setImageResource(R.drawable.ic_btn_pause);
                    playStopText.setText("isPlaying");

                } catch (IOException e) {
                    // the selected file cannot be played
                }
                catch (Exception e) {
                    // the player is not in a state to take the file
                }
            }
        };

        backButton=(ImageView)findViewById(R.id.btnback_text);
        backButton.setOnClickListener(this);

        saveButton=(ImageView)findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        playPauseButton=(ImageView)findViewById(R.id.btn_paly_pause);
        playPauseButton.setOnClickListener(this);



        totalTimeText = (TextView) findViewById(R.id.total_time);
        songNameText = (TextView) findViewById(R.id.song_name);
        songNameText.setSelected(true);
        currentTimeText = (TextView)findViewById(R.id.current_time);
        seekBar = (VideoSliceSeekBar) findViewById(R.id.seek_bar);
        playStopText = (TextView) findViewById(R.id.play_stop);



        seekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {

            @Override
            public void onMinValueChanged(int leftMinValue)
            {
                // The player seeks to the left handle and the time label follows it. E.g. 75000 ms
                // shows "Current Time-1:15 " and 5000 ms shows "Current Time-00:5 ".
                mediaPlayer.seekTo(leftMinValue);
                int minal=(leftMinValue / 1000) / 60;
                int secal=(leftMinValue / 1000) % 60;
                if (minal>0)
                {currentTimeText.setText(String.format("Current Time-%d:%d ",minal,secal));}
                else
                {currentTimeText.setText(String.format("Current Time-00:%d ",secal));}
                seekBar.updateProgress( seekBar.getLeftProgress());
                seekBar.setSliceBlocked(false);
                seekBar.sliceActive = false;
                seekBar.invalidate();

                // Stored as the seek bar's left value in seconds, in text form. ExtractAudioTask
                // reads this key for the trim's -ss value.
                preferences.putString("startingTime", String.valueOf(seekBar.getLeftProgress() / 1000f));
                // E.g. a left handle at 12500 ms stores "12.5".
                Log.d("START_TIME", String.valueOf(preferences.sharedPreferences.getString("startingTime","")));
            }

            @Override
            public void onMaxValueChanged(int rightMaxValue) {
                // The right handle pauses playback and becomes the resume position, so the next
                // play starts from it.
                savedPosition = rightMaxValue;
                mediaPlayer.pause();
                playStopText.setText("isPause");
                playPauseButton.setImageResource(R.drawable.ic_btn_play);

                int maxal=(rightMaxValue / 1000) / 60;
                int secal=(rightMaxValue / 1000) % 60;
                if (maxal>0)
                {currentTimeText.setText(String.format("Current Time-%d:%d ",maxal,secal));}
                else
                {currentTimeText.setText(String.format("Current Time-00:%d ",secal));}
            }
        });

        // This dialog is replaced by a new one when Save starts processing.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait. ");
        progressDialog.setCancelable(false);

        ffmpeg = FFmpeg.getInstance(this);



        // The binary is loaded as the screen opens. A thrown FFmpegNotSupportedException and the
        // failure callback both lead to the same dialog.
        try {
            ffmpeg.loadBinary(new UnsupportedDeviceCallback());
        }catch (FFmpegNotSupportedException e){
            showNotSupportedDialog();
        }
    }

    /**
     * Only the failure callback is overridden, so a successful load changes nothing on screen.
     */
    public class UnsupportedDeviceCallback extends LoadBinaryResponseHandler {
        @Override
        public void onFailure() {
            onDeviceUnsupported(AddSongUi.this);
        }
    }

    public static void onDeviceUnsupported(AddSongUi ui) {
        ui.showNotSupportedDialog();

    }

    /**
     * setCancelable(false) means back presses and outside taps can't dismiss the dialog. Its
     * single Cancel button finishes the activity.
     */
    public final void showNotSupportedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(getResources().getDrawable(R.drawable.gallery));
        builder.setTitle("devise not supported");
        builder.setMessage("devise not supported");
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", new CancelClickListener());
        builder.show();
    }

    public class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            AddSongUi.this.finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the song when the screen leaves the foreground. onResume starts it again.
        if (mediaPlayer!= null){
            mediaPlayer.pause();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (mediaPlayer!= null){
            mediaPlayer.start();
        }
    }

    @Override
    public void onBackPressed() {
        if (mediaPlayer!= null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.pause();
        }
        // Back always opens EffectUi with the original video path instead of returning to the
        // previous screen.
        Intent nextScreenIntent = new Intent(AddSongUi.this,EffectUi.class);
        nextScreenIntent.putExtra("VideoPath", videoPath);
        startActivity(nextScreenIntent);
        finish();
        finish();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer !=null){
            // Stopping comes before the tick removal and the release.
            mediaPlayer.stop();
            // The ticks read the player, so they end before it is released.
            playbackHandler.removeCallbacksAndMessages(null);
            mediaPlayer.release();

        }
    }
    /**
     * doInBackground copies the chosen song off the main thread. onPostExecute then runs on the
     * main thread, where it can touch the dialog and start the trim command.
     */
    public class ExtractAudioTask extends AsyncTask {
        public String inputPath;

        public ExtractAudioTask(String path) {
            this.inputPath = path;
        }

        @Override
        public Object doInBackground(Object[] objects) {

            // The input is opened first, so a missing source ends in false before the earlier copy
            // is deleted.
            try (FileInputStream in = new FileInputStream(inputPath)) {
                File file = new File(getSubFolderPath(getFolderPath("ReverseVideo"),"audio")+"/audio.mp3");
                if (file.exists()) {
                    file.delete();
                }
                extractedAudioPath = getSubFolderPath(getFolderPath("ReverseVideo"),"audio")+"/audio.mp3";
                try (FileOutputStream out = new FileOutputStream(extractedAudioPath)) {
                    // Copies in 1 KB chunks until read signals the end of the stream.
                    byte[] buff = new byte[1024];
                    int read;

                    while ((read = in.read(buff)) > 0) {
                        out.write(buff, 0, read);
                    }

                    in.close();
                    out.close();
                }

            } catch (Exception e) {
                // Copy errors are printed and the task returns false, so no trim step runs.
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        public void onPostExecute(Object aBoolean) {
            super.onPostExecute((Boolean) aBoolean);
            // A false result stops the chain with a toast and dismisses the dialog, so the screen
            // is usable again.
            if (!(Boolean) aBoolean) {
                progressDialog.dismiss();
                Toast.makeText(AddSongUi.this,"Failed to save Video",Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // The trim writes temp.mp3 next to the copied audio.mp3, and any earlier temp.mp3
                // is removed first.
                trimmedAudioPath = getSubFolderPath(getFolderPath("ReverseVideo"),"audio")+"/temp.mp3";

                File file=new File(trimmedAudioPath);
                if (file.exists()) {
                    file.delete();
                }

                // -ss comes from the start time saved by the left handle, or "0" when none was
                // stored; e.g. "12.5" keeps the song from 12.5 s on. The command is turned into
                // arguments by splitting on spaces, so each path must contain none.
                ffmpegCommand = "-i " + extractedAudioPath + " -strict experimental -acodec copy -ss " + preferences.sharedPreferences.getString("startingTime","0") + " "
                        + "-b 2097152 " + trimmedAudioPath;

                String[] cmd = ffmpegCommand.split(" ");
                if (cmd.length != 0) {
                    execFFmpegBinary(cmd);
                } else {
                    Toast.makeText(AddSongUi.this, ffmpegCommand, Toast.LENGTH_LONG).show();
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * Runs the argument array with a listener that keeps it. If another command is still running,
     * this one is dropped without any callback.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new FfmpegCommandListener(command));
        } catch (FFmpegCommandAlreadyRunningException e) {
            // the command is skipped while another one is running
        }
    }
    /**
     * One listener per command. onSuccess uses processStep to decide whether the trim or the merge
     * has just finished.
     */
    public class FfmpegCommandListener extends ExecuteBinaryResponseHandler {
        public final String[] commandArgs;
        public FfmpegCommandListener(String[] cmd) {
            commandArgs = cmd;
        }
        @Override
        public void onStart() {
            Log.d("AddMusicActivity", "Started command : ffmpeg " + commandArgs);

        }
        @Override
        public void onFinish() {

            Log.d("AddMusicActivity", "Finished command : ffmpeg " + commandArgs);
        }

        @Override
        public void onFailure(String s) {
            Log.e("AddMusicActivity", "Failure command : ffmpeg "+s);
            // A failure at either step ends the chain with a toast, and processStep keeps its
            // value.
            progressDialog.dismiss();

            Toast.makeText(AddSongUi.this,"Failed to save Video",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProgress(String s) {
            Log.e("AddMusicActivity", "Progress command : ffmpeg " + s);
            if (s.contains("time=") && !s.contains("time=N/A")) {
                        // Takes the 11 characters after the last "time=", reads them as h:m:s,
                        // converts that to ms and divides by the full song length. E.g.
                        // "time=00:01:30.00" with a 180000 ms song gives 90000 / 180000, shown as
                        // 50%.
                        progressDialog.setMessage("Please wait. " + (int) ((((long) ((((Double.parseDouble(s.substring(s.lastIndexOf("time=") + 5, s.lastIndexOf("time=") + 16).split(":")[0].trim()) * 60 * 60) * 1000) + ((Double.parseDouble(s.substring(s.lastIndexOf("time=") + 5, s.lastIndexOf("time=") + 16).split(":")[1].trim()) * 60) * 1000) + (Double.parseDouble(s.substring(s.lastIndexOf("time=") + 5, s.lastIndexOf("time=") + 16).split(":")[2].trim()) * 1000))) / (double) durationMs) * 100))+"%             ");

            }
        }
        @Override
        public void onSuccess(String s) {
            if (processStep == 1)
            {
                // The trim is done, so the merge starts. The output file name carries the current
                // time in ms, so each save writes a new file.
                processStep = 2;
                outputVideoPath=getSubFolderPath(getFolderPath("ReverseVideo"),"Video")+"/VID_" + System.currentTimeMillis() + ".mp4";
                // Takes the first video stream of the input video and the first audio stream of
                // the trimmed song, copying streams. -shortest ends the output with the shorter of
                // the two.
                ffmpegCommand = "-i "+videoPath+" -i "+trimmedAudioPath+" -strict experimental -vcodec mpeg4 -b 2097152 -c copy -map 0:v:0 -map 1:a:0 -shortest "+outputVideoPath;
                String[] cmd = ffmpegCommand.split(" ");
                if (cmd.length != 0) {
                    execFFmpegBinary(cmd);
                } else {
                    Toast.makeText(AddSongUi.this, "null command", Toast.LENGTH_LONG).show();

                }
            }
            else if (processStep == 2)
            {
                // The merge is done. The trimmed audio and the input video at videoPath are
                // deleted, and EffectUi receives the merged file.
                progressDialog.dismiss();

                try {
                    File audiofile = new File(trimmedAudioPath);
                    audiofile.delete();
                    File videofile = new File(videoPath);
                    videofile.delete();

                }catch(Exception e){
                    e.printStackTrace();
                }
                Intent nextScreenIntent = new Intent(AddSongUi.this, EffectUi.class);
                nextScreenIntent.putExtra("VideoPath", outputVideoPath);
                startActivity(nextScreenIntent);
                finish();
            }
        }


    }
}
