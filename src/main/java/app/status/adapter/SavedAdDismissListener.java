/*
 * Defers navigation to the saved-status viewer until an interstitial ad has run.
 * OpenSavedDetailsListener shows a loading dialog, builds the intent, assigns a new ad to
 * SavedStatusAdapter.interstitialAd and calls loadAd. This listener shows that ad once it has
 * loaded. When the ad is dismissed or fails to load, it closes the dialog and starts the intent.
 */
package app.status.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class SavedAdDismissListener implements InterstitialAdListener {
    /**
     * Gives onAdLoaded access to the ad instance the click listener stored on the adapter.
     */
    public final SavedStatusAdapter adapter;

    public final Dialog dialog;
    public final Context context;
    public final Intent intent;

    public SavedAdDismissListener(SavedStatusAdapter adapter, Dialog dialog, Context context, Intent intent) {
        this.adapter=adapter;

        this.dialog=dialog;
        this.context=context;
        this.intent=intent;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Interstitial ad displayed callback

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback

        dialog.dismiss();
        // Navigation happens only after the ad closes. The dialog cannot be cancelled, so this is
        // how it closes when the ad was shown.
        context.startActivity(intent);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
        dialog.dismiss();
        // A load error takes the same path, so a failed ad still leads to the viewer.
        context.startActivity(intent);
        System.out.println("AdsAdsFacebbokFacebbok" + adError);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Interstitial ad is loaded and ready to be displayed
        // Show the ad
        if (adapter.interstitialAd != null && adapter.interstitialAd.isAdLoaded()) {
            adapter.interstitialAd.show();
            System.out.println("AdsAdsFacebbokFacebbok" + false);
        }else{

            System.out.println("AdsAdsFacebbokFacebbok" + true);
        }
        System.out.println("AdsAdsFacebbokFacebbok" + "Load");

    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
    }
}
