/*
 * Finds a background view, a title text and a click area under a menu row's root view at
 * construction and keeps them in public final fields.
 */
package com.linkword.manager.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.linkword.manager.R;

public class ViewMenuItemBinding extends DataBinderMapperImpl.PlainBinding {
    /**
     * MenuAdapter sets the background of bg_view, the text of title_text and click handling on
     * click_area through its view holder.
     */
    public final View bgView;
    public final TextView titleText;
    public final LinearLayout clickArea;

    public ViewMenuItemBinding(DataBindingComponent component, View root) {
        super(component, root);
        bgView = root.findViewById(R.id.bg_view);
        titleText = root.findViewById(R.id.title_text);
        clickArea = root.findViewById(R.id.click_area);
    }
}
