package app.ui.listeners;

import android.view.View;

import com.calviza.vflymagic.actiivty.DashActivity;

import d.f.b.b.a.b_2;

public class DashAdFailListener extends b_2 {

    public final DashActivity activity;

    public DashAdFailListener(DashActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Hides removeBorderLayout whatever the int argument is; the argument is never read.
     */
    @Override
    public void a(int i) {
        activity.removeBorderLayout.setVisibility(View.GONE);
    }
}
