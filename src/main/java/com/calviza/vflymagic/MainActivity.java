package com.calviza.vflymagic;

import android.os.Bundle;
import android.view.WindowManager;

import c.b.k.h;

public class MainActivity extends h {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dash_layout);
        i().e();
        // The flag and mask are the same bit, so only FULLSCREEN changes and other window flags
        // keep their values.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

}
