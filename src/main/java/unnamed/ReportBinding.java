/*
 * Gives the report screen direct references to its toolbar, speed status view, report info view,
 * bottom button and native ad template. Each view is found by id under the root after the
 * superclass constructor has run.
 */
package unnamed;

import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.brarelor.vpn.manager.view.ReportInfoView;
import com.brarelor.vpn.manager.view.WifiSpeedView;
import com.brarelor.vpn.manager.view.XinXinView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.linkword.manager.R;

public class ReportBinding extends DataBinderMapperImpl.PlainBinding {
    public final Toolbar toolbar;
    public final WifiSpeedView statusView;
    public final ReportInfoView reportInfoView;
    public final XinXinView bottomButton;
    public final TemplateView reportAdView;

    /**
     * Each lookup searches only this root's subtree. An id that the inflated layout lacks leaves
     * its field null.
     */
    public ReportBinding(DataBindingComponent component, View root) {
        super(component, root);
        toolbar = root.findViewById(R.id.toolbar);
        statusView = root.findViewById(R.id.status_view);
        reportInfoView = root.findViewById(R.id.report_info_view);
        bottomButton = root.findViewById(R.id.bottom_button);
        reportAdView = root.findViewById(R.id.report_ad_view);
    }
}
