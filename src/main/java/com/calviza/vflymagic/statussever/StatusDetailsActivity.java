/*
 * Shows a list of status items as swipeable full-screen pages from a given position, with one
 * button that downloads or shares the visible item. Before that action the button may first show
 * an interstitial ad. onCreate prepares the ad through ShareHelper, then reads the list, start
 * position and mode from the saved Bundle or the intent. It attaches a FragmentPagerAdapter that
 * builds pages through StatusFragmentFactory and registers a page listener. currentPosition is the
 * shared state: the listener moves it on each swipe, the button reads it, and onSaveInstanceState
 * stores it beside the list under model_status.
 */
package com.calviza.vflymagic.statussever;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calviza.vflymagic.R;

import ads.ShareHelper;
import app.status.StatusDownloadTask;
import app.status.StatusFragmentFactory;
import app.status.model.StatusItem;
import app.status.util.DownloadedFileChecker;
import app.main.core.status.common.StatusPageFragment;
import app.main.core.status.common.ViewPagerTransformer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class StatusDetailsActivity extends StatusBaseActivity {

    public ViewPager pager;
    /**
     * Items for the pager, one page each, kept under the key model_status in both the intent and
     * the saved state.
     */
    public ArrayList<StatusItem> statusList;
    public ImageView fabDownload;
    public int currentPosition = 0;
    /**
     * True only when the item opened first has type 2; it gates just the deferred playback start
     * in onCreate.
     */
    public boolean playVideo = true;
    /**
     * 5, which is also the default, selects download mode, and any other value selects share. It
     * picks both the button icon and its action.
     */
    public int item_type;
    public Toolbar toolbar;
    /**
     * Ad object returned by ShareHelper. The button uses its loaded state to decide whether to
     * show ShareHelper's interstitial and to attach a reload listener.
     */
    public InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Runs before the layout is inflated and on every creation, including a recreation after a
        // configuration change.
        mInterstitialAd = ShareHelper.initInterstitial(getApplicationContext());
        ShareHelper.showInterstitial();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.status_details_layout);

        // On recreation the saved Bundle replaces the intent, so the page reached by swiping is
        // restored instead of the one first requested.
        if (savedInstanceState != null) {
            statusList = (ArrayList<StatusItem>) savedInstanceState.getSerializable("model_status");
            currentPosition = savedInstanceState.getInt("position", 0);
            item_type = savedInstanceState.getInt("status", 5);
        } else {
            statusList = (ArrayList<StatusItem>) getIntent().getSerializableExtra("model_status");
            currentPosition = getIntent().getIntExtra("position", 0);
            item_type = getIntent().getIntExtra("status", 5);
        }
        RelativeLayout rl_remove_border = (RelativeLayout) findViewById(R.id.rl_remove_border);
        RelativeLayout rl_ads = (RelativeLayout)findViewById(R.id.rl_ads);
        getApplicationContext();
        // The remove-border bar is always hidden
        rl_remove_border.setVisibility(View.GONE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        ImageView igg_back = (ImageView) findViewById(R.id.igg_back);

        igg_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pager = (ViewPager) findViewById(R.id.pagerStatus);
        fabDownload = (ImageView) findViewById(R.id.fabDownloadStatus);
        fabDownload.setImageResource(item_type == 5 ? R.drawable.download_big_select : R.drawable.share_big_select);
        try {
            statusList.get(currentPosition);
            StatusItem item = statusList.get(currentPosition);
            // Only the first item is checked; swiping to any page starts playback through the
            // listener regardless.
            if (item.type != 2) {
                playVideo = false;
            }
            StatusPagerAdapter adapter = new StatusPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(adapter);
            pager.setCurrentItem(currentPosition);
            // Posted so it runs after the pager has attached the adapter and laid out its pages.
            // instantiateItem then hands back the fragment the adapter holds for currentPosition,
            // or creates one through getItem.
            pager.post(new Runnable() {
                public void run() {
                    if (playVideo) {
                        StatusPageFragment fragment = (StatusPageFragment) adapter.instantiateItem(pager, currentPosition);
                        if (fragment != null) {
                            fragment.startPlayback();
                        }
                    }
                }
            });

            try {
                // Needs a public no-argument constructor; a failure is only logged and the pager
                // keeps its default animation.
                pager.setPageTransformer(true, ViewPagerTransformer.class.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }


            fabDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareHelper.isNetworkAvailable(getApplicationContext());
                    // The ad block runs first but never returns early. The download or share below
                    // always follows, whatever mInterstitialAd.isLoaded() reports.
                    if (mInterstitialAd.isLoaded()) {
                        // The ad actually shown is ShareHelper's static interstitial, which is
                        // checked for null and loaded state on its own. mInterstitialAd only
                        // decides whether this block runs.
                        if ((null != ShareHelper.interstitial) && ShareHelper.interstitial.isLoaded()) {
                            ShareHelper.interstitial.show();
                        }
                        // The callback registered here calls mInterstitialAd.loadAd again with a
                        // freshly built AdRequest.
                        mInterstitialAd.setAdListener(new AdListener() {

                            @Override
                            public void onAdClosed() {
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());

                            }
                        });
                    }

                    // Read after the ad code, from whichever page the listener last stored in
                    // currentPosition.
                    StatusItem currentItem = statusList.get(currentPosition);
                    if (item_type == 5) {

                        Log.d("myFilName", currentItem.toString());

                        // A path that DownloadedFileChecker reports as downloaded gets a toast
                        // instead of a new StatusDownloadTask. Share mode passes the item's name
                        // rather than its path.
                        if (DownloadedFileChecker.isDownloaded(currentItem.path))
                            DownloadedFileChecker.showToast(getApplicationContext(), "Already downloaded");
                        else
                            new StatusDownloadTask(StatusDetailsActivity.this, currentItem).execute();
                    } else {
                        DownloadedFileChecker.shareFile(StatusDetailsActivity.this, currentItem.name);
                    }
                }
            });

            ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int i) {
                    // Set first so the button and onSaveInstanceState act on the page now
                    // selected.
                    currentPosition = i;
                    StatusPageFragment fragment = (StatusPageFragment) adapter.instantiateItem(pager, i);
                    if (fragment != null) {
                        fragment.startPlayback();
                    }

                    // With 3 items and page 1 selected, pages 2 and 0 are both stopped. At either
                    // end one of the two checks fails, so i + 1 and i - 1 never leave the list.
                    if (StatusDetailsActivity.this.pager.getCurrentItem() < statusList.size() - 1) {
                        StatusPageFragment fragment2 = (StatusPageFragment) adapter.instantiateItem(pager, i + 1);
                        if (fragment2 != null) {
                            fragment2.stopPlayback();
                        }
                    }

                    if (StatusDetailsActivity.this.pager.getCurrentItem() > 0) {
                        StatusPageFragment fragment3 = (StatusPageFragment) adapter.instantiateItem(pager, i - 1);
                        if (fragment3 != null) {
                            fragment3.stopPlayback();
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

            };
            // Register the page change listener on the pager's listener list
            pager.addOnPageChangeListener(pageChangeListener);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Something went wrong try again", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match those read in onCreate; they are written before super so they land in
        // the Bundle the framework keeps.
        outState.putSerializable("model_status", statusList);
        outState.putInt("position", currentPosition);
        outState.putInt("status", item_type);
        super.onSaveInstanceState(outState);
    }

    public class StatusPagerAdapter extends FragmentPagerAdapter {

        public StatusPagerAdapter(FragmentManager fm) {


            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // One page per list entry; getCount returns the list size, so the list must be set
            // before setAdapter.
            return StatusFragmentFactory.newInstance(statusList.get(position));
        }

        @Override
        public int getCount() {
            return statusList.size();
        }
    }
}
