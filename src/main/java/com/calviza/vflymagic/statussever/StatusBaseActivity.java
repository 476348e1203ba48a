/*
 * Common base for the status screens: each lifecycle, view-inflation and menu override here only
 * forwards to AppCompatActivity, so subclasses keep its behaviour unchanged. setTitle is the one
 * exception.
 */
package com.calviza.vflymagic.statussever;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class StatusBaseActivity extends AppCompatActivity {


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }




    /**
     * Any caller of setTitle needs an action bar to be present, because the title goes straight to
     * getSupportActionBar.
     */
    @Override
    public void setTitle(CharSequence title) {
        // super.setTitle is never called, so the title goes only through the action bar.
        getSupportActionBar().setTitle(title);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
}
