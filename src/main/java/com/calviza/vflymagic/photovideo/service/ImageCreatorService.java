/*
 * Prepares the picked photos as video frames and hands over to CreateVideoService. onStartCommand
 * copies the selection on the main thread. It then works on a new thread: it empties frameFolder
 * and writes the frames through writeFrame. It returns to the main looper to start
 * CreateVideoService and stop itself. frameFolder is shared with CreateVideoService, which reads
 * the frames under the same naming pattern.
 */
package com.calviza.vflymagic.photovideo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.calviza.vflymagic.photovideo.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Writes each picked photo as a square frame of FRAME_SIZE (scaled to fit, centred on black) as
 * img001.jpg, img002.jpg, ... in the frame folder, then starts CreateVideoService and stops.
 */
public class ImageCreatorService extends Service {

    public static final int FRAME_SIZE = 720;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public static File frameFolder(Context context) {
        File folder = new File(context.getCacheDir(), "frames");
        // mkdirs runs on every call, so callers can use the folder right away whether or not it
        // existed before.
        folder.mkdirs();
        return folder;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The list is copied before the thread starts, so taps that change the selection later do
        // not alter this run.
        final ArrayList<String> photos = new ArrayList<>(MyApplication.getInstance().selectedImages);
        // Decoding, scaling and JPEG writing run off the main thread. Only the hand-over below
        // comes back to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File folder = frameFolder(ImageCreatorService.this);
                // Frames of an earlier video are removed, so only this selection is in the folder.
                File[] old = folder.listFiles();
                if (old != null) {
                    for (File file : old) {
                        file.delete();
                    }
                }
                int count = 0;
                for (String photo : photos) {
                    // The name uses the count of frames written so far, not the loop index. A
                    // photo that fails leaves its number to the next one, so the numbers have no
                    // gaps. For example, if photo 2 of 3 fails, photo 3 becomes img002.jpg.
                    File frame = new File(folder, String.format(Locale.US, "img%03d.jpg", count + 1));
                    if (writeFrame(photo, frame)) {
                        count++;
                    }
                }
                // Starting the next service and stopping this one happens on the main thread,
                // after every frame is written.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startService(new Intent(ImageCreatorService.this, CreateVideoService.class));
                        stopSelf();
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * False when the photo can't be read or the frame can't be written.
     */
    public static boolean writeFrame(String photoPath, File out) {
        Bitmap photo = BitmapFactory.decodeFile(photoPath);
        if (photo == null) {
            return false;
        }
        Bitmap frame = Bitmap.createBitmap(FRAME_SIZE, FRAME_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLACK);
        // The smaller ratio fits the whole photo inside the square. For example, 1440x960 gives a
        // scale of min(0.5, 0.75) = 0.5, so the photo becomes 720x480 with left 0 and top 120 on
        // black.
        float scale = Math.min(FRAME_SIZE / (float) photo.getWidth(), FRAME_SIZE / (float) photo.getHeight());
        int width = Math.round(photo.getWidth() * scale);
        int height = Math.round(photo.getHeight() * scale);
        int left = (FRAME_SIZE - width) / 2;
        int top = (FRAME_SIZE - height) / 2;
        canvas.drawBitmap(photo, null, new Rect(left, top, left + width, top + height), new Paint(Paint.FILTER_BITMAP_FLAG));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // JPEG at quality 90. The result is false if compress reports failure.
            return frame.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both bitmaps are recycled on every path after decoding, including a failed write.
            photo.recycle();
            frame.recycle();
        }
    }
}
