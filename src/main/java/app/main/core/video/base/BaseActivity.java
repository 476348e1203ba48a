package app.main.core.video.base;

import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Base of the video screens: folders under external storage, made when missing.
 */
public class BaseActivity extends AppCompatActivity {

    public String getFolderPath(String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), name);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    public String getSubFolderPath(String parent, String name) {
        File folder = new File(parent, name);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
