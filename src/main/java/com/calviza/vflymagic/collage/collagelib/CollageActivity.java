package com.calviza.vflymagic.collage.collagelib;

import app.photo.editor.collage.editor.CollageEditorActivity;

/**
 * The editor for a camera photo, which comes under "selected_image_path".
 */
public class CollageActivity extends CollageEditorActivity {
    @Override
    public String getImagePath() {
        return getIntent().getStringExtra("selected_image_path");
    }
}
