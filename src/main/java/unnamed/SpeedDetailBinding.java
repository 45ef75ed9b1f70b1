/*
 * Collects the speed detail layout's Wi-Fi button, native ad template and the three result labels
 * for ping, download and upload, each fetched by id under the root.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.google.android.ads.nativetemplates.TemplateView;
import com.linkword.manager.R;

public class SpeedDetailBinding extends DataBinderMapperImpl.PlainBinding {
    public final Button wifiButton;
    public final TemplateView adView;
    public final TextView pingText;
    public final TextView downloadText;
    public final TextView uploadText;

    /**
     * The lookups run once, here. The fields are final, so a view later replaced inside the root
     * is not picked up.
     */
    public SpeedDetailBinding(DataBindingComponent component, View root) {
        super(component, root);
        wifiButton = root.findViewById(R.id.wifi_button);
        adView = root.findViewById(R.id.ad_view);
        pingText = root.findViewById(R.id.ping_text);
        downloadText = root.findViewById(R.id.download_text);
        uploadText = root.findViewById(R.id.upload_text);
    }
}
