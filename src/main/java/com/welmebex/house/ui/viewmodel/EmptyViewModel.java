/*
 * A view model with no state or requests of its own; it only hands the Application to
 * BaseViewModel.
 */
package com.welmebex.house.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.welmebex.house.base.BaseViewModel;

public class EmptyViewModel extends BaseViewModel {

    public EmptyViewModel(@NonNull Application application) {
        super(application);
    }

}
