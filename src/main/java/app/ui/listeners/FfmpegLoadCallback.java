/*
 * Handles the result of loading the ffmpeg binary for one VideoFlyMakingActivity: success is
 * ignored, and failure passes the held activity to the static
 * VideoFlyMakingActivity.showNotSupported.
 */
package app.ui.listeners;

import com.calviza.vflymagic.actiivty.VideoFlyMakingActivity;

import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

public class FfmpegLoadCallback extends LoadBinaryResponseHandler {

    /**
     * The activity passed on failure. The callback keeps it for as long as the callback itself
     * lives.
     */
    public final VideoFlyMakingActivity activity;

    public FfmpegLoadCallback(VideoFlyMakingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess() {

    }

    /**
     * Delegates to showNotSupported on the activity; onSuccess() does nothing.
     */
    @Override
    public void onFailure() {

        VideoFlyMakingActivity.showNotSupported(activity);

    }
}
