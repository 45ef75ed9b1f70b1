/*
 * Binds the report's middle section root without keeping any child view; the constructor only
 * forwards component and root to the superclass.
 */
package unnamed;

import android.view.View;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;

public class ViewReportMiddleBinding extends DataBinderMapperImpl.PlainBinding {
    public ViewReportMiddleBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
