/*
 * Fetches the retailer's redemption history once, when onCreate runs, and drives the attached view
 * with the result. The request is enqueued with Retrofit, so it returns at once. The callback
 * later shows either the list or the empty state and closes the loading dialog on every path.
 */
package com.al.retailerclub.ui.redemptionhistory

import android.app.Activity
import com.al.retailerclub.R
import com.al.retailerclub.base.Presenter
import com.al.retailerclub.model.RedemptionHistory
import com.al.retailerclub.model.User
import com.al.retailerclub.server.RestAPI
import io.paperdb.Paper
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RedemptionHistoryPresenter @Inject constructor() : Presenter<RedemptionHistoryView> {

    /**
     * Set by attachView; calling onCreate before it throws, because the lateinit property is still
     * unset.
     */
    private lateinit var view: RedemptionHistoryView

    override fun onCreate() {
        loadRedemptionHistory()
    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    fun attachView(view: RedemptionHistoryView) {
        this.view = view
    }

    //load Redemption History
    private fun loadRedemptionHistory() {
        view.showDialog()
        val user = Paper.book().read("LoginUser", User())
        RestAPI.Service.service(user).getRedemptionHistory().enqueue(object : Callback<List<RedemptionHistory>> {
            override fun onResponse(call: Call<List<RedemptionHistory>>, response: Response<List<RedemptionHistory>>) {
                // Retrofit gives a null body for unsuccessful HTTP responses, so server errors end
                // in the empty state rather than in an error message.
                val redemptionList = response.body()
                if (redemptionList != null && !redemptionList.isEmpty()) {
                    val adapter = RedemptionAdapter((view.context as Activity), redemptionList, view)
                    view.setAdapter(adapter)
                } else {
                    view.setNoData()
                }
                view.stopDialog()
            }

            // Reached when the call could not complete, for example on a network or parsing
            // failure; the generic error text is passed to the view.
            override fun onFailure(call: Call<List<RedemptionHistory>>, t: Throwable) {
                view.stopDialog()
                val errorMessage = view.context.getString(R.string.error_problem_occured)
                view.showError(errorMessage)
            }
        })
    }
}
