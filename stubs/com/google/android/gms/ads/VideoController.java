/*
 * Stand-in for Google Mobile Ads' VideoController: the video of a native ad. No ad comes here, so no ad has video.
 */
package com.google.android.gms.ads;

public final class VideoController {
    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
