/*
 * Holds only the root view; no children are looked up, and the constructor just hands component
 * and root to its parent.
 */
package com.linkword.manager.databinding;

import android.view.View;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;

public class ViewLinkStateBinding extends DataBinderMapperImpl.PlainBinding {
    public ViewLinkStateBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
