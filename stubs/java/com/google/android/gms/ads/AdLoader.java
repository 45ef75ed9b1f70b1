// Stand-in for Google Mobile Ads' AdLoader (play-services-ads), not the real library: no network, loads complete on the main looper
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder b) {
        adUnitId = b.adUnitId;
        nativeListener = b.nativeListener;
        adListener = b.adListener;
    }

    /** A non-empty unit id gives a native ad, an empty one a load error. */
    public void loadAd(AdRequest request) {
        // This stub makes no network request: a non-empty unit id yields a fake native ad and an
        // empty one a fixed error. The real AdLoader fetches ads over the network.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!TextUtils.isEmpty(adUnitId)) {
                if (nativeListener != null) nativeListener.onNativeAdLoaded(new NativeAd("Test ad " + adUnitId));
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit ID", AdError.DOMAIN));
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
