/*
 * Resolves a web view, a progress bar, two plain mask views, a location info view and a native ad
 * template under a root view, once at construction, into public final fields that callers use
 * directly.
 */
package com.linkword.manager.databinding;

import android.view.View;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.brarelor.vpn.manager.view.CommonWebView;
import com.brarelor.vpn.manager.view.MapInfoView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.linkword.manager.R;

public class ActivityMapBinding extends DataBinderMapperImpl.PlainBinding {
    public final CommonWebView webView;
    /**
     * Despite its name, fab holds a ContentLoadingProgressBar looked up by the id fab.
     */
    public final ContentLoadingProgressBar fab;
    /**
     * Both masks are typed only as View, so widget-specific calls need a cast.
     */
    public final View maskFirst;
    public final View maskSecond;
    public final MapInfoView locationView;
    public final TemplateView adView;

    public ActivityMapBinding(DataBindingComponent component, View root) {
        super(component, root);
        webView = root.findViewById(R.id.web_view);
        fab = root.findViewById(R.id.fab);
        maskFirst = root.findViewById(R.id.mask_first);
        maskSecond = root.findViewById(R.id.mask_second);
        locationView = root.findViewById(R.id.location_view);
        adView = root.findViewById(R.id.ad_view);
    }
}
