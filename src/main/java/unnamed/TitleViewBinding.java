/*
 * Holds the title bar's views: a back slot and two right-hand slots, each kept as a FrameLayout
 * plus a separate View, and the title text. All are looked up by id under the root.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.linkword.manager.R;

public class TitleViewBinding extends DataBinderMapperImpl.PlainBinding {
    public final FrameLayout backLayout;
    public final View ivBack;
    public final FrameLayout rightLayout;
    public final View ivRight;
    public final FrameLayout twoRightLayout;
    public final View ivTwoRight;
    public final TextView tvTitle;

    /**
     * The seven lookups are independent. A layout lacking any of these ids leaves only that field
     * null, while the others still bind.
     */
    public TitleViewBinding(DataBindingComponent component, View root) {
        super(component, root);
        backLayout = root.findViewById(R.id.back_layout);
        ivBack = root.findViewById(R.id.iv_back);
        rightLayout = root.findViewById(R.id.right_layout);
        ivRight = root.findViewById(R.id.iv_right);
        twoRightLayout = root.findViewById(R.id.two_right_layout);
        ivTwoRight = root.findViewById(R.id.iv_two_right);
        tvTitle = root.findViewById(R.id.tv_title);
    }
}
