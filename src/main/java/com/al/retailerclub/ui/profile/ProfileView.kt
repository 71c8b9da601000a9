/*
 * Callbacks ProfilePresenter uses to drive the profile screen: loading dialog, errors, closing,
 * context and filling in retailer details.
 */
package com.al.retailerclub.ui.profile

import android.content.Context

import com.al.retailerclub.base.Presenter
import com.al.retailerclub.model.RetailerDetails

interface ProfileView : Presenter.View {
    fun showDialog()
    fun stopDialog()
    fun showError(serverErrorMsg: String)
    fun showError(errorRes: Int)
    fun finishView()
    fun getContext(): Context
    fun setUI(retailer: RetailerDetails?)

}
