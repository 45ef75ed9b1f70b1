/*
 * Keeps the Wi-Fi layout's scan_view, a Chronometer, found by id under the root; no other view of
 * that layout is bound here.
 */
package unnamed;

import android.view.View;
import android.widget.Chronometer;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.linkword.manager.R;

public class WifiBinding extends DataBinderMapperImpl.PlainBinding {
    public final Chronometer scanView;

    public WifiBinding(DataBindingComponent component, View root) {
        super(component, root);
        scanView = root.findViewById(R.id.scan_view);
    }
}
