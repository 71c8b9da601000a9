/*
 * Loads the product brochure list for the signed-in user and hands it to the view. The stored
 * login user supplies both the client credentials and the user type that selects the server's
 * list. The request runs asynchronously; the view's dialog is shown before it starts and stopped
 * on both success and failure.
 */
package com.al.retailerclub.ui.brochure

import com.al.retailerclub.R
import com.al.retailerclub.base.Presenter
import com.al.retailerclub.model.Downloads
import com.al.retailerclub.model.User
import com.al.retailerclub.server.RestAPI
import io.paperdb.Paper
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BrochureDetailsPresenter @Inject
constructor() : Presenter<BroucherDetailsView> {
    // Set by attachView; calling onCreate first throws because the property is still
    // uninitialized.
    private lateinit var view: BroucherDetailsView


    override fun onCreate() {
        loadDownloads("PRODUCT_BROCHURE")
    }

    fun attachView(view: BroucherDetailsView) {
        this.view = view

    }


    private fun loadDownloads(keyWord: String) {
        view.showDialog()
        // Falls back to a new User when nothing is stored under LoginUser; if that user's userType
        // is null, the !! on the next line throws.
        val loginUser = Paper.book().read("LoginUser", User())
        val apiService = RestAPI.Service.service(loginUser)
        val call = apiService.getDownloads(loginUser.userType!!, keyWord)
        call.enqueue(object : Callback<List<Downloads>> {
            override fun onResponse(call: Call<List<Downloads>>?, response: Response<List<Downloads>>?) {
                // body() is null for a non-success status, so a server error shows the same
                // no-brochures message as an empty list.
                val list = response!!.body()
                view.stopDialog()
                if (list == null || list.isEmpty()) {
                    view.showError("No Product Brochures available")
                } else {
                    view.setAdapter(list)
                }
            }

            // Reached on network errors or a response that could not be converted.
            override fun onFailure(call: Call<List<Downloads>>?, t: Throwable?) {
                view.stopDialog()
                view.showError(view.getContext().getString(R.string.error_problem_occured))
            }


        })

    }


    // The remaining lifecycle hooks are empty.
    override fun onStart() {

    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onResume() {
    }

}
