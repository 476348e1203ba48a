package app.main.core.status.common;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Zoom-out page change of the details pagers: a page shrinks and fades as it leaves the middle.
 */
public class ViewPagerTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
        } else {
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1 - Math.abs(position) * (1 - MIN_SCALE) / MIN_SCALE);
        }
    }
}
