/*
 * Holds the RecyclerView with id rv_menu, found under the root view once at construction; the
 * field stays null if the root has no view with that id.
 */
package com.linkword.manager.databinding;

import android.view.View;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.linkword.manager.R;

public class ActivityMenuBinding extends DataBinderMapperImpl.PlainBinding {
    public final RecyclerView rvMenu;

    public ActivityMenuBinding(DataBindingComponent component, View root) {
        super(component, root);
        rvMenu = root.findViewById(R.id.rv_menu);
    }
}
