/*
 * Defines what BrochureDetailsPresenter can ask of its screen: a loading dialog, error messages,
 * the brochure list and a context for string resources. It also declares openBrochure for the
 * adapter's taps.
 */
package com.al.retailerclub.ui.brochure

import android.content.Context
import com.al.retailerclub.base.Presenter
import com.al.retailerclub.model.Downloads

interface BroucherDetailsView : Presenter.View{
    fun showDialog()

    fun showError(errorRes: Int)

    fun finishView()
    fun getContext(): Context
    fun showError(serverErrorMsg: String)
    fun setAdapter(brouchers: List<Downloads>?)
    fun openBrochure(downloads: Downloads)
    fun stopDialog()
}
