/*
 * Finds a ViewPager and a LinearLayout for page dots under a root view at construction and exposes
 * both as public final fields.
 */
package com.linkword.manager.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;
import com.linkword.manager.R;

public class ActivityGuideBinding extends DataBinderMapperImpl.PlainBinding {
    public final LinearLayout dotsLayout;
    public final ViewPager viewPager;

    /**
     * Both lookups run once, after super; an absent id leaves its field null.
     */
    public ActivityGuideBinding(DataBindingComponent component, View root) {
        super(component, root);
        dotsLayout = root.findViewById(R.id.dots_layout);
        viewPager = root.findViewById(R.id.view_pager);
    }
}
