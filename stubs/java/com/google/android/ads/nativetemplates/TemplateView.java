// Stand-in for Google's native templates view (nativetemplates TemplateView), not the real library: shows the ad as plain text
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {
    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle style) {
        if (style.getMainBackgroundColor() != null) setBackground(style.getMainBackgroundColor());
    }

    /** Shows an "Ad" label and the ad's headline, and records the impression. */
    public void setNativeAd(NativeAd nativeAd) {
        removeAllViews();
        LinearLayout row = new LinearLayout(getContext());
        TextView label = new TextView(getContext());
        label.setText("Ad");
        TextView headline = new TextView(getContext());
        headline.setText(nativeAd.getHeadline());
        headline.setPadding(16, 0, 0, 0);
        row.addView(label);
        row.addView(headline);
        addView(row);
        nativeAd.recordImpression();
    }
}
