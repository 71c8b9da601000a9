/*
 * Drives the mailbox screen: it fetches the logged-in user's inbox or outbox and posts new
 * helpdesk mails through the REST service, reporting results to the attached MailBoxView.
 * attachView must run before onCreate, loadMailBox or sendMail, since all of them touch the
 * lateinit view. Each call shows a progress dialog first and stops it in its callbacks, and a
 * successful send reloads the outbox.
 */
package com.al.retailerclub.ui.mailbox

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.al.retailerclub.R
import com.al.retailerclub.base.Presenter
import com.al.retailerclub.model.HelpdeskRequest
import com.al.retailerclub.model.MailStatus
import com.al.retailerclub.model.User
import com.al.retailerclub.server.RestAPI
import io.paperdb.Paper
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MailBoxPresenter @Inject
constructor() : Presenter<MailBoxView> {


    // Set only by attachView; reading it before then throws UninitializedPropertyAccessException.
    private lateinit var view: MailBoxView
    override fun onStart() {

    }

    override fun onCreate() {
        loadMailBox("INBOX")
    }

    override fun onStop() {

    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    fun attachView(view: MailBoxView) {
        this.view = view
    }


    fun loadMailBox(type: String) {
        // Falls back to a fresh User when nothing is stored under LoginUser, so the request then
        // goes out with that default user's id.
        val loginUser: User = Paper.book().read("LoginUser", User())
        val userid = loginUser.id
        view.showDialog()
        RestAPI.Service.service(loginUser)
            .getMailBox(userid, type)
            .enqueue(object : Callback<List<HelpdeskRequest>> {
                override fun onFailure(call: Call<List<HelpdeskRequest>>, t: Throwable) {
                    view.stopDialog()
                    view.showError(view.getContext().getString(R.string.error_problem_occured))
                }

                override fun onResponse(
                    call: Call<List<HelpdeskRequest>>,
                    response: Response<List<HelpdeskRequest>>
                ) {

                    val requestList = response.body()
                    // A null body, which Retrofit gives for non-2xx replies, and an empty list
                    // both end in setNoData.
                    if (null != requestList && requestList.isNotEmpty()) {
                        // Assumes the view's context is an Activity; any other context makes this
                        // cast throw.
                        val adapter = MailboxAdapter(view.getContext() as Activity, requestList)
                        // Any type other than INBOX or OUTBOX builds the adapter but hands it to
                        // nothing.
                        if (type == "INBOX") view.setInbox(adapter) else if (type == "OUTBOX") view.setOutbox(
                            adapter
                        )
                    } else {
                        view.setNoData()
                    }
                    view.stopDialog()
                }
            })

    }

    fun sendMail(helpDeskRequest: HelpdeskRequest, dialog: AlertDialog) {
        view.showDialog()

        val loginUser: User = Paper.book().read("LoginUser", User())
        val userid = loginUser.id
        // Mutates the caller's request, stamping it with the sender's id and email before it is
        // posted.
        helpDeskRequest.userId = userid
        helpDeskRequest.fromEmail = loginUser.eMailId
        RestAPI.Service.service(loginUser)
            .postEmail(userid, helpDeskRequest)
            .enqueue(object : Callback<MailStatus> {
                override fun onFailure(call: Call<MailStatus>, t: Throwable) {
                    view.showError(R.string.error_problem_occured)
                    view.stopDialog()
                }

                override fun onResponse(
                    call: Call<MailStatus>,
                    response: Response<MailStatus>
                ) {
                    val mailStatus = response.body()
                    // The dialog is stopped before loadMailBox below, which shows it again for the
                    // outbox fetch.
                    view.stopDialog()
                    if (null != mailStatus) {
                        // The server's status text is shown as a message whatever it says, then
                        // the compose dialog closes and the outbox is refetched.
                        view.showError(mailStatus.status.toString())
                        view.hideDilog(dialog)
                        loadMailBox("OUTBOX")
                    } else {
                        view.showError(R.string.error_problem_occured)
                    }

                }
            })
    }

}
