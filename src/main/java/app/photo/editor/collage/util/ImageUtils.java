package app.photo.editor.collage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image helpers of the collage editor: its cache folder, the size to read pictures at, and the reader.
 */
public class ImageUtils {
    /**
     * The folder the editor copies a picture into before reading it; set by isReady.
     */
    public static File cacheFolder;

    /**
     * Makes the editor's cache folder when missing and says whether it is there.
     */
    public static boolean isReady(Context context) {
        cacheFolder = new File(context.getCacheDir(), "collage");
        cacheFolder.mkdirs();
        return cacheFolder.isDirectory();
    }

    /**
     * The longest side, in pixels, at which imageCount pictures fit in the free memory (4 bytes a pixel,
     * room for two copies), never more than maxSize.
     */
    public static int getImageSize(Context context, int imageCount, float maxSize) {
        Runtime runtime = Runtime.getRuntime();
        long free = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
        double side = Math.sqrt(free / (8.0 * imageCount));
        return (int) Math.min(side, maxSize);
    }

    /**
     * Deletes every file in the cache folder.
     */
    public static void clearCache() {
        File[] files = cacheFolder == null ? null : cacheFolder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Reads an image with its longer side at most maxSize; throws when the file is no readable image.
     */
    public static Bitmap decodeFile(File file, int maxSize) {
        if (!file.canRead()) {
            throw new IllegalArgumentException("Cannot read image " + file);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalArgumentException("Cannot read image " + file);
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IllegalArgumentException("Cannot read image " + file);
        }
        float scale = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        return bitmap;
    }

    /**
     * Writes the stream into the file and closes the stream.
     */
    public static void copy(InputStream in, File file) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
