/*
 * Holds the ContentLoadingProgressBar with id loading_view, looked up under the root view once at
 * construction; androidx delays its show and hide so brief loads do not flash it.
 */
package unnamed;

import android.view.View;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.linkword.manager.R;

public class ActivityWelcomeBinding extends DataBinderMapperImpl.PlainBinding {
    public final ContentLoadingProgressBar loadingView;

    public ActivityWelcomeBinding(DataBindingComponent component, View root) {
        super(component, root);
        loadingView = root.findViewById(R.id.loading_view);
    }
}
