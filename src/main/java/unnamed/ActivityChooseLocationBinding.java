/*
 * Resolves a RecyclerView, a SwipeRefreshLayout and a TitleView under a root view at construction
 * and stores each in a public final field.
 */
package unnamed;

import android.view.View;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.brarelor.vpn.manager.view.TitleView;
import com.linkword.manager.R;

public class ActivityChooseLocationBinding extends DataBinderMapperImpl.PlainBinding {
    public final RecyclerView rvChooseLocation;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final TitleView titleView;

    /**
     * All three lookups run right after super, so the final fields are set before any caller sees
     * the object.
     */
    public ActivityChooseLocationBinding(DataBindingComponent component, View root) {
        super(component, root);
        rvChooseLocation = root.findViewById(R.id.rv_choose_location);
        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        titleView = root.findViewById(R.id.title_view);
    }
}
