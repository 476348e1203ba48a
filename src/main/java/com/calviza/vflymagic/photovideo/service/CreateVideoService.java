/*
 * Turns the numbered frames in ImageCreatorService.frameFolder into an mp4 in the cache directory
 * with one ffmpeg run. On success it opens AddSongUi with the video path; on any failure it goes
 * through fail. Both paths end in stopSelf, which lets WaitingActivity see that the service has
 * gone. loadBinary and execute are both called within a single onStartCommand.
 */
package com.calviza.vflymagic.photovideo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.calviza.vflymagic.photovideo.activity.AddSongUi;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;

/**
 * Makes an mp4 of the frames ImageCreatorService wrote, SECONDS_PER_PHOTO seconds a photo, opens
 * AddSongUi with it under "VideoPath" and stops.
 */
public class CreateVideoService extends Service {

    public static final int SECONDS_PER_PHOTO = 2;
    public String videoPath;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        File frames = ImageCreatorService.frameFolder(this);
        // The file name carries the current time in milliseconds, so each run gets a new file in
        // the app's cache directory.
        videoPath = new File(getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        // Input rate 1/2 shows each image for SECONDS_PER_PHOTO seconds, and -r 25 repeats frames
        // at 25 fps. For example, three photos give a 6 s video of 150 frames. The img%03d.jpg
        // pattern matches the names ImageCreatorService writes.
        String[] command = {"-y", "-framerate", "1/" + SECONDS_PER_PHOTO, "-i", frames.getAbsolutePath() + "/img%03d.jpg",
                "-r", "25", "-vcodec", "mpeg4", "-q:v", "3", "-pix_fmt", "yuv420p", videoPath};
        FFmpeg ffmpeg = FFmpeg.getInstance(this);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    fail("Device not supported");
                }
            });
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    Intent songIntent = new Intent(CreateVideoService.this, AddSongUi.class);
                    songIntent.putExtra("VideoPath", videoPath);
                    // Required because the activity is started from a Service context, not from an
                    // activity.
                    songIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(songIntent);
                    stopSelf();
                }

                @Override
                public void onFailure(String message) {
                    Log.e("CreateVideoService", "onFailure: " + message);
                    fail("Failed to make the video");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            fail("Device not supported");
        } catch (FFmpegCommandAlreadyRunningException e) {
            fail("Another video is being made");
        }
        // If the process is killed, the service is not restarted with a null Intent.
        return START_NOT_STICKY;
    }

    /**
     * Shows the message and stops the service, so the waiting screen's poll sees it gone and
     * closes.
     */
    public void fail(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        stopSelf();
    }
}
