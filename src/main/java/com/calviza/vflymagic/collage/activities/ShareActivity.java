/*
 * Previews a saved image and hands its path to ShareHelper.shareImage, with the app name as the
 * text. onCreate reads the path once into imagePath and registers this activity as the click
 * listener of the back button and all four share buttons. onClick then chooses the action by the
 * clicked view's id.
 */
package com.calviza.vflymagic.collage.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.calviza.vflymagic.R;

import ads.ShareHelper;

/**
 * Shows the image from the "imagePath" extra and shares that path through ShareHelper, one
 * target per button, like VideoShareActivity does for videos.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    public String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_share_layout);
        // If the extra is absent, imagePath is null. It is passed unchanged to Glide and to every
        // share call.
        imagePath = getIntent().getStringExtra("imagePath");
        Glide.with(this).load(imagePath).into((ImageView) findViewById(R.id.img_share));

        findViewById(R.id.img_back_).setOnClickListener(this);
        findViewById(R.id.ll_fb).setOnClickListener(this);
        findViewById(R.id.ll_insta).setOnClickListener(this);
        findViewById(R.id.ll_wp).setOnClickListener(this);
        findViewById(R.id.ll_more).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each share button passes one fixed target string. The more button passes "Allshare"
        // instead of an app package. An id not listed here falls to the default case and does
        // nothing.
        switch (v.getId()) {
            case R.id.img_back_:
                // Back only closes this screen and returns to whatever started it.
                finish();
                return;
            case R.id.ll_fb:
                ShareHelper.shareImage(this, imagePath, getString(R.string.app_name), "com.facebook.katana");
                return;
            case R.id.ll_insta:
                ShareHelper.shareImage(this, imagePath, getString(R.string.app_name), "com.instagram.android");
                return;
            case R.id.ll_wp:
                ShareHelper.shareImage(this, imagePath, getString(R.string.app_name), "com.whatsapp");
                return;
            case R.id.ll_more:
                ShareHelper.shareImage(this, imagePath, getString(R.string.app_name), "Allshare");
                return;
            default:
        }
    }
}
