/*
 * Holds the report info view's labels for ping, time, usage and node name plus an icon, each found
 * by id under the root.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.linkword.manager.R;

public class ViewReportInfoBinding extends DataBinderMapperImpl.PlainBinding {
    public final TextView tvPing;
    public final TextView tvTime;
    public final TextView tvUsage;
    public final TextView tvNodeName;
    public final ImageView ivIcon;

    /**
     * ivIcon is an ImageView field, so iv_icon must name an ImageView in the layout or this
     * assignment throws ClassCastException.
     */
    public ViewReportInfoBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvPing = root.findViewById(R.id.tv_ping);
        tvTime = root.findViewById(R.id.tv_time);
        tvUsage = root.findViewById(R.id.tv_usage);
        tvNodeName = root.findViewById(R.id.tv_node_name);
        ivIcon = root.findViewById(R.id.iv_icon);
    }
}
