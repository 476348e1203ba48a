/*
 * Keeps a context and a native ad layout for a native ad from the Facebook ads SDK. It receives
 * that ad's load, error, media, click and impression events, all of which have empty bodies.
 */
package ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

public final class NativeAdCallback implements NativeAdListener {
    public final Context context;

    public final NativeAdLayout layout;

    public NativeAdCallback(Context context, NativeAdLayout layout) {
        this.context = context;
        this.layout = layout;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
