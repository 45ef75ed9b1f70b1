/*
 * Looks up a flag image and six TextViews for title, country, city, longitude, latitude and IP
 * under a root view at construction, keeping each in a public final field so a caller can fill in
 * one location's details directly.
 */
package com.linkword.manager.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.linkword.manager.R;

public class ViewMapInfoBinding extends DataBinderMapperImpl.PlainBinding {
    public final ImageView flagImage;
    public final TextView titleText;
    public final TextView countryText;
    public final TextView cityText;
    /**
     * Longitude and latitude are TextViews, so callers format the numbers as text themselves.
     */
    public final TextView longitudeText;
    public final TextView latitudeText;
    public final TextView ipText;

    public ViewMapInfoBinding(DataBindingComponent component, View root) {
        super(component, root);
        flagImage = root.findViewById(R.id.flag_image);
        titleText = root.findViewById(R.id.title_text);
        countryText = root.findViewById(R.id.country_text);
        cityText = root.findViewById(R.id.city_text);
        longitudeText = root.findViewById(R.id.longitude_text);
        latitudeText = root.findViewById(R.id.latitude_text);
        ipText = root.findViewById(R.id.ip_text);
    }
}
