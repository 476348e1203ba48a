/*
 * Ad listener for the dashboard. When an ad fails to load, it hides the activity's
 * removeBorderLayout so that space is not left on screen.
 */
package app.ui.listeners;

import android.view.View;

import com.calviza.vflymagic.actiivty.DashActivity;

import com.google.android.gms.ads.AdListener;

public class DashAdFailListener extends AdListener {

    public final DashActivity activity;

    public DashAdFailListener(DashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        activity.removeBorderLayout.setVisibility(View.GONE);
    }
}
