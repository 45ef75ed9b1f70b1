// Stand-in for Google Mobile Ads' NativeAd (play-services-ads), not the real library
package com.google.android.gms.ads.nativead;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public class NativeAd {
    private final String headline;
    private OnPaidEventListener paidListener;
    private boolean impressionRecorded;

    public NativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    /** Called by the view showing the ad: the first impression earns a paid event, on the main looper. */
    public void recordImpression() {
        if (impressionRecorded) return;
        impressionRecorded = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paidListener != null) paidListener.onPaidEvent(new AdValue("USD", 1, 1000));
        });
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
