/*
 * Drives the bonus screen. Each public call shows the view's loading dialog, reads the user stored
 * under "LoginUser" with Paper, and starts an asynchronous Retrofit request for that user. The
 * callbacks report back through BonusView: a points list becomes a BonusAdapter, an email request
 * ends in a message, and a downloaded body is saved as a CSV file with a notification. attachView
 * must run before any request method, since view is lateinit and every path uses it at once.
 */
package com.al.retailerclub.ui.fragments.bonus

import com.al.retailerclub.R
import com.al.retailerclub.base.Presenter
import com.al.retailerclub.constants.Constants
import com.al.retailerclub.model.EmailRequest
import com.al.retailerclub.model.PointsHistory
import com.al.retailerclub.model.Status
import com.al.retailerclub.model.User
import com.al.retailerclub.server.RestAPI
import com.al.retailerclub.utils.AppUtils
import com.al.retailerclub.utils.FileUtils
import io.paperdb.Paper
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BonusPresenter @Inject constructor() : Presenter<BonusView> {

    /**
     * Set only by attachView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var view: BonusView
    private lateinit var bonusAdapter: BonusAdapter

    /**
     * The lifecycle hooks required by Presenter have no work here.
     */
    override fun onCreate() {

    }

    override fun onPause() {

    }

    override fun onResume() {

    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    fun attachView(view: BonusView) {
        this.view = view
    }

    /**
     * type is sent unchanged as the filter along with the user's id; with no stored user, Paper
     * hands back a fresh User().
     */
    fun loadBonusList(type: String) {
        view.showDialog()
        val loggedInUser: User = Paper.book().read("LoginUser", User())
        RestAPI.Service.service(loggedInUser).getBonusList(type, loggedInUser.id).enqueue(object : Callback<List<PointsHistory>> {
            override fun onResponse(call: Call<List<PointsHistory>>?, response: Response<List<PointsHistory>>?) {
                // A fragment that has left its activity has no list to fill.
                val activity = view.getContext() ?: return view.stopDialog()
                // The dialog is closed on every path, either by the early return above or after
                // the branches below.
                val bonusList = response!!.body()

                // A null body, as Retrofit gives for an unsuccessful response, and an empty list
                // both lead to the no-data state.
                if (bonusList != null && bonusList.isNotEmpty()) {
                    bonusAdapter = BonusAdapter(activity, bonusList)
                    view.setAdapter(bonusAdapter)
                } else {
                    view.showNodata()
                }
                view.stopDialog()
            }

            // On a network or conversion failure the dialog closes first, and the error appears
            // only while an activity is attached.
            override fun onFailure(call: Call<List<PointsHistory>>?, t: Throwable?) {
                view.stopDialog()
                // A fragment that has left its activity has nothing to show the error on.
                view.getContext()?.let { view.showError(it.getString(R.string.error_problem_occured)) }
            }

        })
    }

    /**
     * fileType is overwritten with Constants.EXCEL whatever the caller set.
     */
    fun sendEmail(emailRequest: EmailRequest) {
        emailRequest.fileType = Constants.EXCEL
        view.showDialog()
        val loginUser: User = Paper.book().read("LoginUser", User())
        RestAPI.Service.service(loginUser).sendEmail(emailRequest).enqueue(object : Callback<Status> {
            override fun onFailure(call: Call<Status>?, t: Throwable?) {
                view.showError(R.string.error_problem_occured)
                view.stopDialog()
            }

            override fun onResponse(call: Call<Status>?, response: Response<Status>?) {
                val status = response!!.body()
                view.stopDialog()
                if (status != null) {
                    // Any returned Status, whatever its outcome, is shown as a message through
                    // showError.
                    view.showError(status.message.toString())
                } else {
                    view.showError(R.string.error_problem_occured)
                }
            }

        })
    }

    /**
     * Saves the returned body under a .csv name; unlike sendEmail, it leaves fileType as the
     * caller set it.
     */
    fun downloadPdf(emailRequest: EmailRequest) {
        view.showDialog()
        val loginUser: User = Paper.book().read("LoginUser", User())
        RestAPI.Service.service(loginUser).downLoadExcel(emailRequest).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                view.showError(R.string.error_problem_occured)
                view.stopDialog()
            }

            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                if (response!!.isSuccessful) {

                    // The dialog is closed before the context check, so it is not left open if the
                    // fragment has detached.
                    view.stopDialog()
                    // A fragment that has left its activity has nowhere to save to.
                    val context = view.getContext() ?: return
                    val body = response.body()
                    // Day, unpadded month number, four-digit year and 12-hour time with an AM/PM
                    // marker, in the device's default locale.
                    val timeStamp = SimpleDateFormat("dd-M-yyyy hh:mm a").format(Date())
                    // Case-sensitive: "bonus" gives "Bonus Points <time>.csv", while "Bonus", null
                    // or any other value gives "Campaign Points <time>.csv".
                    val fileName = if (emailRequest.reqType == "bonus")
                        "Bonus Points $timeStamp.csv"
                    else
                        "Campaign Points $timeStamp.csv"
                    // A false result from the write is reported as unable_to_download rather than
                    // thrown.
                    val writtenToDisk = FileUtils.writeResponseBodyToDisk(context, body!!, fileName)

                    if (writtenToDisk) {
                        val message = fileName + "  Downloaded to Download/Example Retail"
                        view.showLongToast(message)
                        AppUtils.showDownloadNotification(fileName, context)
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
}
