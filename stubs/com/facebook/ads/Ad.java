/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), which is not rebuilt here: an ad the app holds.
 */
package com.facebook.ads;

public interface Ad {
    void destroy();
}
