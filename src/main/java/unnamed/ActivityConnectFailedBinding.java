/*
 * Finds two buttons under a root view at construction, one with id btn_choose_server and one with
 * id btn_relink, and holds each in a public final field for click handlers.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.linkword.manager.R;

public class ActivityConnectFailedBinding extends DataBinderMapperImpl.PlainBinding {
    public final Button btnChooseServer;
    public final Button btnRelink;

    public ActivityConnectFailedBinding(DataBindingComponent component, View root) {
        super(component, root);
        btnChooseServer = root.findViewById(R.id.btn_choose_server);
        btnRelink = root.findViewById(R.id.btn_relink);
    }
}
