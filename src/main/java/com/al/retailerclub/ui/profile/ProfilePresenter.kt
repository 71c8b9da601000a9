/*
 * Fetches retailer details for a user and passes them to ProfileView. getRetailer shows the
 * loading dialog, enqueues the call and keeps it in retailerCall so that onPause can cancel it.
 * Every outcome closes the dialog. attachView must come before getRetailer, because view is
 * lateinit.
 */
package com.al.retailerclub.ui.profile

import com.al.retailerclub.R
import com.al.retailerclub.base.Presenter
import com.al.retailerclub.constants.ApplicationDetails
import com.al.retailerclub.model.RetailerDetails
import com.al.retailerclub.model.User
import com.al.retailerclub.server.RestAPI
import com.al.retailerclub.utils.AppUtils

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfilePresenter @Inject constructor() : Presenter<ProfileView> {
    override fun onCreate() {
    }

    override fun onResume() {
    }

    override fun onStop() {
    }

    // The screen asks again on every resume, so an answer still on its way is dropped here.
    override fun onPause() {
        retailerCall?.cancel()
    }

    override fun onStart() {
    }

    private lateinit var view: ProfileView
    /**
     * Holds the latest call, replaced on each getRetailer; it stays null before the first one.
     */
    private var retailerCall: Call<RetailerDetails>? = null

    fun attachView(view: ProfileView) {
        this.view = view
    }

    fun getRetailer(user: User?) {
        view.showDialog()
        val mApplicationDetails = ApplicationDetails()
        mApplicationDetails.appVersion = AppUtils.getVersion(view.getContext())
        mApplicationDetails.reqFrom = view.getContext().getString(R.string.lbl_app)
        // The !! throws on a null user; the activity passes either the stored user or a blank
        // default.
        RestAPI.service(user!!)
            .getRetailer()
            .also { retailerCall = it }
            .enqueue(object : Callback<RetailerDetails> {
                override fun onResponse(
                    call: Call<RetailerDetails>,
                    response: Response<RetailerDetails>
                ) {
                    // Retrofit's body() is null for an unsuccessful response, and that case is
                    // reported with the invalid-credentials message.
                    val retailer = response.body()
                    if (retailer != null) {
                        view.stopDialog()
                        view.setUI(retailer)
                    } else {
                        view.showError(R.string.error_invalid_credentails)
                        view.stopDialog()
                    }
                }

                override fun onFailure(call: Call<RetailerDetails>, t: Throwable) {
                    view.stopDialog()
                    // Retrofit also reports a cancelled call here, so the dialog is still closed
                    // but no error is shown.
                    if (call.isCanceled) return
                    view.showError(R.string.error_problem_occured)

                }

            })
    }
}
