/*
 * Holds the start view's ClickStartView button, a TextView with id iv_finger and a plain View with
 * id empty_view, each found by id under the root.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.brarelor.vpn.manager.view.ClickStartView;
import com.linkword.manager.R;

public class ViewStartVpnBinding extends DataBinderMapperImpl.PlainBinding {
    public final ClickStartView vpnButton;
    public final TextView ivFinger;
    public final View emptyView;

    /**
     * iv_finger is assigned to a TextView field, so the layout must declare a TextView under that
     * id or this assignment throws ClassCastException.
     */
    public ViewStartVpnBinding(DataBindingComponent component, View root) {
        super(component, root);
        vpnButton = root.findViewById(R.id.vpn_button);
        ivFinger = root.findViewById(R.id.iv_finger);
        emptyView = root.findViewById(R.id.empty_view);
    }
}
