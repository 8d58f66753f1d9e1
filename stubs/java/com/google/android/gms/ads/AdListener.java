/*
 * Stand-in for the ad service's listener (Google Mobile Ads, not served here); the stand-in
 * InterstitialAd never calls it, as no ad ever loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
