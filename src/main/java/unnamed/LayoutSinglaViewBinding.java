/*
 * Finds a TextView with id tv_rate and a plain View with id iv_signal under a root view at
 * construction and keeps both in public final fields.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.linkword.manager.R;

public class LayoutSinglaViewBinding extends DataBinderMapperImpl.PlainBinding {
    public final TextView tvRate;
    public final View ivSignal;

    public LayoutSinglaViewBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvRate = root.findViewById(R.id.tv_rate);
        ivSignal = root.findViewById(R.id.iv_signal);
    }
}
