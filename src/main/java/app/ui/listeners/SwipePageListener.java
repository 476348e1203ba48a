/*
 * Page-change listener for the swipe screen. When a page is selected, it empties the given layout
 * and uses Glide to load that page's image path into the activity's preview image. The scroll
 * callbacks do nothing.
 */
package app.ui.listeners;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.calviza.vflymagic.actiivty.SwipeActivity;

import com.bumptech.glide.Glide;

public class SwipePageListener implements ViewPager.OnPageChangeListener {

    public final SwipeActivity activity;
    public final LinearLayout layout;

    public SwipePageListener(SwipeActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {

        // The layout is cleared on every page selection, before the preview loads the newly
        // selected image.
        layout.removeAllViews();

        Glide.with(activity.getApplicationContext()).load(activity.imagePaths.get(position)).into(activity.previewImage);


    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {

    }
}
