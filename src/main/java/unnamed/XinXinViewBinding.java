/*
 * Binds five numbered items plus a background ImageView. Each item is a FrameLayout container
 * (view_xinxin1 to 5) and a plain View (iv_xinxin1 to 5), and all are found by id under the root.
 * The numbered items are separate fields rather than an array, so code that works by position must
 * map each number to its field itself.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.linkword.manager.R;

public class XinXinViewBinding extends DataBinderMapperImpl.PlainBinding {
    public final View ivXinxin1;
    public final View ivXinxin2;
    public final View ivXinxin3;
    public final View ivXinxin4;
    public final View ivXinxin5;
    public final ImageView ivBg;
    public final FrameLayout viewXinxin1;
    public final FrameLayout viewXinxin2;
    public final FrameLayout viewXinxin3;
    public final FrameLayout viewXinxin4;
    public final FrameLayout viewXinxin5;

    /**
     * Lookups run icons first, then the background, then the containers. A layout missing any of
     * the eleven ids leaves just that field null.
     */
    public XinXinViewBinding(DataBindingComponent component, View root) {
        super(component, root);
        ivXinxin1 = root.findViewById(R.id.iv_xinxin1);
        ivXinxin2 = root.findViewById(R.id.iv_xinxin2);
        ivXinxin3 = root.findViewById(R.id.iv_xinxin3);
        ivXinxin4 = root.findViewById(R.id.iv_xinxin4);
        ivXinxin5 = root.findViewById(R.id.iv_xinxin5);
        ivBg = root.findViewById(R.id.iv_bg);
        viewXinxin1 = root.findViewById(R.id.view_xinxin1);
        viewXinxin2 = root.findViewById(R.id.view_xinxin2);
        viewXinxin3 = root.findViewById(R.id.view_xinxin3);
        viewXinxin4 = root.findViewById(R.id.view_xinxin4);
        viewXinxin5 = root.findViewById(R.id.view_xinxin5);
    }
}
