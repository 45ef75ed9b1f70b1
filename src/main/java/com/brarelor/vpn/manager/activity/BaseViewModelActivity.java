/*
 * Extends the layout-binding base activity so that, after the base view setup, a view model of the
 * class passed to the constructor is obtained from a provider scoped to this activity and kept in
 * viewModel for subclasses.
 */
package com.brarelor.vpn.manager.activity;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class BaseViewModelActivity<T extends ViewDataBinding, VM extends ViewModel> extends BaseActivity<T> {
    public VM viewModel;
    public Class<? extends ViewModel> viewModelClass;

    public BaseViewModelActivity(int layoutResID, Class<? extends ViewModel> viewModelClass) {
        super(layoutResID);
        this.viewModelClass = viewModelClass;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The application-wide AndroidViewModelFactory can build view models that take an
        // Application, and because the provider is scoped to this activity it hands back the same
        // instance across configuration changes.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        // viewModel stays null until initViews has run, so subclasses must not read it earlier.
        viewModel = (VM) viewModelProvider.get((Class<ViewModel>) viewModelClass);
    }

}
