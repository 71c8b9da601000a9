/*
 * Contract the presenter reports through: progress dialog control, errors given as a resource or
 * as text, the performance table, toasts, and a Context for writing files.
 */
package com.al.retailerclub.ui.scheme.schemePerformance

import android.content.Context
import com.al.retailerclub.base.Presenter
import java.util.ArrayList

interface SchemePerformanceView : Presenter.View {
    fun showError(errorRes: Int)
    fun showError(serverErrorMsg: String)
    fun showDialog()

    fun setDataTable(data: ArrayList<ArrayList<String>>?)
    fun stopDialog()
    val context: Context?

    fun finishView()
    fun showLongToast(fileLocation: String)
}
