/*
 * Robolectric tests for the photo-to-video flow. The steps are: picking photos,
 * ImageCreatorService writing frames, CreateVideoService encoding them, AddSongUi trimming and
 * merging a song, EffectUi choosing a filter, and VideoFlyMakingActivity running the final ffmpeg
 * command and opening the share screen. The host's real ffmpeg and ffprobe make the input files
 * and check the outputs, so those programs must be on the PATH. MediaProvider answers every query
 * with the static images or songs cursor, and each test assigns the cursor it needs before opening
 * a screen. Encoding runs off the main thread, so waitFor keeps idling the main looper until the
 * expected intent or dialog appears.
 */
package com.calviza.vflymagic.photovideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.calviza.vflymagic.R;
import com.calviza.vflymagic.actiivty.DashActivity;
import com.calviza.vflymagic.actiivty.VideoFlyMakingActivity;
import com.calviza.vflymagic.collage.activities.VideoShareActivity;
import com.calviza.vflymagic.photovideo.activity.AddSongUi;
import com.calviza.vflymagic.photovideo.activity.EffectUi;
import com.calviza.vflymagic.photovideo.activity.PicturedSelectionActivity;
import com.calviza.vflymagic.photovideo.activity.WaitingActivity;
import com.calviza.vflymagic.photovideo.service.CreateVideoService;
import com.calviza.vflymagic.photovideo.service.ImageCreatorService;
import com.calviza.vflymagic.photovideo.utils.VideoSliceSeekBar;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class PhotoVideoTest {
    /**
     * Static because the provider instance is created by Robolectric and cannot be handed the
     * cursors. The same cursor object is returned for every query.
     */
    static MatrixCursor images, songs;
    Application app;
    File dir;

    public static class MediaProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Any URI whose path contains "audio" gets the songs cursor; every other query gets
            // images.
            return uri.getPath().contains("audio") ? songs : images;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Folder for generated inputs, inside emulated storage so the screens can read them.
        dir = new File(Environment.getExternalStorageDirectory(), "in");
        dir.mkdirs();
        // As on a device: a call in a wrong state (AddSongUi.onResume starts its idle player) is an error, no crash.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    /** Runs Debian's ffmpeg (or ffprobe) to make test inputs; returns its output. */
    static String run(String... args) throws Exception {
        // Stderr is merged into stdout, so ffmpeg's error text ends up in the returned output and
        // in the failure message below.
        Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) out.append(l).append('\n');
        }
        // A nonzero exit code fails the test, with the program's output as the message.
        assertEquals(out.toString(), 0, p.waitFor());
        return out.toString();
    }

    String picture(String name, String color, String size) throws Exception {
        String path = new File(dir, name).getPath();
        // One frame of a solid colour from the lavfi color source. Sizes such as "64x32" give
        // non-square inputs for the frame-scaling check.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "color=" + color + ":size=" + size, "-frames:v", "1", path);
        return path;
    }

    String video() throws Exception {
        String path = new File(dir, "v.mp4").getPath();
        // A one-second 64×64 green mpeg4 clip, overwriting any earlier one in dir.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "color=green:size=64x64:duration=1", "-vcodec", "mpeg4", path);
        return path;
    }

    /**
     * Polls for up to 60 s, idling the main looper every 50 ms. It returns the first value that is
     * neither null nor Boolean.FALSE, so a supplier can return either an object to wait for or a
     * boolean condition.
     */
    static <T> T waitFor(Supplier<T> value) throws Exception {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
        }
        throw new AssertionError("timed out");
    }

    /**
     * Replaces the ActivityManager's running-service list, so code that checks whether a service
     * is running sees exactly these classes. Calling it with no arguments clears the list.
     */
    void setRunningServices(Class<?>... classes) {
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        for (Class<?> c : classes) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, c);
            list.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
    }

    /**
     * Idles first so the adapter has bound its rows. If the position has no holder, this throws a
     * NullPointerException.
     */
    View cell(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void dashboardOpensSelection_tapsPick_nextMakesVideo() throws Exception {
        String red = picture("red.jpg", "red", "64x64"), blue = picture("blue.jpg", "blue", "64x32");
        images = new MatrixCursor(new String[]{"_id", "_data"});
        images.addRow(new Object[]{1, red});
        // The middle row points to a file that was never written. The grid shows only 2 items, so
        // missing files are dropped.
        images.addRow(new Object[]{2, new File(dir, "gone.jpg").getPath()});
        images.addRow(new Object[]{3, blue});
        // A stale selection is left in place to show that the dashboard clears it when opening the
        // picker.
        MyApplication.getInstance().selectedImages.add(red);

        DashActivity dash = Robolectric.buildActivity(DashActivity.class).setup().get();
        dash.findViewById(R.id.img_photo_video).performClick();
        Intent next = shadowOf(dash).getNextStartedActivity();
        assertEquals(PicturedSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(MyApplication.getInstance().selectedImages.isEmpty());

        PicturedSelectionActivity screen = Robolectric.buildActivity(PicturedSelectionActivity.class, next).setup().get();
        RecyclerView grid = screen.findViewById(R.id.photo_grid);
        assertEquals(2, grid.getAdapter().getItemCount());
        screen.findViewById(R.id.btn_next).performClick();
        // Next with nothing selected only toasts and starts no service.
        assertEquals("Please select at least one photo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedService());

        // Selecting red and blue and then deselecting red leaves only blue. Blue's badge is
        // renumbered to "1" and red's badge is hidden.
        cell(grid, 0).performClick();
        cell(grid, 1).performClick();
        cell(grid, 0).performClick();
        assertEquals(Collections.singletonList(blue), MyApplication.getInstance().selectedImages);
        assertEquals("1", ((TextView) cell(grid, 1).findViewById(R.id.selected_number)).getText().toString());
        assertEquals(View.GONE, cell(grid, 0).findViewById(R.id.selected_number).getVisibility());

        screen.findViewById(R.id.btn_next).performClick();
        // Next starts ImageCreatorService first and then WaitingActivity.
        assertEquals(ImageCreatorService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
        assertEquals(WaitingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void servicesWriteFramesAndMakeVideo_waitingShowsMeanwhile() throws Exception {
        MyApplication.getInstance().selectedImages.addAll(Arrays.asList(picture("red.jpg", "red", "64x64"), picture("blue.jpg", "blue", "64x32")));
        // Flags 0 and start id 1. The service works in the background, and the test waits for it
        // to start the next service.
        ImageCreatorService images = Robolectric.buildService(ImageCreatorService.class).create().startCommand(0, 1).get();
        Intent next = waitFor(() -> shadowOf(app).getNextStartedService());
        assertEquals(CreateVideoService.class.getName(), next.getComponent().getClassName());
        assertTrue(shadowOf(images).isStoppedBySelf());
        File frames = ImageCreatorService.frameFolder(app);
        assertEquals(Arrays.asList("img001.jpg", "img002.jpg"), Arrays.asList(frames.list()).stream().sorted().collect(java.util.stream.Collectors.toList()));
        // The 64×32 input is scaled to a 720×720 frame.
        assertTrue(run("ffprobe", "-v", "error", "-show_entries", "stream=width,height", "-of", "csv=p=0", new File(frames, "img002.jpg").getPath()).startsWith("720,720"));

        CreateVideoService maker = Robolectric.buildService(CreateVideoService.class, next).create().startCommand(0, 2).get();
        Intent song = waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(AddSongUi.class.getName(), song.getComponent().getClassName());
        File video = new File(song.getStringExtra("VideoPath"));
        // Two frames give a video whose probed duration starts with "4.0". The song screen
        // receives that video under "VideoPath".
        assertTrue(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", video.getPath()).startsWith("4.0"));
        assertTrue(shadowOf(maker).isStoppedBySelf());

        // While CreateVideoService is listed as running, the dashboard's photo-video button opens
        // WaitingActivity instead of the picker.
        setRunningServices(CreateVideoService.class);
        DashActivity dash = Robolectric.buildActivity(DashActivity.class).setup().get();
        dash.findViewById(R.id.img_photo_video).performClick();
        assertEquals(WaitingActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        WaitingActivity waiting = Robolectric.buildActivity(WaitingActivity.class).setup().get();
        // WaitingActivity keeps polling for the service: after 2 s it is still open, and within 1
        // s of the list being emptied it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(waiting.isFinishing());
        setRunningServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(waiting.isFinishing());
    }

    AddSongUi songScreen(String video) {
        Intent intent = new Intent(app, AddSongUi.class).putExtra("VideoPath", video);
        return Robolectric.buildActivity(AddSongUi.class, intent).setup().get();
    }

    /**
     * Sends down, midpoint move and up events 10 ms apart along y = 10. The arguments are
     * downTime, eventTime, action, x, y and metaState.
     */
    void drag(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (from + to) / 2, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 10, 0));
    }

    /** Lists a 2 s tone as the device's only song, playable and with its duration known. */
    void toneSong() throws Exception {
        String tone = new File(dir, "tone.mp3").getPath();
        // A 2 s 440 Hz sine tone encoded as mp3.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=2", tone);
        songs = new MatrixCursor(new String[]{"_id", "_data", "_display_name", "_size", "duration", "date_added", "album", "album_id", "artist"});
        // The duration column says 2000 ms. The media player and metadata retriever shadows below
        // are given the same value, so every source agrees.
        songs.addRow(new Object[]{1, tone, "tone.mp3", 1, 2000, 1, "Album", 1, "Artist"});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaMetadataRetriever.addMetadata(tone, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
    }

    @Test
    public void songTrimmedFromLeftHandleAndMergedIntoVideo() throws Exception {
        String video = video();
        toneSong();

        AddSongUi ui = songScreen(video);
        // Tapping the song opens the player panel with its name, starts playback and sets both the
        // duration and the right handle to 2000 ms.
        cell(ui.audioList, 0).findViewById(R.id.myaudio).performClick();
        assertEquals(View.VISIBLE, ui.mediaLayout.getVisibility());
        assertEquals("tone.mp3", ui.songNameText.getText().toString());
        assertTrue(ui.mediaPlayer.isPlaying());
        assertEquals(2000, ui.durationMs);
        assertEquals(2000, ui.seekBar.getRightProgress());
        shadowOf(Looper.getMainLooper()).idle();
        // Drags the left handle from the start to where 500 ms sits on the bar.
        drag(ui.seekBar, ui.seekBar.toX(0), ui.seekBar.toX(500));
        // The trim start is stored in seconds: a left progress of 500 ms is saved as about "0.5".
        assertEquals(ui.seekBar.getLeftProgress() / 1000f, Float.parseFloat(ui.preferences.sharedPreferences.getString("startingTime", "")), 0.001);
        assertTrue(ui.seekBar.getLeftProgress() > 300);

        // Saving merges the song into the video. The result has a video and an audio stream, and
        // the unmerged input is deleted.
        ui.findViewById(R.id.btn_save).performClick();
        Intent next = waitFor(() -> shadowOf(ui).getNextStartedActivity());
        assertEquals(EffectUi.class.getName(), next.getComponent().getClassName());
        String merged = next.getStringExtra("VideoPath");
        assertEquals("video\naudio\n", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", merged));
        assertFalse(new File(video).exists());
    }

    @Test
    public void choosingASongPutsTheTrimStartBackToTheBarsStart() throws Exception {
        String song = new File(dir, "b.mp3").getPath();
        // An empty file is enough here because playback info comes from the media player shadow.
        // The video path is never encoded in this test.
        new FileOutputStream(song).close();
        songs = new MatrixCursor(new String[]{"_id", "_data", "_display_name", "_size", "duration", "date_added", "album", "album_id", "artist"});
        songs.addRow(new Object[]{1, song, "b.mp3", 1, 6000, 1, "Album", 1, "Artist"});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(6000, 0));
        AddSongUi ui = songScreen("/x/v.mp4");
        // A trim start left from an earlier song, which choosing a new song must reset.
        ui.preferences.putString("startingTime", "2.0");
        cell(ui.audioList, 0).findViewById(R.id.myaudio).performClick();
        assertEquals(0, ui.seekBar.getLeftProgress());
        assertEquals("0", ui.preferences.sharedPreferences.getString("startingTime", ""));
        // The merge command built on selection starts the audio at 0 as well.
        assertTrue(ui.ffmpegCommand.contains(" -ss 0 "));
    }

    @Test
    public void saveWithoutSong_andBack_passTheVideoOn() throws Exception {
        // With no songs in the list, Save passes the original video path on unchanged.
        songs = new MatrixCursor(new String[]{"_id", "_data", "duration"});
        AddSongUi ui = songScreen("/x/v.mp4");
        ui.findViewById(R.id.btn_save).performClick();
        assertEquals("/x/v.mp4", shadowOf(ui).getNextStartedActivity().getStringExtra("VideoPath"));
        ui = songScreen("/x/w.mp4");
        // Back also moves forward to EffectUi with the same video rather than going back.
        ui.onBackPressed();
        Intent next = shadowOf(ui).getNextStartedActivity();
        assertEquals(EffectUi.class.getName(), next.getComponent().getClassName());
        assertEquals("/x/w.mp4", next.getStringExtra("VideoPath"));
    }

    /** Runs body with ffmpeg run through a script that first prints a progress line whose time is not known yet, as encoders do at the start. */
    void withEncoderFirstPrintingNoTime(ThrowingRunnable body) throws Throwable {
        File script = new File(dir, "ffmpeg.sh");
        try (FileOutputStream out = new FileOutputStream(script)) {
            out.write("#!/bin/sh\necho 'frame=    0 fps=0.0 q=0.0 size=       0kB time=N/A bitrate=N/A speed=N/A'\nexec ffmpeg \"$@\"\n".getBytes());
        }
        script.setExecutable(true);
        // Set only while body runs and cleared in finally, so later tests run the real ffmpeg
        // again.
        System.setProperty("ffmpeg.binary", script.getPath());
        try {
            body.run();
        } catch (Throwable e) {
            // Lets a command whose callback threw run out, so that later tests can run theirs.
            for (int i = 0; i < 100; i++) {
                // Sleeps and idles for about 5 s in total, with every error ignored, so the
                // original failure is the one rethrown.
                try { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); } catch (Exception ignored) { }
            }
            throw e;
        } finally {
            System.clearProperty("ffmpeg.binary");
        }
    }

    @Test
    public void secondSongReleasesTheFirstPlayer_saveWhilePausedMerges() throws Throwable {
        String video = video();
        toneSong();
        AddSongUi ui = songScreen(video);
        cell(ui.audioList, 0).findViewById(R.id.myaudio).performClick();
        MediaPlayer first = ui.mediaPlayer;
        cell(ui.audioList, 0).findViewById(R.id.myaudio).performClick();
        // Choosing a song again releases the earlier player, leaving it in END, and starts a new
        // one that plays.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(ui.mediaPlayer.isPlaying());

        // Pausing before Save checks that the merge does not depend on playback.
        ui.findViewById(R.id.btn_paly_pause).performClick();
        assertFalse(ui.mediaPlayer.isPlaying());
        withEncoderFirstPrintingNoTime(() -> {
            ui.findViewById(R.id.btn_save).performClick();
            // A progress dialog is shown while the merge runs.
            assertTrue(ui.progressDialog.isShowing());
            Intent next = waitFor(() -> shadowOf(ui).getNextStartedActivity());
            assertEquals("video\naudio\n", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", next.getStringExtra("VideoPath")));
        });
    }

    @Test
    public void effectStripShowsFrame_applySetsCommand() throws Exception {
        String video = video();
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The retriever shadow returns this bitmap for time 0, so every filter thumbnail should
        // show it.
        ShadowMediaMetadataRetriever.addFrame(video, 0, frame);
        EffectUi ui = Robolectric.buildActivity(EffectUi.class, new Intent(app, EffectUi.class).putExtra("VideoPath", video)).setup().get();
        GridView strip = ui.findViewById(R.id.effect_grid);
        shadowOf(Looper.getMainLooper()).idle();
        // The strip has one cell per entry of EffectUi.FILTERS.
        assertEquals(EffectUi.FILTERS.length, strip.getChildCount());
        // Chooses the filter at position 3.
        strip.performItemClick(strip.getChildAt(3), 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        int highlight = app.getResources().getColor(R.color.filter_color);
        for (int i = 0; i < strip.getChildCount(); i++) {
            android.widget.ImageView thumb = strip.getChildAt(i).findViewById(R.id.thumbnail_view);
            assertTrue(frame.sameAs(((android.graphics.drawable.BitmapDrawable) thumb.getDrawable()).getBitmap()));
            // Only the chosen cell gets the filter_color background; every other cell's background
            // colour is 0.
            assertEquals(i == 3 ? highlight : 0, ((ColorDrawable) thumb.getBackground()).getColor());
        }
        ui.findViewById(R.id.btn_apply).performClick();
        assertEquals(VideoFlyMakingActivity.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
        File out = new File(EffectUi.outputPath);
        // The output goes into the VFlyMagic folder on external storage, which is created if
        // missing.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "VFlyMagic"), out.getParentFile());
        assertTrue(out.getParentFile().isDirectory());
        List<String> cmd = Arrays.asList(EffectUi.command);
        // The filter at position 3 puts "negate" after -vf, reads the input after -i, and writes
        // to outputPath as the last argument.
        assertEquals("negate", cmd.get(cmd.indexOf("-vf") + 1));
        assertEquals(video, cmd.get(cmd.indexOf("-i") + 1));
        assertEquals(EffectUi.outputPath, cmd.get(cmd.size() - 1));
    }

    @Test
    public void makingRunsCommandShowsProgressAndOpensShare() throws Exception {
        String video = video(), out = new File(dir, "out.mp4").getPath();
        // VideoFlyMakingActivity reads the command and output path from EffectUi's static fields,
        // so the test sets them directly.
        EffectUi.outputPath = out;
        EffectUi.command = new String[]{"-y", "-i", video, "-vf", "negate", "-vcodec", "mpeg4", out};
        VideoFlyMakingActivity ui = Robolectric.buildActivity(VideoFlyMakingActivity.class).setup().get();
        Intent next = waitFor(() -> shadowOf(ui).getNextStartedActivity());
        assertEquals(VideoShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(out, next.getStringExtra("imagePath"));
        assertTrue(new File(out).length() > 0);
        // After the run the screen shows a 1-of-1 step label and a progress text of "3 %", then
        // opens the share screen with the output path and finishes.
        assertEquals("Photo effect applying...(1/1)", ui.effectText.getText().toString());
        assertEquals("3 %", ui.progressText.getText().toString());
        assertTrue(ui.isFinishing());
    }

    @Test
    public void progressLineWithoutTimeYet_makingStillEndsInShare() throws Throwable {
        String video = video(), out = new File(dir, "out.mp4").getPath();
        EffectUi.outputPath = out;
        // With no filter, this only checks that a first progress line without a time still lets
        // the run end in the share screen.
        EffectUi.command = new String[]{"-y", "-i", video, "-vcodec", "mpeg4", out};
        withEncoderFirstPrintingNoTime(() -> {
            VideoFlyMakingActivity ui = Robolectric.buildActivity(VideoFlyMakingActivity.class).setup().get();
            Intent next = waitFor(() -> shadowOf(ui).getNextStartedActivity());
            assertEquals(VideoShareActivity.class.getName(), next.getComponent().getClassName());
        });
    }

    @Test
    public void whileAnotherCommandRuns_makingSaysSoAndCloses() throws Exception {
        boolean[] done = {false};
        // A -version run is started first so that ffmpeg is busy when the making screen opens.
        FFmpeg.getInstance(app).execute(new String[]{"-version"}, new ExecuteBinaryResponseHandler() {
            public void onFinish() { done[0] = true; }
        });
        try {
            EffectUi.command = new String[]{"-version"};
            VideoFlyMakingActivity ui = Robolectric.buildActivity(VideoFlyMakingActivity.class).setup().get();
            // A busy ffmpeg makes the screen toast and finish instead of queueing its command.
            assertEquals("Another video is being made, try again later", ShadowToast.getTextOfLatestToast());
            assertTrue(ui.isFinishing());
        } finally {
            // Waits for the first run to finish even if the test fails, so later tests do not find
            // ffmpeg busy.
            waitFor(() -> done[0]);
        }
    }

    @Test
    public void withoutFfmpegProgram_endsInNotSupportedDialog() throws Exception {
        // A binary path that does not exist makes the run fail to start.
        System.setProperty("ffmpeg.binary", "/nonexistent/ffmpeg");
        try {
            EffectUi.command = new String[]{"-version"};
            VideoFlyMakingActivity ui = Robolectric.buildActivity(VideoFlyMakingActivity.class).setup().get();
            // The failure shows a "Not supported...!" dialog and logs under the tag "Tag". Its
            // positive button finishes the screen.
            AlertDialog dialog = waitFor(() -> ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("Not supported...!", shadowOf(dialog).getTitle().toString());
            waitFor(() -> !ShadowLog.getLogsForTag("Tag").isEmpty());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ui.isFinishing());
        } finally {
            System.clearProperty("ffmpeg.binary");
        }
    }

    @Test
    public void sliceSeekBarHandles_andFormatTime() {
        VideoSliceSeekBar bar = new VideoSliceSeekBar(app);
        // A 1000 px width is needed because toX turns a progress value into a pixel position on
        // the laid-out bar.
        bar.layout(0, 0, 1000, 40);
        // The bar covers 0 to 10000 ms, so each 1000 ms is about 100 px.
        bar.setRange(0, 10000);
        List<String> calls = new ArrayList<>();
        bar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
            public void onMinValueChanged(int v) { calls.add("min" + v); }
            public void onMaxValueChanged(int v) { calls.add("max" + v); }
        });
        // A drag starting in the middle touches neither handle, so no callback fires.
        drag(bar, bar.toX(5000), bar.toX(6000));
        assertTrue(calls.isEmpty());
        // Dragging the right handle from the end to 8000 moves it there, within 20 ms, and reports
        // through onMaxValueChanged.
        drag(bar, bar.toX(10000), bar.toX(8000));
        assertEquals(8000, bar.getRightProgress(), 20);
        assertTrue(calls.get(calls.size() - 1).startsWith("max"));
        calls.clear();
        // The left handle dragged toward 9500 stops at the right handle's value, reporting only
        // through onMinValueChanged.
        drag(bar, bar.toX(0), bar.toX(9500));
        assertEquals(bar.getRightProgress(), bar.getLeftProgress());
        assertTrue(calls.stream().allMatch(c -> c.startsWith("min")));
        // Once slicing is blocked, a drag reports nothing.
        bar.setSliceBlocked(true);
        calls.clear();
        drag(bar, bar.toX(8000), bar.toX(1000));
        assertTrue(calls.isEmpty());

        // Milliseconds become minutes and two-digit seconds, with leftover milliseconds dropped
        // rather than rounded: 185000 gives "3:05" and 9999 gives "0:09".
        assertEquals("3:05", AddSongUi.formatTime(185000));
        assertEquals("0:09", AddSongUi.formatTime(9999));
    }
}
