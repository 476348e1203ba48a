/*
 * Previews ffmpeg effects on a video and prepares the ffmpeg run for the chosen one. onCreate
 * takes the video's first frame with readFirstFrame and gives it to FilterAdapter. A grid tap
 * stores the tapped position in the static effectIndex. apply puts command and outputPath into
 * static fields and opens VideoFlyMakingActivity. That Intent carries no extras, so those static
 * fields are the only thing handed over.
 */
package com.calviza.vflymagic.photovideo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.calviza.vflymagic.R;
import com.calviza.vflymagic.actiivty.VideoFlyMakingActivity;

import d.app.core.config.storage.AppConstants;
import editor.adapter.FilterAdapter;

import java.io.File;

/**
 * Shows the video's first frame under each effect of the strip. Apply sets command (the ffmpeg
 * arguments that apply the chosen effect) and outputPath, and opens VideoFlyMakingActivity.
 */
public class EffectUi extends AppCompatActivity {

    /**
     * The ffmpeg video filter of each effect: none, black and white, sepia, negative, mirror.
     */
    public static final String[] FILTERS = {"null", "hue=s=0",
            "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131", "negate", "hflip"};
    /**
     * Grid cells, index for index with FILTERS. A tapped position is used directly as a FILTERS
     * index, so both arrays must keep the same length and order.
     */
    public static final Integer[] THUMBNAILS = {R.drawable.effect_none, R.drawable.effect_gray,
            R.drawable.effect_sepia, R.drawable.effect_negative, R.drawable.effect_mirror};

    public static String[] command;
    public static String outputPath;
    /**
     * The chosen effect's index into FILTERS; FilterAdapter highlights that cell.
     */
    public static int effectIndex = 0;

    public String videoPath;
    public Bitmap firstFrame;
    public FilterAdapter filterAdapter;
    public GridView effectGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect_ui);
        videoPath = getIntent().getStringExtra("VideoPath");
        // effectIndex is static, so it is reset here. Otherwise a new screen would start with the
        // previous screen's choice highlighted.
        effectIndex = 0;
        firstFrame = readFirstFrame(videoPath);
        ((ImageView) findViewById(R.id.img_preview)).setImageBitmap(firstFrame);
        effectGrid = findViewById(R.id.effect_grid);
        filterAdapter = new FilterAdapter(this, THUMBNAILS, 0, getResources().getDisplayMetrics().widthPixels, firstFrame);
        effectGrid.setAdapter(filterAdapter);
        effectGrid.setOnItemClickListener((parent, view, position, id) -> {
            effectIndex = position;
            filterAdapter.notifyDataSetChanged();
        });
        findViewById(R.id.btn_apply).setOnClickListener(view -> apply());
    }

    public static Bitmap readFirstFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A bad path or unreadable file makes setDataSource throw a RuntimeException, which
            // becomes null here. So firstFrame, the preview and the adapter's thumbnails may all
            // get null.
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                // Errors from release are swallowed so they can never replace the frame already
                // being returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void apply() {
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.outputFolder);
        folder.mkdirs();
        // The name carries the current time in milliseconds, so repeated runs write separate
        // files.
        outputPath = new File(folder, "VID_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        // -y overwrites an existing output. The chosen filter goes to -vf; the first one, "null",
        // leaves frames unchanged. Video is re-encoded as mpeg4 at quality 3 in yuv420p, and audio
        // is copied as is.
        command = new String[]{"-y", "-i", videoPath, "-vf", FILTERS[effectIndex], "-vcodec", "mpeg4",
                "-q:v", "3", "-pix_fmt", "yuv420p", "-acodec", "copy", outputPath};
        startActivity(new Intent(this, VideoFlyMakingActivity.class));
        finish();
    }
}
