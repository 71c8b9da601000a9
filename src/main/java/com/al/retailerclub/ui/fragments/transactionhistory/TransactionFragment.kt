/*
 * Drives the transaction history screen. Once injected, it attaches itself to the presenter, hides
 * the date filter row and the show-history button, and asks the presenter to start. The
 * TransactionView callbacks then either install an adapter or show the empty-state text. Two click
 * handlers build an EmailRequest of type TRANSACTION from the date fields: one downloads a CSV
 * file and the other emails the history. Every view lookup uses view!!, so these methods need the
 * fragment's view to exist.
 */
package com.al.retailerclub.ui.fragments.transactionhistory

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.al.retailerclub.activity.BaseFragment
import com.al.retailerclub.application.ALRCapp
import com.al.retailerclub.model.EmailRequest
import com.al.retailerclub.model.User
import com.tfl.alrc.R

import io.paperdb.Paper

import java.text.SimpleDateFormat
import java.util.Date

import javax.inject.Inject

class TransactionFragment: BaseFragment(), TransactionView {
    @Inject
    internal lateinit var presenter: TransationPresenter

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun getLayoutId(): Int {
        return com.al.retailerclub.R.layout.fragment_transaction_history
    }

    /**
     * Keeps the instance across configuration changes. The presenter is attached before setUI
     * runs, since setUI ends by calling presenter.onCreate().
     */
    override fun initPresenter() {
        retainInstance = true
        presenter.attachView(this)
        setUI()

    }

    private fun setUI() {
        (view!!.findViewById(R.id.ll_date) as LinearLayout).visibility = View.GONE
        (view!!.findViewById(R.id.btn_show_history) as Button).visibility = View.GONE
        presenter.onCreate()
    }



    override fun showDialog() {
        ALRCapp.showDialog(view!!.context,getString(com.al.retailerclub.R.string.please_wait_loading))
    }

    override fun stopDialog() {
        ALRCapp.stopDialog()
    }

    override fun showError(serverErrorMsg: String) {
        Toast.makeText(view!!.context, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Overload that takes a string resource id rather than message text.
     */
    override fun showError(errorRes: Int) {
        Toast.makeText(view!!.context, errorRes, Toast.LENGTH_SHORT).show()
    }

    /**
     * Narrows Fragment.getContext to the host activity, and the cast throws if the fragment is
     * detached; LinearLayoutManager in setAdapter gets its context from here.
     */
    override fun getContext(): Activity {
        return activity as Activity
    }

    /**
     * Shows the list and its header, gives the RecyclerView a vertical linear layout and the
     * adapter, and hides the no-data text.
     */
    override fun setAdapter(transactionAdapter: TransactionAdapter) {
        (view!!.findViewById(R.id.ll_transa_history) as LinearLayout).visibility = View.VISIBLE
        (view!!.findViewById(R.id.ll_header) as LinearLayout).visibility = View.VISIBLE
        (view!!.findViewById(R.id.rl_translist) as RecyclerView).layoutManager = LinearLayoutManager(context)
        (view!!.findViewById(R.id.rl_translist) as RecyclerView).adapter= transactionAdapter
        (view!!.findViewById(R.id.tv_no_data) as TextView).visibility = View.GONE

    }

    /**
     * Reverses setAdapter's visibility changes for an empty result, but leaves the RecyclerView's
     * adapter as it was.
     */
    override fun setNoData() {
        (view!!.findViewById(R.id.ll_transa_history) as LinearLayout).visibility = View.GONE
        (view!!.findViewById(R.id.ll_header) as LinearLayout).visibility = View.GONE
        (view!!.findViewById(R.id.tv_no_data) as TextView).visibility = View.VISIBLE

    }
    @OnClick(R.id.btn_save_pdf)
    internal fun saveMailToLocal() {

        val fromDate = (view!!.findViewById(R.id.et_from_date) as TextView).text.toString()
        val todate = (view!!.findViewById(R.id.et_to_date) as TextView).text.toString()
        val emailRequestObj = EmailRequest()
        // The pattern gives day, unpadded month, year and a 12-hour time with an AM/PM marker, in
        // the default locale; the result goes into the file name.
        val simpleDateFormat = SimpleDateFormat("dd-M-yyyy hh:mm a")
        val currentDate = simpleDateFormat.format(Date())

        // Only when both dates are blank is the default request used, with count 10, empty from/to
        // and a "Transaction History" name. If either date is filled, both are sent as typed, even
        // when one is blank, under a "Detailed" name.
        if (fromDate.isEmpty() && todate.isEmpty()) {
            emailRequestObj.reqType = "TRANSACTION"
            emailRequestObj.count = 10
            emailRequestObj.from = ""
            emailRequestObj.to = ""
            val fileName = "Transaction History " + currentDate + ".csv"
            presenter.downloadPdf(emailRequestObj, fileName)
        } else {
            emailRequestObj.reqType = "TRANSACTION"
            emailRequestObj.from = fromDate
            emailRequestObj.to = todate
            val fileName = "Detailed Transaction History $currentDate.csv"
            presenter.downloadPdf(emailRequestObj, fileName)
        }
    }

    @OnClick(R.id.btn_email_pdf)
    internal fun sendMailtoUser() {
        val fromdate = (view!!.findViewById(R.id.et_from_date) as TextView).text.toString()
        val todate = (view!!.findViewById(R.id.et_to_date) as TextView).text.toString()
        // Reads the stored login user from Paper's default book, falling back to an empty User
        // when none is saved.
        val user = Paper.book().read<User>("LoginUser", User())
        // An email that is null, empty or the literal text "null" in any case stops the send and
        // shows a prompt instead.
        if (user.eMailId.isNullOrEmpty() ||user.eMailId.equals("null",true)) {
            showError(getString(com.al.retailerclub.R.string.updat_email_through_one_time))

        } else {
            // Same split as saveMailToLocal, except the default request leaves from and to unset
            // and needs no file name.
            if (fromdate.isEmpty() && todate.isEmpty()) {
                val emailRequestObj = EmailRequest()
                emailRequestObj.reqType = "TRANSACTION"
                emailRequestObj.count = 10
                presenter.sendEmail(emailRequestObj)
            } else {
                val emailRequestObj = EmailRequest()
                emailRequestObj.reqType = "TRANSACTION"
                emailRequestObj.from = fromdate
                emailRequestObj.to = todate
                presenter.sendEmail(emailRequestObj)
            }
        }
    }

    override fun finishView() {}

    override fun showLongToast(fileLocation: String) {
        Toast.makeText(view!!.context, fileLocation, Toast.LENGTH_LONG).show()
    }

    companion object {
        fun start(): TransactionFragment {
            return TransactionFragment()
        }
    }
}
