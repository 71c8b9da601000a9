/*
 * Contract that the home screen implements for HomePresenter: progress dialog and errors, the ad
 * rotator adapter, closing the password dialog, storing the synced user, and showing maintenance
 * or version notices.
 */
package com.al.retailerclub.ui.home

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.al.retailerclub.base.Presenter
import com.al.retailerclub.model.AdRotator
import com.al.retailerclub.model.User

interface HomeView : Presenter.View {
    fun showDialog()
    fun stopDialog()
    val context: Context
    fun showError(@StringRes errorRes: Int)
    fun showError(serverErrorMsg: String)
    fun finishView()

    fun setAdapter(pagers: List<AdRotator>)
    fun hideDialog(dialog: AlertDialog)
    fun setUserPreferences(user: User?)
    fun showApplicationMaintance(errorMsg: String?)
    fun showVersion(version: String?)
}
