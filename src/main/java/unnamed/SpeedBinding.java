/*
 * Keeps the speed layout's loading icon and speed text, each found by id under the root.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.linkword.manager.R;

public class SpeedBinding extends DataBinderMapperImpl.PlainBinding {
    public final View loadingIcon;
    public final TextView speedText;

    /**
     * loadingIcon is typed as a plain View, so only View members such as visibility are reachable
     * without a cast.
     */
    public SpeedBinding(DataBindingComponent component, View root) {
        super(component, root);
        loadingIcon = root.findViewById(R.id.loading_icon);
        speedText = root.findViewById(R.id.speed_text);
    }
}
