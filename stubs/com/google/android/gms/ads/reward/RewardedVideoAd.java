// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: the ad is loaded once asked for,
// and showing it shows nothing.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private boolean loaded;

    public void loadAd(String adUnitId, AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
    }
}
