/*
 * Collects nine views of a start control from a root view at construction: four buttons beside the
 * start button, a generic rotation view, a stopped-state layout, a connecting text and a
 * Chronometer, each in a public final field.
 */
package com.linkword.manager.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.linkword.manager.R;

public class ViewClickStartBinding extends DataBinderMapperImpl.PlainBinding {
    public final Button breakView;
    public final Button mapView;
    /**
     * rotationView is typed as plain View, so any widget with id rotation_view fits here.
     */
    public final View rotationView;
    public final Button speedView;
    public final Button wifiView;
    public final Button startButton;
    public final LinearLayout stoppedView;
    public final TextView connectingView;
    /**
     * Despite its name, loadingAnimation is a Chronometer, so callers drive it with Chronometer
     * calls such as start and stop.
     */
    public final Chronometer loadingAnimation;

    public ViewClickStartBinding(DataBindingComponent component, View root) {
        super(component, root);
        breakView = root.findViewById(R.id.break_view);
        mapView = root.findViewById(R.id.map_view);
        rotationView = root.findViewById(R.id.rotation_view);
        speedView = root.findViewById(R.id.speed_view);
        wifiView = root.findViewById(R.id.wifi_view);
        startButton = root.findViewById(R.id.start_button);
        stoppedView = root.findViewById(R.id.stopped_view);
        connectingView = root.findViewById(R.id.connecting_view);
        loadingAnimation = root.findViewById(R.id.loading_animation);
    }
}
