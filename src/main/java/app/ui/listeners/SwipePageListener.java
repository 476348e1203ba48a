package app.ui.listeners;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.calviza.vflymagic.actiivty.SwipeActivity;

import d.c.a.g_2;

public class SwipePageListener implements ViewPager.OnPageChangeListener {

    public final SwipeActivity activity;
    public final LinearLayout layout;

    public SwipePageListener(SwipeActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    /**
     * The new page index must be valid for imagePaths. The layout is cleared first, then that path
     * is loaded into previewImage.
     */
    @Override
    public void b(int position) {

        layout.removeAllViews();

        g_2.b(activity.getApplicationContext()).a(activity.imagePaths.get(position)).a(activity.previewImage);


    }

    @Override
    public void a(int scrollState) {

    }
}
