/*
 * Runs the two network calls behind the cash redemption screen and reports their results to the
 * attached view. Each call reads the "LoginUser" record from Paper to build the REST service,
 * shows the loading dialog, and enqueues an asynchronous Retrofit request. Its callback stops the
 * dialog and then either updates the screen or shows a generic error. attachView must be called
 * first, because both calls use the lateinit view immediately. The lifecycle overrides are empty.
 */
package com.al.retailerclub.ui.cashredmption

import com.al.retailerclub.R
import com.al.retailerclub.base.Presenter
import com.al.retailerclub.model.Redemption
import com.al.retailerclub.model.RedemptionStatus
import com.al.retailerclub.model.RedemptionSummary
import com.al.retailerclub.model.User
import com.al.retailerclub.server.RestAPI

import io.paperdb.Paper

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CashRedemptionPresenter @Inject constructor() : Presenter<CashRedemptionView> {

    private lateinit var view: CashRedemptionView

    fun attachView(view: CashRedemptionView) {
        this.view = view
    }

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

    fun doRedemption(redemption: Redemption) {
        view.showDialog()
        val loginUser: User = Paper.book().read("LoginUser", User())
        RestAPI.Service.service(loginUser).redeem(redemption).enqueue(object : Callback<RedemptionStatus> {
            override fun onFailure(call: Call<RedemptionStatus>?, t: Throwable?) {
                view.showError(R.string.error_problem_occured)
                view.stopDialog()
            }

            override fun onResponse(call: Call<RedemptionStatus>?, response: Response<RedemptionStatus>?) {
                val redemptionStatus: RedemptionStatus? = response!!.body()
                view.stopDialog()
                if (redemptionStatus != null) {
                    // The balance is only refreshed when the request was not rejected
                    if (!(redemptionStatus.errorMsg.equals("Insufficient bank details.", false))
                            && !redemptionStatus.errorMsg.equals("Insufficient points to complete the Cash Redemption Request.", false)
                            && !redemptionStatus.errorMsg.equals("Insufficient points to complete the Product Redemption Request.", true))
                        // The first two messages must match exactly, including case, while the
                        // third is compared ignoring case.
                        view.updatePoints(redemptionStatus.availbleCashPoints, redemptionStatus.tier)

                    // The server's errorMsg is shown for every non-null response, whether the
                    // request succeeded or was rejected, so it also serves as the confirmation
                    // text.
                    view.showError(redemptionStatus.errorMsg!!)
                } else {
                    view.showError(R.string.error_problem_occured)
                }
                // The amount field is cleared after any response, but not when the call ends in
                // onFailure.
                view.clearText()
            }
        })
    }

    fun getPointsHistory() {

        // The summary is requested by the stored user's id. Retrofit gives no body for a
        // non-success status, so that case and an empty success body both show the generic error.
        val user: User = Paper.book().read("LoginUser", User())
        val userId = user.id
        view.showDialog()
        RestAPI.Service.service(user).getRedemptionSummary(userId).enqueue(object : Callback<RedemptionSummary>{
            override fun onResponse(call: Call<RedemptionSummary>, response: Response<RedemptionSummary>) {
                val redemptionSummary : RedemptionSummary? = response.body()
                if (redemptionSummary != null) {
                    view.stopDialog()
                    view.setUI(redemptionSummary)
                } else {
                    view.showError(R.string.error_problem_occured)
                    view.stopDialog()
                }
            }

            override fun onFailure(call: Call<RedemptionSummary>, t: Throwable) {
                view.stopDialog()
                view.showError(R.string.error_problem_occured)
            }
        })

    }
}
