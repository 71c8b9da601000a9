/*
 * Declares the callbacks the login presenter drives: the context it reads resources and the
 * version from, error text given by resource id or server string, dialog control, and the steps of
 * the flow.
 */
package com.al.retailerclub.ui.login

import android.content.Context
import com.al.retailerclub.base.Presenter
import com.al.retailerclub.model.User

interface LoginView : Presenter.View {
    val context:Context
    fun showError(errorRes: Int)
    fun showError(serverErrorMsg: String)
    fun showDialog()
    fun stopDialog()
    fun setUserPreferences(user: User?)
    fun showOTPtext()
    fun showsetPassword(sapCode: String?)
    fun showLoginDetails()
    fun finishView()
}
