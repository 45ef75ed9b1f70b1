/*
 * Binds a title bar whose back and right slots are Buttons rather than frame and icon pairs, found
 * with the title text by id under the root.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.linkword.manager.R;

public class TitleViewV2Binding extends DataBinderMapperImpl.PlainBinding {
    public final TextView tvTitle;
    public final Button backLayout;
    public final Button rightLayout;

    /**
     * back_layout and right_layout are assigned to Button fields, so a layout where they are
     * FrameLayouts throws ClassCastException here.
     */
    public TitleViewV2Binding(DataBindingComponent component, View root) {
        super(component, root);
        tvTitle = root.findViewById(R.id.tv_title);
        backLayout = root.findViewById(R.id.back_layout);
        rightLayout = root.findViewById(R.id.right_layout);
    }
}
