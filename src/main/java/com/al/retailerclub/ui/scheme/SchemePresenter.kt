/*
 * Fetches the schemes for the signed-in user's role and reports the result to the attached
 * SchemeView. attachView must run before getSchemes because the view field is lateinit. The
 * request is asynchronous. Progress is shown first and hidden in whichever callback fires. The
 * view then gets the list, a no-data signal or an error message.
 */
package com.al.retailerclub.ui.scheme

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

class SchemePresenter @Inject constructor() : Presenter<SchemeView> {

    private lateinit var view: SchemeView

    fun attachView(view: SchemeView) {
        this.view = view
    }

    fun getSchemes() {
        view.showProgress()
        // Falls back to a new User when nothing is stored under LoginUser.
        val loginUser = Paper.book().read("LoginUser", User())
        RestAPI.Service.service(loginUser).getSchemesByRole(loginUser.userType!!).enqueue(object : Callback<MutableList<Scheme>> {
            override fun onResponse(call: Call<MutableList<Scheme>>?, response: Response<MutableList<Scheme>>) {
                val schemes = response.body()
                view.hideProgress()
                // A null body and an empty list both lead to the no-data display.
                if (schemes?.isNotEmpty() == true) {
                    view.updateSchemes(schemes)
                } else {
                    view.disPlayNodata()
                }
            }

            override fun onFailure(call: Call<MutableList<Scheme>>?, t: Throwable?) {
                view.hideProgress()
                view.showError(view.context.getString(R.string.error_problem_occured))
            }
        })

    }

    override fun onCreate() {}

    override fun onPause() {}

    override fun onResume() {}

    override fun onStart() {}

    override fun onStop() {}
}
