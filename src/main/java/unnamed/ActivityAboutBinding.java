/*
 * Keeps the TextView with id tv_version, found under the root view once at construction, in a
 * public final field; it is null if the root lacks that id.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.linkword.manager.R;

public class ActivityAboutBinding extends DataBinderMapperImpl.PlainBinding {
    public final TextView tvVersion;

    public ActivityAboutBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvVersion = root.findViewById(R.id.tv_version);
    }
}
