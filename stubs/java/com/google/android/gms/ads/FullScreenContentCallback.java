// Stand-in for Google Mobile Ads' FullScreenContentCallback (play-services-ads), not the real library; a() and e() are the names the app overrides
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    /** The ad was clicked. */
    public void a() {
    }

    /** The ad was dismissed. */
    public void e() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
