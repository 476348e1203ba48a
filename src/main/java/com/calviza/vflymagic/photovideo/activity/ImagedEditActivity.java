package com.calviza.vflymagic.photovideo.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Photo edit screen of the maker. Only the running instance is kept, so a finished video can close it.
 */
public class ImagedEditActivity extends AppCompatActivity {
    public static ImagedEditActivity editActivity;
}
