/*
 * Handles interstitial ad events from the Facebook ads SDK for one ad object, which it keeps with
 * a context and a placement id. When that ad is dismissed or fails, an ad is destroyed and a new
 * load starts on the held ad through ShareHelper.loadFacebookAd. All other events are ignored.
 */
package ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public final class InterstitialCallback implements InterstitialAdListener {
    public final com.facebook.ads.InterstitialAd ad;
    public final Context context;
    public final String placementId;

    public InterstitialCallback(Context context, com.facebook.ads.InterstitialAd ad, String placementId) {
        this.context = context;
        this.ad = ad;
        this.placementId = placementId;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        this.ad.destroy();
        ShareHelper.loadFacebookAd(this.context, this.ad);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        ad.destroy();
        ShareHelper.loadFacebookAd(this.context, this.ad);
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
