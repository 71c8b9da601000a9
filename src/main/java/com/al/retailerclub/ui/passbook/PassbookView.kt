/*
 * Callbacks a passbook presenter uses to drive its screen: dialogs, errors, closing and context.
 */
package com.al.retailerclub.ui.passbook

import android.content.Context

import com.al.retailerclub.base.Presenter

interface PassbookView: Presenter.View {
    fun finishView()
    fun showDialog()
    fun stopDialog()
    fun showError(serverErrorMsg: String)
    fun showError(errorRes: Int)
    fun getContext(): Context
}
