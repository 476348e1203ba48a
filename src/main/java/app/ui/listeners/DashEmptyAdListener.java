/*
 * Video lifecycle callback that holds the dashboard activity. Its video-end handler is empty, so
 * nothing happens when playback ends.
 */
package app.ui.listeners;

import com.calviza.vflymagic.actiivty.DashActivity;
import com.google.android.gms.ads.VideoController;

public class DashEmptyAdListener extends VideoController.VideoLifecycleCallbacks {

    public final DashActivity activity;

    public DashEmptyAdListener(DashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onVideoEnd() {
    }
}
