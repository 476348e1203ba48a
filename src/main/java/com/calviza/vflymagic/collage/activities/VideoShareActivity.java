/*
 * Plays a video whose path arrives in the "imagePath" intent extra and offers share buttons for
 * it. onCreate binds the views, hides the border layout, starts playback at once and wires a
 * play/pause toggle. onClick routes each share row to ShareHelper.shareImage with the same path
 * and app name but a different target string. isPaused is the only state shared between the toggle
 * and playback, and it starts false because playback begins in onCreate.
 */
package com.calviza.vflymagic.collage.activities;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import ads.ShareHelper;

import androidx.appcompat.app.AppCompatActivity;

import com.calviza.vflymagic.R;

import app.common.core.ui.listeners.BackClickListener;

public class VideoShareActivity extends AppCompatActivity implements View.OnClickListener {

    public RelativeLayout removeBorderLayout;
    public ImageView backButton;
    public LinearLayout facebookLayout, moreLayout, instagramLayout, whatsappLayout;
    public String videoPath;

    /**
     * Tracks whether the toggle has paused playback; false at start matches the video
     * auto-starting in onCreate, so the first tap pauses.
     */
    public boolean isPaused;
    public Bundle extras;
    public VideoView videoView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_share_layout);
        findViewById(R.id.img_back_).setOnClickListener(new BackClickListener(this));

        removeBorderLayout = (RelativeLayout) findViewById(R.id.rl_remove_border);
        backButton = (ImageView) findViewById(R.id.img_back_);
        moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        instagramLayout = (LinearLayout) findViewById(R.id.ll_insta);
        facebookLayout = (LinearLayout) findViewById(R.id.ll_fb);
        whatsappLayout = (LinearLayout) findViewById(R.id.ll_wp);
        // The four share rows all route to onClick, which tells them apart by view id.
        whatsappLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        instagramLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);

        videoView = (VideoView) findViewById(R.id.img_share);

        removeBorderLayout.setVisibility(View.GONE);

        // videoPath stays null when the intent carries no extras.
        extras = getIntent().getExtras();
        if (extras != null) {
            videoPath = extras.getString("imagePath");
        }
        Log.e("Tag", "Video--" + videoPath);
        if (videoView != null) {
            // Playback is started right after the URI is set; VideoView holds the start request
            // until the source is prepared.
            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.requestFocus();
            videoView.start();
        }

        final ImageView ImgPlay = (ImageView) findViewById(R.id.img_play);

        // Each tap flips isPaused and swaps the icon to show the next action: the pause icon while
        // playing, the play icon after pausing.
        ImgPlay.setOnClickListener(v -> {
            if (isPaused) {
                isPaused = false;
                videoView.start();
                ImgPlay.setImageResource(R.drawable.ic_btn_pause);
            } else {
                isPaused = true;
                videoView.pause();
                ImgPlay.setImageResource(R.drawable.ic_btn_play);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each share case passes the same path and app name and differs only in the fourth
        // argument, a package name or "Allshare"; the returns keep cases from falling into the
        // empty default.
        switch (v.getId()) {
            case R.id.img_back_:
                finish();
                return;
            case R.id.ll_fb:
                ShareHelper.shareImage(this, videoPath, getString(R.string.app_name), "com.facebook.katana");
                return;
            case R.id.ll_insta:
                ShareHelper.shareImage(this, videoPath, getString(R.string.app_name), "com.instagram.android");
                return;
            case R.id.ll_more:
                ShareHelper.shareImage(this, videoPath, getString(R.string.app_name), "Allshare");
                return;
            case R.id.ll_wp:
                ShareHelper.shareImage(this, videoPath, getString(R.string.app_name), "com.whatsapp");
                return;

            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back closes this screen directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
