/*
 * The presenter uses this contract to show and hide a loading dialog, deliver a summary or an
 * error, and finish the screen.
 */
package com.al.retailerclub.ui.redemption

import android.content.Context

import com.al.retailerclub.base.Presenter
import com.al.retailerclub.model.RedemptionSummary

interface RedemptionView :Presenter.View{
    fun finishView();
    fun showDialog()
    fun setUI(redemptionSummary: RedemptionSummary?)
    fun stopDialog()
    fun getContext(): Context
    fun showError(serverErrorMsg: String)
    fun showError(errorRes : Int)
}
