/*
 * Holds the views of one switcher row: title and subtitle text, a state icon, the row's
 * LinearLayout and its Switch, each found by id under the root.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.linkword.manager.R;

public class SwitcherViewBinding extends DataBinderMapperImpl.PlainBinding {
    public final TextView tvTitle;
    public final TextView tvSubTitle;
    public final View ivStateIcon;
    public final LinearLayout itemLayout;
    public final Switch switchButton;

    /**
     * Each lookup is scoped to this row's root, so tv_title, an id other bindings here also use,
     * resolves to the first match inside this row. A non-Switch view under switch_button would
     * throw ClassCastException here.
     */
    public SwitcherViewBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvTitle = root.findViewById(R.id.tv_title);
        tvSubTitle = root.findViewById(R.id.tv_sub_title);
        ivStateIcon = root.findViewById(R.id.iv_state_icon);
        itemLayout = root.findViewById(R.id.item_layout);
        switchButton = root.findViewById(R.id.switch_button);
    }
}
