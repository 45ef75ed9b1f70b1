/*
 * Looks up a submit button, a progress bar, a spinner and a text input under a root view once, at
 * construction, and holds them in public final fields so callers need no lookups of their own.
 */
package com.linkword.manager.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import com.linkword.manager.R;

public class ActivityFeedbackBinding extends DataBinderMapperImpl.PlainBinding {
    public final Button btnSubmit;
    public final ProgressBar loading;
    public final Spinner spinner;
    public final EditText etContent;

    /**
     * The fields are set right after super and never change; an id absent under root leaves its
     * field null for good.
     */
    public ActivityFeedbackBinding(DataBindingComponent component, View root) {
        super(component, root);
        btnSubmit = root.findViewById(R.id.btn_submit);
        loading = root.findViewById(R.id.loading);
        spinner = root.findViewById(R.id.spinner);
        etContent = root.findViewById(R.id.et_content);
    }
}
