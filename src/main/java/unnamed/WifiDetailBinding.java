/*
 * Holds the Wi-Fi detail screen's button, the labels for network name, signal and IP, and a native
 * ad template, each found by id under the root.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.google.android.ads.nativetemplates.TemplateView;
import com.linkword.manager.R;

public class WifiDetailBinding extends DataBinderMapperImpl.PlainBinding {
    public final Button detailButton;
    public final TextView wifiNameView;
    public final TextView signalView;
    public final TextView ipView;
    public final TemplateView adView;

    /**
     * A CharSequence such as the one WifiUtils.getWifiName returns can go straight to setText on
     * these TextViews, and a null shows as empty text.
     */
    public WifiDetailBinding(DataBindingComponent component, View root) {
        super(component, root);
        detailButton = root.findViewById(R.id.detail_button);
        wifiNameView = root.findViewById(R.id.wifi_name_view);
        signalView = root.findViewById(R.id.signal_view);
        ipView = root.findViewById(R.id.ip_view);
        adView = root.findViewById(R.id.ad_view);
    }
}
