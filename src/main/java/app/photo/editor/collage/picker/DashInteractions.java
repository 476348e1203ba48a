package app.photo.editor.collage.picker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

import app.photo.editor.collage.util.ImageUtils;

/**
 * Turns a picked image into a readable file path (selectedImagePath) and then runs actionCallback.
 */
public class DashInteractions {
    public final Activity activity;
    public String selectedImagePath;
    public DashActionListener actionCallback;

    public DashInteractions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Takes the Uri of a system pick: a file Uri gives its path; a content Uri the file MediaStore names
     * for it, else a copy of its content in the cache. Then runs the action. Throws when nothing can be read.
     */
    public void handleResult(Intent data) throws IOException {
        Uri uri = data.getData();
        String path = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            ContentResolver resolver = activity.getContentResolver();
            try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (path == null || !new File(path).canRead()) {
                File copy = new File(activity.getCacheDir(), "picked_image");
                ImageUtils.copy(resolver.openInputStream(uri), copy);
                path = copy.getPath();
            }
        }
        selectedImagePath = path;
        actionCallback.onAction();
    }

    public interface DashActionListener {
        void onAction();
    }
}
