/*
 * Looks up a CommonWebView, a TitleView and a ContentLoadingProgressBar under a root view at
 * construction and keeps them in public final fields.
 */
package unnamed;

import android.view.View;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.brarelor.vpn.manager.view.CommonWebView;
import com.brarelor.vpn.manager.view.TitleView;
import com.linkword.manager.R;

public class ActivityCommonWebviewBinding extends DataBinderMapperImpl.PlainBinding {
    public final CommonWebView webView;
    public final TitleView titleView;
    /**
     * The androidx ContentLoadingProgressBar delays showing and hiding by a minimum time, so it
     * does not flash on short loads.
     */
    public final ContentLoadingProgressBar loadingView;

    public ActivityCommonWebviewBinding(DataBindingComponent component, View root) {
        super(component, root);
        webView = root.findViewById(R.id.web_view);
        titleView = root.findViewById(R.id.title_view);
        loadingView = root.findViewById(R.id.loading_view);
    }
}
