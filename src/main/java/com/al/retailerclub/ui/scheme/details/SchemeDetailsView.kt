/*
 * Callbacks the scheme-details presenter drives: the loading dialog, error toasts, showing a
 * loaded scheme or hiding its views, and a Context for resource strings.
 */
package com.al.retailerclub.ui.scheme.details

import android.content.Context

import com.al.retailerclub.base.Presenter
import com.al.retailerclub.model.Scheme

interface SchemeDetailsView : Presenter.View {
    fun showProgress()
    fun hideProgress()
    fun showError(msg: String)
    fun getContext(): Context
    fun showSchemeDetails(scheme: Scheme)
    fun hideDetails()
}
