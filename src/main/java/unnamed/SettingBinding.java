/*
 * Binds the four SwitcherView toggles of the settings layout to final fields, looking each one up
 * by id under the root once the superclass constructor has run.
 */
package unnamed;

import android.view.View;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.brarelor.vpn.manager.view.SwitcherView;
import com.linkword.manager.R;

public class SettingBinding extends DataBinderMapperImpl.PlainBinding {
    public final SwitcherView firstToggle;
    public final SwitcherView secondToggle;
    public final SwitcherView thirdToggle;
    public final SwitcherView fourthToggle;

    /**
     * None of the lookups is checked, so a layout missing one of the ids leaves only that toggle
     * null.
     */
    public SettingBinding(DataBindingComponent component, View root) {
        super(component, root);
        firstToggle = root.findViewById(R.id.first_toggle);
        secondToggle = root.findViewById(R.id.second_toggle);
        thirdToggle = root.findViewById(R.id.third_toggle);
        fourthToggle = root.findViewById(R.id.fourth_toggle);
    }
}
