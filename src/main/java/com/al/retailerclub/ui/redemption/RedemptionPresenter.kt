/*
 * Fetches the redemption summary for the retailer cached under "LoginUser" and hands it to the
 * attached RedemptionView. attachView must be called before getPointsHistory, because view is
 * lateinit and that call reads it first. The lifecycle hooks do nothing.
 */
package com.al.retailerclub.ui.redemption

import com.al.retailerclub.R
import com.al.retailerclub.base.Presenter
import com.al.retailerclub.model.RedemptionSummary
import com.al.retailerclub.model.User
import com.al.retailerclub.server.RestAPI

import io.paperdb.Paper

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RedemptionPresenter @Inject constructor(): Presenter<RedemptionView> {

    private lateinit var view: RedemptionView
    override fun onCreate() {

    }

    override fun onStart() {

    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onStop() {

    }
    fun attachView(view: RedemptionView) {
        this.view = view
    }

    /**
     * Shows the dialog, enqueues the request and hides the dialog in whichever callback runs; a
     * response with no body, such as a Retrofit non-2xx reply, is reported as an error.
     */
    fun getPointsHistory() {

        view.showDialog()
        val loginUser: User = Paper.book().read<User>("LoginUser", User())
        val retailerId = loginUser.id
        RestAPI.service(loginUser).getRedemptionSummary(retailerId).enqueue(object : Callback<RedemptionSummary?> {
            override fun onResponse(
                call: Call<RedemptionSummary?>,
                response: Response<RedemptionSummary?>
            ) {
                if (response.body() != null) {

                    view.setUI(response.body())
                } else {
                    view.showError(R.string.error_problem_occured)
                }
                view.stopDialog()
            }

            override fun onFailure(call: Call<RedemptionSummary?>, t: Throwable) {
                view.stopDialog()
                view.showError(R.string.error_problem_occured)
            }
        })
    }

}
