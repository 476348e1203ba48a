/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not rebuilt here: an ad request
 * carries nothing, and no ad service answers it.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code a load reports when no ad came. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
