/*
 * Runs the effect command stored in EffectUi.command through FFmpeg on a locked full-screen
 * screen. onCreate loads the FFmpeg binary with an FfmpegLoadCallback, then starts the command
 * with a VideoMakeCallback; both callbacks hold this activity, whose effectText and progressText
 * fields are public. If the device can't run FFmpeg, a non-cancellable dialog closes the screen.
 * The back key is ignored, and the system bars are hidden again whenever they show or focus
 * returns.
 */
package com.calviza.vflymagic.actiivty;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calviza.vflymagic.R;
import com.calviza.vflymagic.photovideo.activity.EffectUi;

import app.ui.listeners.FfmpegLoadCallback;
import app.ui.listeners.VideoMakeCallback;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

public class VideoFlyMakingActivity extends AppCompatActivity {


    /**
     * Assigned in onCreate only after loadBinary has been called, so they're null until then.
     */
    public TextView effectText;
    public TextView progressText;
    public RelativeLayout borderLayout;

    public FFmpeg ffmpeg;
    /**
     * Static entry point that just shows the not-supported dialog on the given activity.
     */
    public static void showNotSupported(VideoFlyMakingActivity videoFlyUI) {
        videoFlyUI.showNotSupportedDialog();
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_fly_rending_activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(4098);
        }


        borderLayout = findViewById(R.id.rl_remove_border);
        RelativeLayout rl_ads = findViewById(R.id.rl_ads);

        borderLayout.setVisibility(View.GONE);





        // If loading throws FFmpegNotSupportedException, the message is toasted and the dialog is
        // shown, but onCreate still carries on with the steps below.
        this.ffmpeg = FFmpeg.getInstance(this);
        try {
            ffmpeg.loadBinary(new FfmpegLoadCallback(this));
        } catch (FFmpegNotSupportedException e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            showNotSupportedDialog();
        }
        this.effectText = (TextView) findViewById(R.id.txtEffect);
        this.progressText = (TextView) findViewById(R.id.txtProgress);
        this.effectText.setText("");
        // EffectUi.command is read from a static field, so it must hold the command to run before
        // this activity starts.
        try {
            // If FFmpegCommandAlreadyRunningException is thrown, the user is told and the screen
            // closes.
            this.ffmpeg.execute(EffectUi.command, new VideoMakeCallback(this));
        } catch (FFmpegCommandAlreadyRunningException e) {
            Toast.makeText(this, "Another video is being made, try again later", Toast.LENGTH_LONG).show();
            finish();
        }

        RelativeLayout rl_remove_border_1 = findViewById(R.id.native_ad_container);
        findViewById(R.id.rl_remove_border_1).setVisibility(View.GONE);




        this.sdkVersion = Build.VERSION.SDK_INT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Keep the system bars hidden whenever they reappear
            getWindow().getDecorView().setSystemUiVisibility(5894);
            View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                public void onSystemUiVisibilityChange(int i) {
                    // Only the fullscreen bit is checked; changes that leave it set don't reapply
                    // the flags.
                    if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
            });
        }
    }
    /**
     * Stays 0 until onCreate stores the SDK level, so onWindowFocusChanged does nothing before
     * then.
     */
    public int sdkVersion;

    /**
     * The dialog can't be dismissed by back or an outside tap; its OK button is the only way out
     * and finishes the activity.
     */
    public final void showNotSupportedDialog() {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Not supported...!").setMessage("Device not supported").setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                VideoFlyMakingActivity.this.finish();
            }
        }).create().show();
    }

    /**
     * Left empty so the back key does nothing; the screen closes only when code calls finish().
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the same hidden-bars flags each time the window regains focus, such as after a
        // dialog closes.
        if (sdkVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }
}
