package app.photo.editor.collage.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calviza.vflymagic.R;
import com.calviza.vflymagic.collage.activities.ShareActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.photo.editor.collage.util.ImageUtils;

/**
 * Shows the picked photo ("selectedImagePath"), read at most "MAX_SIZE" on its longer side through a copy
 * in the cache folder; Save writes it into Pictures/Photo Collage and opens ShareActivity with the file.
 */
public class CollageEditorActivity extends AppCompatActivity {
    public Bitmap bitmap;
    public ImageView imageView;

    public String getImagePath() {
        return getIntent().getStringExtra("selectedImagePath");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_editor_layout);
        imageView = findViewById(R.id.editor_image);
        int maxSize = getIntent().getIntExtra("MAX_SIZE", ImageUtils.getImageSize(this, 1, 1500.0F));
        try {
            File source = new File(getImagePath());
            if (ImageUtils.isReady(this)) {
                File cached = new File(ImageUtils.cacheFolder, source.getName());
                ImageUtils.copy(new FileInputStream(source), cached);
                source = cached;
            }
            bitmap = ImageUtils.decodeFile(source, maxSize);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        imageView.setImageBitmap(bitmap);
        findViewById(R.id.editor_back).setOnClickListener(v -> finish());
        findViewById(R.id.editor_save).setOnClickListener(v -> save());
    }

    public void save() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Collage");
        folder.mkdirs();
        File file = new File(folder, "collage_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
            return;
        }
        MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("imagePath", file.getPath());
        startActivity(intent);
    }
}
