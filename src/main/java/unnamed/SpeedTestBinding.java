/*
 * Wraps the speed test layout root without holding any child view; it only hands component and
 * root to the superclass.
 */
package unnamed;

import android.view.View;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;

public class SpeedTestBinding extends DataBinderMapperImpl.PlainBinding {
    public SpeedTestBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
