/*
 * Contract the presenter uses to drive the screen: the loading dialog, error messages, the list or
 * empty state, and the tracking dialog that the adapter opens.
 */
package com.al.retailerclub.ui.redemptionhistory

import android.content.Context
import com.al.retailerclub.base.Presenter
import com.al.retailerclub.model.RedemptionHistory

interface RedemptionHistoryView : Presenter.View {

    fun showDialog()
    fun stopDialog()
    fun showError(serverErrorMsg: String)
    fun showError(errorRes: Int)
    fun finishView()
    fun setAdapter(redemptionAdapter: RedemptionAdapter)
    fun setNoData()
    val context: Context
    fun showAlertDialog(redemption: RedemptionHistory)

}
