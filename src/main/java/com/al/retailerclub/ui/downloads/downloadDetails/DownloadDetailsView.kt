/*
 * Callbacks the download-details presenter uses for dialogs, errors and context.
 */
package com.al.retailerclub.ui.downloads.downloadDetails

import android.content.Context

import com.al.retailerclub.base.Presenter

interface DownloadDetailsView : Presenter.View {
    fun showProgress()

    fun hideProgress()

    fun showError(msg: String)

    fun getContext(): Context
}
