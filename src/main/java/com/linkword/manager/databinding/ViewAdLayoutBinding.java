/*
 * Wraps a root view with no child lookups; the constructor only passes the component and root to
 * its parent.
 */
package com.linkword.manager.databinding;

import android.view.View;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;

public class ViewAdLayoutBinding extends DataBinderMapperImpl.PlainBinding {
    public ViewAdLayoutBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
