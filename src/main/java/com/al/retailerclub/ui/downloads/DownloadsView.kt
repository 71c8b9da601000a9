/*
 * Callbacks the downloads screen implements: the presenter drives the dialog, errors and list
 * updates, and the adapter calls loadDownload.
 */
package com.al.retailerclub.ui.downloads

import android.content.Context

import com.al.retailerclub.base.Presenter
import com.al.retailerclub.model.Downloads

interface DownloadsView : Presenter.View{
    fun showDialog()
    fun stopDialog()
    fun showError(serverErrorMsg: String)
    fun showError(errorRes: Int)
    fun finishView()
    fun getContext(): Context
    fun updateDownloads(downloads: List<Downloads>?)
    fun loadDownload(downloads: Downloads)
}
