/*
 * Drives the scheme performance screen. It reads the logged-in user from Paper storage, asks the
 * REST service either for a scheme's performance rows or for its downloadable report, and sends
 * results back to the attached view. attachView must run before either request method, because
 * view is lateinit and every callback reports through it. Each request opens the progress dialog
 * first and closes it on both the success and the failure paths. The lifecycle hooks do nothing.
 */
package com.al.retailerclub.ui.scheme.schemePerformance

import com.al.retailerclub.R
import com.al.retailerclub.base.Presenter
import com.al.retailerclub.model.User
import com.al.retailerclub.server.RestAPI
import com.al.retailerclub.utils.AppUtils
import com.al.retailerclub.utils.FileUtils
import io.paperdb.Paper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import javax.inject.Inject

class SchemePerformancePresenter @Inject constructor() : Presenter<SchemePerformanceView> {

    private lateinit var view: SchemePerformanceView

    /**
     * Must be called before getSchemeDetails or downloadScheme; calling either without it throws
     * UninitializedPropertyAccessException on view.
     */
    fun attachView(view: SchemePerformanceView) {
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

    /**
     * Fetches the scheme's performance as a list of string rows. A response with a body goes to
     * setDataTable; a network failure or a missing body shows a generic error. The dialog is
     * stopped on every path.
     */
    fun getSchemeDetails(schemeID: Long?) {
        view.showDialog()
        // Paper returns a blank User() when nothing is stored under "LoginUser"; its null id then
        // makes the user.id!! below throw, as does a null schemeID.
        val user = Paper.book().read("LoginUser", User())
        RestAPI.Service.service(user)
            .schemePerformance(schemeID!!, user.id!!)
            .enqueue(object : Callback<ArrayList<ArrayList<String>>> {
                override fun onFailure(call: Call<ArrayList<ArrayList<String>>>, t: Throwable) {
                    view.showError(R.string.error_problem_occured)
                    view.stopDialog()
                }

                override fun onResponse(
                    call: Call<ArrayList<ArrayList<String>>>,
                    response: Response<ArrayList<ArrayList<String>>>?
                ) {
                    // A non-null response can still be unsuccessful. body() is then null, and that
                    // is shown as an error.
                    if (response?.body() != null) {
                        val data = response.body()
                        view.setDataTable(data)
                    } else
                        view.showError(R.string.error_problem_occured)

                    view.stopDialog()
                }
            })
    }

    /**
     * Requests the scheme report as a raw body and hands it to FileUtils to write a CSV named from
     * schemeCode plus the current timestamp. On a successful write the user gets a toast and a
     * system notification. A failed write or a non-2xx response shows unable_to_download.
     */
    fun downloadScheme(scheme: Long, schemeCode: String?) {
        view.showDialog()

        val user = Paper.book().read("LoginUser", User())

        RestAPI.Service
            .service(user)
            .downloadSchemePerformance(scheme, user.id!!)
            .enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    view.showError(R.string.error_problem_occured)
                    view.stopDialog()
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>?) {
                    // isSuccessful is true only for 2xx codes. The dialog is closed before the
                    // file write, so the write runs after the dialog is gone.
                    if (response!!.isSuccessful) {
                        view.stopDialog()
                        val body = response.body()!!
                        // Example: schemeCode "S1" gives the name "S1 " + getDate() + ".csv".
                        // view.context!! requires the view to still have a Context when the
                        // response arrives.
                        if (FileUtils.writeResponseBodyToDisk(
                                view.context!!,
                                body,
                                schemeCode + " " + AppUtils.getDate() + ".csv"
                            )
                        ) {
                            view.showLongToast("$schemeCode " + AppUtils.getDate() + ".csv Downloaded to Download/Acme Motors")
                            AppUtils.showDownloadNotification(schemeCode + " " + AppUtils.getDate() + ".csv", view.context!!)
                        } else
                            view.showError(R.string.unable_to_download)
                    } else {
                        view.stopDialog()
                        view.showError(R.string.unable_to_download)
                    }
                }
            })
    }
}
