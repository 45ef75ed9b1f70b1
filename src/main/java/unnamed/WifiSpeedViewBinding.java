/*
 * Holds the Wi-Fi and speed panel: a LinearLayout and a Button for each half, a placeholder frame,
 * separate connected and disconnected layouts, and two "more" TextViews. All nine views are found
 * by id under the root in the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.linkword.manager.R;

public class WifiSpeedViewBinding extends DataBinderMapperImpl.PlainBinding {
    public final LinearLayout wifiLayout;
    public final LinearLayout speedLayout;
    public final Button wifiButton;
    public final Button speedButton;
    public final FrameLayout placeholderLayout;
    public final LinearLayout connectedLayout;
    public final LinearLayout disconnectedLayout;
    public final TextView ivSpeedMore;
    public final TextView ivWifiMore;

    /**
     * The connected and disconnected states each have their own layout, so switching state means
     * changing the visibility of both views; this binding only stores references and sets no
     * visibility. iv_speed_more and iv_wifi_more must be TextViews or their assignments throw
     * ClassCastException.
     */
    public WifiSpeedViewBinding(DataBindingComponent component, View root) {
        super(component, root);
        wifiLayout = root.findViewById(R.id.wifi_layout);
        speedLayout = root.findViewById(R.id.speed_layout);
        wifiButton = root.findViewById(R.id.wifi_button);
        speedButton = root.findViewById(R.id.speed_button);
        placeholderLayout = root.findViewById(R.id.placeholder_layout);
        connectedLayout = root.findViewById(R.id.connected_layout);
        disconnectedLayout = root.findViewById(R.id.disconnected_layout);
        ivSpeedMore = root.findViewById(R.id.iv_speed_more);
        ivWifiMore = root.findViewById(R.id.iv_wifi_more);
    }
}
