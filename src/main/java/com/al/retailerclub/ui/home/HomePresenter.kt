/*
 * Drives the home screen. When created, it loads the ad rotator items for the stored user's type.
 * It also handles password changes and a user sync that sends the app version, device details and
 * push token to the server. Each request builds the service from the user stored in Paper under
 * "LoginUser". attachView must be called before onCreate or any other method, because the lateinit
 * view is set only there.
 */
package com.al.retailerclub.ui.home

import androidx.appcompat.app.AlertDialog
import com.al.retailerclub.R
import com.al.retailerclub.base.Presenter
import com.al.retailerclub.constants.ApplicationDetails
import com.al.retailerclub.model.AdRotator
import com.al.retailerclub.model.ChangePassword
import com.al.retailerclub.model.Status
import com.al.retailerclub.model.User
import com.al.retailerclub.server.RestAPI
import com.al.retailerclub.utils.AppUtils
import io.paperdb.Paper
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomePresenter @Inject constructor() : Presenter<HomeView> {

    private lateinit var view: HomeView

    override fun onCreate() {
        loadAdRotator()
    }

    fun attachView(view: HomeView) {
        this.view = view
    }

    override fun onStart() {

    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onStop() {

    }

    private fun loadAdRotator() {
        view.showDialog()
        val user: User = Paper.book().read("LoginUser", User())
        RestAPI.service(user).getAdRotator(user.userType!!).enqueue(object : Callback<List<AdRotator>> {
            override fun onResponse(call: Call<List<AdRotator>>, response: Response<List<AdRotator>>) {
                val pagers = response.body()
                // An empty or missing list leaves the pager adapter unset, and only the dialog is
                // stopped.
                if (pagers != null && !pagers.isEmpty()) {
                    view.setAdapter(pagers)
                }
                view.stopDialog()
            }

            override fun onFailure(call: Call<List<AdRotator>>, t: Throwable) {
                view.stopDialog()
                view.showError(view.context.getString(R.string.error_problem_occured))
            }
        })
    }

    /**
     * The AlertDialog is the caller's password form. It is passed through so the view can close it
     * once the server accepts the change.
     */
    fun changePassword(changePassword: ChangePassword, dialog: AlertDialog) {
        view.showDialog()
        val user: User = Paper.book().read("LoginUser", User())
        RestAPI.service(user).changePassword(changePassword).enqueue(object : Callback<Status> {
            override fun onFailure(call: Call<Status>, t: Throwable) {
                view.showError(R.string.error_problem_occured)
                view.stopDialog()
            }

            override fun onResponse(call: Call<Status>, response: Response<Status>) {
                val status = response.body()
                view.stopDialog()
                if (status != null) {
                    // Any server message other than this exact same-password text closes the form
                    // dialog. That one message leaves the dialog open so the user can enter a
                    // different password. Both paths show the message.
                    if (!status.status.equals("New Password cannot be same as old password.")) {
                        view.showError(status.status.toString())
                        view.hideDialog(dialog)
                    } else {
                        view.showError(status.status.toString())
                    }
                } else {
                    view.showError(R.string.error_problem_occured)
                }
            }
        })
    }

    /**
     * Returns at once for a null or empty userId. Because userId is sent as the push notification
     * token, no request goes out without one.
     */
    fun syncUser(version: String, userId: String?) {
        if (userId.isNullOrEmpty())
            return

        val user: User = Paper.book().read("LoginUser", User())
        // requestUser is the request body. The stored user only configures the service.
        val requestUser = User()
        // Mode, user type and platform are fixed values. Only the app version, OS version, IMEI
        // and token change from call to call.
        requestUser.mode = "APP"
        requestUser.appUserType = "RET"
        requestUser.appVersion = version
        requestUser.osPlatform = "ANDROID"
        requestUser.osVersion = AppUtils.getPhoneVersion()
        requestUser.imeiNumber = AppUtils.getIMEI(view.context)
        requestUser.pushNotificationToken = userId
        val applicationDetails = ApplicationDetails()
        applicationDetails.appVersion = AppUtils.getVersion(view.context)
        applicationDetails.reqFrom = view.context.getString(R.string.lbl_app)
        RestAPI.service(user).getUser(requestUser).enqueue(object : Callback<User> {
            override fun onResponse(call: Call<User>, response: Response<User>) {
                val user = response.body()
                if (user != null) {
                    // errorCode 400 shows the maintenance message, and 200 stores the returned
                    // user and shows its version. Any other code does nothing.
                    if (user.errorCode == 400)
                        view.showApplicationMaintance(user.errorMsg)
                    else if (user.errorCode == 200) {
                        view.setUserPreferences(user)
                        view.showVersion(user.version)
                    }
                } else {
                    // A missing body is reported as invalid credentials instead of the generic
                    // error.
                    view.showError(R.string.error_invalid_credentails)
                }
            }

            // No progress dialog was shown for this request, so a failure needs no cleanup and is
            // not reported.
            override fun onFailure(call: Call<User>, t: Throwable) {
            }
        })
    }

}
