/*
 * Loads one scheme for the details screen. It reads the stored login user from Paper under
 * "LoginUser", falling back to an empty User, and builds the REST service from it. The request is
 * queued asynchronously and its result goes to the attached view. attachView must be called before
 * getSchemeDetails. The lifecycle hooks do nothing.
 */
package com.al.retailerclub.ui.scheme.details

import com.al.retailerclub.R
import com.al.retailerclub.base.Presenter
import com.al.retailerclub.model.Scheme
import com.al.retailerclub.model.User
import com.al.retailerclub.server.RestAPI

import io.paperdb.Paper

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SchemeDetailsPresenter
@Inject constructor() : Presenter<SchemeDetailsView> {

    private lateinit var view: SchemeDetailsView

    override fun onCreate() {}

    override fun onStart() {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onStop() {}

    fun attachView(view: SchemeDetailsView) {
        this.view = view
    }

    fun getSchemeDetails(schemeId: Long) {
        view.showProgress()
        val user = Paper.book().read("LoginUser",User())

        RestAPI.Service.service(user).getSchemeDetails(schemeId).enqueue(object : Callback<Scheme> {
            override fun onResponse(call: Call<Scheme>?, response: Response<Scheme>?) {
                // Retrofit's body() is null for non-2xx or empty responses, so these reach the "No
                // Scheme available" branch.
                val scheme = response!!.body()
                // Progress is hidden before branching, so the dialog closes whether or not a
                // scheme came back.
                view.hideProgress()
                if (scheme != null) {
                    view.showSchemeDetails(scheme)
                } else {
                    view.showError("No Scheme available")
                }
            }

            // Network or conversion failures show a generic error string and also hide the detail
            // views.
            override fun onFailure(call: Call<Scheme>?, t: Throwable?) {
                view.hideProgress()
                view.showError(view.getContext().getString(R.string.error_problem_occured))
                view.hideDetails()
            }
        })
    }
}
