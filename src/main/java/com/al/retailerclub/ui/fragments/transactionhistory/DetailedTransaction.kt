/*
 * Fragment for a date-ranged transaction history. It passes user actions to TransationPresenter
 * and implements TransactionView to receive its replies. initPresenter attaches itself to the
 * presenter, which initDagger must already have injected. It then shows the date inputs and hides
 * the results. The show-history button requires both dates. The save and email buttons do not;
 * when both fields are blank they send a request with count set to 10. Replies come back as toasts
 * and visibility changes on the synthetic layout views.
 */
package com.al.retailerclub.ui.fragments.transactionhistory

import android.app.Activity
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnClick
import com.al.retailerclub.activity.BaseFragment
import com.al.retailerclub.application.ALRCapp
import com.al.retailerclub.model.EmailRequest
import com.al.retailerclub.model.User
import com.al.retailerclub.utils.AppUtils
import com.tfl.alrc.R
import io.paperdb.Paper
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_transaction_history.*

class DetailedTransaction : BaseFragment(), TransactionView {

    // Filled by mApplicationComponent.inject in initDagger; reading it before that throws.
    @Inject
    internal lateinit var presenter: TransationPresenter

    override fun getLayoutId(): Int {
        return com.al.retailerclub.R.layout.fragment_transaction_history
    }

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        presenter.attachView(this)
        // Keeps this fragment instance across configuration changes, so the injected presenter
        // stays with it.
        retainInstance = true
        setUI()
    }

    private fun setUI() {
        ll_date.visibility = View.VISIBLE
        btn_show_history.visibility = View.VISIBLE
        // Results stay hidden until openDateRange starts a load.
        scroll_view.visibility = View.GONE
    }

    override fun showDialog() {
        // These helpers need the fragment's view to exist, since view!! throws once it is gone.
        ALRCapp.showDialog(view!!.context, getString(com.al.retailerclub.R.string.please_wait_loading))
    }

    override fun stopDialog() {
        ALRCapp.stopDialog()
    }

    override fun showError(serverErrorMsg: String) {
        Toast.makeText(view!!.context, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(view!!.context, errorRes, Toast.LENGTH_SHORT).show()
    }


    // Returns null once the fragment is detached from its activity.
    override fun getContext(): Activity? {
        return activity
    }

    // Shows the list and header and hides the no-data text; setNoData does the reverse.
    override fun setAdapter(transactionAdapter: TransactionAdapter) {
        ll_transa_history.visibility = View.VISIBLE
        ll_header.visibility = View.VISIBLE
        // context here resolves to the getContext override above, so the layout manager gets the
        // activity.
        rl_translist.layoutManager = LinearLayoutManager(context)
        rl_translist.adapter = transactionAdapter
        tv_no_data.visibility = View.GONE
    }

    @OnClick(R.id.iv_from_date)
    internal fun openFromDatePicker() {
        AppUtils.getDate(view!!.context, et_from_date)
    }

    @OnClick(R.id.iv_to_date)
    internal fun openToDatePicker() {
        AppUtils.getDate(view!!.context, et_to_date)
    }

    // The from date is checked first, so when both are empty only select_from_date appears; the
    // dates go to the presenter as typed, with no order check.
    @OnClick(R.id.btn_show_history)
    internal fun openDateRange() {
        val fromDate = et_from_date.text.toString()
        val toDate = et_to_date.text.toString()
        if (fromDate.isEmpty()) {
            showError(getString(com.al.retailerclub.R.string.select_from_date))
            return
        } else if (toDate.isEmpty()) {
            showError(getString(com.al.retailerclub.R.string.select_to_date))
            return
        }
        presenter.loadDetailedTransactions(fromDate, toDate)
        // The results area is shown as soon as the request starts, before any reply arrives.
        scroll_view.visibility = View.VISIBLE
    }

    override fun setNoData() {
        ll_transa_history.visibility = View.GONE
        ll_header.visibility = View.GONE
        tv_no_data.visibility = View.VISIBLE
    }

    override fun finishView() {

    }

    @OnClick(R.id.btn_save_pdf)
    internal fun saveMailToLocal() {
        val fromDate = et_from_date.text.toString()
        val toDate = et_to_date.text.toString()
        val emailRequest = EmailRequest()
        val timeStamp = SimpleDateFormat("dd-M-yyyy hh:mm a").format(Date())
        var fileName: String
        // Both blank sends count 10 with empty from and to. Otherwise the else branch runs even
        // when one field is blank, sending that bound as an empty string.
        if (fromDate.isEmpty() && toDate.isEmpty() && fromDate == "" && toDate == "") {
            emailRequest.reqType = "TRANSACTION"
            emailRequest.count = 10
            emailRequest.from = ""
            emailRequest.to = ""
            fileName = "Transaction History $timeStamp.csv"
            presenter.downloadPdf(emailRequest, fileName)
        } else {
            emailRequest.reqType = "TRANSACTION"
            emailRequest.from = fromDate
            emailRequest.to = toDate
            fileName = "Detailed Transaction History $timeStamp.csv"
            presenter.downloadPdf(emailRequest, fileName)
        }
    }

    override fun showLongToast(fileLocation: String) {
        Toast.makeText(view!!.context, fileLocation, Toast.LENGTH_LONG).show()
    }

    @OnClick(R.id.btn_email_pdf)
    internal fun sendMailtoUser() {

        val fromDate = et_from_date.text.toString()
        val toDate = et_to_date.text.toString()
        // A missing email is null, empty or the text "null" in any case, such as "NULL"; the user
        // is then asked to update it and nothing is sent.
        val user = Paper.book().read("LoginUser", User())
        if (!user.eMailId.isNullOrEmpty() && !user.eMailId.equals("null", ignoreCase = true)) {
            // Same split as saveMailToLocal, except that in the blank case from and to are left
            // unset rather than set to empty strings.
            if (fromDate.isEmpty() && toDate.isEmpty() && fromDate == "" && toDate == "") {
                val emailRequest = EmailRequest()
                emailRequest.reqType = "TRANSACTION"
                emailRequest.count = 10
                presenter.sendEmail(emailRequest)
            } else {
                val emailRequest = EmailRequest()
                emailRequest.reqType = "TRANSACTION"
                emailRequest.from = fromDate
                emailRequest.to = toDate
                presenter.sendEmail(emailRequest)
            }
        } else {
            showError(getString(com.al.retailerclub.R.string.updat_email_through_one_time))
        }
    }

    companion object {
        /**
         * A plain factory with no arguments; the state comes from injection and the layout.
         */
        fun start(): DetailedTransaction {
            return DetailedTransaction()
        }
    }
}
