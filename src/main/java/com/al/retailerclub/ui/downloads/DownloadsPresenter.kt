/*
 * Loads the download list for the stored login user and reports it to the attached view. onCreate
 * shows the progress dialog and sends the request with the keyword "blank". The Retrofit callback
 * stops the dialog, then passes on either the list or an error message. attachView must be called
 * first; the other lifecycle hooks do nothing.
 */
package com.al.retailerclub.ui.downloads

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

class DownloadsPresenter @Inject constructor() : Presenter<DownloadsView> {
    private lateinit var view: DownloadsView

    override fun onStart() {

    }

    override fun onResume() {

    }

    override fun onStop() {

    }

    override fun onPause() {

    }

    override fun onCreate() {
        loadDownloads("blank")
    }

    fun attachView(view: DownloadsView) {
        this.view = view
    }

    private fun loadDownloads(keyword: String) {
        view.showDialog()
        val user=Paper.book().read<User>("LoginUser", User())
        // userType!! throws if the stored user has no user type, and so does the default User()
        // used when none is stored.
        val itemsCall = RestAPI.service(user).getDownloads(user.userType!!,keyword)
        itemsCall.enqueue(object : Callback<List<Downloads>> {
            override fun onResponse(call: Call<List<Downloads>>?, response: Response<List<Downloads>>?) {
                val downloads = response!!.body()
                view.stopDialog()
                // A null body, which Retrofit gives for a non-2xx response, and an empty list both
                // show the same message.
                if (downloads != null && downloads.isNotEmpty()) {
                    view.updateDownloads(downloads)
                } else {
                    view.showError("No Downloads available")
                }
            }

            override fun onFailure(call: Call<List<Downloads>>?, t: Throwable?) {
                view.stopDialog()
                view.showError(view.getContext().getString(R.string.error_problem_occured))
            }
        })
    }
}
