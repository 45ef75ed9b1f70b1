/*
 * Keeps only the root view; the constructor passes component and root to its parent and looks up
 * no children.
 */
package com.linkword.manager.databinding;

import android.view.View;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;

public class ViewReportAdBinding extends DataBinderMapperImpl.PlainBinding {
    public ViewReportAdBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
