/*
 * Hosts a two-tab screen that swaps fragments in one container: a status tab whose clicks go to
 * SeverClickListener, and a saved tab handled here. onCreate shows a StatusFragment with type 5
 * first. Pressing the saved tab plays a tap sound, restyles both tabs, and replaces the container
 * with a new SavedStatusFragment of type 6. showFragment is the single path both take to pass the
 * type and swap the fragment.
 */
package com.calviza.vflymagic.statussever;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calviza.vflymagic.R;

import app.status.SavedStatusFragment;
import app.status.SeverClickListener;
import app.status.StatusFragment;

public class StatusSeverClickActivity extends AppCompatActivity {
    public RelativeLayout layoutStatus,layoutSaved;
    public TextView textStatus,textSaved;
    /**
     * Counts saved-tab presses as 1, then 2, and resets to 0 on the third; apart from that reset,
     * both branches do the same work.
     */
    public int tap = 0;

    /**
     * Each call replaces whatever fragment the container holds, so only one tab fragment sits in
     * it at a time. The type reaches the fragment only through the status_a argument.
     */
    public final void showFragment(Fragment fragment, int FRAGMENT_TYPE) {
        Bundle bundle = new Bundle();
        bundle.putInt("status_a",FRAGMENT_TYPE);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.contrainer, fragment, null);
        // commit schedules the transaction, so the new fragment is attached on a later pass of the
        // main thread, not before this method returns.
        fragmentTransaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whatsapp_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView imgBack = (ImageView)findViewById(R.id.img_back);
        imgBack.setOnClickListener((view) -> finish());

        layoutStatus = (RelativeLayout)findViewById(R.id.rl_status);
        textStatus = (TextView)findViewById(R.id.txt_status);
        textSaved = (TextView)findViewById(R.id.txt_saved);
        layoutSaved = (RelativeLayout) findViewById(R.id.rl_saved);
        // The status tab's behaviour, including any restyling of the tabs, is left to
        // SeverClickListener, which is given this activity.
        layoutStatus.setOnClickListener(new SeverClickListener(StatusSeverClickActivity.this));
        layoutSaved.setOnClickListener(view -> {
            Fragment savedStatusFragment;
            if ((++tap) == 3) {
                tap = 0;

                // A new MediaPlayer plays the tap sound on every press and is released when it ends.
                MediaPlayer tapSound = MediaPlayer.create(StatusSeverClickActivity.this, R.raw.button_tap);
                tapSound.setOnCompletionListener(MediaPlayer::release);
                tapSound.start();
                // Gives both tabs the saved-tab colours and backgrounds before the fragment swap.
                textSaved.setTextColor(getResources().getColor(R.color.black));
                textStatus.setTextColor(getResources().getColor(R.color.white));
                layoutStatus.setBackgroundResource(R.drawable.sever_down_black);
                layoutSaved.setBackgroundResource(R.drawable.saved_down);
                savedStatusFragment = new SavedStatusFragment();
            } else {
                MediaPlayer tapSound = MediaPlayer.create(StatusSeverClickActivity.this, R.raw.button_tap);
                tapSound.setOnCompletionListener(MediaPlayer::release);
                tapSound.start();
                textSaved.setTextColor(getResources().getColor(R.color.black));
                textStatus.setTextColor(getResources().getColor(R.color.white));
                layoutStatus.setBackgroundResource(R.drawable.sever_down_black);
                layoutSaved.setBackgroundResource(R.drawable.saved_down);
                savedStatusFragment = new SavedStatusFragment();
            }

            // Type 6 is passed under status_a, against 5 for the StatusFragment shown at startup.
            showFragment(savedStatusFragment, 6);
        });
        // Runs on every creation, so a recreated activity puts the status fragment back in the
        // container even if the saved tab was open.
        showFragment(new StatusFragment(), 5);
    }
}
