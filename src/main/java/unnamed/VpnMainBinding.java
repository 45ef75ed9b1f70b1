/*
 * Holds the main screen's TitleViewV2 bar, native ad template, ChooseLocationView and
 * StartVPNView, each found by id under the root once the superclass constructor has run.
 */
package unnamed;

import android.view.View;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.brarelor.vpn.manager.view.ChooseLocationView;
import com.brarelor.vpn.manager.view.StartVPNView;
import com.brarelor.vpn.manager.view.TitleViewV2;
import com.google.android.ads.nativetemplates.TemplateView;
import com.linkword.manager.R;

public class VpnMainBinding extends DataBinderMapperImpl.PlainBinding {
    public final TitleViewV2 titleBar;
    public final TemplateView adView;
    public final ChooseLocationView locationView;
    public final StartVPNView connectButton;

    /**
     * ad_view is also looked up by SpeedDetailBinding and WifiDetailBinding. Each lookup is scoped
     * to its own root, so each binding gets the view from its own layout.
     */
    public VpnMainBinding(DataBindingComponent component, View root) {
        super(component, root);
        titleBar = root.findViewById(R.id.title_bar);
        adView = root.findViewById(R.id.ad_view);
        locationView = root.findViewById(R.id.location_view);
        connectButton = root.findViewById(R.id.connect_button);
    }
}
