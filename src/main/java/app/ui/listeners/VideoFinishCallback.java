package app.ui.listeners;

import com.calviza.vflymagic.actiivty.VideoFlyMakingActivity;

import d.e.a.a.g_2;

public class VideoFinishCallback extends g_2 {

    public final VideoFlyMakingActivity activity;

    public VideoFinishCallback(VideoFlyMakingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void c() {

    }

    /**
     * Delegates to showNotSupported on the activity; c() does nothing.
     */
    @Override
    public void b() {

        VideoFlyMakingActivity.showNotSupported(activity);

    }
}
