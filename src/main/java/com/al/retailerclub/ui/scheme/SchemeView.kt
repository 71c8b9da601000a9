/*
 * Lists what the scheme screen must offer so the presenter and adapter can drive it: progress,
 * errors, results, per-scheme navigation and a Context for string lookup.
 */
package com.al.retailerclub.ui.scheme

import android.content.Context

import com.al.retailerclub.base.Presenter
import com.al.retailerclub.model.Scheme

interface SchemeView : Presenter.View {

    fun loadScheme(scheme: Scheme)
    fun loadSchemePerformance(scheme: Scheme)
    fun showError(errorRes: Int)
    fun disPlayNodata()
    fun updateSchemes(schemes: MutableList<Scheme>)
    fun showProgress()
    fun hideProgress()
    fun showError(msg: String)
    val context: Context
}
