/*
 * Shows a waiting screen while the video is made. Every CHECK_INTERVAL_MS it asks
 * MyApplication.isServiceRunning about ImageCreatorService and CreateVideoService, and finishes
 * once neither is listed. The check runs on the main looper and reschedules itself, and onDestroy
 * stops that chain.
 */
package com.calviza.vflymagic.photovideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.calviza.vflymagic.R;
import com.calviza.vflymagic.photovideo.MyApplication;
import com.calviza.vflymagic.photovideo.service.CreateVideoService;
import com.calviza.vflymagic.photovideo.service.ImageCreatorService;

/**
 * Shown while the video is made: closes once neither ImageCreatorService nor CreateVideoService runs.
 */
public class WaitingActivity extends AppCompatActivity {

    public static final long CHECK_INTERVAL_MS = 500;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable checkServices = new Runnable() {
        @Override
        public void run() {
            // ImageCreatorService is checked as well as CreateVideoService. The first starts the
            // second before stopping, so there is no moment when neither is running in between.
            if (MyApplication.isServiceRunning(WaitingActivity.this, ImageCreatorService.class)
                    || MyApplication.isServiceRunning(WaitingActivity.this, CreateVideoService.class)) {
                handler.postDelayed(this, CHECK_INTERVAL_MS);
            } else {
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting);
        handler.postDelayed(checkServices, CHECK_INTERVAL_MS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending check stops it from running, and from finishing the activity, after
        // the activity is destroyed.
        handler.removeCallbacks(checkServices);
    }
}
