/*
 * Drives a transaction screen by fetching a user's transaction list or a date-ranged list, mailing
 * a report and downloading a file, with every result going back through an attached
 * TransactionView. attachView must run before onCreate or any other call, because each method
 * reads the lateinit view. Each request follows one path: show the dialog, read the stored
 * "LoginUser" entry from Paper, build the service for that user, and enqueue asynchronously. The
 * callback then stops the dialog and gives the view an adapter, a no-data state, a message or an
 * error.
 */
package com.al.retailerclub.ui.fragments.transactionhistory

import android.app.Activity

import com.al.retailerclub.R
import com.al.retailerclub.base.Presenter
import com.al.retailerclub.constants.Constants
import com.al.retailerclub.model.EmailRequest
import com.al.retailerclub.model.Status
import com.al.retailerclub.model.TransactionHistory
import com.al.retailerclub.model.User
import com.al.retailerclub.server.RestAPI
import com.al.retailerclub.utils.AppUtils
import com.al.retailerclub.utils.FileUtils

import io.paperdb.Paper

import javax.inject.Inject

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TransationPresenter @Inject
constructor() : Presenter<TransactionView> {

    // Set only by attachView; reading it before that throws UninitializedPropertyAccessException,
    // which would crash onCreate.
    private lateinit var view: TransactionView

    // Loading starts as soon as the presenter is created, so the view has to be attached before
    // this runs.
    override fun onCreate() {
        loadTransactions()
    }

    fun attachView(view: TransactionView) {
        this.view = view
    }

    /**
     * To Load Transactions
     *
     */
    private fun loadTransactions() {
        view.showDialog()
        // When no "LoginUser" entry is stored, Paper returns the freshly built default User, and
        // the request still goes out with it.
        val user = Paper.book().read("LoginUser", User())
        RestAPI.service(user).getTransactionHistory().enqueue(object : Callback<List<TransactionHistory>> {
            override fun onResponse(call: Call<List<TransactionHistory>>, response: Response<List<TransactionHistory>>?) {
                // A null body and an empty list both lead to setNoData instead of an empty adapter.
                val list = response!!.body()
                if (list != null && !list.isEmpty()) {
                    // The adapter needs an Activity, so view.getContext() must be one here.
                    val adapter = TransactionAdapter(view.getContext() as Activity, list)
                    view.setAdapter(adapter)
                } else {
                    view.setNoData()
                }
                view.stopDialog()
            }

            override fun onFailure(call: Call<List<TransactionHistory>>, t: Throwable) {
                view.stopDialog()
                // Unlike the mail and download callbacks, this resolves the text itself and passes
                // a String rather than a resource id.
                view.showError(view.getContext()!!.getString(R.string.error_problem_occured))
            }
        })
    }

    /**
     * To Load Detailed transactions.
     */
    fun loadDetailedTransactions(fromDate: String, toDate: String) {
        view.showDialog()
        val user = Paper.book().read("LoginUser", User())
        // Both dates and the trailing 0 are passed to the service as given; the result replaces
        // whatever adapter or no-data state the view currently shows.
        RestAPI.service(user).getDetailedTransactions(fromDate, toDate, 0)
            .enqueue(object : Callback<List<TransactionHistory>> {
                override fun onResponse(call: Call<List<TransactionHistory>>, response: Response<List<TransactionHistory>>?) {
                    val list = response!!.body()
                    if (list != null && !list.isEmpty()) {
                        val adapter = TransactionAdapter(view.getContext() as Activity, list)
                        view.setAdapter(adapter)
                    } else {
                        view.setNoData()
                    }
                    view.stopDialog()
                }

                override fun onFailure(call: Call<List<TransactionHistory>>, t: Throwable) {
                    view.stopDialog()
                    view.showError(view.getContext()!!.getString(R.string.error_problem_occured))
                }
            })
    }

    /**
     * To Send Mail
     *
     * @param emailRequest request
     */
    fun sendEmail(emailRequest: EmailRequest) {
        // Overwrites any file type the caller set, so every mail request sent from here asks for
        // the EXCEL type.
        emailRequest.fileType = Constants.EXCEL
        view.showDialog()
        val user = Paper.book().read("LoginUser", User())
        RestAPI.service(user).sendEmail(emailRequest).enqueue(object : Callback<Status> {
            override fun onFailure(call: Call<Status>, t: Throwable) {
                view.showError(R.string.error_problem_occured)
                view.stopDialog()
            }

            override fun onResponse(call: Call<Status>, response: Response<Status>?) {
                val status = response!!.body()
                // The dialog is stopped before the body is checked, so it closes on both branches
                // below.
                view.stopDialog()
                if (status != null) {
                    // Server messages, including success, are shown through showError; only a
                    // missing body falls back to the generic error.
                    view.showError(status.message.toString())
                } else {
                    view.showError(R.string.error_problem_occured)
                }
            }
        })
    }

    /**
     * To download the transaction file and save it under the given name
     *
     * @param emailRequest request
     */
    fun downloadPdf(emailRequest: EmailRequest, fileName: String) {
        view.showDialog()
        val user = Paper.book().read("LoginUser", User())
        RestAPI.service(user).downLoadExcel(emailRequest).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                view.showError(R.string.error_problem_occured)
                view.stopDialog()
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>?) {
                // A non-2xx response and a failed disk write both end in the same
                // unable_to_download message.
                if (response!!.isSuccessful) {
                    view.stopDialog()
                    // Writing runs inside the callback after the dialog has already been stopped,
                    // and the file is saved under the caller's fileName.
                    val writtenToDisk = FileUtils.writeResponseBodyToDisk(view.getContext()!!,
                        response.body()!!,
                        fileName)
                    if (writtenToDisk) {
                        val message = "$fileName  Downloaded to Download/Sample Retail"
                        view.showLongToast(message)
                        // The notification is raised only after the write reports success,
                        // alongside the long toast.
                        AppUtils.showDownloadNotification(fileName, view.getContext()!!)
                    } else {
                        view.showError(R.string.unable_to_download)
                    }
                } else {
                    view.stopDialog()
                    view.showError(R.string.unable_to_download)
                }
            }
        })
    }

    // Only onCreate does work; this hook and the other lifecycle callbacks below are left empty.
    override fun onStart() {

    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onStop() {

    }
}
