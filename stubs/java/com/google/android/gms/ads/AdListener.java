// Stand-in for Google Mobile Ads' AdListener (play-services-ads), not the real library
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
