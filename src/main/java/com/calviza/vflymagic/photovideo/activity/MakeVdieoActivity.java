package com.calviza.vflymagic.photovideo.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Video preview screen of the maker. Only the running instance is kept, so a finished video can close it.
 */
public class MakeVdieoActivity extends AppCompatActivity {
    public static MakeVdieoActivity makeVideoActivity;
}
