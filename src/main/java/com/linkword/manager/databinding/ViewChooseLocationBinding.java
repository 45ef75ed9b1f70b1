/*
 * Finds a LinearLayout, a TextView for a location name and an ImageView for its icon under a root
 * view at construction, and keeps them in public final fields for callers to fill and wire up.
 */
package com.linkword.manager.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.linkword.manager.R;

public class ViewChooseLocationBinding extends DataBinderMapperImpl.PlainBinding {
    public final LinearLayout selectView;
    public final TextView locationName;
    public final ImageView locationIcon;

    public ViewChooseLocationBinding(DataBindingComponent component, View root) {
        super(component, root);
        selectView = root.findViewById(R.id.select_view);
        locationName = root.findViewById(R.id.location_name);
        locationIcon = root.findViewById(R.id.location_icon);
    }
}
