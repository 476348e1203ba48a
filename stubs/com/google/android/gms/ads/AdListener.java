/*
 * Stand-in for Google Mobile Ads' AdListener: the events an ad load and an ad's life report.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
