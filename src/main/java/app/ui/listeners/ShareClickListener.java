/*
 * Shares the image on the pager's current page. The page index picks a path from the activity's
 * imagePaths list, and ShareHelper gets that path, the app name and the "All" argument.
 */
package app.ui.listeners;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.calviza.vflymagic.R;
import com.calviza.vflymagic.actiivty.SwipeActivity;

import ads.ShareHelper;

import java.io.File;

public class ShareClickListener implements View.OnClickListener {

    public final SwipeActivity activity;
    public final ViewPager pager;

    public ShareClickListener(SwipeActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public void onClick(View view) {

        int position = pager.getCurrentItem();

        ShareHelper.shareImage(activity, new File(activity.imagePaths.get(position)).toString(),
                activity.getString(R.string.app_name), "All");
    }
}
