/*
 * Lists the callbacks CashRedemptionPresenter uses to drive the cash redemption screen: the
 * loading dialog, messages as text or resource id, balance updates and clearing the amount field.
 */
package com.al.retailerclub.ui.cashredmption

import android.content.Context

import com.al.retailerclub.base.Presenter
import com.al.retailerclub.model.RedemptionSummary

interface CashRedemptionView : Presenter.View {
    fun showDialog()
    fun stopDialog()
    fun showError(serverErrorMsg: String)
    fun showError(errorRes: Int)
    fun finishView()
    fun getContext(): Context
    fun updatePoints(availablePoints: String?,tier:String?)
    fun setUI(redemptionSummary: RedemptionSummary?)
    fun clearText()
}
