/*
 * Finds the Button with id btn_jump under the root view when constructed and exposes it as a
 * public final field for the caller to wire up.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.linkword.manager.R;

public class ActivityAdactivityBinding extends DataBinderMapperImpl.PlainBinding {
    public final Button btnJump;

    public ActivityAdactivityBinding(DataBindingComponent component, View root) {
        super(component, root);
        btnJump = root.findViewById(R.id.btn_jump);
    }
}
