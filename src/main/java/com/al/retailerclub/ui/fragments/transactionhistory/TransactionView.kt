/*
 * Callbacks through which a presenter updates the transaction history screen: a progress dialog,
 * error toasts, the list or empty state, and a long toast.
 */
package com.al.retailerclub.ui.fragments.transactionhistory

import android.app.Activity

import com.al.retailerclub.base.Presenter

interface TransactionView : Presenter.View {
    fun setAdapter(transactionAdapter: TransactionAdapter)
    fun getContext(): Activity?
    fun setNoData()
    fun showDialog()
    fun showError(errorRes: Int)
    fun showError(serverErrorMsg: String)
    fun finishView()
    fun showLongToast(fileLocation: String)
    fun stopDialog()
}
